/*
 * Reports the free space available under the currentPath query parameter as a decimal byte count,
 * answering "-1" when the parameter is missing or empty.
 */
package com.lorbeto.core.phone.waiter;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.lorbeto.core.HttpRequest;
import com.lorbeto.core.HttpStatus;
import com.lorbeto.core.Response2;
import com.lorbeto.core.log.Logger;

import java.io.File;
import java.util.Map;

public class DiskSpaceWaiter extends WaiterRequestHandler {
    public DiskSpaceWaiter(Context context) {
        super(context);
    }

    /**
     * Multiplies available blocks by block size through StatFs; for example, 1000 blocks of 4096
     * bytes give 4096000. Because blockSize is a long, the int block count is widened before
     * multiplying, so large volumes do not overflow int. If StatFs throws, File.getFreeSpace on
     * the same path is used instead.
     */
    @SuppressWarnings("deprecation")
    private long availableSpace(String path) {
        long totalfree;
        try {
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            totalfree = sf.getAvailableBlocks() * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            totalfree = new File(path).getFreeSpace();
        }

        return totalfree;
    }

    @Override
    public Response2 handle(Map<String, String> map, HttpRequest request, String uri) {
        Map<String, String> params = request.getParms();
        String currentPath = params.get("currentPath");
        Logger.d("waiter", "currentPath=" + currentPath);
        Response2 response2;

        if (TextUtils.isEmpty(currentPath)) {
            Logger.d("waiter", "isEmpty ");
            response2 = new Response2("-1");
        } else {
            long available = availableSpace(currentPath);
            response2 = new Response2(HttpStatus.OK, "application/json;charset=utf-8", available + "");
        }

        return response2;
    }
}
