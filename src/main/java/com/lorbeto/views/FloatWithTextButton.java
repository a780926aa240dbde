/*
 * Stacks an image button over a single-line caption: the button is centred horizontally at the
 * top, the caption centred at the bottom, and both start invisible. Callers size and offset the
 * two children through the kept LayoutParams, then fill them through a setResources overload. Two
 * of those overloads can also add a small status image near the top right. When the content is a
 * Bitmap, the view keeps it and recycles it once detached from the window.
 */
package com.lorbeto.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.DisplayUtils;

public class FloatWithTextButton extends RelativeLayout{

	private Context mContext;
	 private MyFloatButton my_btn;
	 private TextView my_tv;
	RelativeLayout.LayoutParams buttonParams;
	RelativeLayout.LayoutParams textParams;
	/**
	 * Set only by the Bitmap overload of setResources. The view then owns it and recycles it in
	 * onDetachedFromWindow, so the caller cannot draw it anywhere after that.
	 */
	private Bitmap bit;
	private int ID_BTN = 1;
	
	public FloatWithTextButton(Context context)
	{
		this(context,null);
	}
	
	private void initView()
	{
		buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, so the rule is switched on. With no vertical rule, the button
		// sits at the top.
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		my_btn = new MyFloatButton(mContext, null);
		// Nothing in this class makes either child visible, so they stay hidden until a caller
		// changes them through getButton and getTextView.
		my_btn.setVisibility(View.INVISIBLE);
		addView(my_btn,buttonParams);
		textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		// 10 is raw pixels, not dp.
		textParams.bottomMargin = 10;
		my_tv = new TextView(mContext);
		my_tv.setSingleLine();
		my_tv.setVisibility(View.INVISIBLE);
		// Together with setSingleLine, a caption wider than its box is cut and ends in an
		// ellipsis.
		my_tv.setEllipsize(TextUtils.TruncateAt.END);
		addView(my_tv,textParams);
	}
	
	public FloatWithTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	public MyFloatButton getButton()
	{
		return my_btn;
	}
	
	public int getMarginTop(){
		// Reads only what setButtonMargin stored, and is 0 before that call.
		return buttonParams.topMargin;
	}
	
	public TextView getTextView()
	{
		return my_tv;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.log("avatar_photo", "onDetachedFromWindow");
		// The image is cleared before recycling so the button does not keep drawing a recycled
		// bitmap. bit is nulled either way, so a later detach does not recycle it twice.
		if(bit != null && !bit.isRecycled()){
			my_btn.setImageDrawable(null);
			bit.recycle();
		}
		bit = null;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setTextXY(int width,int height)
	{
		// These are the same params instances passed to addView, so the new size reaches the child
		// on its next layout pass; no layout is requested here.
		textParams.width = width;
		textParams.height = height;
	}
	
	public void setButtonXY(int width,int height)
	{
		buttonParams.width = width;
		buttonParams.height = height;
	}
	public void setButtonMargin(int top,int left,int right,int bottom)
	{
		buttonParams.topMargin = top;
		buttonParams.leftMargin = left;
		buttonParams.rightMargin = right;
		buttonParams.bottomMargin = bottom;
	}
	
	public void setResources(int btnResource,int textResource,float size,int color)
	{
		my_btn.setImageResource(btnResource);
		// Here the int is a string resource id, not literal text; setTextSize takes sp.
		my_tv.setText(textResource);
		my_tv.setTextSize(size);
		my_tv.setTextColor(color);
	}
	public void setResources(int btnResource,String text,float size,int color,String isSync)
	{
		my_btn.setImageResource(btnResource);
		my_tv.setText(text);
		my_tv.setTextSize(size);
		my_tv.setTextColor(color);
		// The badge offsets read buttonParams at this moment, so setButtonMargin must come first
		// for the badge to follow the button. For example, a top margin of 20 and dpToPx(2) of 3
		// give a badge top margin of 23. Each call with a non-empty isSync adds another ImageView,
		// and none is removed here.
		if(!TextUtils.isEmpty(isSync))
		{
			// small badge at the top right corner of the button
			RelativeLayout.LayoutParams P = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			P.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			P.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
			P.topMargin = buttonParams.topMargin + DisplayUtils.dpToPx(mContext, 2);
			P.rightMargin = buttonParams.rightMargin +  DisplayUtils.dpToPx(mContext, 2);
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.avater_online);
			addView(iv,P);
		}
	}
	public void setResources(Bitmap Resource,String text,float size,int color,String isSync)
	{
		// Kept so onDetachedFromWindow can recycle it.
		bit = Resource;
		my_btn.setImageBitmap(Resource);
		my_tv.setText(text);
		my_tv.setTextSize(size);
		my_tv.setTextColor(color);
		// Same badge placement as the resource-id overload.
		if(!TextUtils.isEmpty(isSync))
		{
			RelativeLayout.LayoutParams P = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			P.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			P.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
			P.topMargin = buttonParams.topMargin + DisplayUtils.dpToPx(mContext, 2);
			P.rightMargin = buttonParams.rightMargin +  DisplayUtils.dpToPx(mContext, 2);
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.avater_online);
			addView(iv,P);
		}
	}
	
	public void setMargin(){
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		// Stops any view Animation on this layout when it becomes INVISIBLE or GONE.
		if (visibility != View.VISIBLE)
		{
			clearAnimation();
		}
		super.setVisibility(visibility);
	}
}
