/*
 * Builds a bottom-anchored action sheet on an Android Dialog from inflated rows. Title, message
 * and item rows are appended to mMessages in call order, while button rows go straight into
 * mParent. create() then inserts mMessages at the top of mParent, pins the window to the bottom
 * and sets mParent as the content. The setters therefore run first, followed by show(), or by
 * create() and then createdShow(). Item clicks always dismiss the dialog, but button clicks
 * dismiss it only while autoDismiss is true.
 */
package com.lorbeto.views;

import com.lorbeto.R;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.core.storage2.DisplayUtils;

public class AndouDialog {

	/**
	 * Root content view of the dialog; button rows are added to it directly, and create() inserts
	 * mMessages at index 0.
	 */
	private LinearLayout mParent;
	private Context mContext;
	
	/**
	 * Collects title, message and item rows until create() places it above any button rows,
	 * whatever order the setters ran in.
	 */
	private LinearLayout mMessages;

	/**
	 * 点击弹框事件后 dismiss
	 */
	boolean autoDismiss = true;

	/**
	 * 普通Dialog
	 */
	Dialog mDialog;

	private LayoutInflater inflater;

	public AndouDialog(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		mParent = (LinearLayout) inflater.inflate(R.layout.ly_andou_dialog, null);
		mMessages = (LinearLayout) inflater.inflate(R.layout.ly_caic_message, null);
		mDialog = new Dialog(mContext, R.style.ActionSheet);
	}

	public AndouDialog create() {
		// The child-count check leaves an empty mMessages out of the sheet. The parent check stops
		// a second create() (show() runs it each time) from adding the same view again, which
		// ViewGroup.addView rejects for a view that already has a parent.
		if (mMessages.getChildCount() > 0 && mMessages.getParent() == null) {
			mParent.addView(mMessages, 0);
		}

		mParent.setMinimumWidth(10000);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		mDialog.onWindowAttributesChanged(lp);
		mDialog.setCanceledOnTouchOutside(true); 
		mDialog.setContentView(mParent);
		return this;
	}

	/**
	 * Shows without building, so create() must already have run; otherwise the dialog has no
	 * content view.
	 */
	public void createdShow(){
		mDialog.show();
	}
	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}
	
	
	public AndouDialog setAutoDismiss( boolean autoDismiss){
		this.autoDismiss = autoDismiss;
		return this;
	}
	
	
	public AndouDialog setButtons(int[] buttons, final OnActionSheetButtonClick click) {
		String[] sts = new String[buttons.length];
		for (int i = 0; i < sts.length; i++) {
			sts[i] = mContext.getString(buttons[i]);
		}
		return setButtons(sts, click);
	}	
	
	public AndouDialog setButtons(String[] buttons, final OnActionSheetButtonClick click) {
		 // The footer row is attached before the length check, so every call adds a row, even for
		 // an empty array. Its children are read as text, divider and text at indices 0, 1 and 2.
		 LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ly_caic_message_footer_2btn_item, null);
		 mParent.addView(layout); // 放在内容下方
	        
        if (buttons.length == 0) {
			return this;
		}
        
        TextView tv1 = (TextView)layout.getChildAt(0);
        View v = layout.getChildAt(1);
        TextView tv2 = (TextView)layout.getChildAt(2);

        // With one button, only the first text view shows, and it is greyed when its text equals
        // the localized cancel string. With three or more buttons, neither branch runs and the row
        // keeps its inflated state with no text or listeners.
        if (buttons.length == 1) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            tv1.setText(buttons[0]);
            if (buttons[0].equals(mContext.getString(R.string.cancel))) {
            	tv1.setTextColor(mContext.getResources().getColor(R.color.md_grey_500_transparent));
			}
            // The callback gets position 0 and the Dialog itself, so a listener can dismiss it
            // manually when autoDismiss is false.
            tv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if( autoDismiss ){
						mDialog.dismiss();
					}
					if (click != null) {
						click.onClick(0, mDialog);
					}
				}
			});
        }
        if ( buttons.length == 2) {
        	tv1.setVisibility(View.VISIBLE);
        	tv2.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
            tv1.setText(buttons[0]);
            tv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if( autoDismiss ){
						mDialog.dismiss();
					}
					if (click != null) {
						click.onClick(0, mDialog);
					}
				}
			});
            
            // In the two-button case, the second button is always greyed and reports position 1.
            tv2.setText(buttons[1]);
            tv2.setTextColor(mContext.getResources().getColor(R.color.md_grey_500_transparent));
            tv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if( autoDismiss ){
						mDialog.dismiss();
					}
					if (click != null) {
						click.onClick(1, mDialog);
					}
				}
			});
        }
        
        
        
		return this;
	}
	
	
	

	public AndouDialog setItems(int[] strId, final OnActionSheetItemClick click) {
		
		String[] sts = new String[strId.length];
		for (int i = 0; i < sts.length; i++) {
			sts[i] = mContext.getString(strId[i]);
		}
		
		return setItems(sts, click);
	}

	/**
	 * The resolved array is sized by strId, but the next overload loops over imgId, so strId needs
	 * at least as many entries as imgId.
	 */
	public AndouDialog setItems(int[] imgId, int[] strId, final OnActionSheetItemClick click) {
		String[] sts = new String[strId.length];
		for (int i = 0; i < sts.length; i++) {
			sts[i] = mContext.getString(strId[i]);
		}
		return setItems(imgId, sts, click);
	}	
	
	public AndouDialog setItems(int[] imgId, String[] strId, final OnActionSheetItemClick click) {
		for (int i = 0; i < imgId.length; i++) {
			// Each iteration captures its own index, so each row reports its own position. After
			// the loop, a single ly_caic_message_child_item3 view is appended.
			final int position = i;
			final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.big_icon_child_item, null);
            ImageView wrapIconView = (ImageView) layout.findViewById(R.id.wrap_icon);
            TextView wrapStringView = (TextView) layout.findViewById(R.id.string);
            wrapIconView.setImageResource(imgId[i]);
            wrapStringView.setText(strId[i]);
            layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Item rows ignore autoDismiss and close the dialog before reporting the
					// position.
					mDialog.dismiss();
					if (click != null) {
						click.onClick(position);
					}
				}
			});
			mMessages.addView(layout);
		}
		
		
        View childItem = inflater.inflate(R.layout.ly_caic_message_child_item3, null);
        mMessages.addView(childItem);
		
		
		return this;
	}

	public AndouDialog setItems(String[] items, final OnActionSheetItemClick click) {

		// Each item adds a text row plus a ly_caic_message_child_item2 view, so three items add
		// six children to mMessages.
		for (int i = 0; i < items.length; i++) {
			final int position = i;
			TextView layout = (TextView) inflater.inflate(R.layout.ly_caic_message_child_item, null);
			layout.setText(items[i]);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					if (click != null) {
						click.onClick(position);
					}
				}
			});
			mMessages.addView(layout);
			
			
			View childItem = inflater.inflate(R.layout.ly_caic_message_child_item2, null);
	        mMessages.addView(childItem);
		}
		return this;
	}
	
	public AndouDialog setMessages(int[] msg) {
		String[] sts = new String[msg.length];
		for (int i = 0; i < sts.length; i++) {
			sts[i] = mContext.getString(msg[i]);
		}
		return setMessages(sts);
	}
	
	public AndouDialog setMessages(String[] msg) {
		int length = msg.length;
		for (int i = 0; i < length; i++) {
			TextView txtView = (TextView) inflater.inflate(R.layout.ly_caic_message_child_item, null);
			txtView.setClickable(false);
			txtView.setText(msg[i]);
			// A lone message gets a fixed height of 100dp, converted to pixels; two or more
			// messages keep the layout's height, and all of them share one trailing child_item2
			// view.
			if( length==1 ){
				txtView.setHeight(DisplayUtils.dpToPx(mContext, 100.0F));
			}
			mMessages.addView(txtView);
		}
		
		 View childItem = inflater.inflate(R.layout.ly_caic_message_child_item2, null);
	     mMessages.addView(childItem);
		return this;
	}	

	public AndouDialog setTitle(int title) {
		return setTitle(mContext.getString(title));
	}
	
	public AndouDialog setTitle(String title) {
		// Rows land in mMessages in call order, so the title shows first only if it is set before
		// messages or items. A null or empty title adds a ly_caic_message_child_item3 view instead
		// of the header.
		if(TextUtils.isEmpty(title)){
			View header = inflater.inflate(R.layout.ly_caic_message_child_item3, null);
			mMessages.addView(header);
		}else{
			LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.ly_caic_message_header, null);
			((TextView) headerLayout.findViewById(R.id.attr_value)).setText(title);
			mMessages.addView(headerLayout);
		}
		return this;
	}
	
	/**
	 * 显示
	 */
	public void show() {
		create();
		mDialog.show();
	}

	public interface OnActionSheetItemClick {
		public void onClick(int position);
	}

	
	public interface OnActionSheetButtonClick {
		public void onClick(int position, Dialog dialog);
	}
	
	public interface OnActionSheetSingleChoiseClick {
		public void onClick(int position);
	}	
	
	public interface OnActionSheetEditFinished {
		public void onFinish(String content);
	}
}
