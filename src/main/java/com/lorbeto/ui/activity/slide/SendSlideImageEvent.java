/*
 * Carries a single image path, set only at construction and never changed.
 */
package com.lorbeto.ui.activity.slide;

public class SendSlideImageEvent {

    private String path;

    public SendSlideImageEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
