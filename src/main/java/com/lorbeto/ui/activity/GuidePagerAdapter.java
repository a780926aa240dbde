/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view for a
 * position to the pager and returns that same view as the page key, which is why isViewFromObject
 * compares by identity. destroyItem removes the view again. No state is saved or restored.
 */
package com.lorbeto.ui.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Helper class for GuideActivity - the PagerAdapter element to implement ViewPager 
 *
 */
class GuidePagerAdapter extends PagerAdapter {
    private List<View> pages;
    
    final GuideActivity activity;
    
    public GuidePagerAdapter(GuideActivity activity, final List<View> pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }
    
    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager shows nothing instead of failing on
        // pages.size().
        return (pages != null) ? pages.size() : 0;
    }
    
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return (view == object);
    }
    
    @Override
    public void startUpdate(final View container) {
    }
    
    @Override
    public Object instantiateItem(final View container, final int position) {
        final ViewPager pager = ((ViewPager)container);
        pager.addView(pages.get(position), 0);
        // The returned key is the page view itself, matching the identity test in
        // isViewFromObject.
        return pages.get(position);
    }
    
    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        final ViewPager pager = ((ViewPager)container); 
        pager.removeView(pages.get(position));
    }
    
    @Override
    public void finishUpdate(final View container) {
    }
    
    @Override
    public Parcelable saveState() {
        return null;
    }
    
    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
    }
}
