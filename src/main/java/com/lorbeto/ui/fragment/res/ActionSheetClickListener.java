/*
 * Acts on the audio file picked from an action sheet. The sheet's item index chooses one of four
 * actions: transfer the file with its icon, open it, delete it, or pass it on without an image.
 * Each action goes through the MediaAudioFragment held by the parent listener.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;

import com.lorbeto.core.util.mime.FileUtil;
import com.lorbeto.ui.fragment.res.adapter.AudioViewHolder;
import com.lorbeto.ui.fragment.res.model.FileSource;
import com.lorbeto.views.AndouDialog;

import java.util.Arrays;

class ActionSheetClickListener implements AndouDialog.OnActionSheetItemClick {
	
	final MediaAudioItemClickListener parentListener;
	final FileSource info;
	final View itemView;
	
	ActionSheetClickListener(MediaAudioItemClickListener listener, FileSource info, View view) {
		this.parentListener = listener;
		this.info = info;
		this.itemView = view;
	}
	
	@Override
	public void onClick(int index) {
		switch (index) {
			// Transfer
			case 0:
				// The row view's tag must be an AudioViewHolder, because its icon view is sent
				// along with the file.
				parentListener.fragment.notifyItemsAndImages(Arrays.asList(info), Arrays.asList(((AudioViewHolder) itemView.getTag()).iconView));
				break;
			// play the audio file
			case 1:
				FileUtil.openFile(parentListener.fragment.getActivity(), info.path);
				break;
			// delete the audio file
			case 2:
				parentListener.fragment.deleteItem(info);
				break;
			// This index exists only on the four-item sheet, which is shown when the connection is
			// not in the connected state.
			case 3:
				parentListener.fragment.notifyItems(Arrays.asList(info));
				break;
		}
	}
}
