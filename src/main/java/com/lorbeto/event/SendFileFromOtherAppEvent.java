package com.lorbeto.event;

import com.lorbeto.core.phone.waiter.ShareMessage;

import java.util.List;

/**
 * Carries the files that another app handed over for sending.
 */
public class SendFileFromOtherAppEvent {
    private List<ShareMessage> messages;

    public SendFileFromOtherAppEvent(List<ShareMessage> messages) {
        this.messages = messages;
    }

    public List<ShareMessage> getMessages() {
        return messages;
    }
}
