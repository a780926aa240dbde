package com.lorbeto.views.showcaseview;

import android.view.View;

/**
 * The view a showcase points at. It shows through a circular hole, the one shape there is.
 */
public class TargetView {

    public enum ShowcaseType {
        CIRCLE
    }

    final View view;

    public TargetView(View view, ShowcaseType type) {
        this.view = view;
    }
}
