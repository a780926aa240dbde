/*
 * Carries a list of sent and a list of received transfer file records as one event; the getters
 * hand back the exact list references given to the constructor, so later changes to those lists
 * show through.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.core.progress.TransferFileInfo;

import java.util.List;

public class DatabaseHistoryLoadedEvent {

    private List<TransferFileInfo> send_messages;
    private List<TransferFileInfo> rece_messages;

    public DatabaseHistoryLoadedEvent(List<TransferFileInfo> send_messages,
                                      List<TransferFileInfo> rece_messages) {
        this.send_messages = send_messages;
        this.rece_messages = rece_messages;
    }

    public List<TransferFileInfo> getRece_messages() {
        return rece_messages;
    }

    public List<TransferFileInfo> getSend_messages() {
        return send_messages;
    }
}
