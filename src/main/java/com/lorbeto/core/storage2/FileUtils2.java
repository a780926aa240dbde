/*
 * Gathers the app's file helpers: opening a file in another app by MIME type, keeping JSON caches
 * on disk, cleaning names and paths, walking and zipping file trees, saving bitmaps, and small
 * formatters. Each of the three cache writers fills a temp file and then moves it over the named
 * ".WL" cache file. readCacheFiltered and countCacheEntries scan that file line by line, so they
 * rely on the one-record-per-line layout the writers produce. Instance methods read the Context
 * held by the shared instance, so setContext must run first. getMimeType and isVideoFile share the
 * lazily loaded MIME table, and collectFilesRecursive and shouldStopScan share the maxDepth limit.
 */
package com.lorbeto.core.storage2;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorbeto.core.AppConstants;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.util.mime.MimeTypeParser;
import com.lorbeto.core.util.mime.MimeTypeTable;
import com.lorbeto.core.document.FileInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParserException;

public class FileUtils2 {
    private static final String TAG = FileUtils2.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call; its context stays null until
     * setContext is called.
     */
    private static FileUtils2 instance;

    /**
     * MIME table parsed once from the mimetypes XML resource by initMimeTypes and kept for all
     * later lookups.
     */
    private static MimeTypeTable mimeTypes = null;

    private Context context;

    /**
     * Returns 1 when the file was removed, and -1 for null, a missing file or a failed delete;
     * deleteFileByPath passes this result through.
     */
    public static int deleteFile(File file) {
        if (file == null || !file.exists())
            return -1;
        if (file.delete())
            return 1;
        return -1;
    }

    public static FileUtils2 getInstance() {
        if (instance == null)
            instance = new FileUtils2();
        return instance;
    }

    /**
     * Must run before openFile, installApp and the cache read and write methods, which all use
     * this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Calls PingLauncher.startPingIfDue with the install event, then hands the file at fileName to
     * openFile.
     */
    public void installApp(final String fileName, String uri, final Handler mHandler, boolean smart) {
        File file = new File(fileName);
        PingLauncher.startPingIfDue(context, PingEvent.InstallApp);
        this.openFile(file);
    }

    /**
     * ".ics" files go out as a calendar import broadcast carrying the file URI. Other files are
     * viewed with ACTION_VIEW, taking the MIME type from the platform extension map, or from the
     * app's own table when the map has none. A missing file, or no app able to take the intent,
     * shows a short toast instead.
     */
    public void openFile(File tmpFile) {
        if (tmpFile != null && tmpFile.exists()) {
            Intent intent = new Intent();
            String fileName = tmpFile.getName().toLowerCase(Locale.ROOT);
            Uri fileUri = FileUtils2.toUri(tmpFile);
            if(fileName.endsWith(".ics")){
                intent.setAction("com.android.calendar.import");
                intent.putExtra("Operation","add");
                intent.putExtra("Path", Uri.fromFile(tmpFile).toString());
                context.sendBroadcast(intent);
            } else {
                // Example: "clip.mp4" gives ".mp4", and the lookup uses "mp4".
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(fileName).replace(".", ""));
                intent.setAction(Intent.ACTION_VIEW);
                if (TextUtils.isEmpty(type))
                    type = FileUtils2.getMimeType(context, tmpFile);
                // Video files always take the app table's type, even when the platform map gave
                // one, and carry their name as a title extra.
                if (FileUtils2.isVideoFile(context, tmpFile)) {
                    type = FileUtils2.getMimeType(context, tmpFile);
                    intent.putExtra("video_title", tmpFile.getName());
                }
                intent.setDataAndType(fileUri, type);
                // Needed because context need not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    android.widget.Toast.makeText(context, AppConstants.cannotOpenFile, android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, AppConstants.fileNotFound, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes each FileInfo as one line "{...}," and drops the comma on the last line, so
     * readCacheFiltered can join the lines into comma-separated objects. If an exception occurs
     * while writing, the temp file is deleted and the existing cache is left untouched.
     */
    public void writeCacheList(List<FileInfo> fileStringModels, String modelClsName) {
        // The suffix is added only once, so "Docs" and "Docs.WL" name the same cache.
        if (!modelClsName.endsWith(".WL")) {
            modelClsName += ".WL";
        }
        File cacheTemp = null;
        BufferedWriter out = null;
        try {
            //temp cache
            cacheTemp = createTempCacheFile("WLCache");
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cacheTemp), "utf-8"));
            int i = 0;
            for (FileInfo stringModel : fileStringModels) {
                // i counts the records written, so only the last one gets no trailing comma; an
                // empty list leaves an empty file.
                if (++i == fileStringModels.size())
                    out.append("{").append(PcEventMessages.fileInfoJson(stringModel)).append("}\n");
                else
                    out.append("{").append(PcEventMessages.fileInfoJson(stringModel)).append("},\n");
            }

            out.flush();
            out.close();

            //replace
            File cache = getCacheFile(modelClsName);
            // getCacheFile has just created the target if it was missing, so it is deleted before
            // the rename.
            if (cache.exists()) {
                FileUtils.deleteQuietly(cache);
            }

            cacheTemp.renameTo(cache);
        } catch (Exception ex) {
            ex.printStackTrace();
            IOUtils.closeQuietly(out);
            FileUtils.deleteQuietly(cacheTemp);
        }
    }

    /**
     * Stores the whole map as a single JSON line, so countCacheEntries counts it as one entry.
     */
    public void writeCacheMap(Map<String, Object> modelMapList, String modelClsName) {
        if (!modelClsName.endsWith(".WL")) {
            modelClsName += ".WL";
        }
        File cacheTemp = null;
        BufferedWriter out = null;
        try {
            //temp cache
            cacheTemp = createTempCacheFile("WLCache");
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cacheTemp), "utf-8"));
            out.append(JSON.toJSONString(modelMapList)).append("\n");
            out.flush();
            out.close();

            //replace
            File cache = getCacheFile(modelClsName);
            if (cache.exists()) {
                FileUtils.deleteQuietly(cache);
            }

            cacheTemp.renameTo(cache);
        } catch (Exception ex) {
            ex.printStackTrace();
            IOUtils.closeQuietly(out);
            FileUtils.deleteQuietly(cacheTemp);
        }
    }

    /**
     * Same layout as writeCacheList, but built by writing the separator before each record after
     * the first: records A, B, C give "A,\nB,\nC" with no final newline. Maps that serialize to
     * empty text are skipped and take no separator.
     */
    public void writeCacheRecords(List<Map<String, Object>> modellist, String modelClsName) {
        if (!modelClsName.endsWith(".WL")) {
            modelClsName += ".WL";
        }
        File cacheTemp = null;
        BufferedWriter out = null;
        try {
            //temp cache
            cacheTemp = createTempCacheFile("WLCache");
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cacheTemp), "utf-8"));
            int i = 0;
            for (Map<String, Object> stringModels : modellist) {
                String jsonStr = JSON.toJSONString(stringModels);
                if (!TextUtils.isEmpty(jsonStr)) {
                    if (i++ == 0)
                        out.append(jsonStr);
                    else
                        out.append(",\n").append(jsonStr);
                }
            }

            out.flush();
            out.close();

            //replace
            File cache = getCacheFile(modelClsName);
            Logger.info(TAG, "save cache:" + cache.getAbsolutePath());
            if (cache.exists()) {
                FileUtils.deleteQuietly(cache);
            }

            cacheTemp.renameTo(cache);
        } catch (Exception ex) {
            ex.printStackTrace();
            IOUtils.closeQuietly(out);
            FileUtils.deleteQuietly(cacheTemp);
        }
    }

    /**
     * Resolves the name in the app's private files directory and creates an empty file there if
     * none exists, so readers always find a file. If creating it fails, it falls back to a path in
     * FileStorage's cache directory, and that file is not created.
     */
    public File getCacheFile(String cacheName) {
        File cache = context.getFileStreamPath(cacheName);
        try {
            cache.createNewFile();
        } catch (Exception ex) {
            cache = new File(FileStorage.getInstance().getCacheDir2() + File.separator + cacheName);
        }
        return cache;
    }

    /**
     * Creates a uniquely named empty file in the internal cache directory, or in the external one
     * if that fails. Returns null when both fail; the callers' stream setup then throws and their
     * catch block handles it.
     */
    public File createTempCacheFile(final String fileName) {
        File cache = null;
        try {
            cache = File.createTempFile(fileName, "", context.getCacheDir());
        } catch (IOException e) {
            try {
                cache = File.createTempFile(fileName, "", context.getExternalCacheDir());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return cache;
    }

    /**
     * Deletes files in FileStorage's cache directory. Every ".temp" file goes, plus ".WL" files:
     * all of them when cacheName is empty, otherwise those whose absolute path starts with
     * cacheName. Subdirectories are skipped, and a failure on one file does not stop the rest.
     */
    public void clearCache(String cacheName) {
        File cacheDir = new File(FileStorage.getInstance().getCacheDir2());
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    if (file.isDirectory())
                        continue;
                    String path = file.getAbsolutePath();
                    if (path.endsWith(".temp")) {
                        file.delete();
                    }
                    if (TextUtils.isEmpty(cacheName)) {
                        if (path.endsWith(".WL")) {
                            file.delete();
                        }
                    } else if (path.endsWith(".WL") && path.startsWith(cacheName)) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the whole cache file as text in the platform default charset. A missing cache is
     * created empty by getCacheFile, so the result is then "". After a read error, it returns
     * whatever was read before the error.
     */
    public String readCache(String modelClsName) {
        if (!modelClsName.endsWith(".WL")) {
            modelClsName += ".WL";
        }
        InputStream is = null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            is = new FileInputStream(getCacheFile(modelClsName));
            int i;
            while ((i = is.read(buf)) != -1) {
                bo.write(buf, 0, i);
            }
            is.close();
            bo.close();
        } catch (Exception e) {
            e.printStackTrace();
            IOUtils.closeQuietly(is);
        }
        return bo.toString();
    }

    /**
     * Joins the cache's lines into one string and trims a final comma. Lines whose filterKey
     * string value is a key of filterKeyValues are skipped, and reading stops at the first empty
     * line. Example: with filterKey "path" and "/a" in the map, the line {"path":"/a","size":1},
     * is dropped. A non-string value never matches, so that line is kept.
     */
    public String readCacheFiltered(String modelClsName, Map<String, String> filterKeyValues, String filterKey) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        if (!modelClsName.endsWith(".WL")) {
            modelClsName += ".WL";
        }
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        Logger.info(TAG, "readCache:" + modelClsName + ",start:" + sdf.format(System.currentTimeMillis()));
        fis = new FileInputStream(getCacheFile(modelClsName));
        isr = new InputStreamReader(fis);
        bufferedReader = new BufferedReader(isr);
        String line = "";
        boolean checkFilter = (filterKeyValues != null && filterKeyValues.size() > 0);
        // Captures the first double-quoted value that follows "filterKey": in a line.
        Pattern pattern = Pattern.compile("\"" + filterKey + "\":\"([^\"]+)\"");
        try {
            // TextUtils.isEmpty is true for null, so the loop ends at end of file as well as at a
            // blank line.
            while (!TextUtils.isEmpty(line = bufferedReader.readLine())) {
                if (checkFilter) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        if (filterKeyValues.containsKey(matcher.group(1))) {
                            continue;
                        }
                    }
                }
                stringBuilder.append(line);
            }
        } finally {
            fis.close();
        }
        // Removes the comma left when the last kept line was not the file's last record: lines
        // "A," "B," "C" with C filtered give "A,B," and then "A,B".
        if (stringBuilder.length() > 0) {
            if (stringBuilder.charAt(stringBuilder.length() - 1) == ',')
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        Logger.info(TAG, "readCache:" + modelClsName + ",end:" + sdf.format(System.currentTimeMillis()));
        return stringBuilder.toString();
    }

    /**
     * Counts the lines that readCacheFiltered would keep, with the same filter and the same stop
     * at the first empty line.
     */
    public long countCacheEntries(String modelClsName, Map<String, String> filterKeyValues, String filterKey) throws IOException {
        long result = 0;
        if (!modelClsName.endsWith(".WL")) {
            modelClsName += ".WL";
        }
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        fis = new FileInputStream(getCacheFile(modelClsName));
        isr = new InputStreamReader(fis);
        bufferedReader = new BufferedReader(isr);
        String line = "";
        boolean checkFilter = (filterKeyValues != null && filterKeyValues.size() > 0);
        Pattern pattern = Pattern.compile("\"" + filterKey + "\":\"([^\"]+)\"");
        try {
            while (!TextUtils.isEmpty(line = bufferedReader.readLine())) {
                if (checkFilter) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        if (filterKeyValues.containsKey(matcher.group(1))) {
                            continue;
                        }
                    }
                }
                result += 1;
            }
        } finally {
            fis.close();
        }
        return result;
    }

    public static Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    public static int deleteFileByPath(String path) {
        if (path == null)
            return -1;
        File file = new File(path);
        return deleteFile(file);
    }

    /**
     * "/a/b.txt" gives "b.txt"; a path with no separator is returned whole, and null or "" gives
     * null.
     */
    public static String getFileName(String path) {
        if (path == null || path.length() == 0) return null;
        int index = path.lastIndexOf(File.separator);
        if (index >= 0) path = path.substring(index + 1);
        return path;
    }

    /**
     * The result includes the dot and covers only the text after the last one: "a.tar.gz" gives
     * ".gz", and "README" gives "".
     */
    public static String getFileExtension(String path) {
        if (path == null || path.length() == 0) return null;
        int index = path.lastIndexOf(".");
        if (index >= 0) return path.substring(index);
        return "";
    }

    /**
     * The path with each character that a storage card's file system refuses in names
     * (\\ : * ? " < > |) replaced by "_" in its last segment: "/d/a:b?.txt" gives "/d/a_b_.txt".
     */
    public static String resolveFilePath(String path) {
        // With no separator, index is -1, so the whole path is cleaned as one name.
        int index = path.lastIndexOf(File.separator);
        return path.substring(0, index + 1) + validName(path.substring(index + 1));
    }

    /**
     * As resolveFilePath, for every segment of the path.
     */
    public static String resolveDirectoryPath(String path) {
        // The -1 limit keeps empty segments, so leading, doubled and trailing separators survive:
        // "/x:y/z/" splits into "", "x:y", "z", "" and gives "/x_y/z/".
        String[] segments = path.split(File.separator, -1);
        StringBuilder sb = new StringBuilder(validName(segments[0]));
        for (int i = 1; i < segments.length; i++) {
            sb.append(File.separator).append(validName(segments[i]));
        }
        return sb.toString();
    }

    private static String validName(String name) {
        return name.replaceAll("[\\\\:*?\"<>|]", "_");
    }

    /**
     * Whether a tree walk from the save root stops at this entry: it lies maxDepth levels or more
     * below the root, as do its siblings.
     */
    public static boolean shouldStopScan(File file) {
        String base = new File(FileStorage.getInstance().getBaseDir()).getAbsolutePath();
        String path = file.getAbsolutePath();
        if (!path.startsWith(base)) {
            return false;
        }
        int depth = 0;
        // Counts the separators after the base prefix: base "/s" and path "/s/a/b" give 2, and the
        // base itself gives 0.
        for (int i = base.length(); i < path.length(); i++) {
            if (path.charAt(i) == File.separatorChar) {
                depth++;
            }
        }
        return depth >= maxDepth;
    }

    /**
     * Numbers the name before its extension until no file exists: if "/d/a.txt" and "/d/a-1.txt"
     * exist, the result is "/d/a-2.txt". The path is returned unchanged when it is free.
     */
    public static String uniqueFileNameWithSuffix(String path) {
        String extension = getFileExtension(path);
        String preFix = path.substring(0, path.length() - extension.length());
        File f = new File(path);
        int n = 1;
        while (f.exists()) {
            path = preFix + "-" + n++ + extension;
            f = new File(path);
        }
        return path;
    }

    /**
     * Appends the number after the whole path, extension included: "/d/a.txt" becomes
     * "/d/a.txt-1".
     */
    public static String uniquePath(String path) {
        String result = path;
        File f = new File(result);
        int n = 1;
        while (f.exists()) {
            result = path + "-" + n++;
            f = new File(result);
        }
        return result;
    }

    /**
     * Gathers the regular files under the given paths into one list, starting each walk at depth
     * 1. If any walk reaches maxDepth, the whole result is null rather than a partial list.
     */
    public static List<File> collectFiles(List<String> paths) {
        List<File> files = new ArrayList<File>();
        try {
            for (String path : paths) {
                // A leading "/ts" segment is removed: "/ts/sdcard/a" becomes "/sdcard/a".
                if (path.startsWith("/ts"))
                    path = path.substring(path.indexOf("/", 1));
                collectFilesRecursive(files, new File(path), 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            files = null;
        }

        return files;
    }

    /**
     * Shared limit for collectFilesRecursive and shouldStopScan; because it is public and mutable,
     * changing it affects both.
     */
    public static int maxDepth = 10;

    /**
     * depth is the level of file, and each directory passes depth + 1 to its entries. With
     * maxDepth 10 and a start at 1, any entry nine levels below a start path throws. Symbolic
     * links are neither followed nor collected, and a directory whose listFiles returns null is
     * skipped.
     */
    public static void collectFilesRecursive(List<File> files, File file, int depth) throws IOException {
        if (depth == maxDepth) {
            throw new IOException("depth is max!");
        }
        if (isSymbolicLink(file))
            return;
        if (file.isDirectory()) {
            ++depth;
            File[] listFiles = file.listFiles();
            if (listFiles == null)
                return;
            for (File f : listFiles) {
                collectFilesRecursive(files, f, depth);
            }
        } else {
            files.add(file);
        }
    }

    /**
     * Resolves links in the parent directory first, so the canonical and absolute forms differ
     * only when the last name is itself a link. A file with no parent is compared as given.
     */
    public static boolean isSymbolicLink(File file) throws IOException {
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
     * Directories in the list are not stored; each one sets the base for the files after it. For
     * example, [/a, /a/b/c.txt, /x/y.txt] gives entries "b/c.txt" and "y.txt". finish completes
     * the archive without closing out, which stays with the caller. Any exception, such as
     * ZipOutputStream rejecting a duplicate entry name, ends the loop and is only printed.
     */
    public static void zipFiles(List<File> files, OutputStream out) {
        try {
            ZipOutputStream zos = new ZipOutputStream(out);

            String lastFolder = "";
            for (File file : files) {
                if (file.isDirectory()) {
                    lastFolder = file.getAbsolutePath();
                    continue;
                }
                byte[] buffer = new byte[8192];
                FileInputStream fi = new FileInputStream(file);
                try {
                    String path = file.getAbsolutePath();
                    String name = file.getName();
                    // Adding the separator keeps "/ab/c.txt" from counting as inside folder "/a".
                    if (path.startsWith(lastFolder + File.separator)) {
                        name = path.substring(lastFolder.length() + 1);
                    }
                    zos.putNextEntry(new ZipEntry(name));
                    int read = 0;
                    while ((read = fi.read(buffer)) > 0) {
                        zos.write(buffer, 0, read);
                    }

                    zos.closeEntry();
                } finally {
                    fi.close();
                }
            }
            zos.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG after creating the parent folders. Paths under a volume go through
     * a DocumentFile stream when FileStorage reports SAF support; all other paths use a plain file
     * stream. On any failure it deletes the target through FileUtils3 and returns false.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream fos = null;
        OutputStream out = null;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        boolean saved = false;
        try {
            if (!FileStorage.getInstance().isSafSupported()
                    || !FileStorage.getInstance().isUnderVolume(path)) {
                file.createNewFile();
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } else {
                // Paths that need document access are written through a DocumentFile
                DocumentFile documentFile = FileUtils3.findDocumentFile(file, false, true);
                if (documentFile == null) {
                    throw new IOException("no document file for " + path);
                }
                out = AppContext.getContext().getContentResolver().openOutputStream(documentFile.getUri());
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            FileUtils3.delete(file, true);
        }
        return saved;
    }

    /**
     * Looks up the lowercased file name in the app's MIME table, loading the table on first use;
     * returns null for a null file or a directory.
     */
    public static String getMimeType(Context context, File file) {
        String mimeType = null;

        if (file == null) {
            Logger.error(TAG, "file is invalid in getMimeTypeOfFile");
        } else if (file.isDirectory()) {
            Logger.debug(TAG, "can not get mimetype for a folder");
        } else {
            if (mimeTypes == null) {
                initMimeTypes(context);
            }
            mimeType = mimeTypes.getMimeType(file.getName().toLowerCase(Locale.ROOT));
        }
        return mimeType;
    }

    /**
     * Parses R.xml.mimetypes into the shared table. A parse or read error is logged and rethrown
     * as a RuntimeException, and the parser is closed either way.
     */
    private static void initMimeTypes(Context context) {
        Logger.debug(TAG, "==> initMimeTypes");
        if (mimeTypes == null) {
            MimeTypeParser mtp = new MimeTypeParser();
            XmlResourceParser in = context.getResources().getXml(R.xml.mimetypes);
            Logger.debug(TAG, "before fromXmlResource");
            try {
                mimeTypes = mtp.parse(in);
            } catch (XmlPullParserException e) {
                Logger.error(TAG, "==>XmlPullParserException" + e);
                throw new RuntimeException("==>XmlPullParserException");
            } catch (IOException e) {
                Logger.error(TAG, "==>IOException" + e);
                throw new RuntimeException("==>IOException", e);
            } finally {
                in.close();
            }
        }
    }

    /**
     * Example: 3725000 ms gives "01:02:05", or "02:05" without hours, which are then dropped, not
     * folded into minutes. Hours are not wrapped, so 100 hours prints as "100".
     */
    public static String formatDuration(long milliSecond, boolean includeHour) {
        DecimalFormat df = new DecimalFormat("00");
        int second = (int) (milliSecond / 1000 % 60);
        int minute = (int) (milliSecond / 1000 / 60 % 60);
        int hour = (int) (milliSecond / 1000 / 60 / 60);
        if (includeHour) {
            return df.format(hour) + ":" + df.format(minute)
                + ":" + df.format(second);
        }
        return df.format(minute) + ":" + df.format(second);
    }

    /**
     * True only for an existing regular file whose table MIME type starts with "video".
     */
    public static boolean isVideoFile(Context context, File file) {
        boolean ret = false;
        if (file != null && file.isFile()) {
            final String mimeType = getMimeType(context, file);
            if (mimeType != null && mimeType.startsWith("video")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns the digest of the string's platform-default-charset bytes as 32 lowercase hex
     * characters, or null if hashing throws.
     */
    public static String md5(String string) {
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String hash = null;
        try {
            byte[] bytes = string.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] md5 = messageDigest.digest();
            char str[] = new char[md5.length * 2];
            int k = 0;
            for (byte b : md5) {
                // The byte is sign-extended to an int, so the mask picks the nibble: 0xA5 gives
                // 'a' from the high nibble and '5' from the low one.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            hash = new String(str);
        } catch (Exception ex) {
        }
        return hash;
    }

    /**
     * Probes the directory with a timestamp-named file and deletes it again. Returns true only if
     * the file could be created; a missing or unwritable directory gives false.
     */
    public static boolean isDirWritable(String path) {
        File testFile = new File(path, "weline_test_" + System.currentTimeMillis() + ".txt");
        boolean result = false;
        try {
            result = testFile.createNewFile();
            testFile.delete();
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

}
