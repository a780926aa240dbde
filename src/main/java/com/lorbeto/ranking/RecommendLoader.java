/*
 * Starts a RecommendTask that fetches recommendations and passes the response text to the given
 * callback.
 */
package com.lorbeto.ranking;

import android.content.Context;

public class RecommendLoader {
    public static void startRecommend(Context context,ResultCallback callback){
        new RecommendTask(context,callback).execute();
    }
}
