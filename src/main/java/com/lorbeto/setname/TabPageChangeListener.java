/*
 * Keeps the ProfileDivider tab strip in step with its pager. It records position and offset,
 * scrolls the tab row and redraws. Each of the three callbacks is passed on to
 * delegatePageListener when one is set.
 */
package com.lorbeto.setname;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final ProfileDivider divider;
    TabPageChangeListener(ProfileDivider divider) {
        this.divider = divider;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        divider.currentPosition = position;
        this.divider.currentPositionOffset = positionOffset;
        // Turns the fraction into pixels from the current tab's width, for example 0.5 of a 200 px
        // tab gives 100 px.
        divider.scrollToChild(position, (int) (positionOffset * ((float) this.divider.tabsContainer.getChildAt(position).getWidth())));
        this.divider.invalidate();
        if (this.divider.delegatePageListener != null) {
            this.divider.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state. Once scrolling stops, the strip snaps to the current tab with
        // no offset.
        if (state == 0) {
            this.divider.scrollToChild(this.divider.pager.getCurrentItem(), 0);
        }
        if (this.divider.delegatePageListener != null) {
            this.divider.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (this.divider.delegatePageListener != null) {
            this.divider.delegatePageListener.onPageSelected(position);
        }
    }
}
