/*
 * Pager adapter that serves RankingMainFragment's pages: fragments come from its fragments list,
 * and the count and titles come from its tabTitles array.
 */
package com.lorbeto.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RankingPagerAdapter extends FragmentPagerAdapter {
    final RankingMainFragment fragment;

    public RankingPagerAdapter(RankingMainFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the titles, not the size of the fragment list.
        return fragment.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array; with 3 titles, position 4 reads title 1.
        return fragment.tabTitles[position % fragment.tabTitles.length];
    }

}
