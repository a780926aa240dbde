/*
 * Scanning phase of CaptureHandler: awaiting a frame, decoded, or shut down.
 */
package com.lorbeto.ui.fragment.scanQRCode;

enum DecodeState {
    PREVIEW,
    SUCCESS,
    DONE
}
