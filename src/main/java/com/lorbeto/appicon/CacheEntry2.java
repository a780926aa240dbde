package com.lorbeto.appicon;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * 缓存项：记录加载状态和对已加载Bitmap的软引用
 */
class CacheEntry2 {
    /** 对缓存的bitmap的软引用 **/
    SoftReference<Bitmap> bitmapRef;

    /**
     * 状态。0：待加载；1：加载中；2：已加载
     **/
    int state;

}
