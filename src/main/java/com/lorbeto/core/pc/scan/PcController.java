/*
 * Drives a phone-to-browser file session. It owns a local web server, an HTTP context with a
 * cookie store, a four-thread worker pool for transfers, and a single-thread pool that posts
 * outgoing messages to the channel URL in order. Commands arrive as PCBaseEvent objects on an
 * EventBus background thread and go to helpers that query storage or the media scanner and reply
 * through sendDefaultMessage. initSession must run before replies have a destination, since it
 * sets the channel, upload and convert URLs. The ready flag decides whether requested files are
 * served by the local server or uploaded.
 */
package com.lorbeto.core.pc.scan;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.document.DocumentUtil;
import com.lorbeto.core.pc.channel.ChannelState;
import com.lorbeto.core.pc.channel.LocalChannel;
import com.lorbeto.core.pc.channel.PcWebServer;
import com.lorbeto.core.pc.channel.SavePathResolver;
import com.lorbeto.core.pc.event.InviteEvent;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.progress.FileInformationEvent;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.FileStorage;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.LocaleUtil;
import com.lorbeto.core.storage2.StorageUtil;
import com.lorbeto.core.storage2.app.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Implements the invite callbacks, since InviteWorker receives this instance in startQrScan, and
 * the message callback that relays responses to the channel.
 */
public class PcController implements InviteCallback, MessageListener {

    /**
     * Null until startServer succeeds. A failed start leaves it null, so a later startServer call
     * tries again.
     */
    private PcWebServer server = null;

    /**
     * Recreated lazily by the methods that submit to it, because stop and browserRefresh shut it
     * down.
     */
    ExecutorService workerPool = Executors.newFixedThreadPool(4);
    /**
     * One thread keeps outgoing messages in submission order, so replies queued by a single call
     * reach the channel in sequence.
     */
    ExecutorService sendPool = Executors.newFixedThreadPool(1);

    Context context;

    /**
     * Set from the "path" entry of an installApp message and kept as given, without "/ts"
     * stripping.
     */
    String currentPath = "";

    /**
     * Passed to every worker, to PollClient and to FileUploader, so they all share the cookie
     * store attached in the constructor.
     */
    HttpContext httpContext;
    CookieStore cookieStore = new BasicCookieStore();
    /**
     * Set true by sendInitialState and sendBasicState; cleared by initSession and on
     * browserRefresh.
     */
    private boolean ready;
    final String tag = PcController.class.getSimpleName();
    public MediaScanner fileListProvider = null;
    /**
     * Replaced by initSession with a new PollClient; stop halts the current one if there is one.
     */
    PollClient transferService = null;

    /**
     * These URLs are set only in initSession, which must run before messages or uploads have a
     * destination.
     */
    private String baseUrl;
    private String channelUrl;
    private String uploadUrl;
    private String convertUrl;

    /**
     * Order matters here. The cookie store is attached under Apache HttpClient's cookie-store
     * attribute so every worker sharing httpContext keeps session cookies, and EventBus
     * registration comes last so no command arrives before the scanner and server exist.
     */
    public PcController(Context context) {
        this.context = context;
        this.httpContext = new BasicHttpContext();

        this.cookieStore = new BasicCookieStore();
        this.httpContext.setAttribute("http.cookie-store", cookieStore);
        this.fileListProvider = new MediaScanner(this);
        this.startServer();
        EventBus.getDefault().register(this);
    }

    /**
     * For each non-empty path, uploads the file through FileUploader when no session is ready, or
     * otherwise replies with a static URL from the local server. Empty entries are only logged.
     */
    private void dispatchPaths(List<String> paths) {
        for (int index = 0; index < paths.size(); ++index) {
            String path = paths.get(index);
            if (TextUtils.isEmpty(path)) {
                Logger.log(tag, "data:path is empty!");
            } else {
                if (this.isNotReady()) {
                    this.startUrlDownload(path);
                } else {
                    this.sendPathStatus(path);
                }
            }
        }
    }

    /**
     * Registers a zip bundle under path_d and tells the browser where to fetch it. The base
     * directory is the shortest parent among the paths that exist: for "/sdcard/a/x.txt" and
     * "/sdcard/b/c/y.txt" the parents have lengths 9 and 11, so base is "/sdcard/a". If no path
     * exists, base stays empty.
     */
    private void handleZipRequest(List<String> paths, String path_d) {
        File file;
        String base = "";
        long length = 0L;
        for (String path : paths) {
            // paths under the "/ts" prefix carry one extra leading segment
            if (path.startsWith("/ts")) {
                // indexOf from position 1 finds the second slash: "/ts/sdcard/x" gives index 3 and
                // leaves "/sdcard/x".
                int i = path.indexOf("/", 1);
                path = path.substring(i);
            }

            file = new File(path);
            String name;
            if (file.exists()) {
                name = file.getParentFile().getAbsolutePath();
                // The first existing file seeds the base. Later ones replace it only when strictly
                // shorter, so a tie keeps the earlier parent.
                if (length == 0L) {
                    base = name;
                    length = name.length();
                }
                if (name.length() < length) {
                    base = name;
                    length = name.length();
                }
            }
        }

        List<File> files = FileUtils2.collectFiles(paths);

        // A null result is answered with code "10001", and nothing is stored.
        if (files == null) {
            sendDefaultMessage(PcEventMessages.zipFileUrlMessage(path_d, "10001"));
        } else {
            // the first entry is the base directory of the archive
            files.add(0, new File(base));
            // The list is stored under path_d whether or not a reply follows.
            FileStorage.getInstance().getFileMap().put(path_d, files);

            // Replies go out only when ready; otherwise the list is stored without any message.
            if (!isNotReady()) {

                // The size includes the base entry. Fewer than 2 means no files were collected and
                // is answered with "10000". More than 3000, that is over 2999 collected files, is
                // answered with "10001". Otherwise the zip URL for path_d is sent.
                if (files.size() < 2) {
                    sendDefaultMessage(PcEventMessages.zipFileUrlMessage(path_d, "10000"));
                } else {
                    if (files.size() > 3000) {
                        sendDefaultMessage(PcEventMessages.zipFileUrlMessage(path_d, "10001"));
                    } else {
                        sendDefaultMessage(PcEventMessages.zipFileUrlMessage(path_d, server.getZipUrl(path_d)));
                    }
                }
            }
        }
    }

    /**
     * Sends the direct URL only when asked and a server exists, then intro info. Phone info and
     * counts need non-null roots. With a single root, the second space summary is "0;0". Counts
     * come from the scanner when it exists, or else a plain count message is sent.
     */
    private void sendDeviceInfo(boolean showQr) {
        if (showQr&&this.server != null) {
            sendDefaultMessage(PcEventMessages.directUrlMessage(this.server.createDirectUrl()));
        }

        sendDefaultMessage(PcEventMessages.introInfoMessage(AppPreferences.isWebDemoShow()));
        String[] roots = StoragePaths.getInstance().getAvailableRoots();
        if (roots != null) {
            String total;
            String rest;
            if (roots.length == 1) {
                total = FileStorage.getSpaceSummary(roots[0]);
                rest = "0;0";
            } else {
                total = FileStorage.getSpaceSummary(roots[0]);
                rest = FileStorage.getSpaceSummary(roots[1]);
            }
            sendDefaultMessage(PcEventMessages.phoneInfoMessage(AppPreferences.generateDeviceId(), Build.MODEL, Build.BRAND, "Android " + Build.VERSION.RELEASE, total, rest, "W", AppPreferences.getAppChannel(), LocaleUtil.getLocale()));

            if (this.fileListProvider != null) {
                this.fileListProvider.sendCounts();
            } else {
                sendDefaultMessage(PcEventMessages.countInfoMessage());
            }
        }
    }

    /**
     * True when the event's file name equals the value stored under NAME_KEY. TextUtils.equals
     * also treats two nulls as equal.
     */
    private boolean isMatchingRoot(FileInformationEvent event) {
        return TextUtils.equals(event.getInformation().fileName, SettingsManager.getInstance().getString(AppConstants.NAME_KEY));
    }

    private void forwardEvent(PCBaseEvent event) {
        this.enqueueEvent(event);
    }

    /**
     * Each cache call starts a new thread instead of using the pools, so the task keeps running
     * after stop shuts the pools down.
     */
    private void cacheImages(List<String> paths) {
        new Thread(new ImageCacheTask(this, paths)).start();
    }

    /**
     * "fileName" wins over "path" when both keys exist. The chosen value, with any "/ts" segment
     * stripped, keys the task info registered with SavePathResolver.
     */
    private void sendFile(Map<String, Object> event) {
        String path = "";
        if (event.containsKey("path")) {
            path = String.valueOf(event.get("path"));
        }
        if (event.containsKey("fileName")) {
            path = String.valueOf(event.get("fileName"));
        }
        if (TextUtils.isEmpty(path)) {
            Logger.log(tag, "path is empty");
        } else {
            if (path.startsWith("/ts")) {
                int i = path.indexOf("/", 1);
                path = path.substring(i);
            }
            SavePathResolver.getInstance().putTaskInfo(path, event);
        }
    }

    private void cacheMusic(List<String> paths) {
        new Thread(new MusicCacheTask(this, paths)).start();
    }

    private void setCurrentPath(Map<String, Object> event) {
        this.currentPath = (String) event.get("path");
    }

    private void cacheVideos(List<String> paths) {
        new Thread(new VideoCacheTask(this, paths)).start();
    }

    private void uninstallApp(Map<String, Object> event) {
        AppUtils.uninstallPackage(this.context, (String) event.get("pkg"));
    }

    /**
     * Replies with the local server's static URL for the path; the result is always true.
     */
    private boolean sendPathStatus(String path) {
        this.sendDefaultMessage(PcEventMessages.fileUrlMessage(path, server.getStaticUrl(path)));
        return true;
    }

    /**
     * Called from ConnectListener when the web server reports parameters. Queues the OK, channel
     * URL and upload URL messages in that order and marks the session ready. It then waits one
     * second before posting the isDirect event with the authorized IP; an interrupt just ends the
     * wait early.
     */
    final void sendInitialState() {
        this.sendDefaultMessage(PcEventMessages.directOKMessage());
        this.sendDefaultMessage(PcEventMessages.directChannelMessage(this.server.getChannelUrl()));
        this.sendDefaultMessage(PcEventMessages.directUploadMessage(this.server.getUploadUrl()));
        this.ready = true;

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {
        }

        EventBus.getDefault().post(new PCBaseEvent("isDirect", this.server.getAuthorizedIp()));
    }

    private void cacheDocuments(List<String> paths) {
        new Thread(new DocumentCacheTask(this, paths)).start();
    }

    private void createFile(Map<String, Object> event) {
        String path = (String) event.get("path");
        if (path.startsWith("/ts")) {
            int i = path.indexOf("/", 1);
            path = path.substring(i);
        }
        String name = (String) event.get("name");

        this.sendDefaultMessage(PcEventMessages.fileOperateStatusMessage(StorageUtil.createDirectory(path, name), "new", path + "/" + name));
    }

    /**
     * Builds the option map handed to FileUploader, with urlIndex "0" and the path; always returns
     * true.
     */
    private boolean startUrlDownload(String path) {
        Map<String, String> message = new HashMap<>();
        message.put("urlIndex", String.valueOf(0));
        message.put("path", path);
        this.startHttpDownload(message);
        return true;
    }

    /**
     * Same sequence as sendInitialState but without the channel URL message. OfflineInit uses it.
     */
    private void sendBasicState() {
        this.sendDefaultMessage(PcEventMessages.directOKMessage());

        this.sendDefaultMessage(PcEventMessages.directUploadMessage(server.getUploadUrl()));
        this.ready = true;

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {
        }

        EventBus.getDefault().post(new PCBaseEvent("isDirect", server.getAuthorizedIp()));
    }

    /**
     * Lists the directory at path through StorageUtil and echoes the path back with the listing.
     */
    private void sendStorageList(String path) {
        this.sendDefaultMessage(PcEventMessages.storageListMessage(StorageUtil.listFiles(path), path));
    }

    /**
     * Sends one delete status per non-empty entry, each after stripping the "/ts" segment. A
     * missing "files" list throws, and the event handler's catch swallows it.
     */
    private void deleteFiles(Map<String, Object> event) {
        List files = (List) event.get("files");

        for (int index = 0; index < files.size(); ++index) {
            String path = (String) files.get(index);
            if (TextUtils.isEmpty(path)) {
                Logger.log(tag, "data:path is empty!");
            } else {
                if (path.startsWith("/ts")) {
                    int i = path.indexOf("/", 1);
                    path = path.substring(i);
                }
                this.sendDefaultMessage(PcEventMessages.fileOperateStatusMessage(StorageUtil.deletePath(path), "delete", path));
            }
        }

    }

    /**
     * The status names the old location, path plus "/" plus oldName, after prefix stripping. For
     * example, "/ts/sdcard/d" with "a.txt" reports "/sdcard/d/a.txt".
     */
    private void renameFile(Map<String, Object> event) {
        String path = (String) event.get("path");
        if (path.startsWith("/ts")) {
            int i = path.indexOf("/", 1);
            path = path.substring(i);
        }
        String oldName = (String) event.get("oldName");
        String newName = (String) event.get("newName");
        this.sendDefaultMessage(PcEventMessages.fileOperateStatusMessage(StorageUtil.renameInRoot(path, oldName, newName), "rename", path + "/" + oldName));
    }

    private boolean isNotReady() {
        return !this.ready;
    }

    private void sendStorageInfo() {
        this.sendDefaultMessage(PcEventMessages.deviceStorageInfoMessage(StorageUtil.listStorageRoots()));
    }

    /**
     * "isDelete" must be an Integer and is passed unchanged to StorageUtil.pasteFile for every
     * file. Each non-empty source gets its own paste status.
     */
    private void pasteFiles(Map<String, Object> event) {
        String newPath = (String) event.get("newPath");
        int cut = (Integer) event.get("isDelete");
        List files = (List) event.get("files");

        for (int index = 0; index < files.size(); ++index) {
            String path = (String) files.get(index);
            if (TextUtils.isEmpty(path)) {
                Logger.log(tag, "data:path is empty!");
            } else {
                if (path.startsWith("/ts")) {
                    int i = path.indexOf("/", 1);
                    path = path.substring(i);
                }
                this.sendDefaultMessage(PcEventMessages.fileOperateStatusMessage(StorageUtil.pasteFile(newPath, path, cut), "paste", path));
            }
        }

    }

    /**
     * The big-file, archive and APK lists all search under the storage path registered for the
     * "other" type, each with a different DocumentUtil query.
     */
    private void sendBigFiles() {
        String localString = StoragePaths.getInstance().getTypePath("other");
        this.sendDefaultMessage(PcEventMessages.bigFileListMessage(DocumentUtil.getBigFiles(localString)));
    }

    private void sendZipFiles() {
        String archiveString = StoragePaths.getInstance().getTypePath("other");
        this.sendDefaultMessage(PcEventMessages.zipFileListMessage(DocumentUtil.getArchives(archiveString)));
    }

    private void sendApkFiles() {
        String archiveString = StoragePaths.getInstance().getTypePath("other");
        this.sendDefaultMessage(PcEventMessages.apkFileListMessage(DocumentUtil.getApks(archiveString)));
    }

    private void sendLatestFiles() {
        this.sendDefaultMessage(PcEventMessages.lastedFileListMessage(DocumentUtil.getRecentFiles()));
    }

    /**
     * Sends a positive screenshot status, then an image message for "/stream" sized to the screen
     * dimensions kept in SettingsManager.
     */
    private void sendScreenShot() {
        this.server.setLangCode(SettingsManager.getInstance().getPackageName());
        this.sendDefaultMessage(PcEventMessages.screenShotStatusMessage(true));
        this.sendDefaultMessage(PcEventMessages.sendImageWithSizeMessage("/stream", 4, "0", SettingsManager.getInstance().getScreenWidth(), SettingsManager.getInstance().getScreenHeight()));
    }

    /**
     * Clears the shared cookie store before startQrScan submits an invite, and revives the worker
     * pool if stop had shut it down.
     */
    public void resetCookies() {
        this.cookieStore.clear();
        if (this.workerPool == null || this.workerPool.isShutdown()) {
            this.workerPool = Executors.newFixedThreadPool(4);
        }
    }

    /**
     * Each forwarded command becomes a DownloadWorker carrying the baseUrl current at submit time.
     */
    public void enqueueEvent(PCBaseEvent event) {
        if (this.workerPool == null || this.workerPool.isShutdown()) {
            this.workerPool = Executors.newFixedThreadPool(4);
        }
        this.workerPool.execute(new DownloadWorker(this.httpContext, this.baseUrl, event));
    }

    /**
     * resetCookies runs first so the pool exists when the InviteWorker is submitted with this
     * controller as its callback.
     */
    public void startQrScan(String inviteCode) {
        this.resetCookies();
        this.workerPool.execute(new InviteWorker(inviteCode, this.httpContext, this));
    }

    public void initSession(String host, String channelId) {
        Logger.log(tag, tag + " initWorkers");
        LocalChannel.getInstance().connected = false;
        LocalChannel.getInstance().setEnabled(false);
        this.ready = false;
        this.baseUrl = host;

        this.channelUrl = this.baseUrl + "/channel";
        this.uploadUrl = this.baseUrl + "/upload";
        this.convertUrl = this.baseUrl + "/app/pdflib/convert";

        this.transferService = new PollClient(this.httpContext, channelId);
    }

    /**
     * Revives the pool if needed. FileUploader gets the device id, both the upload and convert
     * URLs, and the options map.
     */
    public void startHttpDownload(Map<String, String> options) {
        if (this.workerPool == null || this.workerPool.isShutdown()) {
            this.workerPool = Executors.newFixedThreadPool(4);
        }

        this.workerPool.execute(new FileUploader(this.httpContext, AppPreferences.generateDeviceId(), new String[]{this.uploadUrl, this.convertUrl}, options));
    }

    /**
     * Creates the server only once, on port 31085, with a ConnectListener and the parent directory
     * of a fresh "NanoHTTPD-" temp file. A start failure is printed and leaves server null. The
     * host is refreshed with the current IP on every call, even when the server already existed.
     */
    public void startServer() {
        if (this.server == null) {
            this.server = new PcWebServer(null, 31085, new ConnectListener(this), FileStorage.getInstance().createTempFile("NanoHTTPD-").getParent());

            try {
                this.server.start();
            } catch (IOException e) {
                e.printStackTrace();
                this.server = null;
            }
        }

        if (this.server != null) {
            this.server.setHost(NetworkUtils.getIpAddress(this.context));
        }
    }


    @Override
    public void onMessage(String response) {
        // Responses are relayed unchanged through the ordered send pool.
        this.sendDefaultMessage(response);
    }

    /**
     * initSession must come before sendDeviceInfo, because each PostWorker captures channelUrl
     * when it is queued; otherwise device info would go to the previous or a null channel.
     */
    @Override
    public void onChannelReady(String host, String channelId) {

        EventBus.getDefault().post(InviteEvent.okEvent());

        this.startServer();
        this.initSession(host, channelId);

        this.sendDeviceInfo(true);
    }

    @Override
    public void onInviteFailed() {
        EventBus.getDefault().post(InviteEvent.errorEvent());
    }

    /**
     * Recreates the single-thread pool if stop shut it down. The channel URL is read at queue
     * time, not when the worker runs.
     */
    public void sendDefaultMessage(String message) {
        if (this.sendPool == null || this.sendPool.isShutdown()) {
            this.sendPool = Executors.newFixedThreadPool(1);
        }
        this.sendPool.execute(new PostWorker(this.httpContext, this.channelUrl, message));
    }

    /**
     * sendPool uses shutdown, so messages already queued, such as the disconnect notice, still go
     * out. workerPool uses shutdownNow, which tries to interrupt transfers in progress.
     */
    public void stop() {
        if (this.sendPool != null) {
            this.sendPool.shutdown();
        }

        if (this.workerPool != null) {
            this.workerPool.shutdownNow();
        }

        if (this.transferService != null) {
            this.transferService.stop();
        }
    }

    /**
     * EventBus calls this on a background thread for each posted PCBaseEvent. The checks are
     * separate ifs rather than a chain. The whole body sits inside one catch, so a message of the
     * wrong type or a null server is printed and the event is dropped.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void onEventBackgroundThread(PCBaseEvent event) {

        try {

        String command = event.getCommand();

        if ("ScanerQR".equals(command)) {
            String message = (String) event.getMsg();
            this.startQrScan(message);
        }

        if ("OfflineAccept".equals(command)) {
            this.server.notifyVerification((Boolean) event.getMsg());
        }

        // Readies the in-process channel: the pool is revived, the channel is marked connected and
        // enabled, and two outgoing messages are posted. Basic state follows, with its one-second
        // wait, before the incoming "o" message and device info without the direct URL.
        if ("OfflineInit".equals(command)) {
            if (this.workerPool == null || this.workerPool.isShutdown()) {
                this.workerPool = Executors.newFixedThreadPool(4);
            }
            LocalChannel.getInstance().setConnected(true);
            if (!LocalChannel.getInstance().isEnabled()) {
                LocalChannel.getInstance().setEnabled(true);
            }
            LocalChannel.getInstance().postOutMail("{\"type\":\"h\"}");
            LocalChannel.getInstance().postOutMail(PcEventMessages.phoneConnectedMessage());

            this.sendBasicState();

            LocalChannel.getInstance().postInMail("{\"type\":\"o\"}");

            this.sendDeviceInfo(false);
        }

        if ("DefaultSendMsg".equals(command)) {
            String message = (String) event.getMsg();
            this.sendDefaultMessage(message);
        }

        // Only resets the server state and the local channel. Pools and the poll client keep
        // running, unlike on Disconnected.
        if ("browserDisconnected".equals(command)) {
            if (this.server != null) {
                this.server.setState(ChannelState.INITIAL);
            }
            LocalChannel.getInstance().setEnabled(false);
            LocalChannel.getInstance().connected = false;
        }

        // The notice is queued before stop so that it is not lost.
        if ("Disconnected".equals(command)) {
            this.sendDefaultMessage(PcEventMessages.phoneDisconnectedMessage());
            if (this.server != null) {
                this.server.setState(ChannelState.INITIAL);
            }
            this.stop();
        }

        // workerPool is shut down here but not recreated; the next submit through enqueueEvent or
        // startHttpDownload creates a new one. Readiness is cleared, so requested files go through
        // upload until sendInitialState runs again.
        if ("browserRefresh".equals(command)) {
            this.workerPool.shutdownNow();
            this.ready = false;
            LocalChannel.getInstance().setEnabled(false);

            this.startServer();

            this.sendDefaultMessage(PcEventMessages.phoneConnectedMessage());
            this.sendDeviceInfo(true);
        }

        // requestFileList is handled on its own, and every other command falls into the else
        // block. An unknown type does nothing.
        if ("requestFileList".equals(command)) {
            String type = (String) event.getMsg();
            if ("image".equals(type)) this.fileListProvider.scanCamera();
            if ("music".equals(type)) this.fileListProvider.queryMusic();
            if ("document".equals(type)) this.fileListProvider.queryDocuments();
            if ("video".equals(type)) this.fileListProvider.queryVideos();
            if ("gallery".equals(type)) this.fileListProvider.scanGallery();

        } else {
            if ("requestGalleryList".equals(command)) {
                String path = (String) event.getMsg();
                this.fileListProvider.loadCacheEntry(path);
            }

            if ("requestFile".equals(command)) {
                List paths = (List) event.getMsg();
                this.dispatchPaths(paths);
            }

            if ("requestZipFile".equals(command)) {
                Map message = (Map) event.getMsg();
                // "requestPath" must be present, since toString on a missing value throws and the
                // catch drops the event.
                this.handleZipRequest((List) message.get("filelist"), message.get("requestPath").toString());
            }


            if ("fileurl".equals(command)) {
                this.forwardEvent(event);
            }

            if ("sendFile".equals(command)) {
                Map msg = (Map) event.getMsg();
                this.sendFile(msg);
            }

            if ("downloadFile".equals(command)) {
                this.forwardEvent(event);
            }

            if ("downloadHistory".equals(command)) {
                this.forwardEvent(event);
            }

            if ("requestAPPList".equals(command)) {
                this.fileListProvider.queryApps();
            }

            // The message is registered as a send task, and its raw "path" is remembered as
            // currentPath.
            if ("installApp".equals(command)) {
                Map msg = (Map) event.getMsg();
                this.sendFile(msg);
                this.setCurrentPath(msg);
            }

            if ("unInstallApp".equals(command)) {
                Map msg = (Map) event.getMsg();
                this.uninstallApp(msg);
            }

            if ("getDeviceStorageInfo".equals(command)) {
                this.sendStorageInfo();
            }

            if ("getStorageList".equals(command)) {
                String path = (String) event.getMsg();
                this.sendStorageList(path);
            }

            if ("fileCreate".equals(command)) {
                Map msg = (Map) event.getMsg();
                this.createFile(msg);
            }

            if ("fileDelete".equals(command)) {
                Map msg = (Map) event.getMsg();
                this.deleteFiles(msg);
            }

            if ("fileRename".equals(command)) {
                Map msg = (Map) event.getMsg();
                this.renameFile(msg);
            }

            if ("fileCopy".equals(command)) {
                Map msg = (Map) event.getMsg();
                this.pasteFiles(msg);
            }

            // Each delete command starts a cache task on its own thread, which removes the entries
            // and then asks the scanner to rescan.
            if ("deleteImage".equals(command)) {
                List images = (List) event.getMsg();
                this.cacheImages(images);
            }

            if ("deleteMusic".equals(command)) {
                List music = (List) event.getMsg();
                this.cacheMusic(music);
            }

            if ("deleteDoc".equals(command)) {
                List documents = (List) event.getMsg();
                this.cacheDocuments(documents);
            }

            if ("deleteVideo".equals(command)) {
                List videos = (List) event.getMsg();
                this.cacheVideos(videos);
            }

            if ("ScreenShot".equals(command)) {
                this.sendScreenShot();
            }

            if ("getBigFileList".equals(command)) {
                this.sendBigFiles();
            }

            if ("getZipFileList".equals(command)) {
                this.sendZipFiles();
            }

            if ("getAPKFileList".equals(command)) {
                this.sendApkFiles();
            }

            if ("getLastedFileList".equals(command)) {
                this.sendLatestFiles();
            }

            if ("introInfo".equals(command)) {

                // Only the string "1" turns the demo on; any other value, including null, turns it
                // off.
                if ("1".equals(event.getMsg())) {
                    AppPreferences.setWebDemoShow(true);
                } else {
                    AppPreferences.setWebDemoShow(false);
                }
            }

            if ("RefreshCache".equals(command)) {
                // The message must be an Integer scan code, which is passed straight to the
                // scanner.
                this.fileListProvider.requestScan((Integer) event.getMsg());
            }

        }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only when status is 2, the file name matches the stored name, and the path is
     * non-empty. SavePathResolver's type for the path picks the reply. Image, music, video and app
     * go to scanner queries. Document, home and file are acknowledged at once, and the flag given
     * to DocumentUtil.buildEvent is true only for "file".
     */
    public void onEventBackgroundThread(FileInformationEvent event) {
        if (event.getStatus() == 2 && this.isMatchingRoot(event)) {

            String path = event.getInformation().filePath;
            if (!TextUtils.isEmpty(path)) {
                String type = SavePathResolver.getInstance().fileTypeOf(path);
                if (type.equals("image")) {
                    this.fileListProvider.startFileQuery(event.getInformation());
                }
                if (type.equals("music")) {
                    this.fileListProvider.startMusicQuery(event.getInformation());
                }
                if (type.equals("video")) {
                    this.fileListProvider.startMusicQuery(event.getInformation());
                }
                if (type.equals("document") || type.equals("home")) {
                    this.onMessage(PcEventMessages.ackMessage(event.getInformation(), DocumentUtil.buildEvent(event.getInformation(), false)));
                }
                if (type.equals("file")) {
                    this.onMessage(PcEventMessages.ackMessage(event.getInformation(), DocumentUtil.buildEvent(event.getInformation(), true)));
                }

                if (type.equals("app")) {
                    this.fileListProvider.startAppQuery(event.getInformation());
                }
            }
        }
    }

}
