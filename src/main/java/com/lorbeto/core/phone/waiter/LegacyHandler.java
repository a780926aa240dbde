package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;

import java.util.Map;

/**
 * Requests of the older "/5..." protocol. This version serves none of them and answers "-1", as
 * the waiters do when they have nothing to give.
 */
public class LegacyHandler extends WaiterRequestHandler {

    public LegacyHandler(Context context) {
        super(context);
    }

    @Override
    public Response2 handle(Map<String, String> headers, HttpRequest request, String uri) {
        Logger.d("waiter", "request not served: " + uri);
        return new Response2("-1");
    }
}
