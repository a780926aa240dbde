package com.lorbeto.setname;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The profile pager's tab row: the tabs are the views inside this layout's one LinearLayout, each
 * selecting its page, and a line under them follows the pager as it scrolls.
 */
public class ProfileDivider extends HorizontalScrollView {

    ViewPager pager;
    LinearLayout tabsContainer;
    ViewPager.OnPageChangeListener delegatePageListener;
    int currentPosition;
    float currentPositionOffset;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    public ProfileDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.rgb(243, 108, 96));
        indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer = (LinearLayout) getChildAt(0);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }
        // Added beside the pager's own listener, which the activity sets later.
        pager.addOnPageChangeListener(new TabPageChangeListener(this));
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    /**
     * Scrolls the row so that the tab at position, moved on by offset pixels, is at its left.
     */
    void scrollToChild(int position, int offset) {
        if (tabsContainer == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer == null || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
