/*
 * Adds label, count and name fields to TimedSource, with no behavior.
 */
package com.lorbeto.ui.fragment.res.model;

public class NamedSource extends TimedSource {
    public String label;
    public int count;
    public String name;
}
