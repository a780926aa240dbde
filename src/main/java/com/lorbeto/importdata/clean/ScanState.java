package com.lorbeto.importdata.clean;

/**
 * Covers both the scan phases and the connection phases in one enum.
 */
public enum ScanState {
    STATE_NORMAL, STATE_ANIM_RUNNING, STATE_SCANING, STATE_SCAN_RESULT, STATE_SCAN_FAILURE,
    STATE_CONNECTING, STATE_CONNECTED, STATE_CONNECT_FAILURE,STATE_CONNECT_LIMIT;
}
