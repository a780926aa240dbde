/*
 * Holds the title, subtitle and radio button of one RadioListAdapter row, filled in once when the
 * row is inflated.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

public class ViewHolder {
  TextView titleView;
  TextView subtitleView;
  RadioButton radioButton;
  final RadioListAdapter adapter;

  public ViewHolder(RadioListAdapter adapter) {
    this.adapter = adapter;
  }
}
