/*
 * Long-press handler for image items. It clears the item's selection if it is set, then opens an
 * action sheet titled with the item's name whose choices go to ImageCameraMenuListener.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;
import android.widget.AdapterView;

import com.lorbeto.ui.fragment.res.adapter.ImageViewHolder;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;

class ImageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ImageCameraFragment fragment;

	ImageItemLongClickListener(ImageCameraFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		if(fragment.adapter != null && i >= 0 && i <fragment. items.size())
		{
			NamedSource namedsource = (NamedSource)fragment.items.get(i);
			// A selected item is toggled back to unselected before the menu opens.
			if(namedsource.selected)
			{
				fragment.adapter.toggleSelection(i, (ImageViewHolder)view.getTag());
			}
			int ai[] = (new int[] {
				2131231185, 2131231186, 2131231180, 2131231181
			});
			int ai1[] = (new int[] {
				2130838130, 2130838131, 2130838133, 2130838132
			});
			// When not connected, a fifth title and a fifth icon are appended; both arrays must
			// keep the same length and order.
			if(ConnectState.getCurrentState() != ConnectState.STATE.STATE_CONNECTED)
			{
				ai = (new int[] {
					2131231185, 2131231186, 2131231180, 2131231181, 2131231157
				});
				ai1 = (new int[] {
					2130838130, 2130838131, 2130838133, 2130838132, 2130838122
				});
			}
			(new AndouDialog(fragment.getActivity())).setTitle(namedsource.displayName).setItems(ai1, ai, new ImageCameraMenuListener(this, namedsource, view, i)).show();
			
		}
		// Returning true consumes the long press, even when the index is out of range, so no item
		// click follows it.
		return true;
	}
}
