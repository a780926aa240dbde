/*
 * Receives the response text of a RecommendTask, which is an empty string when the request failed.
 */
package com.lorbeto.ranking;

public interface ResultCallback {
    void onResult(String result);
}
