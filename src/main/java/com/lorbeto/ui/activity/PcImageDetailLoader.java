/*
 * Rebuilds the image pager from the data provider's count. With no images the activity finishes;
 * otherwise a new adapter is installed and the pager jumps to currentIndex. The counter text and
 * the choice of a shared or deleted event depend on where currentIndex falls against the count,
 * and the pager is made visible only at the end.
 */
package com.lorbeto.ui.activity;

import android.view.View;

class PcImageDetailLoader implements Runnable {
    final PcImageDetailActivity activity;

    PcImageDetailLoader(PcImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageCount = activity.dataProvider.getAdapter().getCount();
        if (activity.imageCount == 0) {
            activity.finish();
        } else {
            activity.adapter = new PcImageDetailPagerAdapter(activity, activity
                    .getSupportFragmentManager(), activity.imageCount);
            activity.viewPager.setAdapter(activity.adapter);
            activity.viewPager.setCurrentItem(activity.currentIndex, true);
            activity.loadingBar.setVisibility(View.GONE);
            // In range, the counter is one-based: index 2 of 5 shows 3/5 and sends a shared event
            // for 2.
            if (activity.currentIndex < activity.imageCount) {
                activity.sendImageShared(activity.currentIndex);
                activity.counterText.setText((activity.currentIndex + 1) + "/"
                        + activity.imageCount);
            } else {
                // Index equal to count, e.g. 5 of 5: the counter shows 5/5, the index steps back
                // to 4 and the deleted event is sent for 4.
                if (activity.currentIndex == activity.imageCount) {
                    activity.counterText.setText(activity.currentIndex + "/"
                            + activity.imageCount);
                    activity.currentIndex = activity.currentIndex - 1;
                    activity.sendImageDeleted(activity.currentIndex);
                } else {
                    // Index further past the end, e.g. 7 of 5: deleted event for 7, counter 6/5,
                    // and the index is left unchanged.
                    activity.sendImageDeleted(activity.currentIndex);
                    activity.counterText.setText((activity.currentIndex - 1)
                            + "/" + activity.imageCount);
                }
            }
            activity.viewPager.setVisibility(View.VISIBLE);
        }
    }

}
