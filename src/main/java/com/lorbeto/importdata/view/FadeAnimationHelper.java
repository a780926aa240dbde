package com.lorbeto.importdata.view;

import android.content.Context;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 渐变动画
 */
public class FadeAnimationHelper {
    private Context context;
    ObjectAnimator fadeOut = null;
    ObjectAnimator fadeIn = null;
    
    public FadeAnimationHelper(Context context) {
        this.context = context;
    }
    
    public void fadeOutImage(ImageView imageView, final int imageResource) {
        // The fade-out animator is built once and reused by later calls, each time aimed at the
        // image view passed. It fades to transparent over 500 ms.
        if (fadeOut == null) {
            fadeOut = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f).setDuration(500);
        }
        fadeOut.setTarget(imageView);
        fadeOut.removeAllListeners();
        fadeOut.addListener(new ImageFadeListener(FadeAnimationHelper.this,imageView,imageResource));
        fadeOut.start();
    }
}
