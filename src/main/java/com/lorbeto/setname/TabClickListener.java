/*
 * Moves the divider's pager to the tab's fixed index when that tab is clicked.
 */
package com.lorbeto.setname;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final ProfileDivider divider;
    int index;
    TabClickListener (ProfileDivider divider, int index) {
        this.divider = divider;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        divider.pager.setCurrentItem(this.index);
    }
}
