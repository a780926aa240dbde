/*
 * Registers the activity as click listener on the edit-name and two next buttons, and as
 * page-change listener on viewPager. The views must already be inflated.
 */
package com.lorbeto.setname;

import com.lorbeto.R;

class SetNameInitRunnable implements Runnable {

    final NameSetActivity activity;

    SetNameInitRunnable(NameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run () {
        activity.findViewById(R.id.btn_edit_name).setOnClickListener(activity);
        activity.findViewById(R.id.btn_setname_next).setOnClickListener(activity);
        activity.findViewById(R.id.setname_intro_next).setOnClickListener(activity);
        activity.viewPager.setOnPageChangeListener(activity);
    }
}
