/*
 * Replies with the shared info string held by the ApShareInfo singleton as a UTF-8 text/html body,
 * or the plain body "-1" when that string is null or empty.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.apshare.ApShareInfo;

import java.util.Map;

/**
 * <p/>
 * Waiter returning the current ApShareInfo shared info
 */
public class SharedInfoWaiter extends WaiterRequestHandler {

    public SharedInfoWaiter(Context context) {
        super(context);
    }

    @Override
    public Response2 handle(Map<String, String> map, HttpRequest request, String uri) {
        // Read on every request, so the reply reflects the singleton's value at that moment.
        String sharedInfo = ApShareInfo.getInstance().getSharedInfo();

        if (TextUtils.isEmpty(sharedInfo)) {
            return new Response2("-1");
        } else {
            return new Response2(HttpStatus.OK, "text/html;charset=utf-8",
                    sharedInfo);
        }
    }

}
