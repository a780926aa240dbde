/*
 * Bottom bar for acting on a file selection. It appears while SelectedCountEvent reports a
 * positive count, labels the send button with that count, and hides when the count is zero. The
 * cancel and send buttons each dismiss the bar first, then post CancelSelectedEvent or
 * SendFileEvent for other subscribers. Like the other bars, it registers with EventBus in the
 * constructor, registers again on attach if needed, and unregisters on detach or on ExitAppEvent.
 */
package com.lorbeto.views.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.ApManager;
import com.lorbeto.event.CancelSelectedEvent;
import com.lorbeto.event.SelectedCountEvent;
import com.lorbeto.event.SendFileEvent;

import de.greenrobot.event.EventBus;

public class SelectActionLinear extends BaseBottomBarLinear {
	private static final String TAG = "FriendsListLinear";
	private TextView tabbar_button_cancel;
	private Button tabbar_button_send;
	private ApManager apManager;

	public SelectActionLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered at construction and while attached; unregistered on detach or ExitAppEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// EventBus refuses a duplicate registration, and the constructor has already registered,
		// so this only registers again after a detach.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	private void initChildViews(View view) {
		tabbar_button_cancel = (TextView) view.findViewById(R.id.tabbar_button_cancel);
		tabbar_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar hides itself here instead of waiting for a zero count to arrive.
				SelectActionLinear.this.dismissWithAnim();

				EventBus.getDefault().post(new CancelSelectedEvent());
			}
		});
		tabbar_button_send = (Button) view.findViewById(R.id.tabbar_button_send);
		tabbar_button_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectActionLinear.this.dismissWithAnim();
				EventBus.getDefault().post(new SendFileEvent());

			}
		});

	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Both button ids must be in the child; they are wired before the base class enforces its
		// single-child rule.
		initChildViews(child);

		super.addView(child, index, params);
	}

	public void init(ApManager apManager) {
		this.apManager = apManager;
	}

	public void onEventMainThread(ExitAppEvent event) {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(SelectedCountEvent event) {
		String formater = getContext().getString(R.string.tabbar_button_send_format);
		// For example, a count of 2 gives "<format> (2)"; the label is updated even when the bar
		// is about to hide.
		tabbar_button_send.setText(formater + " (" + event.getCount() + ")");

		// Repeated positive counts do not restart the slide, because showWithAnim animates only
		// when the bar is not already visible.
		if (event.getCount() > 0) {
			this.showWithAnim(null);
		} else {
			dismissWithAnim();
		}
	}
}
