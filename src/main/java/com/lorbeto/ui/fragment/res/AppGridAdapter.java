/*
 * Backs a sticky-header app grid: each AppSource in mItems becomes a card, and its flags value is
 * both its header id and its section. The sections are 0 for user apps, 1 for installed apps, 2
 * for recommended entries, 3 for the hidden placeholder and 4 for system apps. Selection lives in
 * each item's selected field. Bound header and item holders are kept in lists so that
 * clearAllChecks, updateHeaderVisibility and HeaderCheckClickListener can restyle visible rows
 * without rebinding them. Holders leave those lists when the grid scraps their views. Icon loading
 * is paused while the grid scrolls.
 */
package com.lorbeto.ui.fragment.res;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.ui.activity.DrawableCache;
import com.lorbeto.ui.fragment.res.model.AppSource;
import com.lorbeto.views.sticky.grid.StickyGridHeadersGridView;
import com.lorbeto.views.sticky.listview.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

class AppGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AbsListView.RecyclerListener,
		StickyListHeadersAdapter {
	/**
	 * Owning fragment, which supplies the context, icon loader, display mode and selected-count
	 * callback.
	 */
	final NewAppFragment fragment;

	/**
	 * Running total of selected items. It is written only through updateHeaderVisibility, which
	 * clamps it at 0.
	 */
	private int mCheckedCount = 0;
	private LayoutInflater mInflater;
	List<AppSource> mItems;
	/**
	 * Holders of currently bound item cells, each carrying the position it shows.
	 * HeaderCheckClickListener walks this list to refresh check icons.
	 */
	ArrayList<ItemHolder> mItemHolders = new ArrayList<ItemHolder>();
	ArrayList<HeaderHolder2> mHeaderHolders = new ArrayList<HeaderHolder2>();
	private StickyGridHeadersGridView mHeaderGrid;
	/**
	 * Per-group "all checked" flags keyed by group id. The header click listener flips them, and
	 * getHeaderView reads them to pick the badge background.
	 */
	SparseBooleanArray mCheckedStates = new SparseBooleanArray();
	private DrawableCache mHelper;
	/**
	 * Comma-separated package ids from preferences; getView flags matching apps.
	 */
	String mSelectedPaths;

	/**
	 * The items list is kept by reference, so later changes to it show on the next notify.
	 */
	public AppGridAdapter(NewAppFragment fragment, List items, StickyGridHeadersGridView headerGrid) {
		
		this.fragment = fragment;
		
		this.mItems = items;
		this.mHeaderGrid = headerGrid;
		mInflater = LayoutInflater.from(this.fragment.context);
		this.fragment.holders = new ArrayList<HeaderHolder2>();
		mCheckedStates = new SparseBooleanArray();
		mHelper = new DrawableCache();
		mSelectedPaths = AppPreferences.getHeziPkgname(this.fragment.context);
	}

	/**
	 * Linear scan used for the "(n)" suffix in section titles. For example, three items with flags
	 * 4 give "(3)".
	 */
	private int countItemsInGroup(long groupId) {
		int count = 0;
		for (AppSource item : mItems) {
			if (item.flags == groupId) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Skips holders already registered, because the same recycled header view is rebound many
	 * times.
	 */
	private void addHeaderHolder(HeaderHolder2 hh) {
		if (!mHeaderHolders.contains(hh)) {
			mHeaderHolders.add(hh);
		}
	}

	final void clearCheckedStates() {
		mCheckedStates.clear();
	}

	/**
	 * Reported count is never negative.
	 */
	public int getCheckedCount() {
		return mCheckedCount < 0 ? 0 : mCheckedCount;
	}

	public AppSource getEntry(int i) {
		return mItems.get(i);
	}

	/**
	 * Flips one item and moves the running count by one in either direction. The group's
	 * all-checked flag in mCheckedStates is left as it is. Positions past the end are ignored.
	 */
	public void toggleItemChecked(int position, ItemHolder holder) {
		if (position < mItems.size()) {
			AppSource item = mItems.get(position);
			if (item.selected) {
				holder.mCheckIcon.setVisibility(View.GONE);
				item.selected = false;

				updateHeaderVisibility(mCheckedCount - 1);
			} else if (!item.selected) {
				holder.mCheckIcon.setVisibility(View.VISIBLE);
				item.selected = true;

				updateHeaderVisibility(mCheckedCount + 1);
			}

		}
	}

	public void clearAllChecks() {
		for (AppSource item : mItems) {
			if (item.selected) {
				item.selected = false;
			}
		}

		for (ItemHolder ih : mItemHolders) {
			if (ih == null) {
				continue;
			}

			ih.mCheckIcon.setVisibility(View.GONE);
		}

		for (HeaderHolder2 hh : mHeaderHolders) {
			hh.mCount.setBackgroundResource(R.drawable.navbar_unselected_background);
		}
	}

	/**
	 * Count badges are hidden when the new count is 0 or less. They are shown only on the
	 * transition from zero to a positive count. Group 2 headers stay hidden because recommended
	 * entries carry no count. For example, going from 0 to 1 shows the badges, while going from 1
	 * to 2 leaves them untouched.
	 */
	public void updateHeaderVisibility(int checkCount) {
		if (checkCount <= 0) {
			for (HeaderHolder2 hh : mHeaderHolders) {
				hh.mCount.setVisibility(View.GONE);
			}
		} else if (mCheckedCount == 0) {
			for (HeaderHolder2 hh : mHeaderHolders) {
				if (hh.mGroupId == 2) {
					hh.mCount.setVisibility(View.GONE);
				} else {
					hh.mCount.setVisibility(View.VISIBLE);
				}
			}
		}
		mCheckedCount = checkCount < 0 ? 0 : checkCount;
	}

	public boolean isItemChecked(int position) {

		return mItems.get(position).selected;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public long getHeaderId(int position) {
		return mItems.get(position).flags;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder2 hh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.header_view, null);

			hh = new HeaderHolder2(this.fragment);
			hh.mTitle = (TextView) convertView.findViewById(R.id.header_title);
			hh.mTitle.setEnabled(false);
			hh.mCount = (TextView) convertView.findViewById(R.id.header_count);
			hh.mCount.setVisibility(View.GONE);
			hh.mContainer = (LinearLayout) convertView.findViewById(R.id.header_container);
			hh.mIcon = (ImageView) convertView.findViewById(R.id.header_adapter_index_right);
			hh.mIcon.setVisibility(View.GONE);
			hh.mMoreButton = (TextView) convertView.findViewById(R.id.header_more);
			convertView.setTag(hh);
		} else {
			hh = (HeaderHolder2) convertView.getTag();
		}

		// While the grid is measuring, the view is returned unbound so measuring does not change
		// any state.
		if (mHeaderGrid.isOnMeasure()) {
			return convertView;
		}

		hh.mMoreButton.setVisibility(View.GONE);

		long groupId = getHeaderId(position);
		// group 3 holds the hidden placeholder entry
		if (groupId == 3) {
			hh.mContainer.setVisibility(View.GONE);
			hh.mIcon.setVisibility(View.GONE);
			Logger.log("app_share", "---------h--------" + position);
			return convertView;
		}

		hh.mHeaderId = groupId;

		if (this.mCheckedCount > 0) {
			hh.mCount.setVisibility(View.VISIBLE);
		}
		// Defaults to unchecked for groups never clicked.
		boolean check = mCheckedStates.get((int) groupId, false);

		hh.mContainer.setVisibility(View.VISIBLE);
		hh.mIcon.setVisibility(View.GONE);

		if (groupId == 1) {
			hh.mTitle.setText(R.string.share_text_installed_apps);
		} else if (groupId == 2) {
			hh.mTitle.setText(R.string.res_default_section_title);
			hh.mCount.setVisibility(View.GONE);
			// The "more" button appears in the recommended section except in display mode 2. A new
			// listener is attached on each bind.
			if (fragment.displayMode != 2) {
				hh.mMoreButton.setVisibility(View.VISIBLE);
				hh.mMoreButton.setOnClickListener(new ShowMoreClickListener(this));
			}
		} else if (groupId == 4) {
			hh.mTitle.setText(fragment.getString(R.string.share_system_applications) + " ("
					+ countItemsInGroup(4) + ")");
		} else {
			hh.mTitle.setText(fragment.getString(R.string.res_apps) + " ("
					+ countItemsInGroup(0) + ")");
		}

		// Registered before the badge and its listener are set so bulk updates reach this header.
		addHeaderHolder(hh);

		if (check) {
			hh.mCount.setBackgroundResource(R.drawable.navbar_selected_background);
		} else {
			hh.mCount.setBackgroundResource(R.drawable.navbar_unselected_background);
		}
		hh.mCount.setOnClickListener(new HeaderCheckClickListener(this, groupId));
		Logger.log("app_share", "---------h--------" + position);

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder ih = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_app_layout, null);

			ih = new ItemHolder(fragment);
			ih.mRoot = (RelativeLayout) convertView.findViewById(R.id.grid_app_item_content);

			ih.mCard = (CardView) convertView.findViewById(R.id.card_item_card);
			ih.mThumb = (ImageView) convertView.findViewById(R.id.grid_app_item_icon);
			ih.mCheckIcon = (ImageView) convertView.findViewById(R.id.check_icon);

			// On API 10 and older the check icon gets a 96 px minimum height.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				ih.mCheckIcon.setMinimumHeight(96);
			}
			ih.mFlag = (ImageView) convertView.findViewById(R.id.flag);
			ih.mName = (TextView) convertView.findViewById(R.id.grid_app_item_titile);
			ih.mSize = (TextView) convertView.findViewById(R.id.grid_app_item_size);

			convertView.setTag(ih);
		} else {
			ih = (ItemHolder) convertView.getTag();
		}

		if (mHeaderGrid.isOnMeasure()) {
			return convertView;
		}

		// Guards against the grid asking for a position after the list shrank.
		if (position >= mItems.size()) {
			return convertView;
		}
		AppSource entry = mItems.get(position);

		// the placeholder entry keeps its cell but shows nothing
		if (entry.flags == 3) {
			ih.mCard.setVisibility(View.GONE);
			ih.mRoot.setVisibility(View.INVISIBLE);
			Logger.log("app_share", "---------APP--------" + position);
			return convertView;
		}

		ih.mCard.setVisibility(View.VISIBLE);
		ih.mRoot.setVisibility(View.VISIBLE);
		ih.mSize.setVisibility(View.VISIBLE);
		// The label entry is recognised by outputName equal to displayName. It shows a fixed icon
		// and hides the size line.
		if (entry.outputName.equals(entry.displayName)) {
			ih.mSize.setVisibility(View.INVISIBLE);
			ih.mThumb.setImageResource(R.drawable.ic_force_stop);
		} else if (entry.flags == 2) {
			// Recommended entries load their icon from signature rather than appId and show an
			// install label instead of a size.
			fragment.iconLoader.display(ih.mThumb, entry.signature);
			ih.mSize.setText(R.string.install);
			ih.mFlag.setVisibility(View.GONE);
		} else {
			fragment.iconLoader.display(ih.mThumb, entry.appId);
			ih.mSize.setText(Formatter.formatFileSize(fragment.context, entry.size));

			// The flag shows for packages listed in the preference, or installed at or after
			// AppUtils.timestamp.
			if (mSelectedPaths != null && (mSelectedPaths + ",").contains("," + entry.appId + ",")) {
				ih.mFlag.setVisibility(View.VISIBLE);
			} else if (AppUtils.timestamp <= entry.installTime) {
				ih.mFlag.setVisibility(View.VISIBLE);
			} else {
				ih.mFlag.setVisibility(View.GONE);
			}
		}
		ih.mName.setText(entry.displayName);
		ih.mName.setVisibility(View.VISIBLE);
		if (entry.selected) {
			ih.mCheckIcon.setVisibility(View.VISIBLE);
		} else {
			ih.mCheckIcon.setVisibility(View.GONE);
		}
		// Recorded so click listeners can map this holder back to its entry.
		ih.mPosition = position;
		if (!mItemHolders.contains(ih)) {
			mItemHolders.add(ih);
		}
		Logger.log("app_share", "---------APP--------" + position);
		return convertView;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		if (view != null) {
			Object obj = view.getTag();
			if (obj instanceof ItemHolder) {
				ItemHolder h = (ItemHolder) obj;
				mItemHolders.remove(h);
			} else if (obj instanceof HeaderHolder2) {
				mHeaderHolders.remove((HeaderHolder2) obj);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			fragment.iconLoader.setPaused(false);
		} else {
			fragment.iconLoader.setPaused(true);
		}
	}
}
