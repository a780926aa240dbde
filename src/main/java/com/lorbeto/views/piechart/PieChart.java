package com.lorbeto.views.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A pie or ring chart. The ring sits centred, or at the top when the bottom legend is drawn; the
 * legend shows the scale texts next to their slice colours. animateXY sweeps the slices in.
 */
public class PieChart extends View implements ValueAnimator.AnimatorUpdateListener {

    private PieData data;
    private boolean holeTransparent;
    private float diameter;
    private float holeRadius;
    private boolean drawHole;
    private float rotationAngle;
    private boolean drawCenterText;
    private String centerText;
    private float centerTextSize;
    private int centerTextColor = Color.GRAY;
    private boolean drawBottom;
    private String[] scaleText;
    private float phase = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextSize = 14 * context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
    }

    public void setDiameter(float diameter) {
        this.diameter = diameter;
    }

    public void setHoleRadius(float radius) {
        holeRadius = radius;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDrawBottomEnable(boolean enabled) {
        drawBottom = enabled;
    }

    /**
     * The legend labels, read at each draw, so later changes to the array show.
     */
    public void setScaletext(String[] texts) {
        scaleText = texts;
    }

    /**
     * The value's share of the data's total, as " 12.5%"; " 0.0%" when the total is 0.
     */
    public String getPercentOfTotal(float value) {
        float total = data != null ? data.getTotal() : 0f;
        return String.format(Locale.US, " %.1f%%", total > 0 ? value / total * 100f : 0f);
    }

    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        phase = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = diameter > 0 ? diameter / 2f : Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = drawBottom ? getPaddingTop() + radius : getHeight() / 2f;
        float total = data != null ? data.getTotal() : 0f;
        if (total > 0) {
            boolean ring = drawHole && holeRadius > 0;
            float r = ring ? (radius + holeRadius) / 2f : radius;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            slicePaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
            slicePaint.setStrokeWidth(radius - holeRadius);
            float space = data.dataSet.sliceSpace;
            float angle = rotationAngle;
            for (Entry e : data.entries) {
                float sweep = e.value / total * 360f * phase;
                if (sweep > space) {
                    slicePaint.setColor(data.dataSet.getColor(e.index));
                    canvas.drawArc(oval, angle + space / 2f, sweep - space, !ring, slicePaint);
                }
                angle += sweep;
            }
        }
        if (drawHole && !holeTransparent) {
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, slicePaint);
        }
        if (drawCenterText && centerText != null) {
            textPaint.setTextSize(centerTextSize);
            textPaint.setColor(centerTextColor);
            String[] lines = centerText.split("\n");
            float lineHeight = textPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += lineHeight;
            }
        }
        if (drawBottom && scaleText != null && data != null) {
            drawLegend(canvas, cy + radius);
        }
    }

    /**
     * Two columns of colour squares and labels below the ring.
     */
    private void drawLegend(Canvas canvas, float top) {
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float rowHeight = 20 * density;
        float square = 10 * density;
        float columnWidth = getWidth() / 2f;
        slicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < scaleText.length; i++) {
            if (scaleText[i] == null) {
                continue;
            }
            float x = (i % 2) * columnWidth + 16 * density;
            float y = top + 8 * density + (i / 2) * rowHeight;
            slicePaint.setColor(data.dataSet.getColor(i));
            canvas.drawRect(x, y, x + square, y + square, slicePaint);
            canvas.drawText(scaleText[i], x + square + 6 * density, y + square, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}
