/*
 * Client side of a phone-to-phone protocol: requests go over plain HTTP to a peer's /waiter/
 * endpoints on port 6789, built with String.format from URL-encoded values and sent through
 * HttpPoster. Many operations come in pairs, a static worker method plus an Async method that
 * starts a new thread running one of this package's small task runnables. Targets come from
 * PhoneRegistry, often its first entry, or from this device's Wi-Fi address. File transfers queued
 * in ProgressManager are drained by a single download thread, guarded by the shared downloading
 * flag, which reports size, progress, MD5 and outcome back to ProgressManager.
 */
package com.lorbeto.core.phone.share;

import android.text.TextUtils;
import android.util.Log;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.CreateApWorker;
import com.lorbeto.core.ap.JoinApEvent;
import com.lorbeto.core.ap.WifiStateManager;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.progress.ProgressManager;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.DiskSpace;
import com.lorbeto.core.storage2.MediaFileScanner;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class SharekClient {

    private static final String TAG = "SharekClient";
    /**
     * Set true by startDownloadThread's compareAndSet when a worker launches and reset by that
     * worker on exit, so at most one download thread runs at a time.
     */
    public static AtomicBoolean downloading = new AtomicBoolean(false);

    /**
     * GET to checkIp's waitingAllIPOnWifi with a client list and a status, returning HttpPoster's
     * reply. The list is URL-encoded but status is inserted as given, so callers pass plain tokens
     * such as kick.
     */
    public static String updateAllIpOnWifi(String checkIp, String allClientIpStr, String status) {
        String waitingAllIPOnWifiStr = String.format(
                "http://%s:%d/waiter/waitingAllIPOnWifi?allclientIP=%s&status=%s",
                checkIp,
                6789,
                urlEncode(allClientIpStr),
                status);
        Logger.debug(TAG, "waitingAllIPOnWifi,url=" + waitingAllIPOnWifiStr);
        String post = HttpPoster.get(waitingAllIPOnWifiStr);
        return post;
    }

    /**
     * Same endpoint without a status parameter; SendClientInfoTask sends client info through it
     * and offlineAllClients sends NULL.
     */
    static String queryAllIpOnWifi(String checkIp, String allClientIpStr) {
        String waitingAllIPOnWifiStr = String.format(
                "http://%s:%d/waiter/waitingAllIPOnWifi?allclientIP=%s",
                checkIp,
                6789,
                urlEncode(allClientIpStr));
        Logger.debug(TAG, "waitingAllIPOnWifi,url=" + waitingAllIPOnWifiStr);
        String post = HttpPoster.get(waitingAllIPOnWifiStr);
        return post;
    }

    /**
     * Reports a client, here a device JSON string, with status online or offline; the reply is
     * returned so waitForApOnline can test it for 1 or 404.
     */
    private static String waitForClientOnAp(String ip, String clientIp, String status) {
        String waitingAllIPOnApStr = String.format(
                "http://%s:%d/waiter/waitingClientIPOnAP?clientIP=%s&status=%s",
                ip,
                6789,
                urlEncode(clientIp),
                status);
        Logger.debug(TAG, "waitingAllIPOnAp url=" + waitingAllIPOnApStr);
        String ret = HttpPoster.get(waitingAllIPOnApStr);
        return ret;
    }

    /**
     * UTF-8 form encoding, so a b/c becomes a+b%2Fc. Any exception, including the one a null input
     * raises, is rethrown as UnsupportedOperationException.
     */
    private static String urlEncode(String in) {
        try {
            return URLEncoder.encode(in, "utf-8");
        } catch (Exception e) {
            throw new UnsupportedOperationException("utf-8 is not supported");
        }
    }

    /**
     * The value travels encoded as the percent query parameter; the reply is ignored.
     */
    public static void postImageInfo(String ip, String savePath) {
        String url = String.format("http://%s:%d%s?percent=%s", ip,
                6789,
                "/waiter/imageinfo", urlEncode(savePath));
        HttpPoster.get(url);
    }

    /**
     * The message goes in the POST body, so it is not URL-encoded here.
     */
    public static void postShareMessage(String ip, String shareMessage) {
        String url = String.format("http://%s:%d%s", ip,
                6789,
                "/waiter/shareSomethingOnMessage");
        HttpPoster.post(url, shareMessage);
    }

    /**
     * Targets the first PhoneRegistry entry, so the registry must hold at least one phone or
     * get(0) throws.
     */
    static void postNamecard(String namecard) {
        PhoneInfo phoneinfo = PhoneRegistry.getInstance().getEntries().get(0);
        String url = requestNamecardUrl(phoneinfo.getIp());
        HttpPoster.post(url, namecard);
    }

    public static String requestNamecardUrl(String ip) {
        String url = String
                .format("http://%s:%d%s",
                        ip,
                        6789,
                        "/waiter/namecard");
        Logger.debug(TAG, "requestNamecardUrl url=" + url);
        return url;
    }

    /**
     * The second argument goes unchanged to HttpPoster.postImage with the /waiter/image URL;
     * ImageFetchTask discards the returned path.
     */
    static String fetchImage(String ip, String url) {
        String imageUrl = String.format(
                "http://%s:%d%s",
                ip,
                6789,
                "/waiter/image");
        String imagePath = HttpPoster.postImage(AppContext.getContext(), imageUrl, url);
        return imagePath;
    }

    /**
     * Each Async method starts a new thread per call, so calls can overlap and finish in any
     * order, and nothing comes back to the caller.
     */
    public static void sendClientInfoAsync(final String ip, final String info) {
        new Thread(new SendClientInfoTask(ip, info)).start();
    }

    public static void sendImageInfoAsync(final String savePath) {
        new Thread(new ImageInfoTask(savePath)).start();
    }

    public static void fetchImageAsync(final String url, final Runnable onFetchSuccess) {
        new Thread(new ImageFetchTask(url, onFetchSuccess)).start();
    }

    public static void shareMessageAsync(final String ip, final String message) {
        new Thread(new ShareMessageTask(ip, message)).start();
    }

    public static void sendNamecardAsync(final String json) {
        new Thread(new NamecardTask(json)).start();
    }

    /**
     * Sends NULL to each registered phone, then stops the AP worker and clears the registry. An
     * exception ends the loop early, leaving later phones unnotified, but the teardown in finally
     * still runs.
     */
    public static void offlineAllClients() {
        List<PhoneInfo> list = null;
        try {
            PhoneRegistry sr = PhoneRegistry.getInstance();
            list = sr.getEntries();
            for (PhoneInfo i : list) {
                String ip = i.getIp();
                String re = queryAllIpOnWifi(ip, "NULL");
                Logger.debug(TAG, "---i am AP , I want to offline ,so post serverPath re = " + re);
            }
        } catch (Exception e) {
            Logger.error(TAG, "---e=" + e);
        } finally {
            CreateApWorker.getInstance().stop();
            PhoneRegistry.getInstance().clear();
        }
    }

    /**
     * Two independent threads: one reports apClient offline to this device's own server, the other
     * tells apClient it is kicked; neither waits for the other.
     */
    public static void notifyKick(PhoneInfo apClient) {

        new Thread(new SendOfflineTask(apClient)).start();
        new Thread(new KickFriendTask(apClient)).start();
    }

    /**
     * Addresses this device's own Wi-Fi IP with apClient's JSON and status offline; failures are
     * only logged.
     */
    static void sendOfflineNotice(PhoneInfo apClient) {
        try {
            String re = waitForClientOnAp(NetworkUtils.getWifiAddress(AppContext.getContext()),
                    apClient.toJsonString(), "offline");
            Logger.debug(TAG, "---i am AP , I want to offline ,so post serverPath re = "
                    + re);
        } catch (Exception e) {
            Logger.error(TAG, "---sendKickInfoToMyself e=" + e);
        }
    }

    /**
     * Sends kick straight to apClient's IP with the list value NULL; failures are only logged.
     */
    static void sendKickToFriend(PhoneInfo apClient) {
        try {
            String ip = apClient.getIp();
            String re = updateAllIpOnWifi(ip, "NULL", "kick");
            Logger.debug(TAG, "---i am AP , I want to kick someone ,so post serverPath re = "
                    + re);
        } catch (Exception e) {
            Logger.error(TAG, "---sendKickInfoToCorrespondingFriend e=" + e);
        }
    }

    /**
     * Reports this device offline to the server at its own formatted Wi-Fi address. If no device
     * JSON can be built it returns early, yet finally still restores the Wi-Fi state, as it does
     * after any exception.
     */
    static void offlineAp() {
        try {
            final String myIp = NetworkUtils.formatIp(NetworkUtils.getWifiAddress(AppContext
                    .getContext()));
            JSONObject deviceJO = PhoneInfo.buildInfoJson(AppContext.getContext());
            if (deviceJO == null) {
                Logger.error(TAG, "offlineAp,json is null");
                return;
            }
            final String answer = waitForClientOnAp(myIp, deviceJO.toString(),
                    "offline");
            Logger.debug(TAG, "---i am post my (ip) to AP webserver,re=" + answer);
        } catch (Exception e) {
            Logger.error(TAG, "---offline exception=" + e);
        } finally {
            WifiStateManager.getInstance().restoreWifiState();
        }
    }

    public static void offlineAllAsync() {
        new Thread(new OfflineAllTask()).start();
    }

    public static void waitForAp(final long delay) {
        new Thread(new ApWaitTask(delay)).start();
    }

    /**
     * Polls the server at this device's own address with status online until delay milliseconds
     * pass. A reply of 1 returns with no event; 404 stops with result 3; an exception or the
     * timeout leaves result 1. With delay 0 the loop never runs and a result-1 event is posted at
     * once.
     */
    static void waitForApOnline(long delay) {
        long startTime = System.currentTimeMillis();
        int result = 1;

        while (System.currentTimeMillis() - startTime < delay) {
            final String myIp = NetworkUtils.formatIp(NetworkUtils
                    .getWifiAddress(AppContext.getContext()));
            // A null JSON makes toString throw inside the try, ending polling through the
            // exception branch.
            final JSONObject deviceJO = PhoneInfo.buildInfoJson(AppContext.getContext());
            try {
                final String response = waitForClientOnAp(myIp, deviceJO.toString(), "online");
                if ("1".equals(response))
                    return;

                if ("404".equals(response)) {
                    result = 3;
                    break;
                }
            } catch (Exception ex) {
                Logger.error(TAG, "waitForApOnline exception=" + ex);
                break;
            }
        }

        EventBus.getDefault().post(new JoinApEvent(false, false, result));
    }

    public static void offlineApAsync() {
        new Thread(new OfflineApTask()).start();
    }

    /**
     * filePath is the remote path and sourceName the sender host. Returns -1 when either is empty
     * and 0 otherwise; download failures reach ProgressManager, not the return value.
     */
    public static int processTransfer(TransferFileInfo progressInfo) {
        int ret = 0;
        final String fileUrl = progressInfo.filePath;
        final String senderIp = progressInfo.sourceName;
        final String url1 = fileUrl;
        final String taskid = progressInfo.taskId;
        final String url = senderIp;
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url)) {
            return -1;
        }

        // A non-null extra marks a folder: a JSON object whose values are paths appended to
        // filePath. Sorting the keys fixes the order; an empty object downloads nothing and leaves
        // savePath unset.
        if (progressInfo.extra != null) {
            // processFolder
            Gson gson = new Gson();
            String jsonstr = progressInfo.extra;
            Map<String, String> map = gson.fromJson(jsonstr, Map.class);
            ArrayList<String> list = new ArrayList<>(map.keySet());
            Collections.sort(list);
            String folderName = null;
            int index = 0;
            for (String filefullname : list) {
                String downsize = map.get(filefullname);

                // The local folder is prepared once, on the first sorted entry, and its last name
                // component prefixes every entry's save name.
                if (index == 0) {
                    String savePath = StoragePaths.getInstance().prepareFilePath("folder", progressInfo.getDisplayName());

                    File file = new File(savePath);
                    folderName = file.getName();
                    progressInfo.savePath = savePath;

                }

                // Example: filePath /x/Pics, folderName Trip and value /a.jpg request
                // /x/Pics/a.jpg and save Trip/a.jpg; a value with a .. segment is skipped and
                // logged.
                if (staysInsideFolder(downsize)) {
                    String fin = buildDownloadUrl(url, taskid, url1 + downsize);
                    downloadFile(progressInfo.category, folderName + downsize, fin, progressInfo.taskId);
                } else {
                    Logger.error(TAG, "skip folder entry outside of folder: " + downsize);
                }

                index++;
            }
        } else {
            // processFile
            String fin = buildDownloadUrl(url, progressInfo.taskId, url1);
            downloadFile(progressInfo.category, progressInfo.getDisplayName(), fin, progressInfo.taskId);
        }
        return ret;
    }

    /**
     * Splits on / and \ and rejects any segment equal to .. after trimming; null counts as inside.
     * a/../b fails, while a..b/c passes.
     */
    private static boolean staysInsideFolder(String relativePath) {
        if (relativePath == null) {
            return true;
        }
        for (String part : relativePath.split("[/\\\\]")) {
            if ("..".equals(part.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * sendType receives the task id. Ids starting with iOS yield only fileurl; others also carry
     * taskid, unencoded: id t1 gives ?taskid=t1&fileurl=...
     */
    public static String buildDownloadUrl(String ip, String sendType, String url) {
        String fin;
        if (sendType.startsWith("iOS")) {
            fin = String.format("http://%s:%d%s?fileurl=%s",
                    ip, 6789,
                    "/waiter/downloadSharedFile",
                    urlEncode(url));
        } else {
            fin = String.format("http://%s:%d%s?taskid=%s&fileurl=%s",
                    ip, 6789,
                    "/waiter/downloadSharedFile",
                    sendType, urlEncode(url));
        }
        Logger.debug(TAG, "downloadSharedFile url=" + fin);
        return fin;
    }

    /**
     * Streams one URL into storage and reports total size, save path, per-chunk progress, MD5 note
     * and completion to ProgressManager; for type folder the size, path and completion calls are
     * skipped. An empty savePath returns before any request.
     */
    private static void downloadFile(String type, String savePath, String urlstr, String taskId) {
        if (TextUtils.isEmpty(savePath)) {
            return;
        } else {
            Logger.info(TAG, "time=" + System.currentTimeMillis() + ",urlStr=" + urlstr);
        }

        HttpURLConnection urlConnection = null;
        InputStream input = null;
        OutputStream output = null;
        File to = null;
        try {
            URL url = new URL(urlstr);
            Log.d(TAG, "downlaodFile open connection url:" + urlstr);
            urlConnection = (HttpURLConnection) url.openConnection();
            // A connect or read timeout raises an IOException, which aborts the task with -202.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(30000);
            int code = urlConnection.getResponseCode();
            if (code != 200) {
                Logger.error(TAG,
                        "downLoadFile getResponseCode response code is not 200. code:" + code);
                ProgressManager.getInstance().abortTask(taskId, -202);
                return;
            }
            try {
                // A missing or non-numeric Content-Length is swallowed, so the download proceeds
                // with no total size or space check.
                long contentLength = Long.valueOf(urlConnection.getHeaderField("Content-Length"));
                if (!"folder".equals(type)) {
                    ProgressManager.getInstance().setTotalSize(taskId, contentLength);
                }
                Logger.info(TAG, "fileSize is " + contentLength);

                // Checked before output is opened, so nothing is created when space is short; the
                // ENOSPC text makes the outer handler report -201.
                if (!DiskSpace.hasEnoughSpace(AppContext.getContext(), contentLength)) {
                    throw new IOException("ENOSPC:no enough space for file. size:" + contentLength);
                }
            } catch (NumberFormatException ex) {
            }

            // Output is opened before startTask, so a task is marked started only once it has
            // somewhere to write.
            StorageEntry entry = StoragePaths.getInstance().openForWrite(type, savePath);
            to = new File(entry.getPath());
            output = entry.getStream();
            if (!"folder".equals(type))
                ProgressManager.getInstance().setSavePath(taskId, to.getAbsolutePath());
            input = new BufferedInputStream(urlConnection.getInputStream());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            ProgressManager.getInstance().startTask(taskId);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                if (md5 != null) {
                    md5.update(buffer, 0, len);
                }

                try {
                    output.write(buffer, 0, len);
                    ProgressManager.getInstance().addProgress(taskId, len);
                } catch (IOException e) {
                    Logger.error(TAG, "downloadFile write IOException :" + e);
                    // Rethrown so the outer handler aborts with -201 if the message contains
                    // ENOSPC and -202 otherwise.
                    throw e;
                }
            }
            output.flush();

            if (md5 != null) {
                // Signum 1 keeps the digest positive and %032x pads leading zeros, so the note is
                // always 32 hex digits.
                BigInteger bi = new BigInteger(1, md5.digest());
                ProgressManager.getInstance().setNote(taskId, String.format("%032x", bi));
            }

            if (!"folder".equals(type)) {
                ProgressManager.getInstance().completeTask(taskId);
            }

            scanMediaFile(to);
        } catch (MalformedURLException e) {
            ProgressManager.getInstance().abortTask(taskId, -202);
            Log.e(TAG, "downloadFile url MalformedURLException :", e);
        } catch (IOException e) {
            Logger.error(TAG, "@downloadFile Exception: " + e.getMessage());
            Log.e(TAG, e.getMessage(), e);
            if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                ProgressManager.getInstance()
                        .abortTask(taskId, -201);
            } else {
                ProgressManager.getInstance()
                        .abortTask(taskId, -202);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5 is not supported");
        } finally {
            Logger.error(TAG, "finally disconnect start");
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            Logger.error(TAG, "finally disconnect end");
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(input);
            Logger.error(TAG, "finally close stream end");
        }
    }

    /**
     * Only a false-to-true flip starts a worker; later calls do nothing, and newly queued files
     * reach the running worker's take loop.
     */
    public static void startDownloadThread() {
        if (downloading.compareAndSet(false, true)) {
            new Thread(createQueueWorker(), "download-thread").start();
        }
    }

    private static Runnable createQueueWorker() {
        return new ProgressQueueWorker();
    }

    /**
     * Scan failures are logged, not rethrown, so they never turn a completed download into an
     * abort.
     */
    public static void scanMediaFile(File file) {
        try {
            MediaFileScanner.scanFile(file);
        } catch (Exception e) {
            Logger.error(TAG, "MediaFileScanner.sanning(output, androidContext) , output="
                    + file);
        }
    }
}
