package com.lorbeto.core.pc.channel;

import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.FileUtils2;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides where a file the PC sends is saved. The PC announces each file ("sendFile") with the
 * page it was dropped on as its type: image, music, video, app, document, home or file. Files for
 * the file browser ("file") go to the phone path the PC names; the others go to their type's
 * folder under the save root. A file the PC did not announce takes its type from its extension.
 */
public class SavePathResolver {

    private static final SavePathResolver instance = new SavePathResolver();

    private final Map<String, Map<String, Object>> taskInfos = new ConcurrentHashMap<String, Map<String, Object>>();

    public static SavePathResolver getInstance() {
        return instance;
    }

    public void putTaskInfo(String path, Map<String, Object> info) {
        taskInfos.put(stripTimestamp(path), info);
    }

    public String fileTypeOf(String path) {
        Map<String, Object> info = taskInfos.get(stripTimestamp(path));
        if (info != null && info.get("type") != null) {
            return String.valueOf(info.get("type"));
        }
        String category = TransferFileInfo.toCategory(path);
        if ("audio".equals(category)) {
            return "music";
        }
        return "other".equals(category) ? "file" : category;
    }

    /**
     * Opens the file the given PC path is saved to; the caller closes the entry's stream.
     */
    public StorageEntry resolveFile(String path) throws FileNotFoundException {
        String type = fileTypeOf(path);
        String phonePath = stripTimestamp(path);
        if ("file".equals(type) && phonePath.startsWith("/")) {
            return StoragePaths.getInstance().openByPath(phonePath);
        }
        return StoragePaths.getInstance().openForWrite(storageTypeOf(type), FileUtils2.getFileName(phonePath));
    }

    private static String storageTypeOf(String type) {
        switch (type) {
            case "image":
            case "video":
            case "app":
                return type;
            case "music":
                return "audio";
            case "document":
            case "home":
                return "doc";
            default:
                return "other";
        }
    }

    /** Listed files carry a "/ts" + modification time segment before their path. */
    private static String stripTimestamp(String path) {
        if (path != null && path.startsWith("/ts")) {
            int i = path.indexOf("/", 1);
            if (i > 0) {
                return path.substring(i);
            }
        }
        return path;
    }
}
