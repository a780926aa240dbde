/*
 * Carries out the action sheet entry chosen for a long-pressed gallery image, on the item, cell
 * and position captured when the sheet was built. Entry 4 exists only in the five-entry sheet
 * shown while not connected.
 */
package com.lorbeto.ui.fragment.res;

import android.content.Intent;
import android.view.View;

import com.lorbeto.ui.activity.PhoneImageDetailActivity;
import com.lorbeto.ui.activity.slide.SendSlideImageEvent;
import com.lorbeto.ui.fragment.res.adapter.ImageViewHolder;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.imageBrowser.ImagePaths;
import com.lorbeto.views.AndouDialog.OnActionSheetItemClick;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

class ImageGalleryMenuListener implements OnActionSheetItemClick {
  final NamedSource item;
  final View view;
  final int position;
  final ImageGalleryItemLongClickListener owner;

  ImageGalleryMenuListener(ImageGalleryItemLongClickListener owner, NamedSource item, View view, int position) {
    this.owner = owner;
    this.item = item;
    this.view = view;
    this.position = position;
  }

  @Override
  public void onClick(int i) {
    switch (i) {
      case 0:
        // The cell's tag must be an ImageViewHolder; its thumbnail is sent along with the item.
        owner.fragment.notifyItemsAndImages(Arrays.asList(item),
                Arrays.asList(((ImageViewHolder) view.getTag()).thumbnail));
        break;
      case 1:
        EventBus.getDefault().post(new SendSlideImageEvent(item.path));
        break;
      case 2:
        // The fragment's image list is loaded first so that the position put in the intent indexes
        // the same list the long-press listener checked against.
        ImagePaths.loadPathsFromList(owner.fragment.images);
        Intent in = new Intent(owner.fragment.getActivity(), PhoneImageDetailActivity.class);
        in.putExtra("extra_image", position);
        owner.fragment.startActivity(in);
        owner.fragment.getActivity().overridePendingTransition(2131034142, 2131034144);
        break;
      case 3:
        owner.fragment.deleteImage(item);
        break;
      case 4:
        owner.fragment.notifyItems(Arrays.asList(item));
        break;
    }
  }
}
