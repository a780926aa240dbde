/*
 * Volley error callback for the bind request that CaptureFragment.onScanResult sends with the
 * scanned code.
 */
package com.lorbeto.ui.fragment.scanQRCode;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {
    final CaptureFragment fragment;

    VolleyErrorListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored.
    }
}
