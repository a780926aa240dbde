package com.lorbeto.zxing;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/** Hands the points the decoder finds on to the viewfinder, which marks them. */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}
