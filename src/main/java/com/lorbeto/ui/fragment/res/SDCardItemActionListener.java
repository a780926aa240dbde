/*
 * Handles the action sheet for one file. Index 0 shares it with its thumbnail, 1 installs an .apk
 * or opens any other file, 2 deletes it from disk and from the list, and 3 calls notifyItems.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.ImageView;

import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.ui.fragment.res.model.PackageSource;
import com.lorbeto.views.AndouDialog;

import java.util.Arrays;

class SDCardItemActionListener implements AndouDialog.OnActionSheetItemClick {
	final SDCardCateAdapter adapter;
	final PackageSource item;
	final View view;

	SDCardItemActionListener(SDCardCateAdapter adapter, PackageSource photo,
			View view2) {
		this.adapter = adapter;
		this.item = photo;
		this.view = view2;
	}

	@Override
	public void onClick(int j) {
		switch (j) {
		case 0: // share
			// The row's tag must be the ViewHolder set in getView.
			ImageView iconView = ((ViewHolder) view.getTag()).thumbnail;

			adapter.fragment.notifyItemsAndImages(
					Arrays.asList(new PackageSource[] { item }),
					Arrays.asList(new ImageView[] { iconView }));
			break;
		default:
			break;
		case 1: // open
			// endsWith is case-sensitive, so a name ending in .APK goes to FileUtil.openFile.
			if (item.path.endsWith(".apk")) {
				AppUtils.installApk(adapter.fragment.getActivity(), item.path);
			} else {
				FileUtil.openFile(adapter.fragment.getActivity(), item.path);
			}
			break;
		case 3:
			adapter.fragment.notifyItems(
					Arrays.asList(new PackageSource[] { item }));
			break;
		case 2: // delete
			adapter.fragment.deleteFile(item.path);
			adapter.items.remove(item);
			adapter.notifyDataSetChanged();
			// item.selected is read after the item is removed. If the deleted file was selected,
			// the count drops by one, for example from 3 to 2, and a new event is posted.
			if (item.selected) {
				adapter.updateSelection(false);
			}
			break;
		}
	}
}
