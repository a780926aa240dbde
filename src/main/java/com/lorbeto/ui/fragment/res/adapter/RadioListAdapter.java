/*
 * Shows a single-choice list of titles with radio buttons, checking only the row at selectedIndex.
 * Optional subtitle and enabled arrays, indexed like titles, add a subtitle line and decide which
 * radio buttons can be used.
 */
package com.lorbeto.ui.fragment.res.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorbeto.R;

public class RadioListAdapter extends BaseAdapter {
  private Context context;
  private String[] titles;
  private String[] subtitles;
  int selectedIndex = 0;
  boolean[] enabled;

  /**
   * When given, subtitles and enabled need at least as many entries as titles, since getView
   * indexes them by row.
   */
  public RadioListAdapter(int currentIndex, Context ctx,
                          String[] titles, boolean[] enabled,
                          String[] subtitles) {
    this.context = ctx;
    this.titles = titles;
    this.subtitles = subtitles;
    this.selectedIndex = currentIndex;
    this.enabled = enabled;
  }

  /**
   * Only stores the index; the list shows the change once its rows are rebound.
   */
  public void setSelectedIndex(int index) {
    selectedIndex = index;
  }

  public String getTitle(int index) {
    return titles[index];
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @Override
  public Object getItem(int i) {
    return getTitle(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    if (view == null) {
      view = View.inflate(context, 2130968648, null);
      viewHolder = new ViewHolder(this);

      viewHolder.titleView = (TextView) view.findViewById(R.id.title);
      viewHolder.radioButton = (RadioButton) view.findViewById(R.id.radio_button);
      viewHolder.subtitleView = (TextView) view.findViewById(R.id.info);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }

    viewHolder.titleView.setText(titles[i]);
    if (subtitles != null) {
      viewHolder.subtitleView.setVisibility(View.VISIBLE);

      // A subtitle equal to that string, ignoring case, shows as is; any other gets a fixed suffix
      // appended.
      if (subtitles[i].equalsIgnoreCase(context.getString(2131231324))) {
        viewHolder.subtitleView.setText(subtitles[i]);
      } else {
        viewHolder.subtitleView.setText(subtitles[i] + "/Sharek");
      }
    } else {
      viewHolder.subtitleView.setVisibility(View.GONE);
    }

    if (i == selectedIndex) {
      viewHolder.radioButton.setChecked(true);
    } else {
      viewHolder.radioButton.setChecked(false);
    }

    // This step runs after the subtitle step, so when enabled is given its visibility choice
    // decides the subtitle.
    if (enabled != null) {
      viewHolder.radioButton.setSelected(enabled[i]);
      // A radio button is disabled only when its entry is false and its title contains that
      // string; its subtitle is then hidden too.
      if (!enabled[i] && titles[i].contains(context.getString(2131230822))) {
        viewHolder.radioButton.setEnabled(false);
        viewHolder.subtitleView.setVisibility(View.GONE);
      } else {
        viewHolder.radioButton.setEnabled(true);
        viewHolder.subtitleView.setVisibility(View.VISIBLE);
      }
    }

    // The radio button carries its row position as an Integer tag.
    viewHolder.radioButton.setTag(Integer.valueOf(i));
    return view;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }
}
