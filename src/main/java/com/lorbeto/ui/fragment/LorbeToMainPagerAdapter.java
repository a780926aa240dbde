/*
 * Backs the main view pager with an ordered list of BaseFragment pages, each wired to the main
 * fragment as its listener; selecting a page makes the main fragment post its selected count.
 */
package com.lorbeto.ui.fragment;

import android.support.v4.view.ViewPager;

import com.lorbeto.ui.fragment.res.BaseFragment;

import java.util.ArrayList;

public class LorbeToMainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    final LorbeToMainFragment fragment;

    /**
     * Position i is the i-th page added; getItem, getPageTitle and getPage throw for positions
     * outside 0 to size-1.
     */
    private ArrayList<BaseFragment> pages = new ArrayList();

    public LorbeToMainPagerAdapter(LorbeToMainFragment fragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return this.getPage(position);
    }

    /**
     * The listener is set before the page is stored, so the page has it by the time the pager asks
     * for it.
     */
    public void addPage(BaseFragment page) {
        page.setListener(fragment);
        this.pages.add(page);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.getPage(position).getTitle();
    }

    public BaseFragment getPage(int position) {
        return this.pages.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int state, float position, int scrolled) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.postSelectedCount();
    }
}
