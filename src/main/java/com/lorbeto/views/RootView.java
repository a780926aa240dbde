/*
 * Flies copies of image views into the centre of a target view, then fades and removes them. Each
 * FlyAnimStartEvent received on the default EventBus makes getRealMoveViews add a copy of each
 * listed ImageView to this layout at the source's place. getAnimators then spins the copies and
 * moves them towards the centre that getViewCenter computes. When that set ends, startDismissAnim
 * shrinks and fades them, and goneAndRemoveViews detaches them. setTargetView must be called
 * first, because events that arrive while targetView is null are ignored.
 */
package com.lorbeto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.event.FlyAnimStartEvent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 飞入动画相关，通过自定义的ViewGroup的方式去实现
 *
 */
public class RootView extends FrameLayout {

    private static final String TAG = "MyLayout";

    private View targetView;

    /**
     * Status bar height in pixels, subtracted from screen Y values so start points and the target
     * centre share one frame; 0 if the lookup fails.
     */
    private int top_height;

    public RootView(Context context) {
        this(context,null);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context,attrs);
        top_height = getTopHeight(context);
        // Registration also happens in onAttachedToWindow, which checks isRegistered first so the
        // two do not double-register.
        EventBus.getDefault().register(this);
    }

    /**
     * 绘制出动画效果
     */
    private List<Animator> getAnimators(List<RootView.RealMoveViews> moveList, RootView.ViewCenterXY viewCenterXY){
        // Three animators per copy, played together: a 450 ms full turn, and 600 ms X and Y moves,
        // so the spin ends before the flight. The end offset is the centre minus half the size, so
        // the copy's centre lands on the target centre; for example, centerX 540 and width 100
        // give a final translationX of 490.
        List<Animator> animatorList = new ArrayList<>();

        for (RootView.RealMoveViews realMoveViews : moveList){

            //旋转动画
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(realMoveViews.imageView,"rotation",0,360).setDuration(450);

            //X轴上的动画
            ObjectAnimator tranX = ObjectAnimator.ofFloat(realMoveViews.imageView,"translationX",
                    realMoveViews.locationX, viewCenterXY.centerX - realMoveViews.width/2).setDuration(600);
            //Y轴上的动画
            ObjectAnimator tranY = ObjectAnimator.ofFloat(realMoveViews.imageView,"translationY",
                    realMoveViews.locationY, viewCenterXY.centerY - realMoveViews.height/2).setDuration(600);
            animatorList.add(rotateAnim);
            animatorList.add(tranX);
            animatorList.add(tranY);
        }
        return animatorList;
    }


    /**
     *  让动画消失
     */
    private List<Animator> getDismissAnims(List<RealMoveViews> moveList){

        // Three 100 ms animators per copy take alpha and both scales from 1 down to 0.3, so copies
        // shrink and fade at once.
        List<Animator> animatorList = new ArrayList<>();
        for (RealMoveViews realMoveViews : moveList){
            animatorList.add(ObjectAnimator.ofFloat(realMoveViews.imageView,"alpha",1f, 0.3f).setDuration(100));
            animatorList.add(ObjectAnimator.ofFloat(realMoveViews.imageView,"scaleX",1.0f, 0.3f).setDuration(100));
            animatorList.add(ObjectAnimator.ofFloat(realMoveViews.imageView,"scaleY",1.0f, 0.3f).setDuration(100));
        }
        return animatorList;
    }


    /**
     *  为需要进行移动的View创建副本，添加到RootView上面，方便进行动画
     */
    private List<RealMoveViews> getRealMoveViews(List<ImageView> moveViews) {

        List<RealMoveViews> moveList = new ArrayList<>();
        for (ImageView imageView : moveViews) {

             //1. 获取到这个RootView在屏幕上的位置
            int[] rootViewPoints = new int[2];
           // The root's screen position turns the item's screen Y into a margin relative to this
           // layout.
           this.getLocationOnScreen(rootViewPoints);

             //2. 获取到需要显示的Item在屏幕上的位置
            int[] points = new int[2];
            ImageView moveView = new ImageView(getContext());

            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // The copy shows the same Drawable object as the source, sized to the source's current
            // measured width and height.
            moveView.setImageDrawable(imageView.getDrawable());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            //3. 设置0,0位小点的起始位置为控件的左上坐标
            imageView.getLocationOnScreen(points);
            //Y轴取相对于RootView的位置
            int topMargin = points[1] - rootViewPoints[1];
            params.leftMargin = points[0];
            params.topMargin = topMargin;
            params.width = width;
            params.height = height;
            this.addView(moveView,params);
            moveView.setClickable(false);
            //4. 添加到集合中，以备使用
            moveList.add(new RealMoveViews(moveView,points[0],points[1]-top_height,width,height));

        }
        return moveList;
    }

    /**
     * 获取屏幕状态栏的高度
     */
    public static int getTopHeight(Context context){
        // Stays 0 when reflection or the resource lookup throws, so callers then get unadjusted
        // screen Y.
        int height = 0;
        try {
            // Reads the framework's status_bar_height dimen id by reflection and resolves it to
            // pixels through the context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            height = context.getResources().getDimensionPixelSize(x);
        }catch (Exception e){
            e.printStackTrace();
        }
       return  height;
    }

    private ViewCenterXY getViewCenter(View view){

        int[] points = new int[2];
        view.getLocationOnScreen(points);
        int centerX = points[0] + view.getWidth()/2;
        // Subtracts the same status bar offset as the stored start Y, so the fly distance is
        // measured in one frame.
        int centerY = points[1] + view.getHeight()/2 - top_height;
        return new ViewCenterXY(centerX,centerY);

    }

    /**
     *  移除进行动画的View
     */
    final void goneAndRemoveViews(List<RealMoveViews> list){
        // Entries without a copy are skipped; each copy is hidden, then detached from this layout.
        for (RootView.RealMoveViews temp:list){
            if (temp.imageView != null) {
                temp.imageView.setVisibility(GONE);
                this.removeView(temp.imageView);
            }
        }
    }

    /**
     * 播放需要被删除掉的动画
     */
    final void startDismissAnim(final List<RealMoveViews> realMoveViews) {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(getDismissAnims(realMoveViews));
        // Removal waits for the end of the fade, so copies stay visible until they have shrunk.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                goneAndRemoveViews(realMoveViews);
            }
        });
        animatorSet.start();

    }

    public void flyAnim(List<Animator> moveList, final Runnable runnable){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A null runnable means nothing follows the fly animation.
                if (runnable != null){
                    runnable.run();
                }
            }
        });
        animatorSet.start();
    }


    public  void onEventMainThread(ExitAppEvent exitAppEvent){
        // Stops event delivery on app exit; a later onAttachedToWindow would register again.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FlyAnimStartEvent flyAnimStartEvent) {
        // With no target set, or a null list, no copies are created and nothing animates.
        if (targetView != null) {
            List<ImageView> moveViews = flyAnimStartEvent.getMove_views();
            if (moveViews != null) {
                Logger.log(TAG, "move_view_list size " + moveViews.size());
                final List<RealMoveViews> realMoveViews = getRealMoveViews(moveViews);
                // The dismiss step is chained so it starts only after every fly animator has
                // ended.
                flyAnim(getAnimators(realMoveViews, getViewCenter(targetView)), new Runnable() {
                    @Override
                    public void run() {
                        startDismissAnim(realMoveViews);
                    }
                });
            }
        }

    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Guarded because an ExitAppEvent may already have unregistered this view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 需要被真正移动的View的信息
     *
     */
    class RealMoveViews {

        /**
         * The added copy, its starting translation values and its size, which is halved to centre
         * it on the target.
         */
        ImageView imageView;
        int locationX;
        int locationY;
        int width;
        int height;

        public RealMoveViews(ImageView imageView, int locationX, int locationY, int width, int height) {
            this.imageView = imageView;
            this.locationX = locationX;
            this.locationY = locationY;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Target View中心点的坐标信息
     */
    class ViewCenterXY {

        /**
         * Target centre: screen X, and screen Y minus the status bar height.
         */
        public ViewCenterXY(int centerX, int centerY){
            this.centerX = centerX;
            this.centerY = centerY;
        }
        int centerX;
        int centerY;
    }


}
