/*
 * Binds a list of ReduplicateItem rows, which starts empty, to a row layout through a recycled
 * view holder and writes each row's label and icon. Every bind gives the row's button a new
 * ReduplicateItemClickListener that holds only the adapter. A click therefore acts the same
 * whichever row it came from.
 */
package com.lorbeto.importdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ReduplicateItemAdapter extends BaseAdapter {
    final NewPhoneReduplicateFragment fragment;
    List<ReduplicateItem> items;
    LayoutInflater inflater;

    public ReduplicateItemAdapter(NewPhoneReduplicateFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public ReduplicateItem getItemAt(int index) {
        return this.items.get(index);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    /**
     * The row position doubles as its id.
     */
    public long getItemId(int arg0) {
        return (long) arg0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ReduplicateViewHolder holder;
        View view;
        // A new view inflates layout c and caches its four children in a holder kept as the tag. A
        // recycled view reuses that holder, and the fields are rebound below either way.
        if (arg1 == null) {
            holder = new ReduplicateViewHolder(this);
            view = this.inflater.inflate(LayoutRes.c, null);
            holder.iconView = (ImageView) view.findViewById(IdRes.u);
            holder.titleView = (TextView) view.findViewById(IdRes.v);
            holder.detailView = (TextView) view.findViewById(IdRes.w);
            holder.actionButton = (Button) view.findViewById(IdRes.t);
            view.setTag(holder);
        } else {
            holder = (ReduplicateViewHolder) arg1.getTag();
            view = arg1;
        }
        ReduplicateItem item = getItemAt(arg0);
        holder.titleView.setText(item.label);
        holder.iconView.setImageResource(item.iconResId);
        holder.actionButton.setOnClickListener(new ReduplicateItemClickListener(this));
        return view;
    }
}
