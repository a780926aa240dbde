/*
 * Feeds video entries to a plain list; each row shows a thumbnail, name, size, duration, new badge
 * and checkbox. Checkbox changes reach selectedCount through VideoCheckListener and are reported
 * to the fragment. Bound holders are tracked so takeCheckedImages can gather ticked thumbnails,
 * and rows moved to the scrap heap drop out of that list. Scrolling pauses the fragment's
 * thumbnail loader, and idle resumes it.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.R;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbeto.core.log.Logger;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.ui.fragment.res.adapter.VideoViewHolder;
import com.lorbeto.ui.fragment.res.model.SizedSource;
import com.lorbeto.views.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaVideoAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        AbsListView.RecyclerListener {
    final MediaVideoFragment fragment;

    public MediaVideoAdapter(MediaVideoFragment thiz, Context context, List items, MyListView listView) {
        this.fragment = thiz;
        this.listView = listView;
        this.items = items;
        // Minimum thumbnail size is a quarter of the screen width wide and a fifth of it high; a
        // width of 1080 gives 270 by 216. It is applied only when a row view is first inflated.
        thumbWidth = fragment.screenWidth / 4;
        thumbHeight = fragment.screenWidth / 5;
        inflater = LayoutInflater.from(context);
        holders = new ArrayList<VideoViewHolder>();
        lastUpdate = AppUtils.timestamp / 1000L;
    }

    /**
     * Sets the count without telling the fragment.
     */
    void setSelectedCount(int count) {
        selectedCount = count;
    }

    void changeSelectedCount(boolean selected) {
        if (selected)
            selectedCount++;
        else
            selectedCount--;
        fragment.updateSelectedCount(selectedCount);
    }

    /**
     * Unticking each ticked checkbox fires VideoCheckListener, which clears the entry's flag and
     * lowers the count. Only holders still in holders are scanned.
     */
    final List<ImageView> takeCheckedImages() {
        List<ImageView> thumbs = new ArrayList<ImageView>();
        List<VideoViewHolder> in = holders;
        VideoViewHolder ui;
        for (Iterator<VideoViewHolder> iterator = in.iterator(); iterator.hasNext(); ) {
            ui = iterator.next();
            if (ui.checkBox.isChecked()) {
                thumbs.add(ui.thumb);
                ui.checkBox.setChecked(false);
            }
        }

        return thumbs;
    }

    final int getSelectedCount() {
        return selectedCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Clears selected flags without touching checkboxes or the count. If this runs before
     * takeCheckedImages, the later unticks see equal values and leave the count unchanged.
     */
    public List<SizedSource> takeCheckedItems() {
        List<SizedSource> items = new ArrayList<SizedSource>();
        for (int i = 0; i < getCount(); i++) {
            SizedSource item = (SizedSource) getItem(i);

            if (item.selected) {
                item.selected = false;
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        VideoViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_video, null);
            holder = new VideoViewHolder();
            holder.thumb = (ImageView) view.findViewById(R.id.v_img);
            holder.newBadge = (ImageView) view.findViewById(R.id.v_new);
            holder.durationText = (TextView) view.findViewById(R.id.v_duration);
            holder.durationText.setMinimumWidth(thumbWidth);
            holder.thumb.setMinimumWidth(thumbWidth);
            holder.thumb.setMinimumHeight(thumbHeight);
            holder.nameText = (TextView) view.findViewById(R.id.v_name);
            holder.sizeText = (TextView) view.findViewById(R.id.v_size);
            holder.checkBox = (CheckBox) view.findViewById(R.id.action_check);
            view.setTag(holder);
        } else {
            // During a measure pass a reused view is returned as it is. A newly inflated view is
            // still bound below.
            if (listView.isOnMeasure()) {
                return view;
            }
            holder = (VideoViewHolder) view.getTag();
        }

        SizedSource item = (SizedSource) getItem(position);
        holder.nameText.setText(item.name);

        holder.sizeText.setText(Formatter.formatFileSize(fragment.getActivity(), item.size));

        // The listener is replaced before setChecked, so the sync call reaches this entry and,
        // with flag and checkbox equal, leaves the count alone.
        holder.checkBox.setOnCheckedChangeListener(new VideoCheckListener(this, item));

        if (item.lastModified >= lastUpdate) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }

        holder.checkBox.setChecked(item.selected);

        holder.durationText.setText(fragment.formatDuration(item.duration, true));

        fragment.thumbnailLoader.display(holder.thumb, item.path);

        Logger.log("video",
                "video --------------getPosition-----"
                        + item.mediaId);
        // The holder is added on every bind with no duplicate check, so a holder bound again
        // appears more than once in the list.
        holders.add(holder);
        return view;
    }

    /**
     * List.remove drops only the first matching copy of the holder, so other copies added by
     * earlier binds stay.
     */
    public void onMovedToScrapHeap(View view) {
        holders.remove(view.getTag());
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.thumbnailLoader.setPaused(false);
        } else {
            fragment.thumbnailLoader.setPaused(true);
        }
    }

    private LayoutInflater inflater;
    private int thumbWidth = 0;
    private int thumbHeight = 0;
    private MyListView listView;
    List<SizedSource> items;
    private long lastUpdate;
    ArrayList<VideoViewHolder> holders;
    private int selectedCount = 0;
}
