package com.lorbeto.ui.fragment.res.model;

/**
 * size3 is separate from the inherited size, which getSize and fillProgress use.
 */
public class SizedSource extends TimedSource {
    public String name;
    public long size3;
}
