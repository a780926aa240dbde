/*
 * Caches the four child views of one import row so ImportItemAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package com.lorbeto.importdata;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ImportItemViewHolder {
    final ImportItemAdapter adapter;
    ImageView checkView;
    ImageView iconView;
    TextView labelView;
    RelativeLayout rowLayout;

    ImportItemViewHolder(ImportItemAdapter adapter) {
        this.adapter = adapter;
    }
}
