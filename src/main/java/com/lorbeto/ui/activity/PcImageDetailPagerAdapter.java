/*
 * Fragment state pager adapter with a page count fixed at construction, making one
 * ImageDetailFragment per position. Alongside each fragment it inflates a layout_image_detail
 * view, adds it to the pager and remembers it by position. destroyItem releases the fragment,
 * removes that view and then lets the superclass remove the fragment.
 */
package com.lorbeto.ui.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbeto.R;
import com.lorbeto.ui.imageBrowser.ImageDetailFragment;

class PcImageDetailPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    /**
     * Never changes for this adapter; the loader builds a new adapter to show a new count.
     */
    private final int pageCount;

    /**
     * Keyed by position so destroyItem removes exactly the view instantiateItem added for that
     * page.
     */
    private final SparseArray<View> extraViews = new SparseArray<View>();

    final PcImageDetailActivity activity;

    public PcImageDetailPagerAdapter(PcImageDetailActivity activity, android.support.v4.app.FragmentManager fm,
                                     int pageCount) {
        super(fm);
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // Same as the default, under which no page is ever reported as moved or removed.
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int paramInt) {
        return ImageDetailFragment.newInstance(activity, (paramInt));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_image_detail, null);
        ((ViewPager) container).addView(view, 0);
        extraViews.put(position, view);
        // The superclass creates or restores the fragment and returns it as the key that later
        // reaches destroyItem.
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ImageDetailFragment) object).release();
        View view = extraViews.get(position);
        if (view != null) {
            container.removeView(view);
            extraViews.remove(position);
        }
        super.destroyItem(container, position, object);
    }
}
