/*
 * Holds a softly referenced bitmap and its load state for one host.
 */
package com.lorbeto.appicon;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class CacheEntry {
	SoftReference<Bitmap> bitmapRef;
	int state;
}
