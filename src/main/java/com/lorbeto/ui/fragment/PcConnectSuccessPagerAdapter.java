/*
 * Pager adapter over the success fragment's pages; the page count comes from the titles array, so
 * the fragments list needs at least as many entries as there are titles.
 */
package com.lorbeto.ui.fragment;

import android.support.v4.app.Fragment;

class PcConnectSuccessPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final PcConnectSuccessFragment fragment;

    public PcConnectSuccessPagerAdapter(PcConnectSuccessFragment fragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) fragment.fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragment.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // The modulo keeps the title lookup in range even for a position past the end.
        return fragment.titles[pos % fragment.titles.length];
    }

}
