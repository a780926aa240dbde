package com.lorbeto.core.pc.scan;

import android.text.TextUtils;

import com.lorbeto.core.log.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class PollWorker extends Thread {
    private volatile boolean stopped = false;
    final PollClient owner;

    PollWorker(PollClient owner) {
        super();
        this.owner = owner;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void poll() {
        HttpClient httpClient = new DefaultHttpClient();

        while (!stopped) {

            try {
                String url = owner.url;
                if (TextUtils.isEmpty(url)) {
                    throw new Throwable();
                }
                HttpGet httpGet = new HttpGet(url);

                HttpResponse resp = httpClient.execute(httpGet, owner.context);

                if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                    String fromServer = EntityUtils.toString(resp.getEntity(), "utf-8");
                    Logger.debug(owner.tag, "PollWorker:" + fromServer);
                    if (!TextUtils.isEmpty(fromServer) || "-1".equals(fromServer)) {
                        owner.dispatchMessages(fromServer);
                    }
                    owner.failureCount = 0;
                } else {
                    throw new Throwable();
                }
            } catch (Throwable e) {

                // backoff with retry and sleep
                try {
                    Thread.sleep(owner.backoffMillis(++(owner.failureCount)));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                e.printStackTrace();
            }
        }
    }

	@Override
	public void run() {
        poll();
    }
}
