/*
 * Event object carrying a status string; the no-argument constructor sets an empty status.
 */
package com.lorbeto.core.phone.event;

public class FriendsInfoEvent {
    private String status;

    public FriendsInfoEvent() {
        this.status = "";
    }

    public FriendsInfoEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
