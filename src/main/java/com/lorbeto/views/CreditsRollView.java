package com.lorbeto.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Rolls its text upwards like film credits. Position 0 has the text just below the bottom edge,
 * position 1 has it just gone past the top.
 */
public class CreditsRollView extends TextView {

    private float scrollPosition;

    public CreditsRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollPosition(float position) {
        scrollPosition = position;
        Layout layout = getLayout();
        int textHeight = layout != null ? layout.getHeight() : 0;
        scrollTo(0, (int) (position * (getHeight() + textHeight)) - getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setScrollPosition(scrollPosition);
    }
}
