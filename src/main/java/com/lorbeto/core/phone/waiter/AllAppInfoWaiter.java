/*
 * Replies with the installed-app list produced by PackageScanner as a UTF-8 JSON body, or the
 * plain body "-1" when that list is null or empty.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PackageScanner;

import java.util.Map;

/**
 * <p/>
 * 发送所有安装的应用程序给客户端
 */
public class AllAppInfoWaiter extends WaiterRequestHandler {

    public AllAppInfoWaiter(Context context) {
        super(context);
    }

    @Override
    public Response2 handle(Map<String, String> map, HttpRequest request, String uri) {
        String installedApps = PackageScanner.listInstalledApps(context);
        Logger.d("waiter", "AllAppInfo---" + installedApps);
        // TextUtils.isEmpty treats null and "" alike, so both reach the "-1" reply.
        if (TextUtils.isEmpty(installedApps)) {
            return new Response2("-1");
        } else {
            return new Response2(HttpStatus.OK, "application/json;charset=utf-8",
                    installedApps);
        }
    }

}
