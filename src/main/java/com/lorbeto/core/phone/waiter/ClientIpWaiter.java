package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.event.FriendsInfoEvent;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;

/**
 * On the hotspot owner: a client reports itself "online" or "offline" (clientIP holds its info
 * JSON, or just its address). The registry is updated and every client left is sent the new list.
 */
public class ClientIpWaiter extends WaiterRequestHandler {

    public ClientIpWaiter(Context context) {
        super(context);
    }

    @Override
    public Response2 handle(Map<String, String> headers, HttpRequest request, String uri) {
        Map<String, String> params = request.getParms();
        String client = params.get("clientIP");
        String status = params.get("status");
        Logger.d("waiter", "-----WaitingClientIPOnAP----- clientIP=" + client + " ,status=" + status);
        PhoneInfo info = findClient(client);
        if (info == null) {
            return new Response2("-1");
        }
        PhoneRegistry registry = PhoneRegistry.getInstance();
        if ("offline".equals(status)) {
            registry.removeEntry(info);
        } else {
            registry.addEntry(info);
        }
        String all = registry.toJson();
        for (PhoneInfo each : registry.getEntries()) {
            SharekClient.updateAllIpOnWifi(each.getIp(), all, status);
        }
        EventBus.getDefault().post(new FriendsInfoEvent(status));
        return new Response2("1");
    }

    private static PhoneInfo findClient(String client) {
        if (TextUtils.isEmpty(client)) {
            return null;
        }
        try {
            return PhoneInfo.parseJson(client);
        } catch (JSONException e) {
            for (PhoneInfo each : PhoneRegistry.getInstance().getEntries()) {
                if (client.equals(each.getIp())) {
                    return each;
                }
            }
            return null;
        }
    }
}
