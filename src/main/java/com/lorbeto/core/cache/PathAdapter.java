package com.lorbeto.core.cache;

/**
 * The list of images an {@link ImageLoader2} shows by position.
 */
public abstract class PathAdapter {

    public abstract int getCount();

    public abstract Object getItem(int position);
}
