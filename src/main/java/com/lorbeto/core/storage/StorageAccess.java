package com.lorbeto.core.storage;

import java.io.FileNotFoundException;

/**
 * Implemented for plain files and for document access. StoragePaths picks one per call from the
 * stored storage flag.
 */
interface StorageAccess {

    /**
     * Open the given file entry for write operation.
     * @param path File path to be opened.
     * @return An entry holding a stream which you can write data to.
     */
    StorageEntry openForWrite(String path) throws FileNotFoundException;

    /**
     * Open for write the given file if it's not exist, otherwise return an entry with its path.
     * @param path File path to be opened.
     */
    StorageEntry openForRead(String path) throws FileNotFoundException;

    /**
     * Prepare the directory for the given path and return the path to use.
     * @param path Path to be prepared.
     */
    String ensureDirectory(String path);
}
