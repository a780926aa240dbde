package com.lorbeto.ui.fragment.res.model;

/**
 * duration is separate from the inherited size, which getSize and fillProgress use.
 */
public class SizedSource extends TimedSource {
    public String name;
    public long duration;
}
