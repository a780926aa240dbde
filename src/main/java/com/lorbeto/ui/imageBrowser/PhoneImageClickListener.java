package com.lorbeto.ui.imageBrowser;

/**
 * Receives the page position from PhoneImageDetailFragment, or -1 without arguments.
 */
public interface PhoneImageClickListener {

    /**
     * Handle image click event
     * 
     * @param position index position of image
     */
    void onImageTap(int position);
}
