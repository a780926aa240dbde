/*
 * WebShareServer calls this with a new, empty map each time a session starts.
 */
package com.lorbeto.core.phone.server;

import java.util.Map;

public interface SessionListener {
    void onSessionReset(Map<String, String> sessionMap);
}
