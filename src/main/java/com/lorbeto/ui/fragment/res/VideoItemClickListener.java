/*
 * Opens an action sheet for a tapped video row, titled with the entry's name, and sends its clicks
 * to VideoActionListener. While ConnectState is connected, three items are offered: preview, play
 * and delete. In any other state a fourth item, more, is added at index 3.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.R;
import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.ui.fragment.res.model.SizedSource;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    VideoItemClickListener(MediaVideoFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Positions outside the fragment's item range are ignored, and no sheet is shown for them.
        if (i >= 0 && i < fragment.items.size()) {
            SizedSource item = fragment.items.get(i);
            // The text and icon arrays are parallel, so entry n of each forms action n, the index
            // VideoActionListener receives.
            int[] actSheetTextId = {R.string.browser_preview,
                    R.string.video_play, R.string.browser_del};
            int[] actSheetImgId = {R.drawable.menu_share, R.drawable.menu_play,
                    R.drawable.menu_delete};
            if (ConnectState.getCurrentState() != ConnectState.STATE.STATE_CONNECTED) {
                actSheetTextId = new int[]{
                        R.string.browser_preview, R.string.video_play,
                        R.string.browser_del, R.string.browser_more};
                actSheetImgId = new int[]{
                        R.drawable.menu_share, R.drawable.menu_play,
                        R.drawable.menu_delete, R.drawable.menu_more};
            }
            AndouDialog actSheet = new AndouDialog(
                    fragment.getActivity());
            actSheet.setTitle(item.name).setItems(actSheetImgId, actSheetTextId,
                    new VideoActionListener(this, item, view));
            actSheet.show();
        }
    }

    final MediaVideoFragment fragment;
}
