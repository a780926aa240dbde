package com.lorbeto.event;

/**
 * Tells that the folder at path can't be sent.
 */
public class SendFolderErrorEvent {
    private String path;

    public SendFolderErrorEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
