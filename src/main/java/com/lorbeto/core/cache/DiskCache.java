package com.lorbeto.core.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A cache of files in one directory, bounded to maxSize bytes. Each key holds valueCount values,
 * stored as the files key.0, key.1 and so on. When the files grow past maxSize, the entries used
 * longest ago are deleted first.
 */
public class DiskCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    private boolean closed;

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, keeping the entries a former run left there. appVersion names
     * the caller's version of the values; this cache keeps entries of every version.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskCache cache = new DiskCache(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                // Leftovers of an edit that never committed are dropped.
                if (f.getName().endsWith(".tmp")) {
                    f.delete();
                } else {
                    cache.size += f.length();
                }
            }
        }
        return cache;
    }

    File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    File tempFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /**
     * Returns null unless every value of the key is stored. A hit counts as a use of the entry.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        InputStream[] ins = new InputStream[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File f = valueFile(key, i);
            if (!f.exists()) {
                for (int j = 0; j < i; j++) {
                    ins[j].close();
                }
                return null;
            }
            ins[i] = new FileInputStream(f);
        }
        valueFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(ins);
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        return new Editor(this, key);
    }

    /**
     * Moves the written values in place of the old ones. Values the editor did not write keep
     * their old content.
     */
    synchronized void commit(Editor editor) throws IOException {
        checkNotClosed();
        for (int i = 0; i < valueCount; i++) {
            File temp = tempFile(editor.key, i);
            if (!temp.exists()) {
                continue;
            }
            File target = valueFile(editor.key, i);
            size -= target.length();
            size += temp.length();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot commit " + target);
            }
        }
        trimToSize();
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() {
        closed = true;
    }

    private void checkNotClosed() throws IOException {
        if (closed) {
            throw new IOException("cache is closed");
        }
    }

    private void trimToSize() {
        while (size > maxSize) {
            File eldest = null;
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.getName().endsWith(".0")
                        && (eldest == null || f.lastModified() < eldest.lastModified())) {
                    eldest = f;
                }
            }
            if (eldest == null) {
                return;
            }
            String name = eldest.getName();
            String key = name.substring(0, name.length() - 2);
            for (int i = 0; i < valueCount; i++) {
                File f = valueFile(key, i);
                size -= f.length();
                f.delete();
            }
        }
    }
}
