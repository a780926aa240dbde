/*
 * Forwards a click on a transfer row's action icon to the resolver's item listener with its
 * current info. A null listener is ignored.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final CategoryResolver owner;

	ItemClickListener(CategoryResolver resolver) {
		owner = resolver;
	}

	@Override
	public void onClick(View v) {
		if (owner.itemListener != null) {
			owner.itemListener.onProgressItemClick(owner.info);
		}
	}

}
