/*
 * Toggles the selection state of a tapped grid cell, doing nothing until the fragment's grid
 * adapter exists or when no view is passed; the cell's tag must be an ImageViewHolder.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.ui.fragment.res.adapter.ImageViewHolder;

class ImageGalleryItemClickListener implements AdapterView.OnItemClickListener {
  final ImageGalleryFragment fragment;

  ImageGalleryItemClickListener(ImageGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    if (fragment.gridAdapter != null && view != null) {
      fragment.gridAdapter.toggleSelection(i, (ImageViewHolder) view.getTag());
    }
  }
}
