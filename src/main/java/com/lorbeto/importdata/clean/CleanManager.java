package com.lorbeto.importdata.clean;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.importdata.doimport.SmsImporter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds scan results and runs the scan and the delete on background threads. busy lets only one of
 * them start at a time, and reset clears it.
 */
public class CleanManager {

    Handler handler;
    boolean busy;
    private Context context;
    private String rootPath;

    int contactCount;
    int smsCount;
    int callLogCount;
    int deletedCount;

    /**
     * Entries must stay lowercase, because ScanTask lowercases file names before it looks them up
     * here.
     */
    String[] docExtensions = {"doc", "docx", "ppt", "xls", "pptx", "xlsx", "wps","pdf"};
    String[] videoExtensions = {"avi", "rm", "wmv", "mov", "3gp", "mp4", "asf", "mkv", "flv", "rmvb", "mpg"};
    String[] recExtensions = {"rec"};
    String[] imageExtensions = {"png", "gif", "jpg", "jpeg", "bmp", "wbmp"};
    List<String> docPaths;
    List<String> videoPaths;
    List<String> recPaths;
    List<String> imagePaths;
    List<String>  otherPaths;
    private ContentResolver resolver;
    private AppOpsManager appOpsManager;

    public CleanManager(Context context, Handler handler) {
        this.busy = false;
        this.contactCount = 0;
        this.smsCount = 0;
        this.callLogCount = 0;
        this.deletedCount = 0;
        this.context = context;
        this.handler = handler;
        this.resolver = context.getContentResolver();
        this.rootPath = AppPreferences.getSavePosition();

        this.docPaths = new ArrayList<>();
        this.videoPaths = new ArrayList<>();
        this.recPaths = new ArrayList<>();
        this.imagePaths = new ArrayList<>();
        this.otherPaths = new ArrayList<>();
    }

    /**
     * Exact, case-sensitive equality. An empty array always gives false.
     */
    final boolean containsExtension(String[] extensions, String targetString) {
        for (int i=0; i<extensions.length; i++) {
            if (extensions[i].equals(targetString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed 300 ms gap between delete stages. An interrupt only cuts the pause short and is
     * printed, not passed on.
     */
    final void pause() {
        try {
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final int countSms() {
        Cursor cursor = resolver.query(SmsImporter.smsUri, null, null, null, null);
        int result = 0;
        // A null cursor from the provider is reported as zero rather than as an error.
        if(cursor!=null){
            result = cursor.getCount();
            cursor.close();
        }
        return result;
    }

    final int countCallLogs() {
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, "date desc");
        int result = 0;
        if(cursor!=null){
            result = cursor.getCount();
            cursor.close();
        }
        return result;
    }

    /**
     * 扫描
     */
    public void startScan() {
        // No scan without a save position, and none while a scan or delete is running. A second
        // call is silently dropped.
        if (rootPath == null || busy) {
            return;
        }

        busy = true;
        Thread thread = new Thread(new ScanTask(this,handler,rootPath));
        thread.start();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public  void applyAppOpsMode(String clazzName) {
        try {

            Class<?> clazz = Class.forName(clazzName);
            try {
       /* 反射获取setMode方法*/
                Method m = clazz.getMethod("setMode",
                        int.class,
                        int.class,
                        String.class,
                        int.class);
                try {
          /* 15: OP_WRITE_SMS, 0: MODE_ALLOWED */
                    m.invoke(appOpsManager, 15,
                            getUid(),
                            context.getPackageName(),
                            0);
                } catch (IllegalAccessException e) {
                    Logger.error("setDefalt", "IllegalAccessException=" + e.toString());

                } catch (IllegalArgumentException e) {
                    Logger.error("setDefalt", e.toString());
                } catch (InvocationTargetException e) {
                    Logger.error("setDefalt","");

                }
            } catch (NoSuchMethodException e) {
                Logger.error("setDefalt","");
            }
        } catch (ClassNotFoundException e) {
            Logger.error("setDefalt","ClassNotFoundException  "+e.toString());
        }
    }
    /**
     * Resolves the parent canonically, then compares the file's canonical and absolute forms. They
     * differ when the last element is a link, e.g. /sdcard/a pointing at /data/x gives true. A
     * path with no parent is compared as given.
     */
    public boolean isSymlink(File file) throws IOException {
        if (file == null)
            throw new NullPointerException("File must not be null");
        File canon;
        if (file.getParent() == null) {
            canon = file;
        } else {
            File canonDir = file.getParentFile().getCanonicalFile();
            canon = new File(canonDir, file.getName());
        }
        return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
    }

    /**
     * delete items cleaned out
     */
    public void startDelete() {
        // Resets deletedCount but keeps the scanned path lists and counts, which DeleteTask
        // consumes, so a scan must come first.
        if (busy) {
            return;
        }
        busy = true;
        this.deletedCount = 0;
        Thread thread = new Thread(new DeleteTask(this));
        thread.start();
    }

    /**
     * Clearing busy also makes a running DeleteTask stop at its next check. deletedCount is left
     * as is.
     */
    public void reset() {
        busy = false;
        this.docPaths.clear();
        this.videoPaths.clear();
        this.recPaths.clear();
        this.imagePaths.clear();
        this.otherPaths.clear();
        this.contactCount = 0;
        this.smsCount = 0;
        this.callLogCount = 0;
    }

    public boolean isBusy() {
        return busy;
    }

    public int countContacts() {
        int result = 0;
        // Counts only raw contacts that are not flagged as deleted.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id"}, "deleted=0", null, null);
        if(cursor!=null){
            result = cursor.getCount();
            cursor.close();
        }
        return result;
    }

    public void deleteContacts() {
        // A null selection removes every raw contact, not only those that were counted.
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
    }

    public void deleteSms(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String clazzName = "android.app.AppOpsManager";// 要获取的类--AppOpsManager
            applyAppOpsMode(clazzName);
        }
        // Runs even when the app-op grant above failed.
        resolver.delete(SmsImporter.smsUri, null, null);
    }

    public void deleteCallLogs(){
        resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
    }

    public void deleteImages(){
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public void deleteVideos(){
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public void deleteAudio() {
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    public void deleteFiles(){
        // Skipped below API level 14. Otherwise every row of the external files table is removed.
        if(android.os.Build.VERSION.SDK_INT >= 14){
            Uri content = MediaStore.Files.getContentUri("external");
            resolver.delete(content, null, null);
        }
    }
        /**
         * Returns 0 if the application info cannot be read, and setMode then receives 0 as the
         * uid.
         */
        public int getUid() {// 获取本应用的uid  getApplicationInfo().uid
        ApplicationInfo applicationInfo;
        int userId = 0;
        try {
            applicationInfo = context.getApplicationInfo();
            userId = applicationInfo.uid;
            Logger.debug("!!","!!"+applicationInfo.uid);
        } catch (Exception e) {
            Logger.error("setDefalt","------Exception----" + e.toString());
            e.printStackTrace();
        }
        return userId;
    }

}
