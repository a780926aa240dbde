/*
 * Carries out choices 0 to 3 from one app row's action sheet. Choice 0 hands the entry and its row
 * thumbnail to notifyItemsAndImages, 1 launches the app, 2 uninstalls it, and 3 hands the entry to
 * notifyItems.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.ImageView;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.storage2.app.AppUtils;
import com.lorbeto.ui.fragment.res.model.AppSource;
import com.lorbeto.views.AndouDialog;

import java.util.Arrays;

class AppMenuListener implements AndouDialog.OnActionSheetItemClick {

    AppMenuListener(NewAppFragment fragment, AppSource item, View view, int position) {
        this.fragment = fragment;
        this.item = item;
        this.view = view;
        this.position = position;
    }

    public void onClick(int which) {
        switch (which) {
            case 0:
                fragment.notifyItemsAndImages(Arrays.asList(new AppSource[]{
                        item
                }), Arrays.asList(new ImageView[]{
                        ((ItemHolder) view.getTag()).mThumb
                }));
                break;

            case 1:
                // The entry is read again from fragment.items by the stored position instead of
                // using item, so position must still index the same list when the sheet is
                // clicked.
                AppUtils.launchApp(fragment.getActivity(), ((AppSource) fragment.items
                                .get(position)).appId
                );
                break;

            case 2:
                AppSource source = (AppSource) fragment.items.get(position);
                // Any flags value other than 4 starts an uninstall by package id and ends the
                // switch here. No notifyItems call follows in that case.
                if (source.flags != 4) {
                    AppUtils.uninstallPackage(AppContext.getContext(), source.appId);
                    break;
                }
                // flags == 4 falls through to case 3

            case 3:
                fragment.notifyItems(Arrays.asList(new AppSource[]{
                        item
                }));
                break;

            default:
                break;
        }
    }

    final NewAppFragment fragment;
    final AppSource item;
    final View view;
    final int position;
}
