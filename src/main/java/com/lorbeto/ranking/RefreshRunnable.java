/*
 * Delayed step of a pull-to-refresh: it stops the spinner, starts a new LoadTopTenTask and clears
 * the fragment's refreshing flag.
 */
package com.lorbeto.ranking;

class RefreshRunnable implements Runnable {
    final TopTenFragment fragment;

    RefreshRunnable(TopTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(false);
        LoadTopTenTask task = new LoadTopTenTask(fragment);
        task.execute();
        // Clearing the flag lets the next onRefresh schedule another run; until then, repeated
        // pulls are ignored.
        fragment.refreshing = false;
    }
}
