/*
 * Handles a tap in the action sheet for one app entry. Only choice 0 acts: it hands the entry and
 * its row thumbnail to the fragment's notifyItemsAndImages. Every other choice does nothing.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.ImageView;

import com.lorbeto.ui.fragment.res.model.AppSource;
import com.lorbeto.views.AndouDialog;

import java.util.Arrays;

class AppActionListener implements AndouDialog.OnActionSheetItemClick {

    AppActionListener(NewAppFragment fragment, AppSource item, View view) {
        this.fragment = fragment;
        this.item = item;
        this.view = view;
    }

    public void onClick(int i) {
        switch (i) {
            case 0:
                // The row view's tag must be an ItemHolder. Each list holds exactly one element,
                // so the entry at index 0 pairs with the thumbnail at index 0.
                fragment.notifyItemsAndImages(Arrays.asList(new AppSource[]{
                        item
                }), Arrays.asList(new ImageView[]{
                        ((ItemHolder) view.getTag()).mThumb
                }));
                break;

            default:
                break;
        }
    }

    final NewAppFragment fragment;
    final AppSource item;
    final View view;
}
