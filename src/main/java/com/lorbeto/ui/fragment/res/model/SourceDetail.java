/*
 * Plain record of a path with check state, level, title and extra text.
 */
package com.lorbeto.ui.fragment.res.model;

public class SourceDetail {
    public boolean checked = false;
    public String path;
    public int level = 0;
    public String extra = "";

    public String title;
}
