package com.lorbeto.ui.fragment.res.model;

/**
 * mediaId starts at 0 and sits beside every inherited TransferSource field.
 */
public abstract class TimedSource extends TransferSource {
    public long mediaId = 0;
}
