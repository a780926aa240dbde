/*
 * On click, refreshes the SD-card category fragment's data and then returns it to its root list.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;

class CateClickListener
    implements android.view.View.OnClickListener
{
    final SDCardCateFragment mFragment;

    CateClickListener(SDCardCateFragment sdcardcatefragment)
    {
        mFragment = sdcardcatefragment;
    }

    @Override
    public void onClick(View view)
    {
        mFragment.refreshData();
        mFragment.showRootList();
    }
}
