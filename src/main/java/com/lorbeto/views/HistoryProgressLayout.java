/*
 * Lays out a horizontal progress bar as a child view that fills a rectangle from the left edge,
 * with its width set by a percentage of this layout's width. The child reads the size and paint
 * from the enclosing layout, so both are drawn from shared state. setProgress recreates the child
 * if clearView removed it, and it calls the listener when progress reaches exactly 100.
 */
package com.lorbeto.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorbeto.R;

public class HistoryProgressLayout extends RelativeLayout {
	/**
	 * Taken from getWidth() and getHeight() during measuring, which report the size of the last
	 * layout pass, so both are 0 until the first layout finishes.
	 */
	int maxWidth;
	int maxHeight;
	
	private HistoryProgress view;
	private OnLayoutAnimationEndListener listener;
	
	boolean isItem;
	int progressColor;
	Paint mProgressPaint;
	
	private Context mContext;

	public HistoryProgressLayout(Context context) {
		// This constructor skips init, so the child view stays null until setProgress.
		super(context);
		mContext = context;
		// progressColor is still 0 here, so the bar paints fully transparent until
		// setProgressColor is called.
		initView();
	}
	
	public HistoryProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setWillNotDraw(false);
		init(context, attrs);
	}

	public HistoryProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setWillNotDraw(false);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// The layout editor skips attribute parsing, the child and the paint altogether.
		if (isInEditMode()) {
			return;
		}
		if (attrs == null) {
			throw new IllegalArgumentException("Attributes should be provided to this view,");
		}

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.E);
		
		// Attributes are read by index, so they rely on the order of the entries in the styleable
		// array.
		isItem = a.getBoolean(0, false);
		progressColor = a.getColor(1, -1);
		a.recycle();
		
		view = new HistoryProgress(mContext);
		addView(view);
		initView();
	}
	
	private void initView() {
		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias( true ) ;
		mProgressPaint.setColor(progressColor);
	}

	@Override
	public void addView(View child,int index,ViewGroup.LayoutParams params){
		super.addView(child,index,params);
	}
	
	/**
	 * After this, getProgressView returns null until setProgress adds a new child.
	 */
	public void clearView() {
		if(view != null) {
			view.clearAnimation();
			removeView(view);
			view = null;
		}
	}
	
	public View getProgressView() {
		return view;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasuereSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasuereSpec);
		maxWidth = getWidth();
		maxHeight = getHeight();
	}

	
	public void setOnLayoutAnimationEndListener(final OnLayoutAnimationEndListener listener) {
		this.listener = listener;
	}
	
	public void setProgress(float progress) {
		if (view == null) {
			view = new HistoryProgress(mContext);
			// Inserted at index 0, so the bar is drawn under any other children.
			addView(view,0);
			
		}
		view.setProgress(progress);
		// Float equality: only a value of exactly 100 fires the callback, so 99.99 does not.
		if(progress == 100 && listener != null) {
			listener.onAnimationEnd(view);
		}
	}
	public void setProgressColor(int progressColor) {
		mProgressPaint.setColor(progressColor);
	}

	public class HistoryProgress extends View {
		private float mProgress;
		
		public HistoryProgress(Context context) {
			super(context);
		}
		

		final void setProgress(float progress) {
			mProgress = progress;
			postInvalidate();
		}
	    
	    public int getMaxHeight(){
	    	return HistoryProgressLayout.this.maxHeight;
	    }
	    
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	// Right edge is progress percent of the layout width: 25 percent of a 400 px layout
	    	// gives 100 px.
	    	canvas.drawRect(0F , 0F , mProgress * HistoryProgressLayout.this.maxWidth / 100, HistoryProgressLayout.this.maxHeight , HistoryProgressLayout.this.mProgressPaint);
	    }
	}

	public interface OnLayoutAnimationEndListener {
		public void onAnimationEnd(HistoryProgress mHistoryProgress);
	}

}
