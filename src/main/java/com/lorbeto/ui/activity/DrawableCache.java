/*
 * Maps string keys to soft references of drawables, which the garbage collector may clear under
 * memory pressure.
 */
package com.lorbeto.ui.activity;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DrawableCache {
    private HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
}
