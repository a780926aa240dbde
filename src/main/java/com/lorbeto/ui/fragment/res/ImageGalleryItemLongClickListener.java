/*
 * Opens an action sheet for a long-pressed image, titled with its display name, whose entries lead
 * to ImageGalleryMenuListener with the pressed item, cell and position. An already selected item
 * is toggled before the sheet opens.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.ui.fragment.res.adapter.ImageViewHolder;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;

class ImageGalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ImageGalleryFragment fragment;

  ImageGalleryItemLongClickListener(ImageGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
    if (fragment.gridAdapter != null && i >= 0 && i < fragment.images.size()) {
      NamedSource item = fragment.images.get(i);
      if (item.selected) {
        fragment.gridAdapter.toggleSelection(i, (ImageViewHolder) view.getTag());
      }

      // Titles and icons are parallel arrays; an entry's index is the number
      // ImageGalleryMenuListener.onClick receives.
      int[] titleIds = {2131231185, 2131231186,
          2131231180, 2131231181
      };
      int[] iconIds = {2130838130, 2130838131,
          2130838133, 2130838132
      };

      // The extra entry is only offered while not connected
      if (ConnectState.getCurrentState() != ConnectState.STATE.STATE_CONNECTED) {
        titleIds = new int[]{2131231185, 2131231186,
            2131231180, 2131231181, 2131231157
        };
        iconIds = new int[]{2130838130, 2130838131,
            2130838133, 2130838132,
            2130838122
        };
      }

      new AndouDialog(fragment.getActivity())
          .setTitle(item.displayName)
          .setItems(iconIds, titleIds,
              new ImageGalleryMenuListener(ImageGalleryItemLongClickListener.this, item, view, i))
          .show();
    }

    // Returning true consumes the long press, even for a position outside the image list, so no
    // ordinary click follows.
    return true;
  }
}
