/*
 * Holds the per-category file lists for one phone data exchange and downloads their files over
 * HTTP. loadItemsJson parses a JSON array into progressMap keyed by category and posts an
 * ExchangeCateCountEvent per category. It then starts an ExchangeWorker, at most one at a time,
 * which reads progressMap and calls downloadItem for each file. The worker and callers share lock,
 * paused and cancelled: setPaused(false) wakes the worker after each pause it sets, and
 * setCancelled(true) stops it before the next item or category.
 */
package com.lorbeto.core.importdata;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.DiskSpace;
import com.lorbeto.core.util.mime.FileUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeProgressManager {
    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static ExchangeProgressManager instance = new ExchangeProgressManager();
    /**
     * Category key to its file list, rebuilt by each parseItemsJson call. The worker downloads
     * from copies of these lists, so they keep their items, while savePath and status are written
     * into the same TransferFileInfo objects.
     */
    Map<String, List<TransferFileInfo>> progressMap = new HashMap<String, List<TransferFileInfo>>();
    /**
     * 是否执行
     */
    static int running = 0;

    /**
     * Monitor that the worker waits on while paused; setPaused notifies it.
     */
    final Object lock = new Object();

    /**
     * 是否暂停
     */
    boolean paused = false;

    /**
     * Indicate whether is cancelled
     */
    boolean cancelled = false;


    private ExchangeProgressManager() {

    }

    public static ExchangeProgressManager getInstance() {
        return instance;
    }

    /**
     * Passed to ShareMessage.toFileInfomation while parsing and to FileUtil.openFile in
     * installFirstApp; set through setContext.
     */
    private Context context;

    /**
     * Downloads one item and records the outcome on it: status 3 for any negative result from
     * downloadFile, status 2 otherwise.
     */
    static int downloadItem(TransferFileInfo item) {
        String urlString = item.filePath;
        String host = item.sourceName;
        int result = -1;
        // An item with an empty path or source name is skipped: it returns -1 and its status is
        // left unchanged.
        if (!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(host)) {
            String filePath = item.getDisplayName();
            // The item's filePath holds only the remote path; the request URL is built from the
            // source host, the task id and that path.
            urlString = SharekClient.buildDownloadUrl(host, item.taskId, urlString);
            result = downloadFile(item, filePath, urlString);
            if (result < 0) {
                item.setStatus(3);

            } else {
                item.setStatus(2);
            }
        }
        return result;
    }

    /**
     * Returns 1 for a complete download, -2 when the advertised size exceeds free space, and -1
     * for any other failure. The file goes to storage opened for item.category, and totalSize and
     * savePath are set on the item.
     */
    private static int downloadFile(TransferFileInfo item, String filePath, String urlString) {
        if(TextUtils.isEmpty(filePath)){
            return -1;
        }
        // Keeps only the last path segment, so a display name like "DCIM/a.jpg" is saved as
        // "a.jpg"; a name that reduces to "." or ".." is rejected.
        filePath = new File(filePath).getName();
        if (TextUtils.isEmpty(filePath) || ".".equals(filePath) || "..".equals(filePath)) {
            return -1;
        }
        Logger.debug("ExchangePhoneProgressManager","time="+System.currentTimeMillis()+",urlStr="+urlString);
        int result = 1;
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Logger.error("ExchangePhoneProgressManager","@history url MalformedURLException :" + e);
            return -1;
        }
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Logger.error("ExchangePhoneProgressManager","@history openConnection IOException :" + e);
            return -1;
        }

        // Connect timeout is 10 s and read timeout is 30 s.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);

        conn.setRequestProperty("Connection", "close");
        // A failed connect is only printed here; getResponseCode then connects again, and its
        // failure is caught below.
        try {
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int code = 0;
        try {
            code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is a failure.
            if (code != 200) {
                Logger.error("ExchangePhoneProgressManager","@history getResponseCode response code is not 200");
                conn.disconnect();
                return -1;
            }
        } catch (Exception e) {
            Logger.error("ExchangePhoneProgressManager","@history getResponseCode IOException " + e);
            conn.disconnect();
            return -1;
        }
        InputStream in = null;
        byte[] b = new byte[4096];
        OutputStream out = null;
        long fileSize = 0;
        try {
            try {
                // A missing or non-numeric Content-Length throws NumberFormatException and leaves
                // fileSize at 0, which gives -1 below without writing anything.
                fileSize = Long.valueOf(conn.getHeaderField("Content-Length"));
            } catch (NumberFormatException e) {
            }

            Logger.debug("ExchangePhoneProgressManager","fileSize is " + fileSize);
            if (fileSize > 0) {
                // Free space is checked against the advertised size before any file is opened.
                if (!DiskSpace.hasEnoughSpace(AppContext.getContext(), fileSize)) {
                    Logger.error("ExchangePhoneProgressManager","sd card no space ");
                    result = -2;
                    return result;
                }
                StorageEntry entry = StoragePaths.getInstance().openForWrite(item.category, filePath);
                File dstFile = new File(entry.getPath());
                out = entry.getStream();
                // Set before the copy starts, so they stay on the item even if the copy then
                // fails.
                item.totalSize = fileSize;
                item.savePath = dstFile.getAbsolutePath();
                in = new BufferedInputStream(conn.getInputStream());
                int count = -1;
                long total = 0;
                // Copies in 4096-byte chunks; a write error stops the copy and gives -1.
                while ((count = in.read(b)) != -1) {
                    try {
                        out.write(b, 0, count);
                        total += count;
                    } catch (IOException e) {
                        Logger.error("ExchangePhoneProgressManager","@history os write IOException :" + e);
                        result = -1;
                        break;
                    }
                }
                // A stream that ends early fails the download: with Content-Length 10000 and 8192
                // bytes read, the result is -1. The partial file is still kept and passed to the
                // media scan.
                if (total < fileSize) {
                    result = -1;
                }
                SharekClient.scanMediaFile(dstFile);
            } else {
                result = -1;
                return result;
            }
        } catch (IOException e) {
            Logger.error("ExchangePhoneProgressManager","@history out IOException is " + e);
            result = -1;
        } finally {
            Logger.error("ExchangePhoneProgressManager","finally disconnect start");
            conn.disconnect();
            Logger.error("ExchangePhoneProgressManager","finally disconnect end");

            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            Logger.error("ExchangePhoneProgressManager","finally close stream end");

        }
        return result;
    }

    /**
     * 解析返回的列表
     */
    private void parseItemsJson(String json) {
        // Cleared first, so empty or unparseable input leaves no categories from an earlier load.
        progressMap.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = null;
            // Only a one-element array is read; an empty or longer array leaves progressMap empty
            // and posts no counts.
            if (array.length() == 1) {
                object = (JSONObject) array.get(0);
            }
            if (object != null) {
                List<TransferFileInfo> items;
                //Cards
                if (object.has("name_card")) {
                    String _json = object.getString("name_card");
                    // The string "null101" marks a category with nothing to send: it gets an empty
                    // list and a count of 0, so the worker still visits it.
                    if ("null101".equals(_json)) {
                        items = new ArrayList<TransferFileInfo>();
                        progressMap.put("name_card", items);
                        postCateCount("name_card", 0);
                    } else {
                        // Contacts, calls and SMS each hold a single ShareMessage object, while
                        // the media and app keys below hold arrays of them.
                        items = parseShareMessage(_json);
                        progressMap.put("name_card", items);
                        postCateCount("name_card", items.size());
                    }


                }
                //PhoneCall
                if (object.has("phonecall")) {
                    String _json = object.getString("phonecall");
                    if (!"null101".equals(_json)) {
                        items = parseShareMessage(_json);
                        progressMap.put("phonecall", items);
                        postCateCount("phonecall", items.size());
                    } else {
                        Logger.debug("ExchangePhoneProgressManager","phonecall is null101");
                        items = new ArrayList<TransferFileInfo>();
                        progressMap.put("phonecall", items);
                        postCateCount("phonecall", 0);
                    }


                }
                //SMS
                if (object.has("sms")) {
                    String _json = object.getString("sms");
                    if ("null101".equals(_json)) {
                        items = new ArrayList<TransferFileInfo>();
                        progressMap.put("sms", items);
                        postCateCount("sms", 0);
                    } else {
                        items = parseShareMessage(_json);
                        progressMap.put("sms", items);
                        postCateCount("sms", items.size());
                    }


                }
                //Image
                if (object.has("image")) {
                    String _json = object.getString("image");
                    if ("null101".equals(_json)) {
                        items = new ArrayList<TransferFileInfo>();
                        progressMap.put("image", items);
                        postCateCount("image", 0);
                    } else {
                        items = parseShareMessageList(_json);
                        progressMap.put("image", items);
                        postCateCount("image", items.size());
                    }

                }
                //Video
                if (object.has("video")) {
                    String _json = object.getString("video");
                    if ("null101".equals(_json)) {
                        items = new ArrayList<TransferFileInfo>();
                        progressMap.put("video", items);
                        postCateCount("video", 0);
                    } else {
                        items = parseShareMessageList(_json);
                        progressMap.put("video", items);
                        postCateCount("video", items.size());
                    }

                }
                //Audio
                if (object.has("audio")) {
                    String _json = object.getString("audio");
                    if ("null101".equals(_json)) {
                        items = new ArrayList<TransferFileInfo>();
                        progressMap.put("audio", items);
                        postCateCount("audio", 0);
                    } else {
                        items = parseShareMessageList(_json);
                        progressMap.put("audio", items);
                        postCateCount("audio", items.size());
                    }

                }
                //App
                if (object.has("app")) {
                    String _json = object.getString("app");
                    if ("null101".equals(_json)) {
                        items = new ArrayList<TransferFileInfo>();
                        progressMap.put("app", items);
                        postCateCount("app", 0);
                    } else {
                        items = parseShareMessageList(_json);
                        progressMap.put("app", items);
                        postCateCount("app", items.size());
                    }

                }

            }
        } catch (JSONException e) {
            // A JSON error stops parsing; categories already put stay in the map, and their counts
            // have already been posted.
            e.printStackTrace();
        }


    }

    /**
     * Whether the first connected phone is an Android device
     */
    final boolean isAndroidPhoneConnected() {
        // Only the first registered phone is checked; with no phones the result is false.
        List<PhoneInfo> phones = PhoneRegistry.getInstance().getEntries();
        int size = phones.size();
        if (size > 0) {
            PhoneInfo phone = phones.get(0);
            return TextUtils.equals("android", phone.getDeviceType());
        } else {
            return false;
        }
    }

    /**
     * 解析成FileInfo
     */
    private List<TransferFileInfo> parseShareMessage(String json) {
        // The single message is wrapped into a one-element list so both parse paths share
        // toFileInfomation.
        ShareMessage message = new Gson().fromJson(json, ShareMessage.getItemType());
        return ShareMessage.toFileInfomation(Arrays.asList(message), context);
    }

    private List<TransferFileInfo> parseShareMessageList(String json) {
        List<ShareMessage> messages = new Gson().fromJson(json, ShareMessage.getListType());
        return ShareMessage.toFileInfomation(messages, context);
    }


    public List<TransferFileInfo> getItems(String key) {
        // Returns the live list, or null when the last JSON had no such category.
        return progressMap.get(key);
    }


    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * 发送该类型的数目
     */
    public void postCateCount(String cate, int count) {
        EventBus.getDefault().post(new ExchangeCateCountEvent(cate, count));

    }


    public void setPaused(boolean paused) {
        // Unpausing wakes every thread waiting on lock. The worker re-checks paused in a loop, so
        // setting it back to true before the worker runs keeps it waiting.
        synchronized (lock) {
            this.paused = paused;
            if (!paused)
                lock.notifyAll();

        }

    }

    public void startWorker() {
        // The static running flag allows one worker at a time: a call while it is 1 does nothing,
        // and the worker resets it to 0 when it ends.
        if (running == 0) {
            running = 1;
            ExchangeWorker worker = new ExchangeWorker(ExchangeProgressManager.this);
            worker.start();
        }


    }

    /**
     * Parsing runs on the caller's thread, so every count event is posted before the worker
     * starts.
     */
    public void loadItemsJson(String json) {
        parseItemsJson(json);
        startWorker();
    }

    public void setCancelled(boolean isCancelled) {
        // The worker reads this before each category and each item, and sets it back to false when
        // it ends.
        this.cancelled = isCancelled;
    }

    public Map<String, List<TransferFileInfo>> getProgressMap() {
        return progressMap;
    }


    public void postCateStart(String cate) {
        EventBus.getDefault().post(new ExchangeCateStartOrEndEvent(cate, true));
    }

    public void installFirstApp() {
        // Opens the saved file of the first remaining app and removes that app from the list, so
        // repeated calls go through the apps in order. savePath is only filled in once
        // downloadFile has read a positive Content-Length and found enough space.
        List<TransferFileInfo> apps = getItems("app");
        if (apps != null && apps.size() > 0) {
            TransferFileInfo info = apps.remove(0);
            FileUtil.openFile(context, info.savePath);
        }
    }

    public void postCateEnd(String cate) {
        EventBus.getDefault().post(new ExchangeCateStartOrEndEvent(cate, false));
    }

}
