package com.lorbeto.event;

/**
 * Posted when the bottom bar's cancel is tapped; the pages clear their selection.
 */
public class CancelSelectedEvent {
}
