/*
 * Switches the file browser to the storage root stored in the clicked view's tag, unless it is
 * already the current root.
 */
package com.lorbeto.ui.fragment.res;

import com.lorbeto.core.log.Logger;

class FileBrowserClickListener
    implements android.view.View.OnClickListener
{

	final SDCardAllPhoneFragment mFragment;

    FileBrowserClickListener(SDCardAllPhoneFragment sdcardallphonefragment)
    {
        mFragment = sdcardallphonefragment;
    }

    @Override
    public void onClick(android.view.View view)
    {
        String s;
        String s1;
        s = (String)view.getTag();
        // The tag must hold the root path string; equals below fails otherwise.
        assert s != null;
        mFragment.switchPanel(false);
        s1 = mFragment.getCurrentRootPath();
        Logger.log("sdcard_share", (new StringBuilder("fileBrowser OnClickListener=")).append(s).toString());
        if(!s.equals(s1)) {
            // The category is set only for the two known roots, compared case-insensitively. Any
            // other path keeps the previous category.
            if (this.mFragment.externalPath.equalsIgnoreCase(s)) {
                this.mFragment.pathCategory = 1;
            } else if (this.mFragment.internalPath.equalsIgnoreCase(s)) {
                this.mFragment.pathCategory = 0;
            }
            mFragment.refreshData();
            mFragment.initFileBrowser(s, mFragment.pathCategory);
        }
    }

}
