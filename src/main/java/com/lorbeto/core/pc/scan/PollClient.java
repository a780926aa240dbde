package com.lorbeto.core.pc.scan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorbeto.core.pc.event.PCBaseEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.protocol.HttpContext;

public class PollClient {
	public static final int[] RETRY_DELAYS_SECONDS = { 1, 2, 3, 5, 8, 13, 21, 30  };
	final String tag = PollClient.class.getSimpleName();
	String url = "";
	PollWorker pollWorker = null;
	HttpContext context = null;
	int failureCount = 0;

    public PollClient(HttpContext context, String url) {
        this.context = context;
        this.url = url;
        failureCount = 0;
        if (pollWorker == null || pollWorker.isStopped()) {
            pollWorker = new PollWorker(this);
            pollWorker.start();

        }
    }

	long backoffMillis(int failureCount) {
		if (failureCount > RETRY_DELAYS_SECONDS.length - 1) {
			failureCount = RETRY_DELAYS_SECONDS.length - 1;
		}

		if (failureCount < 0)
			failureCount = 0;

		return RETRY_DELAYS_SECONDS[failureCount] * 1000;
	}

    void dispatchMessages(String fromServer) {
        Object object = JSON.parse(fromServer);
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.size(); ++i) {
                EventBus.getDefault().post(new PCBaseEvent((JSON.parseObject((String) array.get(i)))));
            }
        }
        if (object instanceof JSONObject) {
            EventBus.getDefault().post(new PCBaseEvent((JSONObject) object));
        }
    }

    public void stop() {
        if (pollWorker != null) {
            pollWorker.setStopped(true);
        }
    }
}
