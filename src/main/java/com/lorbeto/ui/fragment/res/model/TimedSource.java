package com.lorbeto.ui.fragment.res.model;

/**
 * durationMs starts at 0 and sits beside every inherited TransferSource field.
 */
public abstract class TimedSource extends TransferSource {
    public long durationMs = 0;
}
