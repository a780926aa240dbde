/*
 * Runs when a fade-out ends. It swaps in the new image while the view is fully transparent, then
 * fades the view back to opaque over 500 ms. The fade-in uses the helper's shared animator, which
 * is created on first use.
 */
package com.lorbeto.importdata.view;

import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

class ImageFadeListener extends AnimatorHelperListener {
    final FadeAnimationHelper helper;
    final ImageView imageView;
    final int imageResource;
    
    ImageFadeListener(FadeAnimationHelper helper,ImageView imageView,int imageResource) {
        super(helper);
        this.helper = helper;
        this.imageView = imageView;
        this.imageResource = imageResource;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The image is set while alpha is 0, so the swap itself is never seen.
        imageView.setImageResource(imageResource);
        // Like fadeOut, fadeIn is built once and reused afterwards, aimed at the current image
        // view each time.
        if (helper.fadeIn == null) {
            helper.fadeIn = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1f).setDuration(500);
        }
        helper.fadeIn.setTarget(imageView);
        helper.fadeIn.start();
    }
    
}
