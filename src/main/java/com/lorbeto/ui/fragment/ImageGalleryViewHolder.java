/*
 * Holds one gallery row's icon, title and count views, so PcImageGalleryAdapter.getView can refill
 * a recycled row without looking its views up again.
 */
package com.lorbeto.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ImageGalleryViewHolder {

    final PcImageGalleryAdapter adapter;

    public ImageView iconView;
    public TextView titleView;
    public TextView countView;

    ImageGalleryViewHolder(PcImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
