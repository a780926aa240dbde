/*
 * Plain holder of one list row's id and views, with no behaviour of its own.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ListRowHolder {
  public long id;
  public LinearLayout container;
  public TextView titleView;
  public TextView subtitleView;
}
