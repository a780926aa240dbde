/*
 * Volley success callback for the bind request from CaptureFragment.onScanResult; onResponse
 * forwards the reply body to handleResponse.
 */
package com.lorbeto.ui.fragment.scanQRCode;

import com.android.volley.Response;

class VolleySuccessListener implements Response.Listener<String> {
    final CaptureFragment fragment;

    VolleySuccessListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResponse(String response) {
        // The response body is not used.
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
