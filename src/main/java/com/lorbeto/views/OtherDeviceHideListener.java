/*
 * Finishes hiding one other-device entry: when the animation ends, it sets the container layout,
 * its button and its text label all to INVISIBLE. Each is hidden on its own, so the button and
 * label stay hidden even if the layout is shown again later.
 */
package com.lorbeto.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class OtherDeviceHideListener
        extends AnimatorListenerAdapter {
    final ConnectionDialog this$0;
    final RelativeLayout val$layout;
    final MyFloatButton val$image;
    final TextView val$tv;

    OtherDeviceHideListener(ConnectionDialog paramConnectionDialog, RelativeLayout paramRelativeLayout, MyFloatButton paramMyFloatButton, TextView paramTextView) {
        this.this$0 = paramConnectionDialog;
        this.val$layout = paramRelativeLayout;
        this.val$image = paramMyFloatButton;
        this.val$tv = paramTextView;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.val$layout.setVisibility(View.INVISIBLE);
        this.val$image.setVisibility(View.INVISIBLE);
        this.val$tv.setVisibility(View.INVISIBLE);
    }
}
