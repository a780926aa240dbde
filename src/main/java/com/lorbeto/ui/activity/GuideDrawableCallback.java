package com.lorbeto.ui.activity;

import android.graphics.drawable.Drawable;

/**
 * Helper class for GuideActivity - the Drawable.Callback element
 * instance that sets the drawable as the pager background
 * 
 */
class GuideDrawableCallback implements Drawable.Callback{
    final GuideActivity activity;
    
    GuideDrawableCallback(GuideActivity activity){
        this.activity = activity;
    }
    
    /**
     * Each invalidation sets the drawable again as the pager background, so every new frame of an
     * animated drawable appears there.
     */
    @Override
    public void invalidateDrawable(final Drawable who) {
        activity.viewPager.setBackgroundDrawable(who);
    }
    
    @Override
    public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
        // Drawable times are uptime-based, which matches what postAtTime expects.
        activity.handler.postAtTime(what, when);
    }
    
    @Override
    public void unscheduleDrawable(final Drawable who, final Runnable what) {
        activity.handler.removeCallbacks(what);
    }
}
