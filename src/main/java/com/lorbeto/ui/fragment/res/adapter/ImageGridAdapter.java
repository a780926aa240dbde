/*
 * Binds NamedSource items into a sticky-header image grid with multi-selection. An item's count
 * field doubles as its section id: getHeaderId returns it, headers group on it, and -1 hides both
 * the header and the cell. Selection lives in each item's selected flag, and per-section header
 * state lives in selectedHeaders. The adapter tracks bound cell and header holders so selection
 * changes can repaint visible views directly, and recycled views leave those lists through
 * onMovedToScrapHeap. Every count change goes through setSelectedCount, which posts a
 * SelectedCountEvent, and getSelectedItems both returns the selection and clears it.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.content.Context;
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
import com.lorbeto.core.cache.ImageLoader;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.ui.fragment.res.model.NamedSource;
import com.lorbeto.views.sticky.grid.StickyGridHeadersGridView;
import com.lorbeto.views.sticky.grid.StickyGridHeadersSimpleAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		AbsListView.RecyclerListener, StickyGridHeadersSimpleAdapter {

	/**
	 * Cell size in pixels. It is computed once in the constructor, and cells are square.
	 */
	private int columnWidth = 0;
	private int columnHeight = 0;

	private Context context;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	List<NamedSource> items;
	StickyGridHeadersGridView gridView;
	/**
	 * Holders of bound cells. HeaderCheckListener and getSelectedItems walk this list to repaint
	 * check marks.
	 */
	ArrayList<ImageViewHolder> imageHolders;
	/**
	 * Holders of bound headers, kept free of duplicates by addHeaderHolder.
	 */
	ArrayList<GridHeaderHolder> headerHolders;
	/**
	 * Per-section header check state, keyed by the header id cast to int. An absent key means
	 * unchecked.
	 */
	SparseBooleanArray selectedHeaders;

	/**
	 * Items whose lastModified is at or above this value show the recent mark.
	 */
	private long recentThreshold;
	private int selectedCount = 0;
	/**
	 * When false, setSelectedCount still records and posts the count but never shows or hides the
	 * header check boxes.
	 */
	private boolean selectable = true;
	/**
	 * checkedImages and checkedItems are reused result lists that getSelectedItems clears and
	 * refills on every call. A caller holding a returned list will see it change on the next call.
	 */
	private List<ImageView> checkedImages;
	private List<NamedSource> checkedItems;
	ItemsChangedListener itemsChangedListener;
	GalleryActionListener galleryActionListener;

	private boolean headerClickable;

	public ImageGridAdapter(Context context, List<NamedSource> sourceItems,
			StickyGridHeadersGridView gridView, ImageLoader imageLoader) {
		this(context, sourceItems, gridView, imageLoader, true);
	}

	public ImageGridAdapter(Context context, List<NamedSource> sourceItems,
			StickyGridHeadersGridView gridView, ImageLoader imageLoader,
			boolean selectable) {
		this(context, sourceItems, gridView, imageLoader, selectable, false);
	}

	public ImageGridAdapter(Context context, List<NamedSource> sourceItems,
			StickyGridHeadersGridView gridView, ImageLoader imageLoader,
			boolean selectable, boolean headerClickable) {
		this.context = context;
		items = sourceItems;
		this.gridView = gridView;
		this.imageLoader = imageLoader;
		this.selectable = selectable;
		this.headerClickable = headerClickable;

		int screenWidth = DisplayUtils.getScreenWidth(context);
		int margin = DisplayUtils.dpToPx(context, 20.0F);
		// Screen width minus a 20 dp margin, split in four. For example, a 1080 px screen with a
		// 60 px margin gives (1080 - 60) / 4 = 255 px per cell.
		columnWidth = (screenWidth - margin) / 4;
		columnHeight = (screenWidth - margin) / 4;
		inflater = LayoutInflater.from(context);
		// AppUtils.timestamp is divided by 1000. getView compares item lastModified values against
		// the result, so they must use that same unit.
		recentThreshold = AppUtils.timestamp / 1000l;

		imageHolders = new ArrayList<ImageViewHolder>();
		headerHolders = new ArrayList<GridHeaderHolder>();
		selectedHeaders = new SparseBooleanArray();
		checkedItems = new ArrayList<NamedSource>();
		checkedImages = new ArrayList<ImageView>();
	}

	/**
	 * Linear scan over all items, run on every header bind.
	 */
	private int countInSection(long section) {
		int c = 0;
		for (NamedSource ns : items) {
			if (ns.count == section)
				c++;
		}
		return c;
	}

	private void addHeaderHolder(GridHeaderHolder holder) {
		// A recycled header view rebinds the same holder object, so the holder is added only once.
		if (!headerHolders.contains(holder)) {
			headerHolders.add(holder);
		}
	}

	public ArrayList<GridHeaderHolder> getHeaderHolders() {
		return headerHolders;
	}

	/**
	 * Header check boxes appear when the count rises from zero or below to above zero, and they
	 * are hidden and reset when it falls back. For example, 0 to 1 shows them, 1 to 2 changes
	 * nothing, and 2 to 0 hides them.
	 */
	public void setSelectedCount(int count) {
		if (selectable) {
			if (count <= 0) {
				if (selectedCount > 0) {
					for (GridHeaderHolder holder : headerHolders) {
						holder.checkView.setVisibility(View.INVISIBLE);
						holder.checkView
								.setBackgroundResource(R.drawable.checkbox_unselected);
					}
				}
			} else {
				if (selectedCount <= 0) {
					for (GridHeaderHolder holder : headerHolders) {
						holder.checkView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		selectedCount = count;
		EventBus.getDefault().post(new SelectedCountEvent(selectedCount));
	}

	public void toggleSelection(int position, ImageViewHolder holder) {
		// Positions at or past the end are ignored. The count moves by one instead of being
		// recounted, so it depends on selectedCount matching the flags.
		if (holder != null && items.size() - position > 0) {
			NamedSource ns = items.get(position);
			if (ns.selected) {
				holder.checkMark.setVisibility(View.GONE);
				ns.selected = false;
				setSelectedCount(selectedCount - 1);
			} else {
				holder.checkMark.setVisibility(View.VISIBLE);
				ns.selected = true;
				setSelectedCount(selectedCount + 1);
			}
		}
	}

	public void setGalleryActionListener(GalleryActionListener listener) {
		this.galleryActionListener = listener;
	}

	public void setItemsChangedListener(ItemsChangedListener listener) {
		this.itemsChangedListener = listener;
	}

	public void clearSelectedHeaders() {
		selectedHeaders.clear();
	}

	public List<ImageView> getCheckedImages() {
		return checkedImages;
	}

	/**
	 * Collects the selected items, then clears every flag, visible check mark and header box, as
	 * well as the count and selectedHeaders. A second call therefore returns an empty list.
	 */
	public List<NamedSource> getSelectedItems() {
		if (checkedImages.size() > 0) {
			checkedImages.clear();
		}
		checkedItems.clear();
		for (int i = 0; i < items.size(); i++) {
			NamedSource ns = items.get(i);
			if (ns.selected) {
				checkedItems.add(ns);
				ns.selected = false;
			}
		}
		for (ImageViewHolder holder : imageHolders) {
			// The check mark is read before it is hidden, because it is the only remaining sign
			// that a thumbnail was checked once the item flags were cleared above.
			if (holder.checkMark.getVisibility() == View.VISIBLE) {
				checkedImages.add(holder.thumbnail);
				holder.checkMark.setVisibility(View.GONE);
			}
		}
		for (GridHeaderHolder holder : getHeaderHolders()) {
			holder.checkView.setBackgroundResource(R.drawable.checkbox_unselected);
		}
		setSelectedCount(0);
		clearSelectedHeaders();
		return checkedItems;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	/**
	 * Clears the flags and repaints tracked cells and headers, but leaves selectedCount and
	 * selectedHeaders unchanged.
	 */
	public void clearSelection() {
		for (NamedSource ns : items) {
			if (ns.selected) {
				ns.selected = false;
			}
		}
		for (ImageViewHolder holder : imageHolders) {
			holder.checkMark.setVisibility(View.GONE);
		}
		for (GridHeaderHolder holder : headerHolders) {
			holder.checkView.setBackgroundResource(R.drawable.checkbox_unselected);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getHeaderId(int position) {
		return items.get(position).count;
	}

	@Override
	public View getHeaderView(final int position, View headerView, ViewGroup parent) {
		GridHeaderHolder holder = null;
		if (headerView == null) {
			headerView = inflater.inflate(R.layout.header_grid_gallery, null);
			holder = new GridHeaderHolder();
			holder.titleView = (TextView) headerView
					.findViewById(R.id.grid_header_title);
			holder.checkView = (TextView) headerView
					.findViewById(R.id.header_checkbox);
			holder.checkView.setVisibility(View.INVISIBLE);
			holder.container = (LinearLayout) headerView
					.findViewById(R.id.grid_header_main);
			headerView.setTag(holder);
		} else {
			holder = (GridHeaderHolder) headerView.getTag();
		}
		// Title clicks go to the gallery listener only in header-clickable mode; otherwise the
		// title is disabled.
		if (headerClickable) {
			holder.titleView.setEnabled(true);
			holder.titleView.setOnClickListener(new GalleryClickListener(this));
		} else {
			holder.titleView.setEnabled(false);
		}
		if (gridView.isOnMeasure()) {
			// Skip binding while the grid is only being measured
			return headerView;
		}
		final NamedSource ns = items.get(position);
		// Stored on the holder so HeaderCheckListener can find every header view of the same
		// section.
		holder.headerId = getHeaderId(position);
		if (holder.headerId == -1) {
			holder.container.setVisibility(View.GONE);
		} else {
			// The title shows the item's name and its section size, for example "name (12)".
			holder.container.setVisibility(View.VISIBLE);
			// Header text
			holder.titleView.setText(ns.name + " ("
					+ countInSection(getHeaderId(position)) + ")");
			// Check box
			if (selectedHeaders.get((int) holder.headerId, false)) {
				holder.checkView
						.setBackgroundResource(R.drawable.checkbox_selected);
			} else {
				holder.checkView
						.setBackgroundResource(R.drawable.checkbox_unselected);
			}
			addHeaderHolder(holder);
			// A new listener is created on each bind and captures the current position, which it
			// uses to look up the header id when clicked.
			holder.checkView.setOnClickListener(new HeaderCheckListener(this, position));
		}
		return headerView;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_image, null);
			holder = new ImageViewHolder();
			// Fixed square cell size from the constructor.
			convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth,
					columnHeight));
			holder.container = ((RelativeLayout) convertView
					.findViewById(R.id.grid_item_container));
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.grid_image_thumb);
			holder.checkMark = (ImageView) convertView
					.findViewById(R.id.grid_check_flag);
			holder.recentMark = (ImageView) convertView
					.findViewById(R.id.grid_recent_flag);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		if (gridView.isOnMeasure()) {
			// Skip binding while the grid is only being measured
			return convertView;
		}
		// Positions past the end return the view unbound.
		if (position >= items.size()) {
			return convertView;
		}
		NamedSource item = items.get(position);
		if (item.count == -1) {
			holder.container.setVisibility(View.GONE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			// Recorded so header toggles can map this cell back to its item.
			holder.position = position;
			if (item.selected) {
				holder.checkMark.setVisibility(View.VISIBLE);
			} else {
				holder.checkMark.setVisibility(View.GONE);
			}
			if (item.lastModified >= recentThreshold) {
				holder.recentMark.setVisibility(View.VISIBLE);
			} else {
				holder.recentMark.setVisibility(View.GONE);
			}
			imageLoader.display(item.path, holder.thumbnail, null);
			// Tracked so selection changes can repaint this cell until it is scrapped.
			imageHolders.add(holder);
		}
		Logger.debug("image",
				"image --------------getPosition-----" + position + "---item.type="
						+ item.count);
		
		return convertView;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		if (view == null)
			return;
		Object holder = view.getTag();
		if (holder instanceof ImageViewHolder) {
			ImageViewHolder ivh = (ImageViewHolder) holder;
			imageHolders.remove(ivh);
		} else if (holder instanceof GridHeaderHolder) {
			headerHolders.remove((GridHeaderHolder) holder);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses while the grid scrolls or flings and resumes when it goes idle.
		if (scrollState == SCROLL_STATE_IDLE) {
			imageLoader.setPauseWork(false);
		} else {
			imageLoader.setPauseWork(true);
		}
	}

}
