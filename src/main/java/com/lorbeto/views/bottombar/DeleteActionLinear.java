/*
 * Bottom bar for deleting history items, driven entirely by EventBus. Its two buttons post
 * SelectOrDeleteHistoryEvent. It updates the select toggle and the delete count from
 * HistorySelectedCountEvent, and slides in or out on DeleteActionBarEvent. The buttons are looked
 * up in addView, so the event handlers assume the child layout was added before any
 * HistorySelectedCountEvent arrives.
 */
package com.lorbeto.views.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.ApManager;
import com.lorbeto.event.HistorySelectedCountEvent;

import de.greenrobot.event.EventBus;

public class DeleteActionLinear extends BaseBottomBarLinear {
	private static final String TAG = "FriendsListLinear";
	private TextView tabbar_button_delete;
	TextView tabbar_button_select;

	private ApManager apManager;

	public DeleteActionLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered at construction and while attached; unregistered on detach or ExitAppEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isRegistered check is needed because EventBus refuses a second registration of the
		// same subscriber; it restores event delivery when the view is reattached after a detach.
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
		tabbar_button_delete = (TextView) view.findViewById(R.id.tabbar_button_delete);
		tabbar_button_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete button always posts selectAll as false.
				EventBus.getDefault().post(
						new SelectOrDeleteHistoryEvent(SelectOrDeleteHistoryEvent.BUTTON_DELETE,
								false));
			}
		});

		tabbar_button_select = (TextView) view.findViewById(R.id.tabbar_button_select);
		tabbar_button_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tag of null or "none" means not everything is selected, so the tap asks for
				// select-all (true); a tag of "all" posts false.
				if (tabbar_button_select.getTag() == null
						|| "none".equals(tabbar_button_select.getTag())) {
					EventBus.getDefault().post(
							new SelectOrDeleteHistoryEvent(SelectOrDeleteHistoryEvent.BUTTON_SELECT,
									true));
				} else {
					EventBus.getDefault().post(
							new SelectOrDeleteHistoryEvent(SelectOrDeleteHistoryEvent.BUTTON_SELECT,
									false));
				}
			}
		});

	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Both button ids must be present in the child; the lookups and listeners run before the
		// child is attached.
		initChildViews(child);

		super.addView(child, index, params);
	}

	public void init(ApManager apManager) {
		this.apManager = apManager;
	}

	public void onEventMainThread(ExitAppEvent event) {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(HistorySelectedCountEvent event) {
		// When the count reaches the total, for example 5 of 5, the tag becomes "all" and the next
		// tap posts false; otherwise the tag is "none".
		if (event.getCount() >= event.getTotalHistoryCount()) {
			tabbar_button_select.setTag("all");

			tabbar_button_select.setText(R.string.tabbar_button_select_all);
		} else {
			tabbar_button_select.setTag("none");
			tabbar_button_select.setText(R.string.tabbar_button_select);
		}

		String formater = getContext().getString(R.string.tabbar_button_delete_format);
		// The label is the format string followed by the count in parentheses, for example
		// "<label> (3)". Delete is enabled only when the count is positive.
		tabbar_button_delete.setText(formater + " (" + event.getCount() + ")");

		tabbar_button_delete.setEnabled(event.getCount() > 0);
	}

	public void onEventMainThread(DeleteActionBarEvent event) {

		if (event.isShow()) {
			showWithAnim(null);
		} else {
			dismissWithAnim();
		}
	}
}
