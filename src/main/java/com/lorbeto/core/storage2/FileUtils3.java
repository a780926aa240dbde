package com.lorbeto.core.storage2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;

import com.lorbeto.core.AppContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations that go through the Storage Access Framework where a path lies below the
 * document tree the user granted (FileStorage's tree URI), and through plain files elsewhere.
 * A true scanMedia asks the media scanner to update the path's entry afterwards.
 */
public class FileUtils3 {

    /**
     * Document trees exist from API 21, so there a path outside the app's reach needs one.
     */
    public static boolean needsDocumentAccess() {
        return FileStorage.getInstance().isSafSupported();
    }

    /**
     * Whether the granted document tree holds the path.
     */
    public static boolean hasDocumentAccess(String path, Context context) {
        return FileStorage.getInstance().isUnderVolume(path);
    }

    private static boolean isUnderTree(File file) {
        return needsDocumentAccess() && hasDocumentAccess(file.getAbsolutePath(), AppContext.getContext());
    }

    /**
     * The document for the file below the granted tree; see FileStorage.findDocumentFile.
     */
    public static DocumentFile findDocumentFile(File file, boolean create, boolean minimalMode) {
        return FileStorage.getInstance().findDocumentFile(file, create, minimalMode);
    }

    public static String getPathFromTreeUri(Uri treeUri) {
        return FileStorage.getInstance().getTreeUriPath(treeUri);
    }

    /**
     * The tree URI of the whole volume that holds the given tree.
     */
    public static Uri getRootTreeUri(Uri treeUri) {
        String volumeId = FileStorage.getInstance().getVolumeIdFromUri(treeUri);
        return DocumentsContract.buildTreeDocumentUri(treeUri.getAuthority(), volumeId + ":");
    }

    /**
     * Keeps the read and write grant on the tree across restarts.
     */
    public static void persistTreeUri(Uri treeUri) {
        AppContext.getContext().getContentResolver().takePersistableUriPermission(treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static boolean isWritable(String path) {
        File file = new File(path);
        return file.exists() && file.canWrite();
    }

    public static boolean isWritableByDocument(String path) {
        DocumentFile doc = findDocumentFile(new File(path), true, true);
        return doc != null && doc.canWrite();
    }

    /**
     * The app's own folder on the volume at volumePath: the one the system made, or where it
     * would make it.
     */
    public static File getAppDirectory(Context context, String volumePath) {
        for (File dir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (dir != null && dir.getAbsolutePath().startsWith(volumePath)) {
                return dir;
            }
        }
        return new File(volumePath, "Android/data/" + context.getPackageName() + "/files");
    }

    public static boolean hasAppDirectory(Context context, String volumePath) {
        return getAppDirectory(context, volumePath).isDirectory();
    }

    /**
     * Deletes a file or a whole folder. Returns whether it is gone.
     */
    public static boolean delete(File file, boolean scanMedia) {
        boolean deleted;
        if (!file.exists()) {
            deleted = false;
        } else if (isUnderTree(file)) {
            DocumentFile doc = findDocumentFile(file, file.isDirectory(), false);
            deleted = doc != null && doc.delete();
        } else {
            deleted = FileUtils.deleteQuietly(file);
        }
        if (scanMedia) {
            MediaFileScanner.scanFileQuietly(file);
        }
        return deleted;
    }

    public static boolean renameDocument(File from, File to) {
        DocumentFile doc = findDocumentFile(from, from.isDirectory(), false);
        boolean renamed = doc != null && doc.renameTo(to.getName());
        if (renamed) {
            MediaFileScanner.scanFileQuietly(to);
        }
        return renamed;
    }

    /**
     * Copies a file, or a folder with all it holds, to target (the copy's own path), through the
     * document tree where target lies below it. With deleteSource the source is removed after.
     */
    public static void copyTree(File source, File target, boolean deleteSource) throws IOException {
        if (source.isDirectory()) {
            if (isUnderTree(target)) {
                findDocumentFile(target, true, true);
            } else {
                FileUtils.forceMkdir(target);
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(target, child.getName()), false);
                }
            }
        } else if (isUnderTree(target)) {
            DocumentFile doc = findDocumentFile(target, false, true);
            if (doc == null) {
                throw new IOException("cannot create " + target);
            }
            InputStream in = new FileInputStream(source);
            OutputStream out = null;
            try {
                out = AppContext.getContext().getContentResolver().openOutputStream(doc.getUri());
                IOUtils.copy(in, out);
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        } else {
            FileUtils.copyFile(source, target);
        }
        MediaFileScanner.scanFileQuietly(target);
        if (deleteSource) {
            delete(source, true);
        }
    }

    public static boolean moveFile(File source, File target) {
        try {
            copyTree(source, target, true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
