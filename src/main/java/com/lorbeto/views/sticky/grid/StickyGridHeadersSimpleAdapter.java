package com.lorbeto.views.sticky.grid;

import com.lorbeto.views.sticky.listview.StickyListHeadersAdapter;

/**
 * A grid adapter whose items fall into sections, each under a header row; see
 * StickyListHeadersAdapter.
 */
public interface StickyGridHeadersSimpleAdapter extends StickyListHeadersAdapter {
}
