/*
 * A horizontal pager on the sending side that lays its children out side by side, one screen wide
 * each, lets the user drag between them, and mirrors the drag to the receiving phone. While a drag
 * is in progress, onTouchEvent turns the scroll offset into a percentage and queues a
 * SendPercentTask on a single-thread executor. On release it snaps to the nearest screen and
 * queues a SendEndTask. Both tasks read currentScreen and handler from this view, so setHandler
 * must be called before a release can land on screen 0. The view starts on screen 1.
 */
package com.lorbeto.ui.activity.slide;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lorbeto.core.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageScrollLayout extends ViewGroup {

    private Scroller scroller;
    /**
     * Index 1 is the second child, so the view opens scrolled one full width to the right.
     */
    private int defaultScreen = 1;
    private int currentScreen ;
    private int touchSlop;
    private float lastTouchX;
    /**
     * 0 while idle; 1 once a horizontal drag is claimed, or when a snap animation is still running
     * at touch-down.
     */
    private int touchState = 0;
    private VelocityTracker velocityTracker;
    Handler handler;
    private Context context ;
    /**
     * The last percentage queued; only a different value is queued again, and this resets to 0 on
     * each release.
     */
    int lastPercent = 0;
    /**
     * Set once a release leaves the view on screen 0; after that, drags still scroll but send no
     * percentages.
     */
    boolean reachedStart = false;
    /**
     * One worker thread keeps network posts off the UI thread and runs them in the order they were
     * queued; shutdownExecutor stops it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    public ImageScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ImageScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scroller = new Scroller(context);
        this.context = context;
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }
    
    /**
     * Rounds the offset to the nearest screen. With width 1000, scrollX 400 gives (400+500)/1000 =
     * 0 and scrollX 600 gives 1. Needs a laid-out, non-zero width.
     */
    public void snapToNearestScreen() {
        int screenWidth = getWidth();
        int midPointOffset = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(midPointOffset);
    }

    public void snapToScreen(int whichScreen) {
        // Clamps to the existing children, so -1 becomes 0 and any index past the end becomes the
        // last index.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		if (getScrollX() != (whichScreen *  getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            // The duration is twice the distance in ms, so 500 px takes 1000 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

            // Set at the start of the animation, so getCurrentScreen reports the target while the
            // view is still moving.
            currentScreen = whichScreen;

            invalidate();

            // The callback fires only when an animation really starts; snapping to the screen
            // already shown notifies nobody.
            if (mScrollToScreenCallback != null) {
                mScrollToScreenCallback.onScrollToScreen(currentScreen);
            }
        }
    }
    
   
    
    public int getCurrentScreen() {
        return currentScreen;
    }

    public void shutdownExecutor() {
        executor.shutdown();
    }


    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int myAction = ev.getAction();
        Logger.log("ImageScrollLayout", "onInterceptTouchEvent-slop:" + touchSlop);
        // Once a drag is claimed, every further move goes straight to onTouchEvent.
        if (myAction == MotionEvent.ACTION_MOVE && touchState != 0) {
            return true;
        }
        final float x = ev.getX();
        switch (myAction) {
        case MotionEvent.ACTION_MOVE:
            final int xDiff = (int) Math.abs(lastTouchX - x);
            if (xDiff > touchSlop) {
                touchState = 1;
            }
            break;
        case MotionEvent.ACTION_DOWN:
            lastTouchX = x;
            // Touching during a running snap counts as a drag at once, so the children do not
            // receive it.
            touchState = scroller.isFinished() ? 0 : 1;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            touchState = 0;
            break;
        }
        return touchState != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();
        // Places visible children left to right at their measured widths; GONE children take no
        // space.
        for (int i=0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
            	final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, 
                		childLeft+childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        
        // Both dimensions must be EXACTLY so each page gets the full size; any other mode throws.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }
        
        final int count = getChildCount();
        for ( int i = 0; i < count; i++) {
        	// Each child gets the parent's own specs, so every page is exactly one view wide and
        	// tall.
        	getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-applies the current page after a size change; on the first measure this shows screen
        // 1.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("ImageScrollLayout", "event down!");
                if (!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastTouchX - x);
                Logger.log("ImageScrollLayout", "deltaX = " + deltaX);
                lastTouchX = x;
                Logger.log("ImageScrollLayout", "x = " + x);
                if (deltaX < 0) {
                    Logger.log("ImageScrollLayout", "getScrollX = " + getScrollX());
                    if (getScrollX() > 0) {
                        // A finger moving right gives a negative delta. Math.max stops the scroll
                        // at 0: with scrollX 30 and delta -50, it scrolls by -30.
                        scrollBy(Math.max(-getScrollX(), deltaX), 0);
                    }
                } else if (deltaX > 0) {
                    // The room left before the last child's right edge reaches the view's right
                    // edge; a positive delta is capped by it.
                    final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
                    Logger.log("ImageScrollLayout", "availableToScroll = " + availableToScroll);
                    if (availableToScroll > 0) {
                        scrollBy(Math.min(availableToScroll, deltaX), 0);
                    }
                }
                // The value is 100 at screen 0 and 0 at screen 1. With width 1000 and scrollX 700
                // it is 100 - 70 = 30, and integer division drops any fraction.
                final int percentage = 100 - (Math.abs(getScrollX() * 100 / getWidth()));
                Logger.log("ImageScrollLayout", "percent = " + percentage);
                if (lastPercent != percentage && !reachedStart) {
                    lastPercent = percentage;
                    executor.execute(new SendPercentTask(this, lastPercent));
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("ImageScrollLayout", "event : up");
                velocityTracker.computeCurrentVelocity(1000);
                // The snap runs before SendEndTask is queued, so the task sees the target screen.
                snapToNearestScreen();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = 0;
                lastPercent = 0;
                executor.execute(new SendEndTask(this));
                Logger.log("ImageScrollLayout", "percent = " + "end");
                if (getCurrentScreen() == 0) {
                    reachedStart = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
        }
        // Consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setScrollToScreenCallback(ScrollToScreenCallback callback) {
        mScrollToScreenCallback = callback;
    }

    private ScrollToScreenCallback mScrollToScreenCallback;

    /**
     * Jumps without animation and without the callback. Before layout getWidth() is 0, and
     * onMeasure later applies currentScreen.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
    }
}
