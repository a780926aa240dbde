/*
 * Event object carrying one string, set at construction and read back through its getter.
 */
package com.lorbeto.core.phone.event;

public class MagicYouEvent {
    private String who;

    public MagicYouEvent(String who) {
        this.who = who;
    }

    public String getWho() {
        return who;
    }
}
