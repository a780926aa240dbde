package com.lorbeto.views.showcaseview;

import android.graphics.RectF;

/**
 * Places a showcase's description next to its target.
 */
public class PositionsUtil {

    /**
     * Where the target sits on the screen; the description goes on the open side of it.
     */
    public enum ItemPosition {
        BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * The left and top of a description of the given size for a target at the bottom: above the
     * target, aligned with its left edge (BOTTOM_LEFT) or its right edge (BOTTOM_RIGHT), and kept
     * inside the width.
     */
    static float[] place(RectF target, ItemPosition position, int textWidth, int textHeight, int width, int margin) {
        float left = position == ItemPosition.BOTTOM_LEFT ? target.left : target.right - textWidth;
        left = Math.max(margin, Math.min(left, width - margin - textWidth));
        float top = Math.max(margin, target.top - margin - textHeight);
        return new float[] {left, top};
    }
}
