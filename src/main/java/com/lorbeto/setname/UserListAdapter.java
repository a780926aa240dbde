package com.lorbeto.setname;

import com.lorbeto.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbeto.appicon.IconLoader;

import java.util.List;

/**
 * Shows activity.users as rows with nickname, avatar and device-type icon. It switches the
 * activity between the list and its empty view whenever the data changes. The constructor creates
 * and resumes activity.iconLoader, so the adapter must exist before any row is drawn.
 */
public class UserListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<UserItem> users;
    final NameSetActivity activity;

    public UserListAdapter(final NameSetActivity activity, List receivers) {
        this.activity = activity;
        // The raw list is used as a List of UserItem, so it must hold only UserItem objects.
        this.users = receivers;
        this.inflater = LayoutInflater.from(activity);
        activity.iconLoader = new IconLoader(activity.getApplicationContext(), R.drawable.ic_user_icon);
        activity.iconLoader.resume();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the nickname, not the UserItem.
        return users.get(position).nickName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Reuses the row and its ViewHolder when the list passes an old view, and inflates and
        // tags a new one only the first time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user, null);

            holder = new ViewHolder(activity);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.typeView = (ImageView) convertView.findViewById(R.id.user_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < users.size()) {
            UserItem item = users.get(position);
            // Device type 1 shows the iphone drawable, and any other value shows the ios drawable.
            if (item.deviceType == 1) {
                holder.typeView.setImageResource(R.drawable.iphone);
            } else {
                holder.typeView.setImageResource(R.drawable.ios);
            }
            // The avatar is loaded asynchronously by user key, with ic_user_icon as the
            // placeholder.
            activity.iconLoader.display(holder.avatarView, item.key);
            holder.nameView.setText(item.nickName);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Switches to the empty view when there are no items, and back to the list when items return.
        boolean isEmpty = getCount() <= 0;
        if (isEmpty) {
            activity.userListLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.userListLayout.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
