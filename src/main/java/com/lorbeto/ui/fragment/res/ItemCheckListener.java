/*
 * Keeps one item's selected flag and the adapter's count in step with its checkbox. Only a real
 * change counts, so repeating the current state changes nothing.
 */
package com.lorbeto.ui.fragment.res;

import android.widget.CompoundButton;

import com.lorbeto.ui.fragment.res.model.PackageSource;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SDCardCateAdapter adapter;
	final PackageSource item;

	ItemCheckListener(SDCardCateAdapter sDCardCateAdapter1,
			PackageSource filesharephoto1) {
		this.adapter = sDCardCateAdapter1;
		this.item = filesharephoto1;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (item.selected != flag) {
			item.selected = flag;
			adapter.updateSelection(flag);
		}
	}
}
