package com.lorbeto.ui.imageBrowser;

/**
 * Receives the tapped page's resId, or -1 when the fragment had no arguments.
 */
public interface ImageClickListener {

    /**
     * Handle image click event
     * 
     * @param position index position of image
     */
    void onImageTap(int position);
}
