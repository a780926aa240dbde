/*
 * List adapter for the top-ten rows. getView inflates a new row or reuses one and caches its child
 * views in a ViewHolder stored as the view tag. It then fills title, category, button and icon
 * from the RankingItem at that position. The list passed in is kept by reference, so the fragment
 * changes rows by editing that list and calling notifyDataSetChanged. Bound holders are collected
 * in viewHolders and removed again when the ListView moves their row to its scrap heap.
 */
package com.lorbeto.ranking;

import com.lorbeto.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lorbeto.core.storage2.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AbsListView.RecyclerListener {
    private LayoutInflater inflater;
    /**
     * Same object as TopTenFragment.items; getCount and getItem read it live.
     */
    private List<RankingItem> items;
    /**
     * A holder is appended on every bind, so a reused holder can be listed several times; each
     * scrap event removes one occurrence.
     */
    private ArrayList<ViewHolder> viewHolders;
    final TopTenFragment fragment;

    public RankingAdapter(TopTenFragment fragment, Context context, List items) {
        super();
        this.fragment = fragment;
        this.items = items;
        inflater = LayoutInflater.from(context);
        viewHolders = new ArrayList<ViewHolder>();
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
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Both scroll callbacks are empty: the adapter is registered as scroll listener but reacts to
     * nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        // convertView is null only for a fresh row; a recycled row already carries its holder in
        // the tag set below.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.ranking_recommend_item, null);

            mHolder = new ViewHolder();

            mHolder.icon = (ImageView)convertView.findViewById(R.id.image);

            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.category = (TextView) convertView.findViewById(R.id.category);

            mHolder.installButton = (Button)convertView.findViewById(R.id.install_button);
            mHolder.progress = (DonutProgress)convertView.findViewById(R.id.progress);

            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        // For a position past the end of the list, the row is returned without being rebound.
        if(position < items.size()){
            RankingItem item = (RankingItem)getItem(position);

            mHolder.title.setText(item.title);
            mHolder.category.setText(item.category);

            // only installed apps get an "open" button
            if(AppUtils.isInstalled(fragment.activity, item.packageName)){
                mHolder.installButton.setVisibility(View.VISIBLE);
                mHolder.installButton.setText(R.string.open_app);
            } else{
                // Rows for apps that are not installed show no button at all.
                mHolder.installButton.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, so a recycled row launches its current item and
            // not the one it showed before.
            mHolder.installButton.setOnClickListener(new ItemClickListener(this,item));

            // The icon is loaded through the fragment's shared AppIconLoader from the item's image
            // URL.
            fragment.helper.display(mHolder.icon,item.imageUrl);

            viewHolders.add(mHolder);
        }

        return convertView;
    }




    @Override
    public void onMovedToScrapHeap(View view) {
        // The tag is the ViewHolder set when the row was inflated, so this drops that holder from
        // viewHolders.
        viewHolders.remove(view.getTag());
    }
}
