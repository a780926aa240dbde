/*
 * Lists image groups, each row showing a group's title, its count and a thumbnail, and jumps the
 * fragment's grid to a group when one is tapped. A tap switches the fragment to its grid view,
 * works out the grid position of that group's header and selects it. Thumbnail loading is paused
 * around the jump and while the list scrolls, and resumed once scrolling stops.
 */
package com.lorbeto.ui.fragment.res;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.ui.fragment.res.model.SourceDetail;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
  final ImageGalleryFragment fragment;

  private List<SourceDetail> items;
  LayoutInflater inflater;

  /**
   * The list is held as given, and its elements are read back as SourceDetail in getView and
   * onItemClick.
   */
  public ImageGalleryAdapter(ImageGalleryFragment fragment, Context context, List data) {
    this.fragment = fragment;
    items = data;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ItemViewHolder holder;
    if (view == null) {
      view = inflater.inflate(2130968704, null);
      holder = new ItemViewHolder(this);
      holder.subtitleView = (TextView) view.findViewById(R.id.itemcount);
      holder.iconView = (ImageView) view.findViewById(R.id.itemicon);
      holder.titleView = (TextView) view.findViewById(R.id.itemtitle);
      view.setTag(holder);
    } else {
      holder = (ItemViewHolder) view.getTag();
    }
    SourceDetail detail = items.get(i);
    holder.titleView.setText(detail.title);
    // Concatenating with an empty string makes a text value; passing the int itself would select
    // TextView's resource-id overload.
    holder.subtitleView.setText("" + detail.level);
    fragment.thumbLoader.display(detail.extra, holder.iconView, null);
    return view;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // Thumbnail loading stays paused during the jump. A runnable posted 10 ms later lifts the
    // pause.
    fragment.thumbLoader.setPauseWork(true);
    fragment.showView(1);
    // Example: with counts 3 and 8 and the third row tapped, the first group adds 3+8-3=8 and the
    // second adds 8+4=12, so selection is 20.
    int selection = 0;
    // Each preceding group takes a header row of 4 cells plus its items padded to full rows of 4
    for (int j = 0; j < i; j++) {
      SourceDetail detail = items.get(j);
      if (detail.level % 4 == 0) {
        selection += detail.level + 4;
      } else {
        selection += detail.level + 8 - detail.level % 4;
      }
    }
    com.lorbeto.core.log.Logger.log("image", "onclick position=" + i);
    com.lorbeto.core.log.Logger.log("image", "onclick selectio=" + selection);
    fragment.gridView.setSelection(selection);
    view.postDelayed(new SelectionDelayRunnable(ImageGalleryAdapter.this), 10);
  }

  @Override
  public void onScroll(AbsListView absListView, int i, int i2, int i3) {

  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int i) {
    // Scrolling pauses thumbnail work, and reaching idle resumes it.
    if (i == SCROLL_STATE_IDLE) {
      fragment.thumbLoader.setPauseWork(false);
      fragment.thumbLoader.setPauseWork(false);
    } else {
      fragment.thumbLoader.setPauseWork(true);
      fragment.thumbLoader.setPauseWork(true);
    }
  }
}
