/*
 * Receives refreshed lists of transfer sources; the second method also takes a list of image views
 * and a transfer flag along with the items.
 */
package com.lorbeto.ui.fragment;

import android.widget.ImageView;

import com.lorbeto.ui.fragment.res.model.TransferSource;

import java.util.List;

public interface ImageListCallback {

    public void updateItems(final List<? extends TransferSource> items);

    public void updateItemsWithViews(final List<? extends TransferSource> items, final List<ImageView> bottomViews, final boolean transfer);

}
