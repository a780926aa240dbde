/*
 * Handles a tap on a camera photo. After checking the adapter, the view, the position and that the
 * file exists, it posts a send-image message for the PC on the event bus, then loads the
 * fragment's item paths for the image browser and opens the detail screen at the tapped position.
 */
package com.lorbeto.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.ui.activity.PcImageDetailActivity;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.ui.imageBrowser.ImagePaths;

import java.io.File;

class PcImageCameraItemClickListener implements AdapterView.OnItemClickListener {

    final PcImageCameraFragment fragment;

    PcImageCameraItemClickListener(PcImageCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (fragment.imageAdapter == null || v == null)
            return;
        // The bounds come from fragment.items while the item itself is read from the adapter, so
        // the two must stay in step.
        if (position < 0 || position >= fragment.items.size())
            return;

        NamedSource res = (NamedSource) fragment.imageAdapter.getItem(position);
        File f = new File(res.path);
        if (!f.exists())
            return;
        // Without a thumbnail cache, an empty thumbnail string is sent.
        String thumb = "";
        if (fragment.thumbnailCache != null) {
            thumb = fragment.thumbnailCache.buildPhotoJson(res.path);
        }
        de.greenrobot.event.EventBus.getDefault().post(new PCBaseEvent("DefaultSendMsg", PcEventMessages.sendImageMessage(res.path, 0, thumb)));

        ImagePaths.loadPathsFromList(fragment.items);
        Intent detail = new Intent(fragment.getActivity(), PcImageDetailActivity.class);
        detail.putExtra("extra_image", position);
        fragment.startActivity(detail);
    }
}
