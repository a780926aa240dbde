/*
 * Click handler for one ranking row's button: it asks the adapter's fragment to launch the app
 * named by the row item's package name.
 */
package com.lorbeto.ranking;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final RankingAdapter adapter;
    final RankingItem item;

    ItemClickListener(RankingAdapter adapter, RankingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.launchApp(adapter.fragment.activity, item.packageName);
    }
}
