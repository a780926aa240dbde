/*
 * Writes files directly with java.io. Paths are resolved by FileUtils2, missing parent folders are
 * created, and the path and stream are returned in a StorageEntry.
 */
package com.lorbeto.core.storage;

import com.lorbeto.core.storage2.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class FileStorageAccess implements StorageAccess {

    final StoragePaths storage;

    FileStorageAccess(StoragePaths storagePaths) {
        this.storage = storagePaths;
    }

    @Override
    public StorageEntry openForWrite(String path) throws FileNotFoundException {
        String validPath = FileUtils2.resolveFilePath(path);
        File newFile = new File(validPath);
        // Parents are created first so FileOutputStream does not fail on a missing folder. The
        // mkdirs result is ignored, so a failure shows up as FileNotFoundException on the next
        // line.
        newFile.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file to zero length.
        FileOutputStream fos = new FileOutputStream(newFile);
        return new StorageEntry(storage, validPath, fos);
    }

    @Override
    public StorageEntry openForRead(String path) throws FileNotFoundException {
        File file = new File(path);
        // An existing file returns a null stream and the unresolved path; a missing one is created
        // through openForWrite.
        if (file.exists()) {
            return new StorageEntry(storage, path, null);
        } else {
            return openForWrite(path);
        }
    }

    @Override
    public String ensureDirectory(String path) {
        String validPath = FileUtils2.resolveDirectoryPath(path);
        new File(validPath).getParentFile().mkdirs();
        return validPath;
    }
}
