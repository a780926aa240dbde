/*
 * Feeds transfer rows to a sticky-header list, handing each row to a CategoryResolver and each
 * header to a ListHeaderHolder. Both are remembered once created. On a status-change event this
 * lets the adapter rewrite header counts in place and check whether any row currently shows a
 * given transfer. If no row does, a finished transfer is flagged and an active one is scrolled
 * into view.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.FileInformationEvent;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.ui.fragment.ProgressFragment;
import com.lorbeto.views.sticky.listview.StickyListHeadersAdapter;
import com.lorbeto.views.sticky.listview.StickyListHeadersListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists transfers grouped by iconRes. iconRes serves both as the header id and as the string
 * resource for the header title. The adapter registers on the EventBus when built; its fragment
 * unregisters it when destroyed, and ExitAppEvent does too.
 */
public class ProgressListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, StickyListHeadersAdapter {

	private Context context;
	private List<TransferFileInfo> items;
	private LayoutInflater inflater;
	private StickyListHeadersListView listView;
	private ThumbnailLoader thumbnailLoader;
	/**
	 * Every resolver handed out, compared by identity. Each one keeps its latest info through
	 * setInfo.
	 */
	private ArrayList<CategoryResolver> itemViews = new ArrayList<CategoryResolver>();
	/**
	 * Header holders with their labelRes, used to rebuild titles when a transfer finishes.
	 */
	private ArrayList<ListHeaderHolder> headerViews = new ArrayList<ListHeaderHolder>();
	private ProgressFragment fragment;

	public ProgressListAdapter(Context context, List<TransferFileInfo> items,
			StickyListHeadersListView listView, ThumbnailLoader thumbnailLoader,
			ProgressFragment fragment) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.thumbnailLoader = thumbnailLoader;
		this.fragment = fragment;
		// Makes this adapter the scroll listener so thumbnail loading pauses during scrolls.
		listView.setOnScrollListener(this);
		inflater = LayoutInflater.from(context);
		EventBus.getDefault().register(this);
	}

	/**
	 * True when any tracked resolver holds this exact info object.
	 */
	private boolean containsItemView(TransferFileInfo info) {
		for (CategoryResolver cr : getItemViews()) {
			if (cr!=null && info == cr.getInfo()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the transfers in a section and how many have finished. For example, three items with
	 * this iconRes, one of them with status 2, give "1/3".
	 */
	private String buildCountLabel(int stringRes) {
		int total = 0;
		int finished = 0;
		for (TransferFileInfo tfi : items) {
			if (tfi.iconRes == stringRes) {
				total++;
				// status 2: finished
				if (tfi.getStatus() == 2) {
					finished++;
				}
			}
		}
		return finished + "/" + total;
	}

	/**
	 * Returns null for out-of-range positions instead of throwing.
	 */
	public TransferFileInfo getItemAt(int position) {
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Returns a copy, so callers can iterate while getView adds entries.
	 */
	public ArrayList<CategoryResolver> getItemViews() {
		return new ArrayList<CategoryResolver>(itemViews);
	}

	public ArrayList<ListHeaderHolder> getHeaderViews() {
		return new ArrayList<ListHeaderHolder>(headerViews);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getHeaderId(int position) {
		TransferFileInfo info = getItemAt(position);
		// Out-of-range positions fall under header id 0.
		return info != null ? info.iconRes : 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ListHeaderHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_header_progress, null);
			holder = new ListHeaderHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.header_title);
			convertView.setTag(holder);
		} else {
			// reuse views
			holder = (ListHeaderHolder) convertView.getTag();
		}

		// set contents
		TransferFileInfo info = getItemAt(position);
		if (info != null) {
			// iconRes must be a valid string resource, because getString resolves it for the
			// title.
			holder.titleView.setText(context.getString(info.iconRes) + " ("
					+ buildCountLabel(info.iconRes) + ")");
			holder.labelRes = info.iconRes;
			if (!headerViews.contains(holder)) {
				headerViews.add(holder);
			}
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryResolver resolver;
		// A fresh row gets a new resolver. A recycled row reuses the resolver stored in its tag
		// and is rebound, except during measurement, when it is returned as is.
		if (convertView == null) {
			resolver = new CategoryResolver(getItemAt(position), context,
					thumbnailLoader);
			convertView = resolver.getRootView();
		} else {
			if (listView.isOnMeasure()) {
				return convertView;
			}
			resolver = (CategoryResolver) convertView.getTag();
			resolver.setInfo(getItemAt(position));
		}
		// Set on every bind, with the fragment acting as the ProgressItemListener.
		resolver.setItemListener(fragment);
		// Added only once, since recycled rows reuse their resolver.
		if (!itemViews.contains(resolver)) {
			itemViews.add(resolver);
		}
		Logger.debug("rece_adp", "-----position-------" + position);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	public void onEventMainThread(ExitAppEvent event) {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(FileInformationEvent event) {
		// Only status-change events matter here; each CategoryResolver repaints its own row.
		if (event.isStatChanged()) {
			TransferFileInfo info = event.getInformation();
			// status 2: finished
			if (info.getStatus() == 2) {
				// Every known header is rewritten, not just the finished item's section.
				for (ListHeaderHolder holder : getHeaderViews()) {
					holder.titleView.setText(context.getString(holder.labelRes)
							+ " (" + buildCountLabel(holder.labelRes) + ")");
				}
				if (!containsItemView(info)) {
					// Marks a transfer that finished while no row was showing it.
					info.finishedWhileHidden = true;
				}
			}
			// status 1 and 4: transfer in progress
			if (info.getStatus() == 1
					|| info.getStatus() == 4) {
				// An active transfer with no row is scrolled to. indexOf uses equals, and -1 means
				// the transfer is not in this list.
				if (!containsItemView(info)) {
					int pos = items.indexOf(info);
					if (pos >= 0) {
						listView.setSelection(pos);
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			thumbnailLoader.setPaused(false);
		} else {
			thumbnailLoader.setPaused(true);
		}
	}

}
