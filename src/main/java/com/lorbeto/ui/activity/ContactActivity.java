/*
 * Contact screen built on StatisticsActivity. It inflates the contact layout, finds the message
 * field and hands the back and close buttons to listeners that receive this activity. Leaving the
 * screen hides the soft keyboard.
 */
package com.lorbeto.ui.activity;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorbeto.R;
import com.lorbeto.statistics.StatisticsActivity;

public class ContactActivity extends StatisticsActivity {

	private ImageView backButton;
	private ImageView clearButton;
	private EditText messageInput;

	/**
	 * Uses the focused view's window token; with no focused view, nothing is done.
	 */
	private void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// finish() only marks the activity to close, so the focused view and its window token are
		// still available after super.finish().
		hideKeyboard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		backButton = (ImageView) findViewById(R.id.backBtn);
		clearButton = (ImageView) findViewById(R.id.closeBtn);
		messageInput = (EditText) findViewById(R.id.messageText);
		backButton.setOnClickListener(new ContactBackClickListener(this));
		clearButton.setOnClickListener(new ContactCloseClickListener(this));
	}

}
