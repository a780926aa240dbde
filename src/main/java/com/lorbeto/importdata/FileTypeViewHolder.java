/*
 * Caches a row's three TextViews and the type last bound, so FileTypeAdapter can find a shown row
 * by type.
 */
package com.lorbeto.importdata;

import android.widget.TextView;

class FileTypeViewHolder {
    final FileTypeAdapter adapter;

    TextView titleView;
    TextView subtitleView;
    TextView countView;
    int type;

    FileTypeViewHolder(FileTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
