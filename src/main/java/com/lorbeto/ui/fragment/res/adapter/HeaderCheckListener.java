/*
 * Toggles a whole image grid section when its header check box is clicked. It flips the section's
 * entry in selectedHeaders and repaints every tracked header of that section. It then sets each
 * section item's selected flag to match and recounts all selected items for setSelectedCount.
 * Finally it refreshes the check marks of the tracked cells.
 */
package com.lorbeto.ui.fragment.res.adapter;

import com.lorbeto.R;
import com.lorbeto.ui.fragment.res.model.NamedSource;

import android.view.View;

class HeaderCheckListener implements View.OnClickListener {

	final ImageGridAdapter adapter;
	final int headerPosition;
	
	HeaderCheckListener(ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.headerPosition = position;
	}
	
	@Override
	public void onClick(View v) {
		long headerId = adapter.getHeaderId(headerPosition);
		boolean b = adapter.selectedHeaders.get((int) headerId, false);
		for (GridHeaderHolder holder : adapter.headerHolders) {
			if (holder.headerId == headerId) {
				if (b) {
					holder.checkView
							.setBackgroundResource(R.drawable.checkbox_unselected);
				} else {
					holder.checkView
							.setBackgroundResource(R.drawable.checkbox_selected);
				}
			}
		}
		adapter.selectedHeaders.put((int) headerId, !b);
		int count = 0;
		for (NamedSource ns : adapter.items) {
			// An item belongs to the section when its count equals the header id, the same rule
			// getHeaderId uses.
			if (ns.count == adapter.getHeaderId(headerPosition)) {
				ns.selected = !b;
			}
			if (ns.selected) {
				count++;
			}
		}
		adapter.setSelectedCount(count);

		// Only cells still tracked in imageHolders are repainted here. Scrapped cells pick up
		// ns.selected on their next getView.
		for (ImageViewHolder holder : adapter.imageHolders) {
			NamedSource ns = adapter.items.get(holder.position);
			holder.checkMark.setVisibility(ns.selected ? View.VISIBLE
					: View.GONE);
		}

	}

}
