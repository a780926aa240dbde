/*
 * Loads the top-ten list by calling TopTenFragment.fetchTopApps in doInBackground. In
 * onPostExecute it copies the result into the fragment's items and refreshes the list view.
 */
package com.lorbeto.ranking;

import java.util.List;

import com.lorbeto.core.cache.BaseTask;

class LoadTopTenTask extends BaseTask<Integer, Void, List<RankingItem>> {

    final TopTenFragment fragment;

    LoadTopTenTask(TopTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<RankingItem> doInBackground(Integer... params) {
        return fragment.fetchTopApps();
    }

    @Override
    protected void onPostExecute(List<RankingItem> rankingItems){
        // Clearing and refilling in place keeps the same list object that RankingAdapter holds, so
        // its notifyDataSetChanged sees the new rows.
        fragment.items.clear();
        fragment.items.addAll(rankingItems);
        fragment.updateList();
        cancel(true);
        super.onPostExecute(rankingItems);
    }

}
