package com.lorbeto.core;

/**
 * The resources that core classes read as R without importing com.lorbeto.R.
 */
public final class R {
    public static final class xml {
        public static final int mimetypes = com.lorbeto.R.xml.mimetypes;
    }
}
