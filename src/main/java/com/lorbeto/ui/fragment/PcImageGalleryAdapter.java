/*
 * Lists image groups for the PC gallery. Each row shows a group's title, its level in parentheses
 * as a count, and an image loaded through the fragment's image loader. Scrolling pauses that
 * loader until the list is idle again, and tapping a group switches the fragment to state 1 and
 * scrolls its grid to the cell where that group starts.
 */
package com.lorbeto.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.ui.fragment.res.model.SourceDetail;

import java.util.List;

public class PcImageGalleryAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    final PcImageGalleryFragment fragment;

    private List<SourceDetail> items;
    LayoutInflater inflater;

    public PcImageGalleryAdapter(PcImageGalleryFragment fragment, Context context, List<SourceDetail> items) {
        this.fragment = fragment;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int positiion) {
        return positiion;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        ImageGalleryViewHolder holder;
        // Row views are inflated and looked up only for a fresh row; a recycled row already
        // carries its holder as its tag.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.row_pc_image, null);
            holder = new ImageGalleryViewHolder(this);
            holder.countView = (TextView) contentView.findViewById(R.id.row_count_text_view);
            holder.iconView = (ImageView) contentView.findViewById(R.id.row_icon_image_view);
            holder.titleView = (TextView) contentView.findViewById(R.id.row_title_text_view);

            contentView.setTag(holder);
        } else {
            holder = (ImageGalleryViewHolder) contentView.getTag();
        }
        SourceDetail res = items.get(position);

        holder.titleView.setText(res.title);
        // For example, a level of 12 is shown as "(12)".
        holder.countView.setText("(" + res.level + ")");
        fragment.imageLoader.display(res.extra, holder.iconView, null);
        return contentView;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading resumes only at idle; touch scrolling and flinging both pause it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.imageLoader.setPauseWork(false);
        } else {
            fragment.imageLoader.setPauseWork(true);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showState(1);
        Logger.log("welineImageGallery", "onclick position=" + position);
        // grid offset of the chosen group: each group is padded to a full row of 4 plus a header row
        int selectio = 0;
        // Adds up the cells used by every group before the tapped one. For groups of 4 and then 5
        // items: 4 % 4 == 0 gives 4 + 4 = 8, and 5 gives 5 + 8 - 1 = 12, so tapping the third
        // group selects cell 20.
        for (int i = 0; i < position; i++) {
            SourceDetail rr = items.get(i);
            int level = rr.level;
            if (level % 4 == 0) {
                selectio = selectio + level + 4;

            } else {
                selectio = selectio + level + 8 - level % 4;
            }
        }
        Logger.log("welineImageGallery", "onclick selectio=" + selectio);
        fragment.gridView.setSelection(selectio);

    }
}
