/*
 * Stacks an ExchangeAvatarView, centered horizontally at the top, over a single-line ellipsized
 * label aligned to the bottom. It can also add a badge image at the top right. Both children start
 * invisible: callers fill them through one of the setResources overloads and then reveal them, for
 * example with an animation on the avatar. setButtonMargin, setButtonXY and the badge placement
 * all use the same avatar LayoutParams, so margins set before setResources also offset the badge.
 * A bitmap passed in is recycled when the view leaves the window.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.importdata.DrawableRes;

public class ExchangeFloatWithTextButton extends RelativeLayout {
    /**
     * This is the same object passed to addView, so changes made through setButtonMargin or
     * setButtonXY apply on the next layout pass.
     */
    RelativeLayout.LayoutParams avatarParams;
    RelativeLayout.LayoutParams textParams;
    private Context context;

    public ExchangeAvatarView getAvatarView() {
        return avatarView;
    }

    public TextView getTextView() {
        return textView;
    }

    private ExchangeAvatarView avatarView;
    private TextView textView;
    /**
     * Set only by the Bitmap overload of setResources, and recycled in onDetachedFromWindow.
     */
    private Bitmap bitmap;
    private int visibleCount = 1;

    public ExchangeFloatWithTextButton(Context context) {
        this(context, null);
    }

    public ExchangeFloatWithTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Adds nothing for a null or empty value. Otherwise each call adds a new ImageView.
     */
    private void addIconBadge(String bssid) {
        if (!TextUtils.isEmpty(bssid)) {
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // Offset 2 dp inside the avatar's top and right margins, which are read at call time.
            params.topMargin = avatarParams.topMargin + DisplayUtils.dpToPx(context, 2);
            params.rightMargin = avatarParams.rightMargin + DisplayUtils.dpToPx(context, 2);

            ImageView iv = new ImageView(context);
            iv.setImageResource(DrawableRes.secureBadge);

            addView(iv, params);
        }
    }

    private void initViews() {
        avatarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        avatarParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);


        avatarView = new ExchangeAvatarView(context, null);
        // Stays hidden until a caller, such as showButton in the scan result view, makes it
        // visible.
        avatarView.setVisibility(INVISIBLE);
        addView(avatarView, avatarParams);

        textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Raw pixels, not converted from dp.
        textParams.bottomMargin = 6;
        textView = new TextView(context);
        textView.setSingleLine();
        textView.setVisibility(INVISIBLE);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, textParams);
    }

    public void setResources(Bitmap avatarBitmap, String name, float textSize, int textColor, String bssid) {
        bitmap = avatarBitmap;
        // The avatar view may crop and recycle this bitmap when it is wider than the avatar size.
        avatarView.setBackround(avatarBitmap);
        textView.setText(name);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);

        addIconBadge(bssid);
    }

    public void setResources(int avatarSource, String name, float textSize, int textColor, String bssid) {
        avatarView.setBackround(avatarSource);
        textView.setText(name);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);

        addIconBadge(bssid);
    }

    /**
     * This overload adds no badge.
     */
    public void setResources(int avatarSource, int textResourceId, float textSize, int textColor) {
        avatarView.setBackround(avatarSource);
        textView.setText(textResourceId);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
    }

    public void setButtonMargin(int top, int left, int right, int bottom) {
        avatarParams.topMargin = top;
        avatarParams.leftMargin = left;
        avatarParams.rightMargin = right;
        avatarParams.bottomMargin = bottom;
    }

    public void setButtonXY(int width, int height) {
        avatarParams.width = width;
        avatarParams.height = height;
    }

    public void setTextXY(int width, int height) {
        textParams.width = width;
        textParams.height = height;
    }

    public int getAvatarTopMargin() {
        return avatarParams.topMargin;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.log("avatar_photo", "onDetachedFromWindow");

        // The avatar's crop may already have recycled the bitmap, and in that case it is not
        // recycled again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Clears only this layout's animation. The avatar's own reset runs only when its own
        // setVisibility is called.
        if (visibility != VISIBLE) {
            clearAnimation();
        }

        super.setVisibility(visibility);
    }
}
