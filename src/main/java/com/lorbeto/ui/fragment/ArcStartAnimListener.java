/*
 * When a preceding animation ends, animates the start button along an arc toward the stored
 * startBtnX/startBtnY over 500 ms, passing 90 and Side.RIGHT as arc parameters, then hands cleanup
 * to ArcEndAnimListener.
 */
package com.lorbeto.ui.fragment;

import com.lorbeto.core.log.Logger;
import com.lorbeto.views.arcanimator.ArcAnimator;
import com.lorbeto.views.arcanimator.Side;
import com.nineoldandroids.animation.Animator;

class ArcStartAnimListener extends AnimationListenerBase {
    final PcConnectFragment fragment;

    ArcStartAnimListener(PcConnectFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Logger.debug(fragment.tag,
                 "animShow-startBtnX=" + fragment.startBtnX + "--startBtnY=" + fragment.startBtnY);
        // A startBtnX of 0 counts as no stored position. In that case no arc runs, so the button
        // stays disabled and the flags that ArcEndAnimListener clears stay set.
        if (fragment.startBtnX != 0) {
            ArcAnimator arcAnimator =
                    ArcAnimator.createArcAnimator(fragment.startButton, fragment.startBtnX, fragment.startBtnY, 90, Side.RIGHT).setDuration(500);
            arcAnimator.addListener(new ArcEndAnimListener(this));
            arcAnimator.start();
        }
    }
}
