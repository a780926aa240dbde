/*
 * Caches a row's icon, title, detail text and action button so ReduplicateItemAdapter can rebind
 * recycled rows without calling findViewById.
 */
package com.lorbeto.importdata;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ReduplicateViewHolder {
    final ReduplicateItemAdapter adapter;
    Button actionButton;
    TextView detailView;
    ImageView iconView;
    TextView titleView;

    ReduplicateViewHolder(ReduplicateItemAdapter adapter) {
        this.adapter = adapter;
    }
}
