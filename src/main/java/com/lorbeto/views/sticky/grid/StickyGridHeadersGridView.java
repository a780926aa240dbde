package com.lorbeto.views.sticky.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.lorbeto.views.MyGridView;
import com.lorbeto.views.sticky.listview.HeaderRowsAdapter;

/**
 * A grid that starts each section of a sectioned adapter on a new row under a header that spans
 * the row. Listeners work in the adapter's own positions; setSelection takes the grid's cell, as
 * its callers count them: a header row, then the section's items padded out to whole rows.
 */
public class StickyGridHeadersGridView extends MyGridView {

    private HeaderRowsAdapter rows;
    /** The layout's numColumns, set while the grid is built; it holds before the first layout. */
    private int requestedColumns;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter wrapped = HeaderRowsAdapter.wrap(this, adapter,
                getNumColumns() > 0 ? getNumColumns() : requestedColumns);
        rows = wrapped instanceof HeaderRowsAdapter ? (HeaderRowsAdapter) wrapped : null;
        super.setAdapter(wrapped);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (rows != null) {
            rows.setColumns(getNumColumns());
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new HeaderRowsAdapter.Relay(listener, null, null));
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new HeaderRowsAdapter.Relay(null, listener, null));
    }

    @Override
    public void setRecyclerListener(RecyclerListener listener) {
        super.setRecyclerListener(listener == null ? null : new HeaderRowsAdapter.Relay(null, null, listener));
    }
}
