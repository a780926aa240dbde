/*
 * Shows each Wi-Fi access point from a scan as a floating button laid out inside this
 * RelativeLayout. updateScanResult first drops items whose BSSID left the scan, then appends items
 * for new BSSIDs. mItemList and the child views are kept in the same order, so list entry i is
 * bound to child i. Adding places and animates one new child, and removing deletes one child and
 * rebinds the rest. Tapping an enabled item hides the others and slides it to the centre, calling
 * the ClickListener before and after the move.
 */
package com.lorbeto.views;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.ap.security.WifiSecurity;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.ApInfo;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.ProfileContract;
import com.lorbeto.core.storage2.DisplayUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ScanResultItemView extends RelativeLayout {
	/**
	 * Button size, 50dp each. The cell reserved for an item adds 7dp of width and 19dp of height
	 * to this.
	 */
	int childWidth, childHeight;
	/**
	 * Entry i describes child view i. Every add and remove goes through addScanItem or
	 * removeScanItem so the two stay aligned.
	 */
	private List<ApInfo> mItemList;
	/**
	 * Holds the non-empty "_key_m" values from the profile provider, read once at construction. It
	 * decides whether a stored bitmap is looked up for a BSSID.
	 */
	private List<String> all_connect_mac;
	ClickListener mClickListener;
	Context mContext;
	private int areaXFrom, areaXTo, areaYFrom, areaYTo;

	public ScanResultItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mItemList = Collections.synchronizedList(new ArrayList<ApInfo>());
		childWidth = DisplayUtils.dpToPx(context, 50);
		childHeight = DisplayUtils.dpToPx(context, 50);
		initConnectedList();
	}

	// Removes items whose access point is no longer in the scan results
	private void OneApClose(List<ScanResult> results) {
		// Iterates a copy because removeScanItem changes mItemList, and removing from the live
		// list mid-iteration would throw ConcurrentModificationException.
		ArrayList<ApInfo> list = new ArrayList<ApInfo>(getList());
		Iterator<ApInfo> it = list.iterator();
		while (it.hasNext()) {
			ApInfo item = it.next();
			boolean find = false;
			for (int i = 0; i < results.size(); i++) {
				ScanResult scanItem = results.get(i);
				if (scanItem.BSSID.equals(item.getBssid())) {
					find = true;
				}
			}
			// For example, items A, B and C with a scan holding only A and C: B is removed and C's
			// view is rebound to index 1.
			if (!find) {
			  removeScanItem(item);
			}
		}
	}

	// Adds items for new access points; an item whose SSID changed is replaced
	private void OneApOpen(List<ScanResult> results) {
		Iterator<ApInfo> iterator;
		for (int i = 0; i < results.size(); i++) {
			ScanResult item = results.get(i);
			String ssid = item.SSID;
			String bssid = item.BSSID;
			boolean find = false;
			// Breaks right after removeScanItem so the iterator is not advanced over a list that
			// has just changed.
			iterator = getList().iterator();
			while (iterator.hasNext()) {
				ApInfo apInfo = (ApInfo) iterator.next();
				if (apInfo.getBssid().equals(bssid)) {
					// Same BSSID under a new SSID: the old item is removed and find stays false,
					// so a fresh item is appended below.
					if (!apInfo.getSsid().equals(ssid)) {
						removeScanItem(apInfo);
					} else {
						find = true;
					}
					break;
				}
			}
			if (!find) {
				ApInfo apInfo = new ApInfo();
				apInfo.setSsid(ssid);
				apInfo.setBssid(bssid);
				// Uses entries 0 and 1 of the parsed name, so the returned array needs at least
				// two elements.
				String[] namearray = ApNameProtocol.parseApName(ssid);
				apInfo.setName(namearray[0]);
				apInfo.setNameExtra(namearray[1]);
				// Any secured capability string is labelled "wpa-psk"; open networks keep their
				// default security.
				if (WifiSecurity.isSecured(item.capabilities)) {
					apInfo.setSecurity("wpa-psk");
				}
				addScanItem(apInfo);
			}
		}
	}

	public void addScanItem(ApInfo item) {
		mItemList.add(item);
		// The item was just appended, so indexOf gives the position its new child will take at the
		// end.
		commit(mItemList.indexOf(item), false);
	}

	public void clear() {
		// List, views and RandomNotRepeat are cleared together so indices and placements restart
		// in step.
		mItemList.clear();
		removeAllViews();
		RandomNotRepeat.clear();
	}
	/**
	 * With remove true, the child at updateIndex is dropped and every remaining child is rebound
	 * to the list entry at its index. Otherwise a view is built for entry updateIndex. An
	 * out-of-range index such as -1 is swallowed and changes nothing.
	 */
	public void commit(int updateIndex, boolean remove) {
		try {
			if (remove) {
				removeViewAt(updateIndex);
				for (int x = 0; x < (mItemList.size()); x++) {
					setupItem(getChildAt(x), mItemList.get(x), x);
				}
			} else {
				initOneRandomView(updateIndex);
			}
		} catch (IndexOutOfBoundsException e) {
		}
	}


	private void initConnectedList() {
		all_connect_mac = new ArrayList<String>();
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor = resolver.query(ProfileContract.CONTENT_URI,
				new String[] { "_key_m" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String mac = cursor.getString(0);
				Logger.debug("scan_result", "mac is "+mac);
				if (!TextUtils.isEmpty(mac)) {
					all_connect_mac.add(mac);
				}
			}
			// Closed only when the query returned a cursor; a null cursor leaves the list empty.
			cursor.close();
		}
	}

	private void initOneRandomView(int randomIndex) {
		// Bounds come from the current size, so they are 0 before this view has been laid out.
		areaXFrom = 0;
		areaXTo = this.getWidth();
		areaYFrom = 0;
		areaYTo = this.getHeight();
		FloatWithTextButton randomView = new FloatWithTextButton(mContext);
		randomView.setButtonMargin(DisplayUtils.dpToPx(mContext, 2),
				DisplayUtils.dpToPx(mContext, 3), DisplayUtils.dpToPx(mContext, 3), 0);
		randomView.setButtonXY(childWidth, childWidth);
		Logger.debug(
				"random",
				"XFrom=" + randomView.getWidth() + ",XTo=" + areaXTo
						+ ",areaYFrom=" + areaYFrom + ",areaYTo=" + areaYTo);
		// The cell is about 57dp wide and 69dp tall; RandomNotRepeat places it within the view's
		// width and height.
		int randomWidth = childWidth + DisplayUtils.dpToPx(mContext, 7);
		int randomHeight = childHeight + DisplayUtils.dpToPx(mContext, 19);
		int[] loc = RandomNotRepeat.getRandomXY(areaXTo, areaYTo, randomWidth,
				randomHeight);
		if (loc == null) {
			// With no location available the item falls back to the top-left corner.
			loc = new int[] { 0, 1 };
		}
		int randomX = loc[0];
		int randomY = loc[1];
		Logger.debug("random", "randomX=" + randomX + ",randomY=" + randomY);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = randomX;
		lp.topMargin = randomY;
		lp.width = randomWidth;
		lp.height = randomHeight;
		setupItem(randomView, mItemList.get(randomIndex), randomIndex);
		// Clickability follows isEnabled; disabled items also get no click listener in
		// setupBasicItem.
		randomView.setClickable(mItemList.get(randomIndex).isEnabled());
		addView(randomView, lp);
		Logger.debug("random",
				"button x=" + randomView.getButton().getLeft());
		AnimIn(randomView);
	}


	private void setupBasicItem(View item, final ApInfo info, int pos) {
		if (!(item instanceof FloatWithTextButton)) {
			return;
		}
		final FloatWithTextButton fw = (FloatWithTextButton) item;
		Logger.debug("scan_result", "bssid is "+info.getBssid());
		// Only BSSIDs found in the provider get a stored bitmap. A missing or recycled one falls
		// back to the same resource used for unknown networks.
		if (all_connect_mac.contains(info.getBssid())) {
			Bitmap bmp = AppPreferences.getBitmapByKeyM(mContext, info.getBssid());
			if (bmp == null || bmp.isRecycled()) {
				fw.setResources(2130838233, info.getDisplayName(), 14,
						Color.WHITE, info.getSecurity());
			} else {
				fw.setResources(bmp, info.getDisplayName(), 14, Color.WHITE, info.getSecurity());
			}
		} else {
			fw.setResources(2130838233, info.getDisplayName(), 14, Color.WHITE,
					info.getSecurity());
		}

		if (info.isEnabled()) {
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final FloatWithTextButton clickedChildView = (FloatWithTextButton) v;
					// Hides every other child, so only the tapped one stays visible.
					for (int i = 0; i < getCount(); i++) {
						View child = getChildView(i);
						if (child != v) {
							child.clearAnimation();
							child.setVisibility(GONE);
						}
					}
					// Without a listener the other items are still hidden, but the tapped one does
					// not move.
					if (mClickListener != null) {
						mClickListener.beforeAnimation();
						startAnimation(clickedChildView, info);
					}
				}
			});
		}
	}

	private void setupItem(View item, final ApInfo info, int pos) {
		setupBasicItem(item, info, pos);
	}

	final void startAnimation(FloatWithTextButton targetView,
			final ApInfo avatarInfo) {
		// Stops a second tap from starting the move again.
		targetView.setClickable(false);
		int center_x = (targetView.getButton().getLeft() + targetView
				.getButton().getRight()) / 2;
		int center_y = (targetView.getButton().getTop() + targetView
				.getButton().getBottom()) / 2;
		int y_offset = getHeight() / 2 - center_y;
		int x_offset = getWidth() / 2 - center_x;
		Logger.info("clickjoin", "y_offset=" + y_offset + ",x_offset="
				+ x_offset);
		try {
			// Moves the view's centre to the parent's horizontal centre. For example, parent 1080,
			// view 171 wide at left 300: 540 - 85 - 300 = 155.
			ObjectAnimator translationX = ObjectAnimator.ofFloat(targetView,
					"translationX", 0, getWidth() / 2 - targetView.getWidth() / 2
							- targetView.getLeft());
			// Vertically it centres the inner button rather than the whole view: half the parent
			// height minus the view's top, the button's top, and half the button's height.
			ObjectAnimator translationY = ObjectAnimator.ofFloat(targetView,
					"translationY", 0, getHeight() / 2
							- targetView.getButton().getTop()
							- targetView.getButton().getHeight() / 2
							- targetView.getTop());
			AnimatorSet animSet = new AnimatorSet();
			animSet.playTogether(translationX, translationY);
			animSet.setDuration(500);
			animSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (mClickListener != null) {
						mClickListener.afterAnimation(avatarInfo);
					}
				}
			});
			animSet.start();
		} catch (Exception e) {

		}

	}

	/**
	 * beforeAnimation runs before the 500ms move; afterAnimation runs when it ends, with the
	 * tapped item's ApInfo.
	 */
	public interface ClickListener {
		void afterAnimation(ApInfo avatarInfo);

		void beforeAnimation();
	}

	/**
	 * Two stages: the whole view fades in while the button scales up from 0 with overshoot over
	 * 500ms, then the label slides and fades in over 300ms.
	 */
	public void AnimIn(FloatWithTextButton targetView) {
		final MyFloatButton button = targetView.getButton();
		final TextView textView = targetView.getTextView();
		final int top = targetView.getMarginTop();
		targetView.setVisibility(VISIBLE);
		ObjectAnimator targetalpha = ObjectAnimator.ofFloat(targetView, "alpha",
				0, 1);
		ObjectAnimator targetscaleX = ObjectAnimator.ofFloat(button, "scaleX",
				0, 1);
		ObjectAnimator targetscaleY = ObjectAnimator.ofFloat(button, "scaleY",
				0, 1);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(targetalpha, targetscaleX, targetscaleY);
		animSet.setInterpolator(new OvershootInterpolator());

		animSet.setDuration(500);
		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The label travels downward by the top margin minus 8dp. For example, button
				// height 150, margin 9, 8dp = 24 and label top 160 give start -25 and end -10.
				float startY = button.getHeight() + top
						- DisplayUtils.dpToPx(mContext, 8) - textView.getTop();
				float endY = button.getHeight() - textView.getTop();
				Logger.debug("test", "start==" + startY + ",end==" + endY
						+ ",top=" + top);
				ObjectAnimator translationY = ObjectAnimator.ofFloat(textView,
						"translationY", startY, endY);
				ObjectAnimator alpha = ObjectAnimator.ofFloat(textView, "alpha",
				0, 1);
				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(alpha, translationY);
				animSet.setInterpolator(new AccelerateInterpolator());
				animSet.setDuration(300);
				animSet.start();
				// Made visible after its animation starts at alpha 0, so it does not flash at full
				// opacity.
				textView.setVisibility(VISIBLE);
				Logger.debug("random", "randomView width="
						+ targetView.getWidth() + ",randomView height="
						+ targetView.getHeight());
			}
		});

		button.setVisibility(VISIBLE);
		animSet.start();
	}

	public List<ApInfo> getList() {
		return mItemList;
	}

	/**
	 * Removal runs first, so a BSSID that left the scan is gone before new items are appended at
	 * the end.
	 */
	public void updateScanResult(List<ScanResult> list) {
		OneApClose(list);
		OneApOpen(list);
	}

	public boolean containsItem(ApInfo item) {
		return mItemList.contains(item);
	}

	public View getChildView(int idx) {
		return getChildAt(idx);
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	public void removeClickListener() {
		mClickListener = null;
	}

	/**
	 * Returns null rather than throwing for an index outside the list.
	 */
	public ApInfo getAvatarItem(int idx) {
		ApInfo item = null;
		try {
			item = mItemList.get(idx);
		} catch (IndexOutOfBoundsException e) {

		}
		return item;
	}

	/**
	 * The index is read before removal because commit needs the child's old position. An item not
	 * in the list gives -1, which commit ignores.
	 */
	public void removeScanItem(ApInfo item) {
		int updateIndex = mItemList.indexOf(item);
		mItemList.remove(item);
		commit(updateIndex, true);
	}

	/**
	 * Counts child views, which equals the list size while the two are aligned.
	 */
	public int getCount() {
		return getChildCount();
	}

	/**
	 * Has no body, so calling it has no effect.
	 */
	public void stop() {

	}
}
