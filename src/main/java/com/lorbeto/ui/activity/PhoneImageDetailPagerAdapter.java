/*
 * Fragment state pager adapter for phone images with a fixed page count, making one
 * PhoneImageDetailFragment per position. Each instantiated page also gets an inflated
 * layout_image_detail view whose image holder receives a new PhotoDetailToggleClickListener built
 * on this adapter. The view is added to the pager and tracked by position until destroyItem
 * releases the fragment and removes it.
 */
package com.lorbeto.ui.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbeto.R;
import com.lorbeto.ui.imageBrowser.PhoneImageDetailFragment;

class PhoneImageDetailPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    final PhoneImageDetailActivity activity;

    /**
     * Overwritten on every instantiateItem, so it refers only to the most recently created page's
     * holder.
     */
    private ImageView imageView;

    private final int pageCount;

    /**
     * Keyed by position so destroyItem can remove the view it added; a position with no entry
     * skips the removal.
     */
    private final SparseArray<View> pageViews = new SparseArray<View>();

    public PhoneImageDetailPagerAdapter(PhoneImageDetailActivity activity,
                                        android.support.v4.app.FragmentManager fm, int pageCount) {
        super(fm);
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int paramInt) {
        return PhoneImageDetailFragment.newInstance(activity, paramInt);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_image_detail, null);
        imageView = (ImageView) view.findViewById(R.id.image_detail_holder);
        imageView.setOnClickListener(new PhotoDetailToggleClickListener(this));
        ((ViewPager) container).addView(view, 0);
        pageViews.put(position, view);
        // The superclass creates or restores the fragment and returns it; that key is what comes
        // back to destroyItem.
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((PhoneImageDetailFragment) object).release();
        View pageView = pageViews.get(position);
        if (pageView != null) {
            container.removeView(pageView);
            pageViews.remove(position);
        }
        super.destroyItem(container, position, object);
    }

}
