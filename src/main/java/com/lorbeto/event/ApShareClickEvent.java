package com.lorbeto.event;

/**
 * Posted when the share-to-friends entry is tapped; the main screen opens the hotspot.
 */
public class ApShareClickEvent {
}
