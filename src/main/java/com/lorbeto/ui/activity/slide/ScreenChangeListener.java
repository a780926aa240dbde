/*
 * Receives the target screen index when ShowImgLayout starts an animated scroll.
 */
package com.lorbeto.ui.activity.slide;

interface ScreenChangeListener {
    void onScreenChanged(int screen);
}
