package com.lorbeto.views.sticky.listview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.Arrays;

/**
 * Lays a sectioned adapter out in rows for a list or grid: each section starts on a new row with
 * its header, which spans the whole row, and empty fillers pad the rows out. The views built on it
 * hand their listeners the sectioned adapter's own positions.
 */
public class HeaderRowsAdapter extends BaseAdapter {

    private static final int ITEM = 0;
    private static final int HEADER = 1;
    private static final int FILLER = 2;

    final StickyListHeadersAdapter adapter;
    private final AbsListView view;
    private int columns;
    private int size;
    private int[] kinds = new int[0];
    /** Per row cell: the item's position, or for a header the section's first item. */
    private int[] positions = new int[0];
    /** Per item: its cell. */
    private int[] cells = new int[0];
    private int observers;
    /** The first cell of the row being filled; fillers take its height. */
    private View rowStart;

    private final DataSetObserver changes = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            rebuild();
            notifyDataSetInvalidated();
        }
    };

    private HeaderRowsAdapter(AbsListView view, StickyListHeadersAdapter adapter, int columns) {
        this.view = view;
        this.adapter = adapter;
        this.columns = columns;
        rebuild();
    }

    /**
     * A sectioned adapter comes back wrapped in rows of the given width; any other adapter as is.
     */
    public static ListAdapter wrap(AbsListView view, ListAdapter adapter, int columns) {
        return adapter instanceof StickyListHeadersAdapter
                ? new HeaderRowsAdapter(view, (StickyListHeadersAdapter) adapter, Math.max(columns, 1)) : adapter;
    }

    static HeaderRowsAdapter of(AdapterView<?> view) {
        Adapter a = view.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a instanceof HeaderRowsAdapter ? (HeaderRowsAdapter) a : null;
    }

    /**
     * Rebuilds the rows when the grid's column count has changed.
     */
    public void setColumns(int columns) {
        if (columns > 0 && columns != this.columns) {
            this.columns = columns;
            rebuild();
            notifyDataSetChanged();
        }
    }

    /**
     * The view's position of the sectioned adapter's item at position.
     */
    public static int toCell(AdapterView<?> view, int position) {
        HeaderRowsAdapter rows = of(view);
        return rows == null || position < 0 ? position
                : position < rows.cells.length ? rows.cells[position] : rows.size + position - rows.cells.length;
    }

    /**
     * The sectioned adapter's position of the view's position, or -1 for a header or filler.
     * Positions past the end, such as footers, keep their distance from it.
     */
    static int toItem(AdapterView<?> view, int position) {
        HeaderRowsAdapter rows = of(view);
        if (rows == null || position < 0) {
            return position;
        }
        if (position >= rows.size) {
            return rows.cells.length + position - rows.size;
        }
        return rows.kinds[position] == ITEM ? rows.positions[position] : -1;
    }

    private void rebuild() {
        int count = adapter.getCount();
        kinds = new int[count * 2 + 1];
        positions = new int[kinds.length];
        cells = new int[count];
        size = 0;
        for (int i = 0; i < count; i++) {
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                while (size % columns != 0) {
                    add(FILLER, i);
                }
                add(HEADER, i);
                while (size % columns != 0) {
                    add(FILLER, i);
                }
            }
            cells[i] = size;
            add(ITEM, i);
        }
    }

    private void add(int kind, int position) {
        if (size == kinds.length) {
            kinds = Arrays.copyOf(kinds, size * 2);
            positions = Arrays.copyOf(positions, size * 2);
        }
        kinds[size] = kind;
        positions[size++] = position;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (observers++ == 0) {
            adapter.registerDataSetObserver(changes);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (--observers == 0) {
            adapter.unregisterDataSetObserver(changes);
        }
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return kinds[position] == ITEM ? adapter.getItem(positions[position]) : null;
    }

    @Override
    public long getItemId(int position) {
        return kinds[position] == ITEM ? adapter.getItemId(positions[position]) : -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return kinds[position] == ITEM && adapter.isEnabled(positions[position]);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (kinds[position]) {
            case HEADER:
                return adapter.getViewTypeCount();
            case FILLER:
                return adapter.getViewTypeCount() + 1;
            default:
                return adapter.getItemViewType(positions[position]);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell;
        if (kinds[position] == HEADER) {
            HeaderCell header = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(view);
            View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
            View bound = adapter.getHeaderView(positions[position], old, header);
            if (bound != old) {
                header.removeAllViews();
                header.addView(bound);
            }
            cell = header;
        } else if (kinds[position] == FILLER) {
            Filler filler = convertView instanceof Filler ? (Filler) convertView : new Filler(view);
            filler.target = rowStart;
            filler.forceLayout();
            return filler;
        } else {
            cell = adapter.getView(positions[position], convertView, parent);
        }
        if (position % columns == 0) {
            rowStart = cell;
        }
        return cell;
    }

    /**
     * Holds a header and stretches it over the whole row.
     */
    static class HeaderCell extends FrameLayout {
        private final AbsListView list;

        HeaderCell(AbsListView list) {
            super(list.getContext());
            this.list = list;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = list.getMeasuredWidth() - list.getPaddingLeft() - list.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell as tall as the first cell of its row, so the grid's rows keep their heights.
     */
    static class Filler extends View {
        View target;

        Filler(AbsListView list) {
            super(list.getContext());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), target != null ? target.getMeasuredHeight() : 0);
        }
    }

    /**
     * Hands the listeners item positions of the sectioned adapter; headers and fillers aren't
     * passed on.
     */
    public static class Relay implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
            AbsListView.RecyclerListener {
        private final AdapterView.OnItemClickListener click;
        private final AdapterView.OnItemLongClickListener longClick;
        private final AbsListView.RecyclerListener recycler;

        public Relay(AdapterView.OnItemClickListener click, AdapterView.OnItemLongClickListener longClick,
                AbsListView.RecyclerListener recycler) {
            this.click = click;
            this.longClick = longClick;
            this.recycler = recycler;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int item = toItem(parent, position);
            if (item >= 0) {
                click.onItemClick(parent, view, item, id);
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            int item = toItem(parent, position);
            return item >= 0 && longClick.onItemLongClick(parent, view, item, id);
        }

        @Override
        public void onMovedToScrapHeap(View view) {
            if (view instanceof HeaderCell) {
                view = ((HeaderCell) view).getChildCount() > 0 ? ((HeaderCell) view).getChildAt(0) : null;
            }
            if (view != null && !(view instanceof Filler)) {
                recycler.onMovedToScrapHeap(view);
            }
        }
    }
}
