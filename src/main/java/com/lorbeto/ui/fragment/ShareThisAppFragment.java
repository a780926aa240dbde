/*
 * Builds a share screen with a flippable content container, three floating action buttons and
 * three row buttons. Each of them is wired to its own listener class, which receives this
 * fragment. startShareAnimation runs a 100 ms flip around the container's centre and passes the
 * given position to a FlipAnimationListener.
 */
package com.lorbeto.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.share.FlipAnimation;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.views.FloatingActionButton;

public class ShareThisAppFragment extends StatisticsFragment {

    TextView titleView;
    TextView subtitleView;
    ImageView shareIcon;
    ImageView closeIcon;
    private FloatingActionButton firstFab;
    private FloatingActionButton secondFab;
    private FloatingActionButton thirdFab;
    ViewGroup contentContainer;

    private final float startAlpha = 0.0f;

    private LinearLayout buttonRow;
    Handler handler = new Handler();

    /**
     * dx and dy go straight into FlipAnimation, together with a start of 0 and a true flag. The
     * pivot is half the container's current size: a 720 by 1280 container pivots at 360, 640.
     */
    final void startShareAnimation(final int appPosition, final float dx, final float dy) {
        // This must run after layout. An unmeasured container reports zero size, which would put
        // the pivot at its top-left corner.
        final float centerX = contentContainer.getWidth() / 2.0f;
        final float centerY = contentContainer.getHeight() / 2.0f;
        FlipAnimation rotation = new FlipAnimation(dx, dy, centerX, centerY, 0, true);
        rotation.setDuration(100);
        // Fill-after keeps the final flipped transform on screen after the 100 ms run ends.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener is told which appPosition started this flip.
        rotation.setAnimationListener(new FlipAnimationListener(this, appPosition));
        contentContainer.startAnimation(rotation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false. The returned view is what the fragment hands back to
        // be placed in parent.
        final View layout = inflater.inflate(R.layout.activity_main_share_layout, parent, false);
        contentContainer = (ViewGroup) layout.findViewById(R.id.share_content_container);
        shareIcon = (ImageView) layout.findViewById(R.id.ic_detail);
        closeIcon = (ImageView) layout.findViewById(R.id.iv_share_logo);
        titleView = (TextView) layout.findViewById(R.id.tv_share_help);
        subtitleView = (TextView) layout.findViewById(R.id.tv_share_help_1);
        firstFab = (FloatingActionButton) layout.findViewById(R.id.iv_fab_facebook);
        secondFab = (FloatingActionButton) layout.findViewById(R.id.iv_fab_twitter);
        thirdFab = (FloatingActionButton) layout.findViewById(R.id.iv_fab_google_plus);
        buttonRow = (LinearLayout) layout.findViewById(R.id.ll_middle);
        // The middle row and the subtitle get separate listener classes, and both hold this
        // fragment.
        buttonRow.setOnClickListener(new ShareThisAppFlipClickListener(this));
        subtitleView.setOnClickListener(new ShareThisAppFlipButtonListener(this));
        /** Attach listeners for buttons **/
        LinearLayout bluetoothButton = (LinearLayout) layout.findViewById(R.id.ll_bluetooth);
        // Each row button's listener class also receives this fragment.
        bluetoothButton.setOnClickListener(new OpenBluetoothListener(this));
        LinearLayout hotspotButton = (LinearLayout) layout.findViewById(R.id.ll_hot_spot);
        hotspotButton.setOnClickListener(new OpenHotSpotListener(this));
        LinearLayout allAppsButton = (LinearLayout) layout.findViewById(R.id.ll_navbar);
        allAppsButton.setOnClickListener(new ShareViaAppsListener(this));
        /** Attach listeners for FABs **/
        firstFab.setOnClickListener(new ShareThisAppPrimaryClickListener(this));
        // Each floating button gets its own listener class, built the same way.
        secondFab.setOnClickListener(new ShareThisAppSecondaryClickListener(this));
        thirdFab.setOnClickListener(new ShareThisAppTertiaryClickListener(this));
        /** CLOSE BUTTON **/
        layout.findViewById(R.id.iv_close).setOnClickListener(
                new ShareThisAppRemoveClickListener(this));
        // Every view field used by startShareAnimation is set before this return, so the method
        // can only be used once onCreateView has run.
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only logs the fragment's name through NoOpLogger on pause, and the same happens on
        // resume below.
        NoOpLogger.logError("ShareThisAppFragment");
    }


    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("ShareThisAppFragment");
    }

}
