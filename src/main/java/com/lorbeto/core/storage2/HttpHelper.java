/*
 * Downloads one file over HTTP into a path chosen by SavePathResolver and tracks it as a transfer
 * task in ProgressManager, which receives byte progress, an MD5 note and then either completion or
 * an abort code. It also checks whether the network is reachable with a single GET. Each method
 * builds its own DefaultHttpClient and shuts it down in finally, so calls share no client state.
 * downloadFile resolves the target file and registers the task before it reads the status code, so
 * every failure path deletes that file and aborts the task.
 */
package com.lorbeto.core.storage2;

import android.text.TextUtils;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.channel.SavePathResolver;
import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage.StorageEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpHelper {

    static String baiduUrl = "http://www.baidu.com";

    /**
     * Any response at all returns true, whatever its status code, because false comes only from a
     * thrown exception. The body is consumed so the connection can be released before shutdown.
     */
    public static boolean isBaiduReachable() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(baiduUrl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            httpResponse.getEntity().consumeContent();
            return true;
        } catch (Throwable e) {
            Logger.info("HttpHelper", "baidu is not reachable");
            return false;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Returns true only when the status passes, a body stream exists and the whole body has been
     * copied. Every other outcome deletes the written file, aborts the task and returns false.
     * httpContext goes to execute, so any state it carries applies to this request, and circular
     * redirects are allowed.
     */
    public static boolean downloadFile(HttpContext httpContext, String uri, String relativePath) {
        boolean isDownloaded = false;
        final HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

        File file = null;
        OutputStream out = null;
        InputStream inputStream = null;
        MessageDigest md5digest = null;
        TransferFileInfo taskInfo = new TransferFileInfo();
        // The id is assigned before the try so the catch block always has an id to abort, even
        // when the failure happens before addTasks.
        taskInfo.taskId = TransferFileInfo.randomId();
        try {
            HttpGet httpGet = new HttpGet(uri);
            byte[] readBuffer = new byte[1024];
            int result;

            HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
            Header length_header = httpResponse.getFirstHeader("Content-Length");
            String length = length_header != null ? length_header.getValue() : null;
            long currentTime = System.currentTimeMillis();

            // The target stream is opened before the status is known, which is why the non-success
            // branches below must delete this file.
            StorageEntry se = SavePathResolver.getInstance().resolveFile(relativePath);
            file = new File(se.getPath());
            out = se.getStream();

            String truePath = file.getAbsolutePath();
            String displayName = FileUtils2.getFileName(truePath);
            String category = TransferFileInfo.toCategory(truePath);

            long totalSize = 0;
            // A missing or non-numeric Content-Length leaves totalSize at 0, so "2048" gives 2048
            // while "-1" fails isDigitsOnly. A digit string too large for a long makes
            // Long.valueOf throw, and the catch below then aborts the task.
            if (length != null && TextUtils.isDigitsOnly(length)) {
                totalSize = Long.valueOf(length);
            }
            taskInfo.startTime = 0;
            taskInfo.deviceName = SettingsManager.formatDate(currentTime);
            taskInfo.category = category;
            taskInfo.filePath = relativePath;
            taskInfo.savePath = truePath;
            taskInfo.direction = 0;
            taskInfo.totalSize = totalSize;

            taskInfo.displayName = displayName;
            taskInfo.fileName = SettingsManager.getInstance().getString(AppConstants.NAME_KEY);
            taskInfo.sourceName = "";
            taskInfo.iconPath = TransferFileInfo.DEFAULT_KEY;
            taskInfo.selected = false;
            taskInfo.finishTime = currentTime;
            taskInfo.fileType = 0;
            taskInfo.version = "";
            taskInfo.progress = 0f;
            taskInfo.retryCount = 0;

            taskInfo.senderAddress = SettingsManager.getInstance().getPackageName();
            taskInfo.remoteAddress = "PC";
            taskInfo.receiverAddress = "PC";
            taskInfo.tempPath = "PC";

            // The task is registered and started before the status check, so a rejected response
            // still creates a task that is then aborted.
            ProgressManager.getInstance().addTasks(taskInfo);
            ProgressManager.getInstance().startTask(taskInfo.taskId);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Statuses 199 through 300 inclusive proceed, so 200 and 206 are copied while 404 or
            // 500 delete the file and abort with code 3.
            if (statusCode >= 199 && statusCode <= 300) {
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    try {
                        md5digest = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException ex) {
                        ex.printStackTrace();
                    }
                    ProgressManager.getInstance().setTotalSize(taskInfo.taskId, totalSize);
                    ProgressManager.getInstance().setSavePath(taskInfo.taskId, file.getAbsolutePath());
                    // Each chunk of up to 1024 bytes is written, hashed and reported, in that
                    // order. A 2500-byte body might arrive as reads of 1024, 1024 and 452, and
                    // addProgress receives each count.
                    while ((result = inputStream.read(readBuffer)) != -1) {
                        out.write(readBuffer, 0, result);
                        md5digest.update(readBuffer, 0, result);
                        ProgressManager.getInstance().addProgress(taskInfo.taskId, result);
                    }
                    if (md5digest != null) {
                        // Signum 1 keeps the hex string unsigned. Leading zero digits are padded,
                        // so the hex string is always 32 chars.
                        BigInteger bigInt = new BigInteger(1, md5digest.digest());
                        ProgressManager.getInstance().setNote(taskInfo.taskId, String.format("%032x", bigInt));
                    }
                    // The MD5 note is attached before completeTask. The media scan is only
                    // requested here, and the call does not wait for it to finish.
                    MediaFileScanner.scanFileQuietly(file);
                    ProgressManager.getInstance().completeTask(taskInfo.taskId);
                    taskInfo.retryCount = 1;
                    // For the app category, the package name read from the saved file is stored in
                    // taskInfo.version and passed to installApp after the task is marked complete.
                    if (category.equalsIgnoreCase("app")) {
                        taskInfo.version = SettingsManager.getInstance().getApkPackageName(truePath);
                        FileUtils2.getInstance().installApp(truePath, taskInfo.version, null, true);
                    }
                    isDownloaded = true;
                } else {
                    Logger.info("HttpHelper", "InputStream is null");
                    FileUtils3.delete(file, true);
                    taskInfo.retryCount = 1;
                    ProgressManager.getInstance().abortTask(taskInfo.taskId, -202);

                }
            } else {
                Logger.info("HttpHelper", "Status Code is " + statusCode);
                FileUtils3.delete(file, true);
                ProgressManager.getInstance().abortTask(taskInfo.taskId, 3);
            }
        } catch (Exception ex) {
            if (file != null) {
                FileUtils3.delete(file, true);
            }
            Logger.info("HttpHelper", "DownLoadError@out IOException :" + ex);
            ex.printStackTrace();
            ProgressManager.getInstance().abortTask(taskInfo.taskId, 0);
            // Both branches abort with code 3 after the abort with code 0. They differ only in
            // retryCount, which is not set to 1 when the exception text reports no space left on
            // the device.
            if (ex.toString().contains("ENOSPC (No space left on device)")) {
                ProgressManager.getInstance().abortTask(taskInfo.taskId, 3);
            } else {
                taskInfo.retryCount = 1;
                ProgressManager.getInstance().abortTask(taskInfo.taskId, 3);
            }
        } finally {
            try {
                if (out != null)
                    out.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ex2) {
                Logger.warning("HttpHelper", "@closeStream close stream failure :" + ex2);
            }
            // Runs on every path, success or failure, and releases the connection that carried the
            // body.
            httpClient.getConnectionManager().shutdown();
        }
        return isDownloaded;
    }
}
