/*
 * Phone counterpart of ImageDetailFragment: it shows the image at one index inside
 * PhoneImageDetailActivity, reports single taps to a static listener and slides the image up on a
 * steep upward fling. It differs from that fragment in four ways. The slide runs only while
 * ConnectState reports a connection. Its PhoneSlideOutListener plays the sound through the shared
 * SoundPlayer and moves on to position + 1. Pause and resume are logged.
 */
package com.lorbeto.ui.imageBrowser;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.core.cache.ImageLoader2;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.ui.activity.PhoneImageDetailActivity;
import com.lorbeto.views.ConnectState;

public class PhoneImageDetailFragment extends StatisticsFragment implements GestureDetector.OnGestureListener , View.OnClickListener, View.OnTouchListener{
    private ImageLoader2 imageLoader;
    int position;
    private ImageView imageView;
    private ProgressBar progressBar;
    /**
     * Static, so the last newInstance call sets it for every instance; onSingleTapUp skips it when
     * it is null.
     */
    private static PhoneImageClickListener listener;
    static DisplayMetrics displayMetrics;
    GestureDetector gestureDetector = new GestureDetector(this);
    
    public static PhoneImageDetailFragment newInstance(PhoneImageClickListener listener, int imageResId) {
        PhoneImageDetailFragment f = new PhoneImageDetailFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("resId", imageResId);
        f.setArguments(args);
		PhoneImageDetailFragment.listener = listener;
        return f;
    }

	private void slideOut(){
    	// Flings made while not connected do nothing, so neither the sound nor a page change
    	// follows.
    	if (ConnectState.getCurrentState() == ConnectState.STATE.STATE_CONNECTED){
    		Animation anim = new TranslateAnimation(0, 0, 0, -displayMetrics.heightPixels);
			anim.setDuration(400);
			anim.setAnimationListener(new PhoneSlideOutListener(this));
			imageView.startAnimation(anim);
    	}
	}
	
    public PhoneImageDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        // Holds the index passed to newInstance as imageResId, or -1 when the fragment has no
        // arguments.
        position = getArguments() != null ? getArguments().getInt("resId") : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.phone_image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    	progressBar.setVisibility(View.VISIBLE);
        return v;
    }

	@Override
	public void onPause() {
		super.onPause();
		NoOpLogger.logError("ImageDetailFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		NoOpLogger.logDebug("ImageDetailFragment");
	}

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    	// With any other activity no image is loaded, but the touch handling is still wired.
    	if (PhoneImageDetailActivity.class.isInstance(getActivity())) {
    		imageLoader = ((PhoneImageDetailActivity)getActivity()).getDataProvider();
    		imageLoader.loadImage(position, imageView, progressBar);	
    	} 
    	
    	imageView.setOnClickListener(this);
    	imageView.setOnTouchListener(this);
    }

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops any pending load for the view and drops its drawable and the view reference; it needs
	 * onCreateView to have run.
	 */
	public void release() {
		ImageLoader2.cancelWork(imageView);
		imageView.setImageDrawable(null);
		imageView = null;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent fin, float velocityX,
			float velocityY) {
		float tangent;
		float dX = fin.getX() - start.getX();
		float dY = fin.getY() - start.getY();
		// dX 0 gives an infinite tangent, which passes the steepness test; dX and dY both 0 give
		// NaN, which fails it.
		tangent = Math.abs(dY / dX);
		Logger.debug("on fling", "velocityY =" + velocityY);
		// The >= lets a fling exactly twice as steep as wide pass: dX 100 and dY -200 give 2, and
		// with velocityY -3000 the image slides out, where ImageDetailFragment's > 2 would reject
		// it.
		if (!(tangent >= 2 && velocityY < -2500)) {
			return true;
		}
		slideOut();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (listener != null) {
			listener.onImageTap(position);
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Consumes every event, so the view's click handling never runs and taps arrive through
		// onSingleTapUp.
		return true;
	}
}
