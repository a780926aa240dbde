package com.lorbeto.views.sticky.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.lorbeto.views.MyListView;

/**
 * A list that shows a StickyListHeadersAdapter's section headers above each section. Listeners
 * and setSelection work in the adapter's own positions.
 */
public class StickyListHeadersListView extends MyListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(HeaderRowsAdapter.wrap(this, adapter, 1));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new HeaderRowsAdapter.Relay(listener, null, null));
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(HeaderRowsAdapter.toCell(this, position));
    }
}
