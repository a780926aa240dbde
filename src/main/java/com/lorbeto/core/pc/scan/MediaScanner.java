/*
 * Keeps per-category caches of photos, music, videos, documents and apps, and answers list, count
 * and acknowledgement requests by sending messages through the MessageListener. Constructing it
 * starts a full scan on a separate thread. Later rescans go through requestScan, which hands one
 * scan task per category to a single-thread executor and drops a request while that category is
 * already pending. Query methods read the cache filtered by a path map, and request a rescan when
 * the cache is empty or unreadable. Once the loader is started, processCursor requests rescans for
 * categories whose extensions match newly added MediaStore files, and every scan ends by
 * recomputing and sending counts.
 */
package com.lorbeto.core.pc.scan;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.document.DocumentUtil;
import com.lorbeto.core.document.FileInfo;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.FileStorage;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.core.storage2.photo.PhotoUtil;
import com.lorbeto.core.storage2.media.MediaRepository;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaScanner implements LoaderManager.LoaderCallbacks<Cursor>
{

    /**
     * Receives every outbound message; it is called from the executor, the start-up scan thread
     * and the per-query threads as well as from callers of the query methods.
     */
    MessageListener responder;

    /**
     * Path maps passed as filters to readCacheFiltered and countCacheEntries; each is emptied
     * after a successful rescan of its category.
     */
    public Map<String, String> photoPaths = null;
    PhotoScanTask photoTask = null;

    public Map<String, String> musicPaths = null;
    MusicScanTask musicTask = null;

    public Map<String, String> videoPaths = null;
    VideoScanTask videoTask = null;

    public Map<String, String> documentPaths = null;
    DocumentScanTask documentTask = null;
    /**
     * Latest document scan result; sendCounts takes the document count from its size rather than
     * from the cache.
     */
    public List<FileInfo> documents = null;

    AppScanTask appTask = null;

    PhotoUtil photoStore = null;

    public MediaRepository queryHelper = null;

    private final String TAG = MediaScanner.class.getSimpleName();

    FragmentActivity activity;

    /**
     * One worker thread, so category scans run one at a time in submission order; the start-up
     * scan and the query tasks use their own threads and can run alongside it.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Compared by exact, case-sensitive match against the text after a path's last dot, so "jpg"
     * matches but "JPG" does not.
     */
    String imageExtensions[] = {"gif", "jpg", "jpeg", "png", "bmp", "webp"};
    String audioExtensions[] = {"mp3", "wav", "ogg", "mid", "midi", "wma", "aac", "ra", "amr", "aiff", "ogm", "m4a", "f4a", "flac", "ape"};
    String videoExtensions[] = {"avi", "mov", "wmv", "3gp", "mkv", "flv", "rmvb", "mp4", "mpg", "vob", "rm", "m4v", "asf", "mpeg", "divx", "xvid", "f4v", "webm"};
    String documentExtensions[] = {"pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "wps"};

    /**
     * Set when a camera or gallery list request found nothing to send, so the next scanAll posts
     * an event asking for that list again; cleared once a non-empty list is sent.
     */
    public boolean cameraScanned = false;
    public boolean galleryScanned = false;

    /**
     * Guards initLoader so the MediaStore loader is started once until destroyLoader resets it.
     */
    public boolean loaderStarted = false;

    /**
     * Creates every helper, map and scan task before start2, because the start-up scan thread uses
     * them immediately.
     */
    public MediaScanner(MessageListener responder)
    {
        this.responder = responder;

        photoStore = new PhotoUtil();

        queryHelper = new MediaRepository();

        photoPaths = new HashMap<String, String>();
        musicPaths = new HashMap<String, String>();
        videoPaths = new HashMap<String, String>();
        documentPaths = new HashMap<String, String>();
        documents = new ArrayList<FileInfo>();

        photoTask = new PhotoScanTask(this);
        musicTask = new MusicScanTask(this);
        documentTask = new DocumentScanTask(this);
        videoTask = new VideoScanTask(this);
        appTask = new AppScanTask(this);

        start2();
    }

    public void start2()
    {
        new Thread(new ScanAllTask(this)).start();
    }

    /**
     * Each case code selects one category's task. compareAndSet(false, true) submits only when no
     * request is pending, so repeated calls before the task clears the flag cost one scan; unknown
     * codes are ignored.
     */
    public void requestScan(int type)
    {
        Logger.log(TAG, "refreshToType Type is" + type);
        switch(type)
        {
            case -1073217536: // photos
                if (photoTask.running.compareAndSet(false, true))
                {executor.execute(photoTask);}
                break;
            case -1073217533: // videos
                if (videoTask.running.compareAndSet(false, true))
                {executor.execute(videoTask);}
                break;
            case -1073217535: // music
                if (musicTask.running.compareAndSet(false, true))
                {executor.execute(musicTask);}
                break;
            case -1073217534: // documents
                if (documentTask.running.compareAndSet(false, true))
                {executor.execute(documentTask);}
                break;
            case -1073217528: // apps
                if (appTask.running.compareAndSet(false, true))
                {executor.execute(appTask);}
                break;
        }
    }

    /**
     * Stores the activity, which onCreateLoader and destroyLoader use, and on Honeycomb or later
     * starts loader 101 with this object as callbacks; on older versions no change tracking
     * happens.
     */
    public void initLoader(FragmentActivity activity)
    {
        this.activity = activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            if (!loaderStarted)
            {
                loaderStarted = true;
                activity.getSupportLoaderManager().initLoader(101, null, this);
            }
        }
    }

    /**
     * Rescans photos, then posts requestFileList events for camera or gallery requests that
     * earlier found nothing, then sends counts. A scan failure is printed, leaves photoPaths
     * intact, and the events and counts still go out.
     */
    public void scanAll()
    {
        Logger.log(TAG, "PhotoScanner start:" + System.currentTimeMillis());
        try
        {
            photoStore.scanPhotos();
            photoPaths.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Logger.log(TAG, "PhotoScanner end:" + System.currentTimeMillis());

        if (this.cameraScanned)
        {
            EventBus.getDefault().post(new PCBaseEvent("requestFileList", "image"));
        }

        if (this.galleryScanned)
        {
            EventBus.getDefault().post(new PCBaseEvent("requestFileList", "gallery"));
        }

        sendCounts();
    }

    /**
     * Must follow initLoader, since it uses the stored activity; clearing loaderStarted lets
     * initLoader start the loader again.
     */
    public void destroyLoader()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            loaderStarted = false;
            activity.getSupportLoaderManager().destroyLoader(101);
        }
    }

    /**
     * Sends the cached camera list filtered by photoPaths. If the read throws, a photo scan is
     * requested and the message is built from a null response; an empty message sets cameraScanned
     * so scanAll posts a follow-up event.
     */
    public void scanCamera()
    {
        String response = null;
        try
        {
            response = FileUtils2.getInstance().readCacheFiltered("camera", photoPaths, "filepath");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            requestScan(-1073217536);
        }

        String message = PcEventMessages.imageFileListMessage(response);
        if (!TextUtils.isEmpty(message))
        {
            responder.onMessage(message);
            cameraScanned = false;
        }
        else
        {
            cameraScanned = true;
        }
    }

    /**
     * Same as scanGallery but for the album cache named "gallery_" plus key; an empty result sets
     * the shared galleryScanned flag, so the follow-up event from scanAll is the plain gallery
     * request without the key.
     */
    public void loadCacheEntry(String key)
    {
        String response = null;
        try
        {
            response = FileUtils2.getInstance().readCacheFiltered("gallery_" + key, photoPaths, "filepath");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            requestScan(-1073217536);
        }

        String message = PcEventMessages.galleryListMessage(key, response);
        if (!TextUtils.isEmpty(message))
        {
            responder.onMessage(message);
            galleryScanned = false;
        }
        else
        {
            galleryScanned = true;
        }
    }

    /**
     * Gallery counterpart of scanCamera, reading the "gallery" cache and driving galleryScanned.
     */
    public void scanGallery()
    {
        String response = null;
        try
        {
            response = FileUtils2.getInstance().readCacheFiltered("gallery", photoPaths, "filepath");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            requestScan(-1073217536);
        }

        String message = PcEventMessages.galleryFileListMessage(response);
        if (!TextUtils.isEmpty(message))
        {
            responder.onMessage(message);
            galleryScanned = false;
        }
        else
        {
            galleryScanned = true;
        }
    }

    /**
     * Queries all external MediaStore files with the highest _ID first; processCursor relies on
     * that order, since on the first load it takes the first row's _ID as its baseline.
     */
    @TargetApi(11)
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Logger.log(TAG, "===========onCreateLoader===============");
        Uri baseUrl = MediaStore.Files.getContentUri("external");
        Loader<Cursor> loader = new CursorLoader(activity, baseUrl, projection, null, null, "_id desc");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        processCursor(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        Logger.log(TAG, "===========onLoaderReset===============");
    }

    /**
     * Tracks new MediaStore rows by _ID. On the first load (lastDateId is -1) it stores the first,
     * largest _ID and returns, so existing files trigger no rescans. Later, each row whose _ID
     * exceeds the old maximum and whose DATA path exists has its extension checked, and each
     * matching category is rescanned. For example, with lastDateId 500 and rows 503, 502, 499,
     * rows 503 and 502 are checked and lastDateId becomes 503.
     */
    public void processCursor(Loader<Cursor> loader, Cursor cursor)
    {
        try
        {
            if (cursor != null && cursor.getCount() > 0)
            {
                Logger.log(TAG, "===========onLoadFinished===============  lastDateID:" + lastDateId);
                // Fixed copy of the old maximum, so raising lastDateId inside the loop does not
                // cause later, smaller new rows to be skipped.
                long baseline = lastDateId;
                while(cursor.moveToNext())
                {
                    if (lastDateId == -1)
                    {
                        lastDateId = cursor.getLong(0);
                        return;
                    }

                    long timeAdded = cursor.getLong(0);

                    if (baseline < timeAdded)
                    {
                        lastDateId = Math.max(lastDateId, timeAdded);

                        String path = cursor.getString(2);
                        if (path != null)
                        {
                            File file = new File(path);
                            if (file.exists())
                            {
                                // Paths without a dot are skipped; ++idx moves past the dot, so
                                // "/a/b.mp4" yields "mp4".
                                int idx = path.lastIndexOf('.');
                                if (idx != -1)
                                {
                                    String substr = path.substring(++idx);
                                    // The checks are independent; requestScan ignores a category
                                    // already pending, so many new files of one kind still queue a
                                    // single scan.
                                    if (contains(imageExtensions, substr))
                                    {
                                        Logger.log(TAG, "photo path " + path);
                                        requestScan(-1073217536);
                                    }

                                    if (contains(audioExtensions, substr))
                                    {
                                        Logger.log(TAG, "music path " + path);
                                        requestScan(-1073217535);
                                    }

                                    if (contains(videoExtensions, substr))
                                    {
                                        Logger.log(TAG, "video path " + path);
                                        requestScan(-1073217533);
                                    }

                                    if (contains(documentExtensions, substr))
                                    {
                                        Logger.log(TAG, "document path " + path);
                                        requestScan(-1073217534);
                                    }
                                }
                            }
                        }
                    }
                }

                Logger.log(TAG, "===========onLoadFinished===============  lastDateID:" + lastDateId);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Largest MediaStore _ID seen so far, read from column 0 of projection, or -1 before the first
     * load.
     */
    long lastDateId = -1;
    /**
     * Column order matters: processCursor reads _ID at index 0 and DATA at index 2.
     */
    String projection[] = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA};

    /**
     * Rewrites the music cache from MediaRepository and empties musicPaths only if the write
     * succeeds; counts are sent either way.
     */
    public void scanMusic()
    {
        try
        {
            FileUtils2.getInstance().writeCacheRecords(queryHelper.listMusic(), "music");
            musicPaths.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendCounts();
    }

    /**
     * Sends the cached music list when it is non-empty. An empty or unreadable cache requests a
     * music scan instead, and that scan sends only counts, so the list itself reaches the
     * responder only on a later query.
     */
    public void queryMusic()
    {
        try
        {
            String json = FileUtils2.getInstance().readCacheFiltered("music", musicPaths, "path");
            if (!TextUtils.isEmpty(json))
            {
                responder.onMessage(PcEventMessages.musicFileListMessage(json));
                return;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        requestScan(-1073217535);
    }

    /**
     * Video counterpart of queryMusic, reading the "video" cache filtered by videoPaths.
     */
    public void queryVideos()
    {
        try
        {
            String json = FileUtils2.getInstance().readCacheFiltered("video", videoPaths, "path");
            if (!TextUtils.isEmpty(json))
            {
                responder.onMessage(PcEventMessages.videoFileListMessage(json));
                return;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        requestScan(-1073217533);
    }

    /**
     * Rewrites the video cache from a MediaRepository listing given the storage cache directory;
     * videoPaths is emptied only when the write succeeds.
     */
    public void scanVideos()
    {
        try
        {
            FileUtils2.getInstance().writeCacheRecords(queryHelper.listVideo(FileStorage.getInstance().getCacheDir2()), "video");
            videoPaths.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendCounts();
    }

    /**
     * Replaces documents with a fresh listing of the documents directory before writing the cache,
     * so sendCounts sees the new size even if the write fails; DocumentScanFinish is posted
     * regardless of the write result.
     */
    public void scanDocuments()
    {
        documents = DocumentUtil.getDocuments(FileStorage.getInstance().getDocumentsDir());

        try
        {
            FileUtils2.getInstance().writeCacheList(documents, "document");
            documentPaths.clear();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        EventBus.getDefault().post(new PCBaseEvent("DocumentScanFinish"));

        sendCounts();
    }

    /**
     * Sends the cached document list filtered by documentPaths, or requests a document scan when
     * the cache is empty or unreadable.
     */
    public void queryDocuments()
    {
        try
        {
            String json = FileUtils2.getInstance().readCacheFiltered("document", documentPaths, "path");
            if (!TextUtils.isEmpty(json))
            {
                responder.onMessage(PcEventMessages.documentFileListMessage(json));
                return;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        requestScan(-1073217534);
    }

    /**
     * Rewrites the app cache from the user app listing; apps have no path map to reset.
     */
    public void scanApps()
    {
        try
        {
            FileUtils2.getInstance().writeCacheRecords(AppUtils.listUserApps(FileStorage.getInstance().getCacheDir2()), "app");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sendCounts();
    }

    /**
     * Reads the app cache with no filter. Unlike the other query methods it does not return after
     * sending, so an app scan is requested every time, even after a cached list was sent.
     */
    public void queryApps()
    {
        try
        {
            String json = FileUtils2.getInstance().readCacheFiltered("app", null, null);
            if (!TextUtils.isEmpty(json))
            {
                responder.onMessage(PcEventMessages.appFileListMessage(json));
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        requestScan(-1073217528);
    }

    /**
     * Linear search with exact equals; returns false for an empty array or a null value.
     */
    public boolean contains(String[] array, String value)
    {
        boolean contains = false;
        for (String string : array)
        {
            if (string.equals(value))
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Photo count comes from PhotoUtil, music and video counts from their caches filtered by the
     * path maps, and the document count from the in-memory list (0 when null). The map is stored
     * in the "count" cache and whatever is read back is sent; a failed write is only printed, and
     * any other exception sends nothing.
     */
    public void sendCounts()
    {
        try
        {
            Map<String, Object> countInfo = PcEventMessages.mediaCountMap
                    (
                            PhotoUtil.countImages(),
                            FileUtils2.getInstance().countCacheEntries("music", musicPaths, "path"),
                            FileUtils2.getInstance().countCacheEntries("video", videoPaths, "path"),
                            this.documents == null? 0 : this.documents.size()
                    );

            try
            {
                FileUtils2.getInstance().writeCacheMap(countInfo, "count");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            String locationMap = FileUtils2.getInstance().readCache("count");
            responder.onMessage(PcEventMessages.countInfoMessageFor(locationMap));
        }
        catch (Exception ee)
        {
        }
    }

    /**
     * Each start method runs its query task on a new thread, so acknowledgements for different
     * transfers can arrive in any order.
     */
    public void startFileQuery(TransferFileInfo progress)
    {
        new Thread(new PhotoQueryTask(this, progress)).start();
    }

    public void startDocumentQuery(TransferFileInfo progress)
    {
        new Thread(new DocumentQueryTask(this, progress)).start();
    }

    public void startMusicQuery(TransferFileInfo progress)
    {
        new Thread(new MusicQueryTask(this, progress)).start();
    }

    public void startAppQuery(TransferFileInfo progress)
    {
        new Thread(new AppQueryTask(this, progress)).start();
    }
}
