/*
 * About screen. It shows the app version and wires buttons to open an app link, a share link, the
 * FAQ screen, the in-app feedback conversation and an email compose. A seek bar drives the scroll
 * position of a credits roll. Screens opened from here slide up and its own finish slides down,
 * and NoOpLogger is started on resume and stopped on pause.
 */
package com.lorbeto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.share.ShareIntents;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.views.CreditsRollView;
import com.nineoldandroids.animation.ValueAnimator;

public class AboutActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private TextView versionText;

	private TextView appButton;
	private TextView shareButton;
	private TextView faqButton;
	private TextView feedbackButton;
	private RelativeLayout emailLayout;

	private SeekBar seekBar;
	private CreditsRollView creditsRoll;
	private LinearLayout creditsLayout;

	/**
	 * cancelAnimator cancels this animation and clears the field; when it is null, nothing
	 * happens.
	 */
	private ValueAnimator animator;
	private int scrollPosition = 0;

	/**
	 * onStartTrackingTouch cancels the animator only when this is true.
	 */
	private boolean isTrackingTouch;

	/**
	 * Uses the same NEW_TASK flag and slide-up transition that onClick uses for the FAQ screen.
	 */
	private void openConversation() {
		Intent showFeedback = new Intent(this, ConversationActivity.class);
		showFeedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(showFeedback);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}

	private void cancelAnimator() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Overriding the transition after super.finish() replaces the default close animation with
		// a downward slide.
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}

	/**
	 * Builds a mailto URI from the feedback address string resource and starts ACTION_SENDTO. Any
	 * exception is swallowed, such as ActivityNotFoundException when no mail app exists, and 1 is
	 * returned either way.
	 */
	public int sendFeedbackEmail() {
		try {
			Intent i = new Intent(Intent.ACTION_SENDTO);
			i.setData(Uri.parse("mailto:" + getString(R.string.art_feedback_email)));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(i);
		} catch (Exception e) {
		}
		return 1;
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through with no action, including the credits roll and its layout,
		// which also register this listener.
		switch (v.getId()) {
		case R.id.btnApp:
			ShareIntents.openApp((Context) this);
			break;
		case R.id.btnShare_:
			ShareIntents.openShortLink(this);
			break;

		case R.id.faqLayout:
			Intent showFAQ = new Intent(this, FaqActivity.class);
			showFAQ.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(showFAQ);
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			break;
		case R.id.feedbackLayout:
			openConversation();
			break;
		case R.id.sendFeedbackLayout:
			sendFeedbackEmail();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupToolbar and the findViewById calls, which look up
		// views inside it.
		setContentView(R.layout.activity_about);

		setupToolbar(R.id.toolbar, R.string.title_about);
		appButton = (TextView) findViewById(R.id.btnApp);
		shareButton = (TextView) findViewById(R.id.btnShare_);
		faqButton = (TextView) findViewById(R.id.faqLayout);
		feedbackButton = (TextView) findViewById(R.id.feedbackLayout);
		emailLayout = (RelativeLayout) findViewById(R.id.sendFeedbackLayout);

		appButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		faqButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		emailLayout.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.tvVersion);
		try {
			// The version name is formatted into the art_version string; if the package lookup
			// throws NameNotFoundException, the version text is left as the layout defines it.
			String versionNumber = String.format(getString(R.string.art_version),
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			versionText.setText(versionNumber);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (AppUtils.hasFtChannel(this)) {
		}

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);

		creditsRoll = (CreditsRollView) findViewById(R.id.credits_roll);
		creditsRoll.setOnClickListener(this);
		creditsRoll.setTextColor(getResources().getColor(R.color.text_color_white));
		creditsLayout = (LinearLayout) findViewById(R.id.credits_roll_layout);
		creditsLayout.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs after super.onPause, which already makes BaseActivity's logWarning call, then stops
		// the logger that onResume started.
		NoOpLogger.logError(AboutActivity.class.getSimpleName());
		NoOpLogger.stop(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is divided by 10000f, so progress 2500 gives a scroll position of 0.25, and a
		// bar whose maximum is 10000 spans 0 to 1.
		creditsRoll.setScrollPosition(progress / 10000f);
	}

	@Override
	public void onResume() {
		super.onResume();
		NoOpLogger.logDebug(AboutActivity.class.getSimpleName());
		// Starts the logger after super.onResume has made BaseActivity's logInfo call; onPause
		// stops it again.
		NoOpLogger.start(this);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (isTrackingTouch) {
			cancelAnimator();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
