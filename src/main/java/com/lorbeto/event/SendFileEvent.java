package com.lorbeto.event;

/**
 * Posted when the bottom bar's send is tapped; the current page sends its selection.
 */
public class SendFileEvent {
}
