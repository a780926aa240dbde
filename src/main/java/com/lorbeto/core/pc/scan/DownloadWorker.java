/*
 * Fetches one file over HTTP for an event that PcController's worker pool hands over, sharing its
 * HttpContext so cookies carry across requests. The event's command decides where the URL comes
 * from, and the "path" value from the message map is the target given to HttpHelper.
 */
package com.lorbeto.core.pc.scan;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.storage2.HttpHelper;

import java.util.Map;

import org.apache.http.protocol.HttpContext;

public class DownloadWorker implements Runnable {
    public final String workerName = "DownFileWorker";
    HttpContext httpContext = null;
    String baseUrl = "";
    PCBaseEvent event = null;

    public DownloadWorker(HttpContext httpContext, String baseUrl, PCBaseEvent event) {
        this.httpContext = httpContext;
        this.baseUrl = baseUrl;
        this.event = event;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void run() {
        String url = "";
        String path = null;
        String command = event.getCommand();
        if (command.equals("fileurl")) {
            Map message = (Map) event.getMsg();

            path = (String) message.get("path");

            if (!message.containsKey("url")) {
                Logger.log(workerName, "fileurl is not found url!");
                return;
            }

            String fileUrl = String.valueOf(message.get("url"));
            url = baseUrl + (fileUrl.charAt(0)=='/'?"":"/") + fileUrl;
        } else if (command.equals("downloadFile")) {
            Map message = (Map) event.getMsg();

            path = (String) message.get("path");

            if (!message.containsKey("path") || !message.containsKey("name")) {
                Logger.log(workerName, "downloadFile is not found path or name !");
                return;
            }

            // For this command the path value itself serves as the URL.
            url = String.valueOf(path);
        }
        HttpHelper.downloadFile(httpContext, url, path);
    }
}
