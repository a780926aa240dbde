package com.lorbeto.event;

/**
 * Posted when the transfer list is to be cleared from the screen.
 */
public class ClearProgressUiEvent {
}
