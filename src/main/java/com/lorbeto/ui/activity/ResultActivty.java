/*
 * Shows the search results layout with its menu and reads the query of each ACTION_SEARCH intent,
 * both the launch intent and any delivered later through onNewIntent.
 */
package com.lorbeto.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.lorbeto.R;

public class ResultActivty extends AppCompatActivity {

	/**
	 * Intents with any other action are ignored.
	 */
	private void handleSearchIntent(Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SEARCH.equals(action)) {
			intent.getStringExtra(SearchManager.QUERY);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		handleSearchIntent(getIntent());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 加载 菜单；这为应用栏添加功能行动项（如果有的话）。
		getMenuInflater().inflate(R.menu.menu_search_results, menu);
		 SearchManager searchManager =
		    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		return true;
	}

	/**
	 * A new intent reaching a running instance is handled directly, since getIntent would still
	 * return the launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		handleSearchIntent(intent);
	}
}
