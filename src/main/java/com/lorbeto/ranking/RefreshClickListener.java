/*
 * Click handler for the reload button: each click starts a new LoadTopTenTask for the fragment.
 */
package com.lorbeto.ranking;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TopTenFragment fragment;

    RefreshClickListener(TopTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new LoadTopTenTask(fragment).execute();
    }
}
