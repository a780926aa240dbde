/*
 * A receiving-side pager that lays its children out as full-width pages side by side but takes no
 * touch input; it moves only when called. scrollByPercent replays drag percentages as short
 * Scroller animations. scrollToScreen settles on a page and notifies the ScreenChangeListener.
 * computeScroll applies each animation frame. The view starts on screen 1.
 */
package com.lorbeto.ui.activity.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lorbeto.core.log.Logger;

public class ShowImgLayout extends ViewGroup {

    private Scroller scroller;
    private int defaultScreen = 1;
    private int currentScreen ;

    public ShowImgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ShowImgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
    }
    

    public int getCurrentScreen() {
        return currentScreen;
    }
    
    public void scrollToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        Logger.log("ScrollLayout", "whichScreen is " + whichScreen + " getScrollX is " + getScrollX());
		// Animates and notifies only when the page is not already exactly in place.
		if (getScrollX() != (whichScreen * getWidth()))
		{
            final int delta = whichScreen * getWidth() - getScrollX();
            Logger.log("ScrollLayout", "delta is " + delta);
            // The duration is twice the pixel distance in ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            // Set at the start of the animation, so getCurrentScreen reports the target right
            // away.
            currentScreen = whichScreen;
            invalidate();       // Redraw the layout
            if (screenListener != null) {
                screenListener.onScreenChanged(currentScreen);
            }
        }
    }
    
    /**
     * Maps a percentage p to the offset width*(100-p)/100 and animates from the second argument's
     * offset to the first's. With width 1000, scrollByPercent(60, 80) starts at 200 and scrolls
     * +200 to 400. Equal arguments do nothing, and currentScreen is never changed here.
     */
    public void scrollByPercent(int oldPercent, int newPercent) {
        if (oldPercent > newPercent) {
            final int scrollX = getWidth() * newPercent / 100;
            final int delta = (oldPercent - newPercent) * getWidth() / 100;
            scroller.startScroll(getWidth() - scrollX, 0, -delta, 0, Math.abs(-delta) * 2);
            invalidate();
            return;
        }
        if (oldPercent < newPercent) {
            final int scrollX = getWidth() * newPercent / 100;
            final int delta = (newPercent - oldPercent) * getWidth() / 100;
            scroller.startScroll(getWidth() - scrollX, 0, delta, 0, Math.abs(-delta) * 2);
            invalidate();
            return;
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller still has offsets, apply one and request another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();
        // Places visible children left to right at their measured widths; GONE children take no
        // space.
        for (int i=0; i<childCount; i++) {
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
        Logger.log("ScrollLayout", "onMeasure");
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
        for (int i = 0; i < count; i++) {
        	// Each child gets the parent's own specs, so every page is exactly one view wide and
        	// tall.
        	getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-applies the current page after a size change; on the first measure this shows screen
        // 1.
        scrollTo(currentScreen * width, 0);
    }



    public void setScrollToScreenCallback(ScreenChangeListener callback) {
        screenListener = callback;
    }

    private ScreenChangeListener screenListener;

    /**
     * Jumps without animation and without notifying the listener.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
    }
}
