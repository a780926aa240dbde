package com.lorbeto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text label shown beside a button of a floating action menu.
 */
public class Label extends TextView {

    public Label(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
