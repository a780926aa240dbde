/*
 * Opens an action sheet when an audio list row is tapped. The sheet is titled with the file's
 * display name, and its choices go to an ActionSheetClickListener bound to that file and row view.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.R;
import com.lorbeto.ui.fragment.res.model.FileSource;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;

class MediaAudioItemClickListener implements AdapterView.OnItemClickListener {
	
	final MediaAudioFragment fragment;
	
	MediaAudioItemClickListener(MediaAudioFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the item list, such as a footer row, are ignored, so get(position)
		// cannot go out of range.
		if (position < 0 || position >= fragment.items.size()) {
			return;
		}
		
		FileSource info = fragment.items.get(position);
		int[] actions = new int[]{
			R.string.transfer,
			R.string.audition,
			R.string.delete};
		int[] actionImages = new int[]{
			R.drawable.ic_transfer,
			R.drawable.ic_audo_play,
			R.drawable.ic_delete};
		
		// Outside the connected state a fourth action is added. Both arrays must keep the order
		// that ActionSheetClickListener's switch expects, where index 3 means notifyItems.
		if (ConnectState.getCurrentState() != ConnectState.STATE.STATE_CONNECTED) {
			actions = new int[]{
				R.string.transfer,
				R.string.audition,
				R.string.delete,
				R.string.attach_to_msg};
			actionImages = new int[]{
				R.drawable.ic_transfer,
				R.drawable.ic_audo_play,
				R.drawable.ic_delete,
				R.drawable.ic_attach_to_msg};
			
		}
		
		AndouDialog dialog = new AndouDialog(fragment.getActivity());
		dialog.setTitle(info.displayName);
		dialog.setItems(actionImages, actions, new ActionSheetClickListener(this, info, view));
		dialog.show();
	}
	
	
}
