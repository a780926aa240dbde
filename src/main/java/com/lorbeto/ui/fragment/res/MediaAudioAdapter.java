/*
 * Feeds audio entries to a sticky-header list, grouped by dateAdded, with a checkbox on each row
 * and each header. Row checkboxes go through AudioCheckListener and header checkboxes through
 * HeaderClickListener, and both report the selected count to the fragment. The header holder list
 * and per-header checked states live on the fragment; the constructor creates them, and section
 * lookups read the fragment's positions and sectionLetters arrays. Scrolling pauses the fragment's
 * thumbnail loader, and idle resumes it.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.R;
import android.content.Context;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorbeto.core.log.Logger;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.ui.fragment.res.adapter.AudioViewHolder;
import com.lorbeto.ui.fragment.res.model.FileSource;
import com.lorbeto.views.sticky.listview.StickyListHeadersAdapter;
import com.lorbeto.views.sticky.listview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaAudioAdapter
        extends BaseAdapter
        implements AbsListView.OnScrollListener, SectionIndexer, StickyListHeadersAdapter {
    final MediaAudioFragment fragment;
    /**
     * Number of entries currently selected. It is kept by changeSelectedCount, HeaderClickListener
     * and setSelectedCount, and compared with zero to show or hide header checkboxes.
     */
    int selectedCount;

    public MediaAudioAdapter(MediaAudioFragment thiz, Context context, List items,
                             StickyListHeadersListView listView) {
        selectedCount = 0;
        this.fragment = thiz;
        this.context = context;
        this.listView = listView;
        this.items = items;
        inflater = LayoutInflater.from(context);
        holders = new ArrayList<AudioViewHolder>();
        // Cutoff for the new badge in getView: entries whose lastModified is at or after
        // AppUtils.timestamp divided by 1000 show the badge.
        lastUpdate = AppUtils.timestamp / 1000;
        // Replaces the fragment's header lists, so headers and checked states recorded for an
        // earlier adapter are dropped when a new one is built.
        thiz.checkHolders = new ArrayList<HeaderHolder>();
        thiz.checkedStates = new SparseBooleanArray();
    }

    /**
     * Stores count without telling the fragment. At zero or below, every recorded header checkbox
     * is hidden and reset to unselected; above zero, they are all shown.
     */
    void setSelectedCount(int count) {
        selectedCount = count;
        if (count <= 0) {
            for (HeaderHolder holder : fragment.checkHolders) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_unselected);
            }
        } else {
            for (HeaderHolder holder : fragment.checkHolders) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    void changeSelectedCount(boolean selected) {
        if (selected)
            selectedCount++;
        else
            selectedCount--;
        // Every single toggle is reported to the fragment straight away.
        fragment.updateSelectedCount(selectedCount);
    }

    /**
     * Clears per-header states and header visuals, then zeroes the count through setSelectedCount,
     * which also hides header checkboxes, and tells the fragment. The entries' selected flags are
     * not touched. It works through fragment.adapter, so it acts on whichever adapter the fragment
     * holds.
     */
    final void clearSelection() {
        fragment.checkedStates.clear();
        for (HeaderHolder holder : fragment.adapter.getHeaderHolders()) {
            holder.checkBox.setBackgroundResource(R.drawable.checkbox_unselected);
        }
        fragment.adapter.setSelectedCount(0);
        fragment.updateSelectedCount(0);
    }

    /**
     * Collects thumbnails from recorded rows whose checkbox is ticked, then unticks them.
     * Unticking fires AudioCheckListener, which clears the entry's flag and lowers the count. Only
     * holders recorded by getView are scanned.
     */
    final List<ImageView> takeCheckedImages() {
        List<ImageView> thumbs = new ArrayList<ImageView>();
        List<AudioViewHolder> in = holders;
        AudioViewHolder ui;
        for (Iterator<AudioViewHolder> iterator = in.iterator(); iterator.hasNext(); ) {
            ui = iterator.next();
            if (ui.checkBox.isChecked()) {
                thumbs.add(ui.iconView);
                ui.checkBox.setChecked(false);
            }
        }

        return thumbs;
    }

    /**
     * Returns every entry with selected set and clears that flag, without touching checkboxes or
     * the count. If this runs before takeCheckedImages, the later unticks find the flags already
     * false, so the count stays where it was.
     */
    final List<FileSource> takeCheckedItems() {
        List<FileSource> items = new ArrayList<FileSource>();
        for (int i = 0; i < getCount(); i++) {
            FileSource item = (FileSource) this.items.get(i);

            if (item.selected) {
                item.selected = false;
                items.add(item);
            }
        }
        return items;
    }

    final int getSelectedCount() {
        return selectedCount;
    }

    public List<HeaderHolder> getHeaderHolders() {
        return fragment.checkHolders;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * The header id is the entry's dateAdded, so entries sharing that value fall under one header.
     */
    public long getHeaderId(int i) {
        return items.get(i).dateAdded;
    }

    public View getHeaderView(int i, View view, ViewGroup viewgroup) {
        HeaderHolder viewHolder;
        if (view == null) {
            viewHolder = new HeaderHolder(fragment);
            view = inflater.inflate(R.layout.list_header, viewgroup, false);
            viewHolder.title = (TextView) view.findViewById(R.id.text);
            viewHolder.checkBox = (TextView) view.findViewById(R.id.check_header);
            // A new header view shows its checkbox only while something is selected. Reused views
            // keep whatever setSelectedCount last set.
            if (getSelectedCount() > 0)
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            else
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HeaderHolder) view.getTag();
        }

        viewHolder.headerId = getHeaderId(i);
        String mime_title = items.get(i).mimeType;
        // The title is the mime type of the entry at i, followed by the fragment's count for this
        // header id in brackets, for example "type (12)".
        viewHolder.title.setText(mime_title + " ("
                + fragment.countMatching(getHeaderId(i)) + ")");
        if (fragment.checkedStates.get((int) viewHolder.headerId, false))
            viewHolder.checkBox.setBackgroundResource(R.drawable.checkbox_selected);
        else
            viewHolder.checkBox.setBackgroundResource(R.drawable.checkbox_unselected);
        // The holder is added on every bind, reused ones included, so the same holder can appear
        // in this list many times.
        fragment.checkHolders.add(viewHolder);
        // A fresh listener is made on each bind and captures this position; the header id found
        // there is the one the click toggles.
        viewHolder.checkBox.setOnClickListener(new HeaderClickListener(this, i));

        return view;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Clamps section into the positions array. For example, with positions {0, 5, 9}, section 7
     * gives 9 and section -1 gives 0. An empty array gives 0.
     */
    public int getPositionForSection(int section) {
        if (this.fragment.positions.length == 0) {
            return 0;
        }

        if (section >= this.fragment.positions.length) {
            section = this.fragment.positions.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return this.fragment.positions[section];
    }

    /**
     * Returns the index of the last section that starts at or before position. With {0, 5, 9},
     * position 6 stops at 9 when i is 2 and returns 1, and position 12 runs past the end and
     * returns 2. A position below positions[0], or an empty array, gives -1.
     */
    public int getSectionForPosition(int position) {
        for (int i = 0; i < fragment.positions.length; i++) {
            if (position < fragment.positions[i]) {
                return i - 1;
            }
        }

        return this.fragment.positions.length - 1;
    }

    public Object[] getSections() {
        return fragment.sectionLetters;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        AudioViewHolder holder;
        if (view == null) {
            holder = new AudioViewHolder();
            view = inflater.inflate(R.layout.list_audio, null);
            holder.iconView = (ImageView) view.findViewById(R.id.thumb);
            holder.newBadge = (ImageView) view.findViewById(R.id.new_badge);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.sizeText = (TextView) view.findViewById(R.id.size);
            holder.durationText = (TextView) view.findViewById(R.id.duration);
            holder.checkBox = (CheckBox) view.findViewById(R.id.action_check);
            holder.highlight = (View) view.findViewById(R.id.high_light);
            view.setTag(holder);
        } else {
            holder = (AudioViewHolder) view.getTag();
        }
        // During a measure pass the view is returned without data and its holder is not recorded:
        // new views stay blank, and reused ones keep their last entry.
        if (!listView.isOnMeasure()) {
            FileSource item = (FileSource) getItem(position);
            holder.durationText.setText(fragment.formatDuration(item.duration, false));
            holder.sizeText.setText(Formatter.formatFileSize(context, item.size));
            if (item.enabled) {
                holder.highlight.setVisibility(View.VISIBLE);
            } else {
                holder.highlight.setVisibility(View.GONE);
            }

            if (item.lastModified >= lastUpdate) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }

            // The listener is swapped before setChecked so the change lands on this row's entry.
            // Its guard then sees flag and checkbox equal and leaves the count alone.
            holder.checkBox.setOnCheckedChangeListener(new AudioCheckListener(this, item));
            holder.checkBox.setChecked(item.selected);

            fragment.thumbnailLoader.display(holder.iconView, item.size2);

            holder.nameText.setText(item.name);

            // Each holder is recorded once, so takeCheckedImages sees every row view bound so far.
            if (!holders.contains(holder))
                holders.add(holder);
            Logger.log("audio",
                    "audio --------------display-----" + holders.size());
        }

        return view;
    }

    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    /**
     * Thumbnail loading pauses during any scroll or fling and resumes only at idle.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.thumbnailLoader.resume();
        } else {
            fragment.thumbnailLoader.pause();
        }
    }

    private Context context;

    private LayoutInflater inflater;
    private StickyListHeadersListView listView;
    List<FileSource> items;
    ArrayList<AudioViewHolder> holders;
    private long lastUpdate;
}
