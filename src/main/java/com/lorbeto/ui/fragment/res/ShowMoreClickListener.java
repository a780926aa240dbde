/*
 * Advances the fragment's recommendation page by one and reshuffles the recommended entries when
 * "more" is tapped.
 */
package com.lorbeto.ui.fragment.res;

import android.view.View;

class ShowMoreClickListener implements android.view.View.OnClickListener {
    final AppGridAdapter mAdapter;

    ShowMoreClickListener(AppGridAdapter appgridadapter)
    {
        mAdapter = appgridadapter;
    }

    @Override
    public void onClick(View view)
    {
        // The page index is increased before shuffling so the shuffle sees the new page.
        mAdapter.fragment.pageIndex = 1 + mAdapter.fragment.pageIndex;
        mAdapter.fragment.shuffleRecommended();
    }
}
