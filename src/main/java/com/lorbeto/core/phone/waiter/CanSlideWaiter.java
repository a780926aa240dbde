/*
 * Handler that ignores the request's parameters and URI, logs the call, and always answers with
 * the plain body "1".
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;

import java.util.Map;

/**
 * <p/>
 * 回复 CanSlide 请求,返回 "1"。
 */
public class CanSlideWaiter extends WaiterRequestHandler {

    public CanSlideWaiter(Context context) {
        super(context);
    }

    @Override
    public Response2 handle(Map<String, String> map, HttpRequest request, String uri) {
        Logger.d("waiter", "--------Waiter.CanSlide-------");
        Response2 response2 = new Response2("1");
        return response2;
    }
}
