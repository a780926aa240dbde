/*
 * Writes files through document URIs rather than plain files. A path is resolved by FileUtils2 and
 * matched to a DocumentFile by FileUtils3. That document's content URI is then opened through the
 * app's ContentResolver, and the stream and resolved path are returned in a StorageEntry.
 */
package com.lorbeto.core.storage;

import android.support.v4.provider.DocumentFile;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.FileUtils3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

class DocumentStorageAccess implements StorageAccess {

    final StoragePaths storage;

    DocumentStorageAccess(StoragePaths storagePaths) {
        storage = storagePaths;
    }

    @Override
    public StorageEntry openForWrite(String path) throws FileNotFoundException {
        String validPath = FileUtils2.resolveFilePath(path);
        DocumentFile documentFile = FileUtils3.findDocumentFile(new File(validPath), false, true);
        // The stream comes from the document's content URI, not a file path. A
        // FileNotFoundException raised here reaches the caller.
        OutputStream fos = AppContext.getContext().getContentResolver().openOutputStream(documentFile.getUri());
        return new StorageEntry(storage, validPath, fos);
    }

    @Override
    public StorageEntry openForRead(String path) throws FileNotFoundException {
        File file = new File(path);
        // An existing file gets an entry with a null stream and the path as given, not the
        // resolved one. A missing file is opened for write, so callers must check getStream for
        // null.
        if (file.exists()) {
            return new StorageEntry(storage, path, null);
        } else {
            return openForWrite(path);
        }
    }

    @Override
    public String ensureDirectory(String path) {
        String validPath = FileUtils2.resolveDirectoryPath(path);
        File file = new File(validPath);
        // Called only for its side effect; the DocumentFile it returns is discarded.
        FileUtils3.findDocumentFile(file, true, true);
        return validPath;
    }
}
