package com.lorbeto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for the profile screen's storage sizes.
 */
public class RunningTextView extends TextView {

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
