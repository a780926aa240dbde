package com.lorbeto.views.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A guide laid over the whole activity: the screen is dimmed except for a circle around the
 * target, and a description sits beside it. It takes every touch; a click listener usually hides
 * it.
 */
public class ShowcaseView extends FrameLayout {

    private final View target;
    private final PositionsUtil.ItemPosition position;
    private final TextView description;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final RectF targetRect = new RectF();
    private final int margin;

    ShowcaseView(Context context, Builder builder) {
        super(context);
        target = builder.target.view;
        position = builder.position;
        margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        dimPaint.setColor(0xCC000000);
        description = new TextView(context);
        description.setTextColor(Color.WHITE);
        description.setTextSize(18);
        if (builder.themeRes != 0) {
            description.setTextAppearance(context, builder.themeRes);
        }
        description.setText(builder.description);
        addView(description, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        setWillNotDraw(false);
    }

    /**
     * Takes the guide off the screen.
     */
    public void hide() {
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void findTarget() {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(its);
        float left = its[0] - mine[0];
        float top = its[1] - mine[1];
        targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        description.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - 2 * margin, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findTarget();
        int w = description.getMeasuredWidth();
        int h = description.getMeasuredHeight();
        float[] at = PositionsUtil.place(targetRect, position, w, h, getWidth(), margin);
        description.layout((int) at[0], (int) at[1], (int) at[0] + w, (int) at[1] + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        findTarget();
        float radius = Math.max(targetRect.width(), targetRect.height()) / 2f + margin / 2f;
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addCircle(targetRect.centerX(), targetRect.centerY(), radius, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
    }

    public static class Builder {
        private final Activity activity;
        TargetView target;
        String description;
        PositionsUtil.ItemPosition position = PositionsUtil.ItemPosition.BOTTOM_LEFT;
        int themeRes;

        /**
         * The name is the caller's label for the guide; each build shows it again.
         */
        public Builder(Activity activity, String name) {
            this.activity = activity;
        }

        public Builder setTarget(TargetView target) {
            this.target = target;
            return this;
        }

        public Builder setDescription(String description, PositionsUtil.ItemPosition position) {
            this.description = description;
            this.position = position;
            return this;
        }

        /**
         * A text appearance style for the description (text colour and size).
         */
        public Builder setCustomTheme(int styleRes) {
            themeRes = styleRes;
            return this;
        }

        /**
         * Builds the guide and lays it over the activity's window.
         */
        public ShowcaseView build() {
            ShowcaseView view = new ShowcaseView(activity, this);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
