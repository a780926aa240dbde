/*
 * Snapshots the no-media preference beside the hidden-file flag from BaseFragment and, on each
 * resume, reloads media when either preference differs from its snapshot.
 */
package com.lorbeto.ui.fragment.res;

import android.os.Bundle;

import com.lorbeto.core.prefs.AppPreferences;

public abstract class BaseMediaFragment extends BaseFragment {

    protected boolean showMedia = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        showMedia = AppPreferences.isShowNomediaFile();
	}

    /**
     * Reloads the media list for the fragment
     */
    public abstract void reloadMedia();

    @Override
    public void onResume() {
        super.onResume();
        boolean newHidden = AppPreferences.isShowHiddenFile();
        boolean newMedia = AppPreferences.isShowNomediaFile();
        // The snapshots are updated before reloadMedia, so the next resume compares against the
        // new values.
        if (prefFlag != newHidden || showMedia != newMedia) {
            prefFlag = newHidden;
            showMedia = newMedia;
            reloadMedia();
        }
    }
}
