/*
 * Told the clamped screen index when ImageScrollLayout starts a snap animation.
 */
package com.lorbeto.ui.activity.slide;

interface ScrollToScreenCallback {

    void onScrollToScreen(int whichScreen);
}
