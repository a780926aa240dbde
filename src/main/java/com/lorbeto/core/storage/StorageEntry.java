/*
 * Holds the result of a storage open: the path, and for writes the output stream, which is null
 * when an existing file is opened for read.
 */
package com.lorbeto.core.storage;

import java.io.OutputStream;

public class StorageEntry {

    final StoragePaths storage;
    private String path;
    private OutputStream stream;

    public StorageEntry(StoragePaths storagePaths, String path, OutputStream stream) {
        storage = storagePaths;
        this.path = path;
        this.stream = stream;
    }

    public String getPath() {
        return path;
    }

    public OutputStream getStream() {
        return stream;
    }
}
