/*
 * On click, toggles the storage menu of the all-files fragment.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;

class RefreshClickListener
    implements android.view.View.OnClickListener
{
    final SDCardAllPhoneFragment mFragment;

    RefreshClickListener(SDCardAllPhoneFragment sdcardallphonefragment)
    {
        mFragment = sdcardallphonefragment;
    }

    @Override
    public void onClick(final View v)
    {
        mFragment.toggleStorageMenu();
    }

}
