/*
 * Carries out the choice made in a video row's action sheet. Choice 0 hands the entry and its row
 * thumbnail to notifyItemsAndImages, 1 opens the file by path, 2 asks the fragment to delete the
 * entry, and 3 hands it to notifyItems. Index 3 can only arrive when the sheet was built with a
 * fourth item.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.ImageView;

import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.ui.fragment.res.adapter.VideoViewHolder;
import com.lorbeto.ui.fragment.res.model.SizedSource;
import com.lorbeto.views.AndouDialog;

import java.util.Arrays;

class VideoActionListener implements AndouDialog.OnActionSheetItemClick {

    VideoActionListener(VideoItemClickListener listener, SizedSource item, View view) {
        this.listener = listener;
        this.item = item;
        this.view = view;
    }

    public void onClick(int i) {
        switch (i) {
            case 0:
                // The row view's tag must be the VideoViewHolder set in MediaVideoAdapter.getView.
                listener.fragment.notifyItemsAndImages(Arrays.asList(new SizedSource[]{
                        item
                }), Arrays.asList(new ImageView[]{
                        ((VideoViewHolder) view.getTag()).thumb
                }));
                break;

            case 1:
                FileUtil.openFile(listener.fragment.getActivity(), item.path);
                break;

            case 2:
                listener.fragment.deleteItem(item);
                break;

            case 3:
                listener.fragment.notifyItems(Arrays.asList(new SizedSource[]{
                        item
                }));
                break;

            default:
                break;
        }
    }

    final VideoItemClickListener listener;
    final SizedSource item;
    final View view;
}
