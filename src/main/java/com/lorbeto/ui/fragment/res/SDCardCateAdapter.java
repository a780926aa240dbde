/*
 * List adapter for the SD card browser, used both for the root list of category rows and for the
 * per-category file lists; which list it serves follows from comparing this instance with the
 * fragment's adapter fields. Selection is tracked three ways: the selected flag on each
 * PackageSource, the checkboxes in the holders it has bound, and a running selectedCount that
 * ItemCheckListener adjusts and that is broadcast as a SelectedCountEvent. Item clicks either open
 * a category or show an action sheet handled by SDCardItemActionListener.
 */
package com.lorbeto.ui.fragment.res;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.DateUtils;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.intent.file.FileIconResolver;
import com.lorbeto.ui.fragment.res.model.PackageSource;
import com.lorbeto.views.AndouDialog;
import com.lorbeto.views.ConnectState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SDCardCateAdapter extends BaseAdapter implements AbsListView.RecyclerListener, AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	/**
	 * Shared with SDCardItemActionListener, which removes deleted files from this list directly.
	 */
	ArrayList<PackageSource> items;
	/**
	 * Holders bound in getView and removed in onMovedToScrapHeap. clearSelection and
	 * getCheckedThumbnails walk this list.
	 */
	private List<ViewHolder> holders;
	final SDCardCateFragment fragment;
	/**
	 * A running count changed by plus or minus one per checkbox change; it is never recounted from
	 * items.
	 */
	private int selectedCount = 0;

	public SDCardCateAdapter(SDCardCateFragment sDCardCateFragment, ArrayList items) {
		this.fragment = sDCardCateFragment;
		this.items = items;
		inflater = LayoutInflater.from(sDCardCateFragment.getActivity());
		holders = new ArrayList<ViewHolder>();
	}

	final void clearSelection() {
		Iterator localIterator = items.iterator();
		while (localIterator.hasNext())
			((PackageSource) localIterator.next()).selected = false;
		// Items are cleared before boxes are unchecked, so each ItemCheckListener finds selected
		// already false and does not decrement. The count is then set to 0 directly.
		Iterator localIterator2 = holders.iterator();
		while (localIterator2.hasNext())
			((ViewHolder) localIterator2.next()).checkBox.setChecked(false);
		setSelectedCount(0);
		postSelectedCountEvent(0);
	}

	/**
	 * Only isCategory items are category rows. The category is found by matching the display name to
	 * a string resource. A name that matches none shows a count of 0 and keeps the old icon.
	 */
	private void bindCategoryRow(ImageView imageView, TextView nameView, TextView sizeView, PackageSource item) {
		if (item.isCategory) {
			int itemCount = 0;
			// get category name
			if (fragment.getString(2131230826).equals(item.displayName)) {
				imageView.setImageResource(2130838197);
				sizeView.setText(2131231391);
				itemCount = fragment.docList.size();
			} else if (fragment.getString(2131230825).equals(item.displayName)) {
				imageView.setImageResource(2130838199);
				sizeView.setText(2131231390);
				itemCount = fragment.ebookList.size();
			} else if (fragment.getString(2131230823).equals(item.displayName)) {
				imageView.setImageResource(2130838193);
				sizeView.setText(2131231388);
				itemCount = fragment.apkList.size();
			} else if (fragment.getString(2131230827).equals(item.displayName)) {
				imageView.setImageResource(2130838194);
				sizeView.setText(2131231392);
				itemCount = fragment.archiveList.size();
			} else if (fragment.getString(2131230824).equals(item.displayName)) {
				imageView.setImageResource(2130838196);
				sizeView.setText(2131231389);
				itemCount = fragment.largeList.size();
			}

			// For example, a category name with 12 matching files shows as that name followed by "
			// (12)".
			nameView.setText(item.displayName + " (" + itemCount + ")");
		}
	}

	/**
	 * Picks the thumbnail by which of the fragment's five adapters this instance is, compared by
	 * identity. The doc adapter chooses by file name, the apk adapter loads the path through
	 * imageLoader, and the other three use one fixed drawable. An adapter matching none of the
	 * five leaves the thumbnail's current image in place.
	 */
	private void bindFileIcon(ImageView thumbnail, PackageSource photoshare) {

		if (this == fragment.docAdapter) {
			thumbnail.setImageResource(FileIconResolver.getSmallIconResId(
					fragment.getActivity(), photoshare.displayName));
		} else if (this == fragment.ebookAdapter) {
			thumbnail.setImageResource(2130838201);
		} else if (this == fragment.apkAdapter) {
			fragment.imageLoader.display(thumbnail, photoshare.path);
		} else if (this == fragment.archiveAdapter) {
			thumbnail.setImageResource(2130838201);
		} else if (this == fragment.largeAdapter) {
			thumbnail.setImageResource(2130838201);
		}
	}

	/**
	 * Adjusts the count by one and posts it; for example, a count of 2 and a newly checked box
	 * give 3, and an event with 3 goes out.
	 */
	void updateSelection(boolean flag) {
		if (flag) {
			setSelectedCount(selectedCount + 1);
		} else {
			setSelectedCount(selectedCount - 1);
		}
		postSelectedCountEvent(selectedCount);
	}

	final int getSelectedCount() {
		return selectedCount;
	}

	final void setSelectedCount(int count) {
		selectedCount = count;
	}

	/**
	 * Collects selected items in list order and clears their selected flag along the way.
	 * selectedCount is not changed here, and the holders' checkboxes keep their state.
	 */
	final List<PackageSource> getCheckedItems() {
		List result = new ArrayList<PackageSource>();
		for (int i = 0; i < items.size(); i++) {
			PackageSource item = items.get(i);
			Logger.log("sdcard_share", "index = " + i);
			if (item.selected) {
				item.selected = false;
				result.add(item);
			}
		}

		return result;
	}

	final void postSelectedCountEvent(int count) {
		EventBus.getDefault().post(new SelectedCountEvent(count));
	}

	/**
	 * Returns the thumbnails of holders whose box is checked and unchecks each box. Unchecking
	 * fires ItemCheckListener, which decrements the count only if the bound item is still marked
	 * selected.
	 */
	final List<ImageView> getCheckedThumbnails() {
		List results = new ArrayList();
		Iterator localIterator = holders.iterator();
		while (localIterator.hasNext()) {
			ViewHolder holder = (ViewHolder) localIterator.next();
			if (holder.checkBox.isChecked()) {
				results.add(holder.thumbnail);
				holder.checkBox.setChecked(false);
			}
		}

		return results;
	}

	/**
	 * The apk adapter gets its own title for the second menu entry, and its icon at that position
	 * differs too.
	 */
	private int getTitleRes() {
		return this == fragment.apkAdapter ? 2131231217 : 2131231183;
	}

	public PackageSource getFileItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getFileItem(position);
	}

	/**
	 * The position itself serves as the row id.
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated once and its child views are cached in a ViewHolder stored as the
		// tag; recycled rows get them back from the tag.
		if (convertView == null) {
			holder = new ViewHolder(fragment);
			convertView = inflater.inflate(2130968674, null);
			holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
			holder.iconFrame = (FrameLayout) convertView.findViewById(R.id.icon_frame);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.category_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.sizeText = (TextView) convertView.findViewById(R.id.size);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// While fragment.listView.isOnMeasure() is true, the row is returned unbound and is not
		// added to holders.
		if (!fragment.listView.isOnMeasure()) {
			PackageSource item = getFileItem(position);
			if (item.isCategory) {
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.iconFrame.setVisibility(View.GONE);
				// For category rows, the date field receives the category's subtitle text.
				bindCategoryRow(holder.typeIcon, holder.nameText, holder.dateText, item);
			} else {
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.iconFrame.setVisibility(View.VISIBLE);
				holder.nameText.setText(item.displayName);
				holder.sizeText.setText(Formatter.formatFileSize(
						fragment.getActivity(), item.size));
				holder.dateText.setText(DateUtils
						.formatDateTime(item.lastModified));
				bindFileIcon(holder.thumbnail, item);
				// The new listener must be set before setChecked. Otherwise a recycled box would
				// still carry the previous item's listener, and setChecked would flip that item;
				// with the new listener, setChecked(item.selected) matches the flag and changes
				// nothing.
				holder.checkBox
						.setOnCheckedChangeListener(new ItemCheckListener(this,
								item));
				holder.checkBox.setChecked(item.selected);
			}
			// Every bound row is added, category rows included.
			holders.add(holder);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the end of items are ignored.
		if (position < items.size()) {
			PackageSource item = getFileItem(position);
			// On the root list a click opens the chosen category instead of showing a menu.
			if (this == fragment.rootAdapter) {
				fragment.showCategory(item);
			} else {
				// show dialog
				int[] titles = new int[] { 2131231185, getTitleRes(),
						2131231181 };
				int[] icons = new int[] {
						2130838130,
						this == fragment.apkAdapter ? 2130838123 : 2130838125,
						2130838132 };
				// When not connected, a fourth entry is appended. The order must match the indices
				// in SDCardItemActionListener, where 3 calls notifyItems.
				if (ConnectState.getCurrentState() != ConnectState.STATE.STATE_CONNECTED) {
					int[] titles2 = new int[] { 2131231185, getTitleRes(),
							2131231181, 2131231157 };
					int[] icons2 = new int[] {
							2130838130,
							this == fragment.apkAdapter ? 2130838123
									: 2130838125, 2130838132, 2130838122 };

					titles = titles2;
					icons = icons2;
				}
				// Each tapped index is handled by SDCardItemActionListener with this adapter, the
				// item and the clicked row.
				new AndouDialog(fragment.getActivity())
						.setTitle(item.displayName)
						.setItems(icons, titles,
								new SDCardItemActionListener(this, item, view))
						.show();
			}
		}
	}

	/**
	 * Removes the holder stored as the view's tag, so scrapped rows stop taking part in
	 * clearSelection and getCheckedThumbnails.
	 */
	@Override
	public void onMovedToScrapHeap(View view) {
		holders.remove(view.getTag());
	}
}
