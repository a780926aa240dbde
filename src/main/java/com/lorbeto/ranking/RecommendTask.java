/*
 * Fetches recommendation data from the ranking server with an HTTP GET and passes the body text to
 * a ResultCallback. doInBackground builds the URL and runs the request off the main thread.
 * onPostExecute then forwards the result through deliverResult on the main thread. A failed or
 * non-200 request yields an empty string, and the callback receives that.
 */
package com.lorbeto.ranking;

import android.content.Context;
import android.os.AsyncTask;

import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.LocaleUtil;
import com.lorbeto.host.MachineSettings;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RecommendTask extends AsyncTask<Integer,Void,String> {
    ResultCallback callback;
    Context context;

    public RecommendTask(Context context,ResultCallback callback){
        this.callback = callback;
        this.context = context;
    }

    protected String fetchRecommendations(Integer...params){
        // The random value is the current time, so each URL is distinct. lang keeps the first two
        // characters of the locale, so "en_US" becomes "en". The channel values and times come
        // from AppPreferences.
        String link = "http://" + MachineSettings.rankingServer() + "/mobile/recommend"
                +"?random="+System.currentTimeMillis()
                +"&lang="+ LocaleUtil.getLocale().substring(0,2)
                +"&channel="+AppPreferences.getAppChannel()
                +"&t0="+AppPreferences.getAppChannelTime(context)
                +"&channel1="+AppPreferences.getCurrentChannel(context)
                +"&t1="+AppPreferences.getCurrentChannelTime(context);
        HttpGet request = new HttpGet(link);
        HttpClient client = new DefaultHttpClient();
        // Stays empty unless the server answers 200.
        String result = "";
        try{
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            if(code == 200){
                HttpEntity entity1 = response.getEntity();
                result = EntityUtils.toString(entity1, "UTF-8");
            }
        }catch(Exception e){
            // Exceptions from the request or from reading the body are printed and swallowed, so
            // the caller still gets "" instead of an error.
            e.printStackTrace();
        }finally{
            // Runs on both success and failure, releasing the client's connections.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Called from onPostExecute, so the callback runs on the main thread.
     */
    protected void deliverResult(String result){
        callback.onResult(result);
        this.cancel(true);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Integer... params) {
        return fetchRecommendations(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}
