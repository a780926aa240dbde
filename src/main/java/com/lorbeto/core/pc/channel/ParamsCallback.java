package com.lorbeto.core.pc.channel;

import java.util.Map;

/**
 * Told by the PC web server when a browser has connected directly.
 */
public interface ParamsCallback {
    void onParams(Map<String, String> params);
}
