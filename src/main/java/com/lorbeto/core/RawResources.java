package com.lorbeto.core;

/**
 * Raw resources of the core classes: the image served when the screen stream has none.
 */
public final class RawResources {
    public static final int DEFAULT_STREAM = com.lorbeto.R.raw.default_image;
}
