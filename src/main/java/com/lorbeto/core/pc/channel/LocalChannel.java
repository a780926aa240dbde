package com.lorbeto.core.pc.channel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorbeto.core.pc.event.PCBaseEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The message channel between the phone and a browser that talks to the phone's own web server.
 * In-mail is what the browser posts: its commands go out on the event bus as PCBaseEvents, as
 * those of the remote channel do. Out-mail waits here until the browser's next poll collects it.
 */
public class LocalChannel {

    private static final LocalChannel instance = new LocalChannel();

    /** How long a poll waits for out-mail before it answers with an empty list. */
    static final long POLL_WAIT_SECONDS = 20;

    public boolean connected = false;
    private boolean enabled = false;
    private final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<String>();

    public static LocalChannel getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Turning the channel off drops the out-mail the browser has not collected. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            outbox.clear();
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** The browser's data: one command object or an array of them. */
    public void postInMail(String data) {
        Object object = JSON.parse(data);
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.size(); ++i) {
                Object item = array.get(i);
                JSONObject command = item instanceof JSONObject ? (JSONObject) item : JSON.parseObject(String.valueOf(item));
                EventBus.getDefault().post(new PCBaseEvent(command));
            }
        } else if (object instanceof JSONObject) {
            EventBus.getDefault().post(new PCBaseEvent((JSONObject) object));
        }
    }

    public void postOutMail(String message) {
        outbox.offer(message);
    }

    /**
     * Waits for out-mail and returns all that is queued as a JSON array of the messages, "[]" when
     * none came in time.
     */
    public String pollMessage() throws InterruptedException {
        List<String> messages = new ArrayList<String>();
        String first = outbox.poll(POLL_WAIT_SECONDS, TimeUnit.SECONDS);
        if (first != null) {
            messages.add(first);
            outbox.drainTo(messages);
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < messages.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(messages.get(i));
        }
        return sb.append("]").toString();
    }
}
