/*
 * Shows a three-page introduction in a ViewPager and builds each page in code from an image, a
 * title and a body text, each page with its own background color. When a page is selected,
 * onPageSelected records its index, cross-fades the pager background from the previous color layer
 * to the new page's color, and switches which of the skip, next and start controls and which hint
 * image are visible. initBackground must run before any page change, because transitionBackground
 * fades from backgroundLayer. Skip and start post a GuideStartRunnable, and next moves forward one
 * page within the page count.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.R;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.statistics.StatisticsActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends StatisticsActivity implements 
		ViewPager.OnPageChangeListener, View.OnClickListener {

	ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private List<View> pageViews;
	private TextView skipView;
	private ImageButton nextButton;
	private Button startButton;
	ImageView hintImage;
	RelativeLayout rootLayout;
	private int currentPage;
	/**
	 * The length of this array sets the page count (three), and goToPage checks its bounds against
	 * it.
	 */
	private static final int[] imageIds = new int[] { R.drawable.guide1_bg,
			R.drawable.guide2_bg, R.drawable.guide3_bg };
	/**
	 * Two strings per page: entry i*2 is the title and i*2+1 is the content, so page 1 uses
	 * entries 2 and 3.
	 */
	private final int[] textIds = new int[] { R.string.guide_text_title1,
			R.string.guide_text_content1, R.string.guide_text_title2,
			R.string.guide_text_content2, R.string.guide_text_title3,
			R.string.guide_text_content3 };

	
	
	final Handler handler = new Handler();
	/**
	 * Used only below JELLY_BEAN_MR1, where it is set as the transition's callback instead of the
	 * transition becoming the pager background.
	 */
	private Drawable.Callback drawableCallback = new GuideDrawableCallback(this);
	/**
	 * One ARGB color per page, looked up by page position, so it needs at least as many entries as
	 * imageIds.
	 */
	private int[] pageColors = new int[] { 0xff4e6a78, 0xff0f9d58, 0xff7492b7 };
	/**
	 * The drawable that the next transition fades from. It is null until initBackground runs and
	 * afterwards holds the layer for the last selected page.
	 */
	LayerDrawable backgroundLayer = null;
	int currentColor;

	private void initPages() {
		pageViews = new ArrayList<View>();

		// These LayoutParams instances are shared by the matching view on every page.
		LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Converts 58dp to pixels for the current screen density and uses it as the image's top
		// margin.
		imageLp.setMargins(0, DisplayUtils.dpToPx(this, 58.0F), 0, 0);
		imageLp.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLp.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLp.gravity = Gravity.CENTER_HORIZONTAL;
		contentLp.topMargin = getResources().getDimensionPixelOffset(
				R.dimen.guide_content_dis);

		for (int i = 0; i < imageIds.length; i++) {
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(imageLp);
			imageView.setBackgroundResource(imageIds[i]);
			layout.addView(imageView);

			TextView titleView = new TextView(this);
			titleView.setLayoutParams(titleLp);
			titleView.setText(textIds[i * 2]);
			titleView.setTextColor(getResources().getColor(R.color.white));
			titleView.setTextSize(20f);
			titleView.setGravity(Gravity.CENTER);
			layout.addView(titleView);

			TextView contentView = new TextView(this);
			contentView.setLayoutParams(contentLp);
			contentView.setText(textIds[i * 2 + 1]);
			contentView.setTextColor(getResources().getColor(R.color.white));
			contentView.setTextSize(18f);
			contentView.setGravity(Gravity.CENTER);
			layout.addView(contentView);

			pageViews.add(layout);
		}
		// The pager starts with the first page's color, which matches the layer built in
		// initBackground.
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new GuidePagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setBackgroundColor(pageColors[0]);
		// Registers this activity for page events, so each selection runs onPageSelected.
		viewPager.setOnPageChangeListener(this);
	}

	private void transitionBackground(int position) {
		// Below API 11 nothing changes, and backgroundLayer and currentColor keep their previous
		// values.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			ColorDrawable bgColorDrawable = new ColorDrawable(
					pageColors[position]);
			ColorDrawable colorDrawable = new ColorDrawable(
					pageColors[position]);
			LayerDrawable newBackground = new LayerDrawable(new Drawable[] {
					bgColorDrawable, colorDrawable });
			// Fades from the old layer to the new one. The first call fades from the layer built
			// in initBackground.
			TransitionDrawable transitionDrawable = new TransitionDrawable(
					new Drawable[] { backgroundLayer, newBackground });
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				transitionDrawable.setCallback(drawableCallback);
			} else {
				viewPager.setBackgroundDrawable(transitionDrawable);
			}
			transitionDrawable.startTransition(500);
			// Saved so the next page change fades from this page's color instead of the first one.
			backgroundLayer = newBackground;
			currentColor = pageColors[position];
		}
	}

	private void initBackground() {
		ColorDrawable bgColorDrawable = new ColorDrawable(pageColors[0]);
		ColorDrawable colorDrawable = new ColorDrawable(pageColors[0]);
		backgroundLayer = new LayerDrawable(new Drawable[] { bgColorDrawable,
				colorDrawable });
		currentColor = pageColors[0];
	}

	private void goToPage(int index) {
		// Indexes outside 0..2 are ignored, so a request past the last page does nothing.
		if (index >= 0 && index < imageIds.length) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Pages 0 and 1 show skip and next, and page 2, the last, shows only start. Any other value
	 * leaves the controls as they are.
	 */
	private void updateControls(int page) {
		if (page == 0) {
			skipView.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			hintImage.setImageResource(R.drawable.guide_hint1_bg);
		} else if (page == 1) {
			skipView.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			hintImage.setImageResource(R.drawable.guide_hint2_bg);
		} else if (page == 2) {
			nextButton.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
			skipView.setVisibility(View.GONE);
			hintImage.setImageResource(R.drawable.guide_hint3_bg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
		case R.id.start:
			// The runnable is posted through a new Handler, so it runs after this click handler
			// returns.
			new Handler().post(new GuideStartRunnable(this));
			break;
		case R.id.next:
			// currentPage is set in onPageSelected, so from page 1 this requests page 2.
			goToPage(currentPage + 1);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		rootLayout = (RelativeLayout)findViewById(R.id.root);
		skipView = (TextView) findViewById(R.id.skip);
		nextButton = (ImageButton) findViewById(R.id.next);
		startButton = (Button) findViewById(R.id.start);
		hintImage = (ImageView) findViewById(R.id.guide_hint);
		
		skipView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		startButton.setOnClickListener(this);

		// backgroundLayer has to exist before initPages attaches the page listener that leads to
		// transitionBackground.
		initBackground();
		initPages();
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	public void onPageSelected(int position) {
		// Stored so the next button can advance relative to the page now shown.
		currentPage = position;
		transitionBackground(position);
		updateControls(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NoOpLogger.logError("GuideActivity");
		NoOpLogger.stop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NoOpLogger.logDebug("GuideActivity");
		NoOpLogger.start(this);
	}
}
