package com.lorbeto.importdata.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.core.phone.waiter.SharedFileHandler;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.importdata.doimport.CallLogExporter;
import com.lorbeto.importdata.doimport.ContactsExporter;
import com.lorbeto.importdata.doimport.SmsCsvTransfer;
import com.lorbeto.importdata.event.ExportDataCountEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old phone side of the exchange. Bound with the new phone's request (ip and the sync_* flags),
 * it exports the chosen categories, offers them to the new phone as one "change_phone" message
 * that the new phone downloads from this phone's server, and posts the counts.
 */
public class ExportMyInfoService extends Service {
    private final IBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                export(intent);
            }
        }).start();
        return binder;
    }

    void export(Intent intent) {
        String ip = intent.getStringExtra("ip");
        String taskId = TransferFileInfo.randomId();
        String host = NetworkUtils.getIpAddress(this);
        JSONObject object = new JSONObject();
        int files = 0;
        int categories = 0;
        Gson gson = new Gson();
        try {
            object.put("change_phone", "1");
            String[] singles = {"name_card", "phonecall", "sms"};
            String[] singleFlags = {"sync_contact", "sync_phonecall", "sync_sms"};
            for (int i = 0; i < singles.length; i++) {
                if (!intent.getBooleanExtra(singleFlags[i], false)) {
                    continue;
                }
                categories++;
                String path = exportSingle(singles[i]);
                if (path == null || "-1".equals(path)) {
                    object.put(singles[i], "null101");
                } else {
                    List<ShareMessage> m = ShareMessage.fromFileInfomation(
                            Arrays.asList(toFileInfo(singles[i], path, taskId, host)));
                    object.put(singles[i], gson.toJson(m.get(0)));
                    files++;
                }
            }
            String[] lists = {"image", "video", "audio", "app"};
            String[] listFlags = {"sync_photos", "sync_videos", "sync_audios", "sync_app"};
            for (int i = 0; i < lists.length; i++) {
                if (!intent.getBooleanExtra(listFlags[i], false)) {
                    continue;
                }
                categories++;
                List<TransferFileInfo> infos = new ArrayList<TransferFileInfo>();
                for (String path : listPaths(lists[i])) {
                    infos.add(toFileInfo(lists[i], path, taskId, host));
                }
                if (infos.isEmpty()) {
                    object.put(lists[i], "null101");
                } else {
                    object.put(lists[i], gson.toJson(ShareMessage.fromFileInfomation(infos)));
                    files += infos.size();
                }
            }
        } catch (JSONException e) {
            Logger.error("export", "JSONException " + e);
        }
        SharekClient.postShareMessage(ip, new JSONArray().put(object).toString());
        EventBus.getDefault().post(new ExportDataCountEvent(files, categories));
    }

    private String exportSingle(String cate) {
        if ("name_card".equals(cate)) {
            return new ContactsExporter(this).exportContacts();
        } else if ("phonecall".equals(cate)) {
            return new CallLogExporter(this).exportCalls();
        }
        return new SmsCsvTransfer(this).exportSms();
    }

    private TransferFileInfo toFileInfo(String cate, String path, String taskId, String host) {
        TransferFileInfo t = new TransferFileInfo();
        t.taskId = taskId;
        t.category = cate;
        t.displayName = new File(path).getName();
        t.savePath = path;
        t.totalSize = new File(path).length();
        t.sourceName = host;
        SharedFileHandler.offer(path);
        return t;
    }

    /**
     * The files of a media category from the media store, or the installed user apps' packages.
     */
    private List<String> listPaths(String cate) {
        List<String> paths = new ArrayList<String>();
        if ("app".equals(cate)) {
            for (PackageInfo p : getPackageManager().getInstalledPackages(0)) {
                ApplicationInfo a = p.applicationInfo;
                if (a != null && (a.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && a.sourceDir != null
                        && !getPackageName().equals(p.packageName)) {
                    paths.add(a.sourceDir);
                }
            }
            return paths;
        }
        Uri uri = "image".equals(cate) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : "video".equals(cate) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
            c.close();
        }
        return paths;
    }
}
