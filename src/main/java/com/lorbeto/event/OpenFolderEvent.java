package com.lorbeto.event;

/**
 * Asks the main page to open the folder at path.
 */
public class OpenFolderEvent {
    private String path;

    public OpenFolderEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
