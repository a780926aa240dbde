/*
 * Passes the query of each ACTION_SEARCH intent, whether at launch or through onNewIntent, to
 * performSearch.
 */
package com.lorbeto.ui.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

public class SearchResultsActivity extends Activity {
	/**
	 * Other actions are ignored, and the query is null when the intent has no query extra.
	 */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SEARCH.equals(action)) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			performSearch(query);
		}
	}

	private void performSearch(String query) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
}
