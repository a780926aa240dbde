package com.lorbeto.core.cache;

import java.io.InputStream;

/**
 * The values of one {@link DiskCache} entry as read when the entry was looked up.
 */
public class Snapshot {
    private final InputStream[] ins;

    Snapshot(InputStream[] ins) {
        this.ins = ins;
    }

    public InputStream getInputStream(int index) {
        return ins[index];
    }
}
