/*
 * Holds the title view of one history date header, created in HistoryAdapter.getHeaderView.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.widget.TextView;

class HeaderViewHolder {
  TextView titleView;
  final HistoryAdapter adapter;

  HeaderViewHolder(HistoryAdapter adapter) {
    this.adapter = adapter;
  }
}
