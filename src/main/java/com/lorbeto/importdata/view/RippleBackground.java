/*
 * Layout that draws pulsing rings. Its attribute-taking constructors read the ripple attributes
 * and add rippleCount RippleView children, centred horizontally below an anchor view. Each ring
 * gets a scale-up and a fade-out animation that repeat forever. The rings read this layout's paint
 * and rippleSize when they draw. Start delays are staggered so the rings leave one after another.
 * startRipple and stopRipple run or end a single AnimatorSet, guarded by the animating flag.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.importdata.ColorRes;
import com.lorbeto.importdata.DimenRes;
import com.lorbeto.importdata.IdRes;
import com.lorbeto.importdata.StyleableRes;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 波纹效果
 */
public class RippleBackground extends RelativeLayout{
    /** 波纹颜色*/
    private int rippleColor;
    /** 波纹宽度*/
    private float strokeWidth;
    /** 波纹尺寸*/
    float rippleSize;
    /** 波纹间距*/
    private float ringSpacing;
    /** 波纹效果时间（ms）*/
    private int animDuration;
    /** 波纹总数*/
    private int rippleCount;
    /** 每个波纹的启动间隔（ms）*/
    private int delayStep;
    /** 波纹扩散比例*/
    private float maxScale;
    /** 波纹画笔*/
    Paint paint;
    /** 是否正在运动*/
    private boolean animating = false;
    /** 波纹填充类型*/
    private int rippleType;
    /** 波纹位置所依赖的view*/
    String anchorId;
    /** 波纹列表*/
    private ArrayList<RippleView> rippleViews = new ArrayList<RippleView>();
    
    /** 波纹动画播放集合*/
    private AnimatorSet animatorSet;
    /** 波纹动画播放列表*/
    private ArrayList<Animator> animators;
    /** 波纹的布局参数*/
    private LayoutParams layoutParams;
    
    /**
     * This constructor does not call init, so it builds no rings, no paint and no animators.
     */
    public RippleBackground(Context context) {
        super(context);
    }
    
    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * 初始化必要属性以及动画播放效果
     */
    @SuppressWarnings("deprecation")
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor's preview, init stops here, so no rings or animators exist.
        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        // The ring diameter always comes from the dimension resource, never from an XML attribute.
        // It sizes both the child views and the drawn circles.
        rippleSize = getContext().getResources().getDimension(DimenRes.rippleSize);
        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableRes.RippleBackground);
        rippleColor =
                typedArray.getColor(StyleableRes.RippleBackground_rippleColor,
                        getResources().getColor(ColorRes.rippleColor));
        strokeWidth =
                typedArray.getDimension(StyleableRes.RippleBackground_strokeWidth,
                        getResources().getDimension(DimenRes.rippleStrokeWidth));
        ringSpacing = typedArray.getDimension(StyleableRes.RippleBackground_ringSpacing,
                getResources().getDimension(DimenRes.rippleSize) / 2);
        // Defaults are 3000 ms per cycle and 6 rings.
        animDuration = typedArray.getInt(StyleableRes.RippleBackground_duration, 3000);
        rippleCount = typedArray.getInt(StyleableRes.RippleBackground_rippleCount, 6);
        // The default scale grows a ring until its diameter matches the shorter screen side. For
        // example, a 1080 px side and a 100 px rippleSize give maxScale 10.8.
        int maxWidth = Math.min(DisplayUtils.getScreenWidth(getContext()),DisplayUtils.getScreenHeight(getContext()));
        maxScale = typedArray.getFloat(StyleableRes.RippleBackground_scale, maxWidth / rippleSize);
        rippleType = typedArray.getInt(StyleableRes.RippleBackground_type, 0);
        anchorId = typedArray.getString(StyleableRes.RippleBackground_anchor);
        typedArray.recycle();

        // Integer division spreads ring starts evenly over one cycle: with the defaults, 3000 / 6
        // gives 500 ms. A rippleCount of 0 throws ArithmeticException here.
        delayStep = animDuration / rippleCount;
        paint = new Paint();
        paint.setAntiAlias(true);

        // Type 0 draws filled discs. Any other value draws outlines with the paint's own stroke
        // width.
        if (rippleType == 0) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);

        // One LayoutParams object is shared by every ring, so all rings are rippleSize squares in
        // the same spot.
        layoutParams =
                new LayoutParams((int) (rippleSize), (int) (rippleSize));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Only the exact value "android" selects the alternate anchor. Any other value, including
        // a missing attribute (null), anchors below anchorView.
        if("android".equals(anchorId)){
            layoutParams.addRule(RelativeLayout.BELOW, IdRes.androidAnchorView);
        }else{
            layoutParams.addRule(RelativeLayout.BELOW, IdRes.anchorView);
        }
        layoutParams.topMargin = getResources().getDimensionPixelOffset(DimenRes.rippleTopMargin);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<Animator>();

        // For each ring, index i waits i * delayStep before its first cycle. With the defaults,
        // ring 2 starts at 1000 ms. Each ring then scales from 1 to maxScale and fades from 1 to
        // 0, restarting every cycle.
        for (int i = 0; i < rippleCount; i++) {
            final RippleView rippleView = new RippleView(this,getContext());
            // Rings are added during construction, before any children declared in XML, so those
            // children draw on top of the rings.
            addView(rippleView, layoutParams);
            rippleViews.add(rippleView);
            final ObjectAnimator scaleXAnimator =
                    ObjectAnimator.ofFloat(rippleView, "scaleX", 1.0f, maxScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * delayStep);
            scaleXAnimator.setDuration(animDuration);
            animators.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator =
                    ObjectAnimator.ofFloat(rippleView, "scaleY", 1.0f, maxScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * delayStep);
            scaleYAnimator.setDuration(animDuration);
            animators.add(scaleYAnimator);
            final ObjectAnimator alphaAnimator =
                    ObjectAnimator.ofFloat(rippleView, "alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * delayStep);
            alphaAnimator.setDuration(animDuration);
            animators.add(alphaAnimator);
        }

        // All animators start together. The per-animator delays alone create the stagger.
        animatorSet.playTogether(animators);
    }
    
    /**
     * 开始动画播放
     */
    public void startRipple() {
        if (!isRunning()) {
            for (RippleView rippleView : rippleViews) {
                // Rings are created invisible and are shown only here.
                rippleView.setVisibility(VISIBLE);
            }
            // The flag is set right after start, so a second call while running does nothing.
            animatorSet.start();
            animating = true;
        }
    }
    
    /**
     * 停止动画播放
     */
    public void stopRipple() {
        if (isRunning()) {
            animatorSet.end();
            // Clearing the flag lets startRipple run the set again.
            animating = false;
        }
    }
    
    /**
     * 判断动画是否正在播放
     * @return 播放中为true; false 停止中
     */
    public boolean isRunning() {
        // Reports only the flag, not the AnimatorSet's own state.
        return animating;
    }
}
