/*
 * Reacts to page selection in the image pager. A move to a lower page sends a deleted event and a
 * move to a higher page sends a shared event, then currentIndex and the one-based counter follow
 * the new page. The other two callbacks do nothing.
 */
package com.lorbeto.ui.activity;

import android.support.v4.view.ViewPager;

import com.lorbeto.core.log.Logger;

class PcImageDetailPageListener implements ViewPager.OnPageChangeListener {

    final PcImageDetailActivity activity;

    PcImageDetailPageListener(PcImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        Logger.debug("PcImageDetailActivity",
                "onPageSelected extraCurrentItem=" + activity.currentIndex
                        + "----on pageSelect index=" + i + "--adaptersize="
                        + activity.dataProvider.getAdapter().getCount());
        // Nothing happens when currentIndex is negative, at or past the adapter count, or already
        // equal to i; e.g. after the loader leaves the index past the end, the next selection
        // changes neither index nor counter.
        if (activity.currentIndex >= 0
                && activity.currentIndex < activity.dataProvider.getAdapter()
                .getCount() && activity.currentIndex != i) {
            if (activity.currentIndex > i) {
                Logger.debug("PcImageDetailActivity","Swipe right");
                activity.sendImageDeleted(i);
            }
            if (activity.currentIndex < i) {
                Logger.debug("PcImageDetailActivity","Swipe left");
                activity.sendImageShared(i);
            }
            activity.currentIndex = i;
            activity.counterText.setText((i + 1) + "/"
                    + activity.dataProvider.getAdapter().getCount());
        }
    }
}
