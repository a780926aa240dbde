package com.lorbeto.views.materialdesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch for the settings rows. A tap toggles it, and setChecked and taps both report
 * to the OnCheckedChangeListener.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
