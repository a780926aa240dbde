/*
 * Receives the group's client list in the allclientIP parameter and replaces the contents of the
 * PhoneRegistry singleton with the parsed entries. It then posts a FriendsInfoEvent carrying the
 * status parameter on the default EventBus and replies "1". A missing, empty or "NULL" (any case)
 * list just empties the registry, while a list that fails JSON parsing gets "-1" and no event.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.event.FriendsInfoEvent;
import com.lorbeto.core.phone.server.PhoneRegistry;

import java.util.Map;

import org.json.JSONException;

/**
 * <p/>
 * receives the client ip list of the group and refreshes the phone registry
 */
public class WifiIpWaiter extends WaiterRequestHandler {

    public WifiIpWaiter(Context context) {
        super(context);
    }

    @Override
    public Response2 handle(Map<String, String> map, HttpRequest request, String uri) {
        Logger.d("waiter", "-----------WaitingAllIPOnWifi------------------");
        Map<String, String> params = request.getParms();
        String all_IP_On_AP_Group = params.get("allclientIP");
        String status = params.get("status");
        Logger.d("waiter", "I am one client ,i am WaitingAllIPOnWifi , all_IP_On_AP_Group=" + all_IP_On_AP_Group);

        // equalsIgnoreCase on the literal is null-safe, so a missing parameter passes through
        // unchanged and is caught by the isEmpty check below.
        if ("NULL".equalsIgnoreCase(all_IP_On_AP_Group)) {
            all_IP_On_AP_Group = "";
        }

        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        Logger.i("waiter", "----refer from MultiCastService----" +
                "I sent Broadcast to UI-iplist=" + all_IP_On_AP_Group + " ,status=" + status);


        if (TextUtils.isEmpty(all_IP_On_AP_Group)) {
            PhoneRegistry.getInstance().clear();
        } else {
            try {
                // try update ip list
                PhoneRegistry.getInstance().clear();
                // clear runs before parsing, so on a JSONException the registry is left empty
                // rather than keeping its old entries.
                PhoneRegistry.getInstance().addEntries(PhoneInfo.parseList(all_IP_On_AP_Group));
            } catch (JSONException e) {
                Logger.e("waiter", "---jsonexception=" + all_IP_On_AP_Group + " ,status=" + status);
                return new Response2("-1");
            }
        }

        //friendsInfoEvent
        FriendsInfoEvent friendsInfoEvent = new FriendsInfoEvent(status);
        de.greenrobot.event.EventBus.getDefault().post(friendsInfoEvent);

        //prepare the return values
        Response2 response2 = new Response2("1");
        return response2;
    }
}
