package com.lorbeto.core.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage2.FileUtils3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that maps file types to directories under the chosen root. It picks plain-file or
 * document access on each call from the stored storage flag.
 */
public class StoragePaths {

    private static StoragePaths instance = new StoragePaths();


    public static StoragePaths getInstance() {
        return instance;
    }


    /**
     * Filled only by init(). Until then every type lookup misses, so init must run before any path
     * is built.
     */
    private Map<String, String> typeDirs = new HashMap<String, String>();


    private StoragePaths() {
    }


    /**
     * Open file storage for write with given file name to file storage,
     * use the given file type as a storage category.
     *
     * @param fileType category
     * @param fileName
     * @return a StorageEntry
     */
    public StorageEntry openForWrite(String fileType, String fileName) throws FileNotFoundException {
        String fullPath = buildPath(fileType, fileName);
        return createStrategy().openForWrite(fullPath);
    }

    /**
     * Return the entry of the given file if it exists, otherwise open it for write.
     *
     * @param fileType category
     * @param fileName
     */
    public StorageEntry openForRead(String fileType, String fileName) throws FileNotFoundException {
        String fullPath = buildPath(fileType, fileName);
        return createStrategy().openForRead(fullPath);
    }

    /**
     * Open given absolute file path as a file entry for write.
     */
    public StorageEntry openByPath(String path) throws FileNotFoundException {
        // Paths under the root follow the current access mode. Any other path is always opened as
        // a plain file.
        if (path.startsWith(getRootPath())) {
            return createStrategy().openForWrite(path);
        } else {
            return new FileStorageAccess(this).openForWrite(path);
        }
    }


    /**
     * Build full path for file name and category and prepare its directory.
     *
     * @param fileType category
     * @param fileName
     */
    public String prepareFilePath(String fileType, String fileName) {
        String fullPath = buildPath(fileType, fileName);
        return createStrategy().ensureDirectory(fullPath);
    }

    /**
     * Make sure the given path is ready for write.
     */
    public String ensureDirectory(String path) {
        if (path.startsWith(getRootPath())) {
            return createStrategy().ensureDirectory(path);
        } else {
            return new FileStorageAccess(this).ensureDirectory(path);
        }
    }

    /**
     * Get storage root path.
     */
    public String getRootPath() {
        return AppPreferences.getSavePosition();
    }

    /**
     * An empty or unwritable saved root is replaced by chooseStorageRoot() before the save path
     * list and the type map are set up.
     */
    public void init() {
        String rootPosition = AppPreferences.getSavePosition();

        if (TextUtils.isEmpty(rootPosition)) {
            rootPosition = chooseStorageRoot();
            AppPreferences.setSavePosition(rootPosition);
        } else {
            boolean writable = isRootWritable();
            if (!writable) {
                AppPreferences.setTreeUri(null);
                AppPreferences.setStorageFlag(false);
                rootPosition = chooseStorageRoot();
                AppPreferences.setSavePosition(rootPosition);
            }
        }

        AppPreferences.setSavePosition(rootPosition);

        // Records root + "/Sharek" in the list of known save paths.
        saveStoragePath();

        initTypeDirs();
    }

    /**
     * The stored list is colon-separated, one entry per root that has been used.
     */
    public String[] getStoragePaths() {
        String allSavePaths = AppPreferences.getAllXenderPaths();
        return allSavePaths.split(":");
    }

    private void saveStoragePath() {
        String allSavePaths = AppPreferences.getAllXenderPaths();
        String[] split = allSavePaths.split(":");
        String currentPath = AppPreferences.getSavePosition() + "/Sharek";
        List<String> paths = Arrays.asList(split);
        // Appends only when the entry is absent, so repeated init or setRoot calls add no
        // duplicates.
        if (!paths.contains(currentPath)) {
            if (!TextUtils.isEmpty(allSavePaths)) {
                allSavePaths += (":" + currentPath);
            } else {
                allSavePaths = currentPath;
            }
            AppPreferences.setAllXenderPaths(allSavePaths);
        }
    }

    /**
     * Get full path of the given file type's category.
     */
    public String getTypePath(String fileType) {
        return getRootPath() + "/" + getTypeDirName(fileType);
    }

    /**
     * Choose the storage root. The non-removable volume is preferred; the removable volume
     * is used when there is no non-removable one, or when the non-removable one is not
     * writable. If neither is writable, the app directory on the removable volume is tried.
     * Without any mounted volume the primary external storage directory is used.
     */
    public String chooseStorageRoot() {
        // Keys are volume paths and values are removability. Only mounted volumes appear.
        Map<String, Boolean> volumes = getMountedVolumes(AppContext.getContext());
        String external = findRemovableVolume(volumes);
        String internal = findFixedVolume(volumes);
        String result = null;
        if (external != null || internal != null) {
            //no internal root, use the external root
            if ((internal == null) && (external != null)) {
                result = external;
            } else if (external != null && !FileUtils3.isWritable(internal)) {
                //internal storage is not writable, fall back to external storage
                if (FileUtils3.isWritable(external)) {
                    result = external;
                } else {
                    // Neither volume is writable: try the app directory on the removable volume
                    // instead.
                    File dir = FileUtils3.getAppDirectory(AppContext.getContext(), external);
                    if (FileUtils3.isWritable(dir.getAbsolutePath())) {
                        result = dir.getAbsolutePath();
                    }
                }
            } else {
                //use internal storage
                result = internal;
            }
        } else {
            result = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // The primary external storage directory is used when the fixed volume, the removable
        // volume and its app directory all fail the write check. A fixed volume with no removable
        // one is returned without a write check.
        if (result == null) {
            result = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return result;
    }


    /**
     * Keys are file types and values are directory names under "Sharek". Changing a value moves
     * where that type is stored, so files already saved there are no longer found.
     */
    private void initTypeDirs() {
        typeDirs.put("app", "app");
        typeDirs.put("image", "image");
        typeDirs.put("audio", "audio");
        typeDirs.put("video", "video");
        typeDirs.put("folder", "folder");
        typeDirs.put("other", "other");
        typeDirs.put("doc", "documemt");
        typeDirs.put("cache", ".cache");
    }

    /**
     * Whether the storage root path is writable.
     */
    public boolean isRootWritable() {
        // With the storage flag set, writability is checked through the document API rather than
        // plain file access.
        String root = AppPreferences.getSavePosition();
        if (TextUtils.isEmpty(root)) {
            return false;
        } else {
            if(!AppPreferences.isStorageFlag()) {
                return FileUtils3.isWritable(root);
            } else {
                return FileUtils3.isWritableByDocument(root);
            }
        }
    }

    /**
     * Example: root "/storage/emulated/0", type "image" and name "a.jpg" give
     * "/storage/emulated/0/Sharek/image/a.jpg". A name that escapes the type directory, such as
     * "../x", throws IllegalArgumentException.
     */
    private String buildPath(String fileType, String fileName) {
        String typePath = getTypePath(fileType);
        String fullPath = typePath + "/" + fileName;
        if (!isInsideDirectory(typePath, fullPath)) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        return fullPath;
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. The separator is appended
     * before the prefix test so "/r/other2" does not count as inside "/r/other". Any IOException
     * counts as outside.
     */
    private boolean isInsideDirectory(String basePath, String path) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator)
                    ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A new strategy is built on every call, so a change of the storage flag applies at once.
     */
    private StorageAccess createStrategy() {
        if(AppPreferences.isStorageFlag()){
            return new DocumentStorageAccess(this);
        } else {
            return new FileStorageAccess(this);
        }
    }

    /**
     * Returns the first non-removable entry in HashMap order. With several, which one wins is not
     * defined.
     */
    private String findFixedVolume(Map<String, Boolean> volumes) {
        String result = null;
        for (String path : volumes.keySet()) {
            if (!volumes.get(path)) {
                result = path;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first removable entry in HashMap order, or null.
     */
    private String findRemovableVolume(Map<String, Boolean> volumes) {
        String result = null;
        for (String path : volumes.keySet()) {
            if (volumes.get(path)) {
                result = path;
                break;
            }
        }
        return result;
    }

    /**
     * Set the given root path as the storage root.
     *
     * @param path Root path, used when isSaf is false
     * @param isSaf
     * @param safUri Tree uri of the root, used when isSaf is true
     */
    public void setRoot(String path, Uri safUri, boolean isSaf) {
        // safUri must be non-null when isSaf is true, and the root path is then derived from it.
        // Otherwise the stored tree URI is cleared.
        if(isSaf){
            AppPreferences.setTreeUri(safUri.toString());
            AppPreferences.setSavePosition(FileUtils3.getPathFromTreeUri(safUri));
        } else {
            AppPreferences.setTreeUri(null);
            AppPreferences.setSavePosition(path);
        }
        AppPreferences.setStorageFlag(isSaf);

        saveStoragePath();
    }


    /**
     * Get full category path name by the given file type.
     */
    public String getTypeDirName(String fileType) {
        // Unknown types fall back to the "other" directory.
        String dirName = typeDirs.get(fileType);
        if (dirName == null) {
            dirName = typeDirs.get("other");
        }
        return "Sharek/" + dirName;
    }

    /**
     * Calls StorageManager methods through reflection. A failure for one volume skips only that
     * volume; a failure before the loop returns an empty map. Only volumes whose state is
     * "mounted" are kept.
     */
    public Map<String, Boolean> getMountedVolumes(Context context) {
        Map<String, Boolean> volumes = new HashMap<String, Boolean>();
        StorageManager storageManager = null;
        Method volListMethod;

        try {
            storageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            Method mVolState =
                    storageManager.getClass().getMethod("getVolumeState", String.class);
            volListMethod = storageManager.getClass().getDeclaredMethod("getVolumeList");
            Class<?> volClass = Class.forName("android.os.storage.StorageVolume");
            Method isRemovable = volClass.getDeclaredMethod("isRemovable");
            Object volList = volListMethod.invoke(storageManager);
            Method getPath = volClass.getDeclaredMethod("getPath");
            int arrayLength = Array.getLength(volList);
            for (int i = 0; i < arrayLength; i++) {
                Object storageVolumeObj = Array.get(volList, i);
                try {
                    String path = (String) getPath.invoke(storageVolumeObj);
                    boolean removable = (Boolean) isRemovable.invoke(storageVolumeObj);
                    String state = mVolState != null
                            ? (String) mVolState.invoke(storageManager, path)
                            : "";
                    if (!TextUtils.isEmpty(state) && "mounted".equalsIgnoreCase(state)) {
                        volumes.put(path, removable);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {
        }
        return volumes;
    }

    /**
     * Get available root path list related with storage card. If there are both internal
     * and external storage card, then the first one is the internal storage card path,
     * the second one is the external storage card path.
     *
     * @return root path list.
     */
    public String[] getAvailableRoots() {
        Map<String, Boolean> volumes = getMountedVolumes(AppContext.getContext());
        String[] result = null;
        // With two or more volumes, only the first two in HashMap order are examined. If both are
        // of one kind, one slot stays "" and the other holds the later path.
        if (volumes != null && volumes.size() > 0) {
            String inPath = "";
            String exPath = "";
            int count = 0;
            boolean removable;
            String rootPath;
            switch (volumes.size()) {
                case 1:
                    for (Map.Entry<String, Boolean> volume : volumes.entrySet()) {
                        inPath = volume.getKey();
                    }
                    result = new String[]{inPath};
                    break;
                default:
                    for (Map.Entry<String, Boolean> volume : volumes.entrySet()) {
                        if(count > 1){
                            break;
                        }
                        rootPath = volume.getKey();
                        removable = volume.getValue();
                        if (removable) {
                            exPath = rootPath;
                        } else {
                            inPath = rootPath;
                        }
                        count++;
                    }
                    result = new String[]{inPath, exPath};
                    break;
            }
        } else {
            result = new String[]
                    {Environment.getExternalStorageDirectory().getAbsolutePath()};
        }
        return result;
    }
}
