/*
 * Shows one image inside PcImageDetailActivity and turns touches into page actions. newInstance
 * stores the index and sets the static tap listener, onCreate reads the index and screen metrics,
 * and onActivityCreated asks the activity's loader to fill the view and routes touches to the
 * gesture detector. A single tap reports the index, and a steep upward fling starts slideOut,
 * whose ExitAnimationListener plays a sound and then posts AnimationEndRunnable through handler to
 * select the page.
 */
package com.lorbeto.ui.imageBrowser;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.lorbeto.core.cache.ImageLoader2;
import com.lorbeto.ui.activity.PcImageDetailActivity;

public class ImageDetailFragment extends Fragment implements GestureDetector.OnGestureListener , View.OnClickListener, View.OnTouchListener{
    private final String tag = "ImageDetailFragment";
    private ImageLoader2 imageLoader;
    int resId;
    private ImageView imageView;
    private ProgressBar progressBar;
    /**
     * Static, so the last newInstance call sets it for every instance; onSingleTapUp skips it when
     * it is null.
     */
    private static ImageClickListener listener;
    static DisplayMetrics displayMetrics;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mode = 0;
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    float scale = 1f;
    Handler handler = new FragmentHandler(this);
    GestureDetector gestureDetector = new GestureDetector(this);
    
    public static ImageDetailFragment newInstance(ImageClickListener listener, int imageResId) {
        ImageDetailFragment f = new ImageDetailFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("resId", imageResId);
        f.setArguments(args);
		ImageDetailFragment.listener = listener;
        return f;
    }

	private void slideOut(){
    	// Moves the image up by the full screen height over 400 ms, e.g. 1920 px on a
    	// 1920-pixel-tall display.
    	Animation anim = new TranslateAnimation(0, 0, 0, -displayMetrics.heightPixels);
		anim.setDuration(400);
		anim.setAnimationListener(new ExitAnimationListener(this));
		imageView.startAnimation(anim);
	}
	
    public ImageDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        // -1 marks a fragment that has no arguments, such as one not built through newInstance.
        resId = getArguments() != null ? getArguments().getInt("resId") : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    	progressBar.setVisibility(View.VISIBLE);
        return v;
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    	// With any other activity no image is loaded and imageLoader stays null, but the touch
    	// handling is still wired.
    	if (PcImageDetailActivity.class.isInstance(getActivity())) {
    		imageLoader = ((PcImageDetailActivity)getActivity()).getDataProvider();
    		imageLoader.loadImage(resId, imageView, progressBar);	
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
	 * Stops any pending load for the view and drops its drawable and the view reference; it uses
	 * imageView, so it needs onCreateView to have run.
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
		// A purely vertical fling (dX 0) gives an infinite tangent, which passes the test below;
		// dX and dY both 0 give NaN, which fails it.
		tangent = Math.abs(dY / dX);
		// Slides out only when the fling is more than twice as steep as wide and moves up faster
		// than 2500 px/s; e.g. dX 100, dY -300 gives 3, and with velocityY -3000 it passes.
		if (!(tangent > 2 && velocityY < -2500)) {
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
			listener.onImageTap(resId);
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true consumes every event, so the view's own click handling does not run and
		// taps arrive through onSingleTapUp.
		return true;
	}

}
