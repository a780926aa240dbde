package com.lorbeto.core.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the values of one {@link DiskCache} entry. Values go to temporary files and replace the
 * entry only on commit, so a reader never sees a half-written value.
 */
public class Editor {
    private final DiskCache cache;
    final String key;

    Editor(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    public OutputStream newOutputStream(int index) throws IOException {
        return new FileOutputStream(cache.tempFile(key, index));
    }

    public void commit() throws IOException {
        cache.commit(this);
    }
}
