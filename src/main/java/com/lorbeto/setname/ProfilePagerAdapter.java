/*
 * Serves a fixed list of prebuilt views as pages. Each page's object is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes the same view.
 */
package com.lorbeto.setname;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ProfilePagerAdapter extends PagerAdapter {

    private List<View> views;
    final NameSetActivity activity;

    public ProfilePagerAdapter(final NameSetActivity activity, List<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can sit in only one parent, so it must have been removed by destroyItem before it
        // is added again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }
}
