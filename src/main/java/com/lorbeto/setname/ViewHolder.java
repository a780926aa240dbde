/*
 * Caches the three views of one user row so getView can skip findViewById on reuse.
 */
package com.lorbeto.setname;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    TextView nameView;
    ImageView avatarView;
    ImageView typeView;

    final NameSetActivity activity;

    ViewHolder (NameSetActivity activity) {
        this.activity = activity;
    }
}
