/*
 * Handles a tap on a gallery photo. It checks the adapter, the view, the position and that the
 * file exists, then posts a send-image message for the PC on the event bus, loads the fragment's
 * item paths for the image browser, and opens the detail screen at the tapped position.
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

class PcImageGalleryItemClickListener implements AdapterView.OnItemClickListener {

    final PcImageGalleryFragment fragment;

    PcImageGalleryItemClickListener(PcImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (fragment.imageAdapter == null || v == null)
            return;
        // The bounds come from fragment.items while the item itself is read from the adapter, so
        // the two lists must stay in step.
        if (position < 0 || position >= fragment.items.size())
            return;

        NamedSource res = (NamedSource) fragment.imageAdapter.getItem(position);
        File f = new File(res.path);
        if (!f.exists())
            return;
        // If there is no thumbnail cache, the message carries an empty thumbnail string.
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
