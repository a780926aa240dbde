/*
 * List adapter for the eight file-type rows on OldPhoneFilesSmashFragment. The constructor builds
 * the rows once, with types 0 to 7 and counts of 0. getView binds each row's title, subtitle,
 * count and type into a FileTypeViewHolder stored as the view's tag. activeViews holds row views
 * handed to the list, and onMovedToScrapHeap drops them again, so findViewByType can reach the
 * shown row for a type. indexOfType finds a row's position in items, and that position shifts
 * after removeItem.
 */
package com.lorbeto.importdata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class FileTypeAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    final OldPhoneFilesSmashFragment fragment;
    LayoutInflater inflater;
    List<FileTypeItem> items;

    // 维护活跃 item view 的列表
    List<View> activeViews = new ArrayList<View>();

    public FileTypeAdapter(OldPhoneFilesSmashFragment fragment) {
        super();
        this.fragment = fragment;
        // The inflater takes the fragment's activity as its context, so fragment.activity must
        // already be set when the adapter is constructed.
        this.inflater = LayoutInflater.from(fragment.activity);
        buildItems();
    }

    private void buildItems() {
        // Each call replaces the list. Rows are added in type order, so until a removal each row's
        // index equals its type (index 3 holds type 3).
        items = new ArrayList<FileTypeItem>();

        FileTypeItem item = null;

        item = new FileTypeItem(this);
        item.type = 0;
        item.count = 0;
        item.title = StringRes.fileType0Title;
        item.subtitle = StringRes.fileType0Subtitle;
        items.add(item);

        item = new FileTypeItem(this);
        item.type = 1;
        item.count = 0;
        item.title = StringRes.fileType1Title;
        item.subtitle = StringRes.fileType1Subtitle;
        items.add(item);

        item = new FileTypeItem(this);
        item.type = 2;
        item.count = 0;
        item.title = StringRes.fileType2Title;
        item.subtitle = StringRes.fileType2Subtitle;
        items.add(item);

        item = new FileTypeItem(this);
        item.type = 3;
        item.count = 0;
        item.title = StringRes.fileType3Title;
        item.subtitle = StringRes.fileType3Subtitle;
        items.add(item);

        item = new FileTypeItem(this);
        item.type = 4;
        item.count = 0;
        item.title = StringRes.fileType4Title;
        item.subtitle = StringRes.fileType4Subtitle;
        items.add(item);

        item = new FileTypeItem(this);
        item.type = 5;
        item.count = 0;
        item.title = StringRes.fileType5Title;
        item.subtitle = StringRes.fileType5Subtitle;
        items.add(item);

        item = new FileTypeItem(this);
        item.type = 6;
        item.count = 0;
        item.title = StringRes.fileType6Title;
        item.subtitle = StringRes.fileType6Subtitle;
        items.add(item);

        item = new FileTypeItem(this);
        item.type = 7;
        item.count = 0;
        item.title = StringRes.fileType7Title;
        item.subtitle = StringRes.fileType7Subtitle;
        items.add(item);
    }

    // 根据类型返回在列表中的下标
    final int indexOfType(int type) {
        // Linear scan from type to current position. After removeItem(0), type 3 moves from index
        // 3 to 2. A type not in items gives -1.
        for (int i = 0; i < items.size(); i++) {
            FileTypeItem item = getItemAt(i);
            if (item.type == type) {
                return i;
            }
        }
        return -1;
    }
    // 根据类型返回列表中活跃的 item view
    final View findViewByType(int type) {
        // Matches on the holder's type rather than on position, because getView rebinds a recycled
        // view's holder. Returns null when no active view shows that type.
        for (View view : activeViews) {
            Object tag = view.getTag();
            if (tag instanceof FileTypeViewHolder) {
                FileTypeViewHolder viewHolder = (FileTypeViewHolder) tag;
                if (viewHolder.type == type) {
                    return view;
                }
            }
        }
        return null;
    }

    final void removeItem(int index) {
        // index must be within items, so passing -1 from indexOfType throws
        // IndexOutOfBoundsException. notifyDataSetChanged makes the list ask getView for its rows
        // again.
        items.remove(index);
        notifyDataSetChanged();
    }

    public FileTypeItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileTypeViewHolder h = null;

        // A fresh view gets its holder built once. A recycled view reuses the holder kept in its
        // tag.
        if (convertView == null) {

            convertView = inflater.inflate(LayoutRes.fileTypeItem, null);

            h = new FileTypeViewHolder(this);
            h.titleView = (TextView) convertView.findViewById(IdRes.fileTypeTitle);
            h.subtitleView = (TextView) convertView.findViewById(
                    IdRes.fileTypeSubtitle);
            h.countView = (TextView) convertView.findViewById(IdRes.fileTypeCount);

            convertView.setTag(h);
        } else {
            h = (FileTypeViewHolder) convertView.getTag();
        }

        FileTypeItem item = getItemAt(position);

        h.titleView.setText(item.title);
        h.subtitleView.setText(item.subtitle);
        // Concatenating with "" makes a String, so setText(CharSequence) shows the number instead
        // of treating count as a resource id.
        h.countView.setText(item.count + "");
        // type is rewritten on every bind, so findViewByType sees the row's current item even
        // after the view is recycled.
        h.type = item.type;

        // Each bind adds the view to activeViews. onMovedToScrapHeap takes it out when the list
        // reports it moved to the scrap heap.
        activeViews.add(convertView);

        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        activeViews.remove(view);
    }
}
