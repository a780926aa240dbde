/*
 * Shows the instant feed notification screen with a toolbar, loads a native express ad into the ad
 * container's view, and sets the scroll view's width to the shorter side of the screen. The
 * lifecycle overrides only call through to the base class.
 */
package com.lorbeto.ui.activity;

import com.lorbeto.R;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class InstantFeedActivity extends BaseActivity {
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_feed);
        setupToolbar(R.id.banner_settings, R.string.setting_notification_instantfeed);

        adContainer = (LinearLayout) findViewById(R.id.instance_feed_ads_container);
        NativeExpressAdView adView = (NativeExpressAdView) adContainer.findViewById(R.id.adView);
        // The request registers one fixed test device id before it is built.
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("16BC108A74FFA12895A272BFEDA559FC")
        .build();
        adView.loadAd(adRequest);
        
        ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Uses the smaller dimension, so the width stays at portrait width in landscape; for
        // example, 1920x1080 gives 1080.
        screenWidth = dm.widthPixels > dm.heightPixels ? dm.heightPixels :  dm.widthPixels;
        screenDensity = dm.density;
        // Only the width is replaced, so the height from the layout stays, and the params are set
        // again to apply the change.
        ViewGroup.LayoutParams lp = sv.getLayoutParams();
        lp.width = screenWidth;
        sv.setLayoutParams(lp);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
    
    private LinearLayout adContainer;
    private int screenWidth;
    private float screenDensity;
}
