/*
 * Feeds transfer records to a sticky-header list view, giving each row a TransferItemHolder and
 * each group a date-titled header. Every row holder it binds is remembered, so check mode,
 * connection changes and select or deselect all are pushed straight to the rows in use without
 * rebuilding them. The adapter registers itself as the list's scroll listener and pauses the
 * thumbnail and icon loaders while the list moves.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.appicon.IconLoader;
import com.lorbeto.appicon.ThumbnailLoader;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.DateUtils;
import com.lorbeto.ui.fragment.res.HistoryFragment;
import com.lorbeto.ui.fragment.res.model.TransferItemHolder;
import com.lorbeto.views.sticky.listview.StickyListHeadersAdapter;
import com.lorbeto.views.sticky.listview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter implements AbsListView.OnScrollListener, StickyListHeadersAdapter {
  /**
   * Holders are added once each as getView binds them and never removed, so the list covers every
   * row view created.
   */
  private ArrayList<TransferItemHolder> itemHolders = new ArrayList<>();
  private ArrayList<HeaderViewHolder> headerHolders = new ArrayList<>();
  private Context context;
  private List<TransferFileInfo> transfers;
  private StickyListHeadersListView listView;
  private ThumbnailLoader thumbLoader;
  private IconLoader iconLoader;
  private HistoryFragment fragment;
  private LayoutInflater inflater;
  private boolean connected = false;
  private boolean checkMode = false;

  public HistoryAdapter(Context context, List<TransferFileInfo> data,
                        StickyListHeadersListView listView,
                        ThumbnailLoader thumbLoader, IconLoader iconLoader,
                        HistoryFragment fragment) {
    this.context = context;
    this.transfers = data;
    this.listView = listView;
    this.thumbLoader = thumbLoader;
    this.iconLoader = iconLoader;
    this.fragment = fragment;
    inflater = LayoutInflater.from(context);
    this.listView.setOnScrollListener(this);
  }

  /**
   * An empty or null date gives an empty title; a date matching today's or yesterday's text in
   * DateUtils.DATE_PATTERN gets a fixed string, and any other is reformatted by DateUtils.
   */
  private String headerTitle(String date) {
    String title;
    if (TextUtils.isEmpty(date)) {
      title = "";
    } else {
      String today = DateFormat.format(DateUtils.DATE_PATTERN, System.currentTimeMillis()).toString();
      // Yesterday is taken as exactly 86,400,000 ms before now, formatted with the same pattern.
      String yesterday = DateFormat.format(DateUtils.DATE_PATTERN, System.currentTimeMillis() - 24 * 60 * 60 * 1000).toString();
      if (date.equals(today)) {
        title = context.getString(2131231398);
      } else if (date.equals(yesterday)) {
        title = context.getString(2131231433);
      } else {
        title = DateUtils.reformatDate(date);
      }
    }

    return title;
  }

  /**
   * Returns null instead of throwing for a negative or too large index.
   */
  public TransferFileInfo getTransfer(int index) {
    if (index < 0 || index >= transfers.size()) {
      return null;
    }

    return transfers.get(index);
  }

  /**
   * Only swaps the reference; it does not call notifyDataSetChanged.
   */
  public void setTransfers(List<TransferFileInfo> transfers) {
    if (this.transfers != transfers) {
      this.transfers = transfers;
    }
  }

  /**
   * Holders are updated only when the mode actually changes.
   */
  public void setCheckMode(boolean checkMarked) {
    if (checkMode != checkMarked) {
      checkMode = checkMarked;
      for (TransferItemHolder holder : itemHolders) {
        holder.toggleCheckMode(checkMarked);
      }
    }
  }

  public boolean isCheckMode() {
    return checkMode;
  }

  /**
   * Outside check mode the count is 0 whatever the selected flags say.
   */
  public int countChecked() {
    int total = 0;
    if (isCheckMode()) {
      for (TransferFileInfo f : transfers) {
        if (f.selected) {
          total++;
        }
      }
    }

    return total;
  }

  /**
   * Holders refresh their state icon only when the flag flips; repeating the same value logs and
   * does nothing else.
   */
  public void setConnected(boolean connected) {
    boolean changed;
    Logger.log("history_adp", "is connected?" + connected);
    if (connected) {
      if (!this.connected) {
        this.connected = true;
        changed = true;
      } else {
        changed = false;
      }
    } else {
      if (this.connected) {
        this.connected = false;
        changed = true;
      } else {
        changed = false;
      }
    }

    if (changed) {
      for (TransferItemHolder holder : itemHolders) {
        holder.updateStateIcon();
      }
    }
  }

  /**
   * Every transfer is marked, including rows not on screen, then each bound holder redraws its
   * check state; check mode is not required.
   */
  public void selectAll() {
    for (TransferFileInfo f : transfers) {
      f.selected = true;
    }
    for (TransferItemHolder holder : itemHolders) {
      holder.refreshChecked();
    }
  }

  public void deselectAll() {
    for (TransferFileInfo f : transfers) {
      f.selected = false;
    }
    for (TransferItemHolder holder : itemHolders) {
      holder.refreshChecked();
    }
  }

  @Override
  public int getCount() {
    return transfers.size();
  }

  // Groups rows by their date, taken as a number from its digits
  @Override
  public long getHeaderId(int i) {
    TransferFileInfo info = getTransfer(i);
    // Non-digits are stripped, so "x1-2y" gives 12, and values with the same digits share a
    // header. Digits that do not parse as a long fall back to their hash. An index out of range gives 0.
    if (info == null) {
      return 0;
    }
    String digits = info.deviceName.replaceAll("[^0-9]", "");
    try {
      return Long.parseLong(digits);
    } catch (NumberFormatException e) {
      // For example, twenty digits overflow a long, so their string hash becomes the id.
      return digits.hashCode();
    }
  }

  @Override
  public View getHeaderView(int i, View view, ViewGroup viewGroup) {
    HeaderViewHolder holder;
    if (view == null) {
      view = inflater.inflate(2130968694, null);
      holder = new HeaderViewHolder(this);
      holder.titleView = (TextView) view.findViewById(R.id.history_header_title);
      view.setTag(holder);
    } else {
      holder = (HeaderViewHolder) view.getTag();
    }

    TransferFileInfo info = getTransfer(i);
    if (info != null) {
      // The header title is built from the row's deviceName field.
      holder.titleView.setText(headerTitle(info.deviceName));

      // Header holders are recorded once each, and only when the position has a transfer.
      if (!headerHolders.contains(holder)) {
        headerHolders.add(holder);
      }
    }

    return view;
  }

  @Override
  public Object getItem(int i) {
    return getTransfer(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    TransferItemHolder holder;
    if (view == null) {
      // The holder is constructed from the transfer, which may be null for an index out of range,
      // and its root view becomes the row.
      holder = new TransferItemHolder(getTransfer(position), context, iconLoader, thumbLoader);
      view = holder.getRootView();
      view.setTag(holder);
    } else {
      // While the list is measuring, a recycled view is returned untouched, skipping the rebind
      // and the steps below.
      if (listView.isOnMeasure()) {
        return view;
      }

      holder = (TransferItemHolder) view.getTag();
      holder.updateInfo(getTransfer(position));
    }

    // These run on every bind so a recycled holder picks up the current check mode and listener.
    holder.titleView.setVisibility(View.GONE);
    holder.toggleCheckMode(checkMode);
    holder.setActionListener(fragment);
    if (!itemHolders.contains(holder)) {
      itemHolders.add(holder);
    }
    Logger.log("history_adp", "-----position-------" + position);
    return view;
  }

  @Override
  public void onScroll(AbsListView absListView, int i, int i2, int i3) {

  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int i) {
    // Loaders run only while the list is idle.
    if (i == SCROLL_STATE_IDLE) {
      thumbLoader.setPaused(false);
      iconLoader.resume();
    } else {
      thumbLoader.setPaused(true);
      iconLoader.pause();
    }
  }
}
