/*
 * Keeps a synchronized list of ApConfig entries built from Wi-Fi scan results, and mirrors it with
 * one ExchangeFloatWithTextButton child per entry placed at a slot from TilePicker. updateResults
 * first drops entries whose BSSID is missing from the new scan, then adds entries for new BSSIDs.
 * An entry whose BSSID comes back under another SSID is removed and re-added. Every add and remove
 * goes through updateItem, which depends on child order matching list order. Labels come from
 * parsing the SSID. BSSIDs found among the keys loaded once from the profile provider get a stored
 * avatar instead of the default one.
 */
package com.lorbeto.importdata.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbeto.core.ap.ApConfig;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.core.ap.security.WifiSecurity;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.provider.ProfileContract;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.core.storage2.TilePicker;
import com.lorbeto.importdata.DrawableRes;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExchangeScanResultItemView extends RelativeLayout {
    /**
     * Index i in this list corresponds to child i of this layout. getResults returns this same
     * list.
     */
    private List<ApConfig> items;
    private int areaXFrom;
    private int areaXTo;
    private int areaYTo;
    private int areaYFrom;

    Context context;

    int itemWidth;
    int itemHeight;

    /**
     * 构造函数
     */
    public ExchangeScanResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        items = Collections
                .synchronizedList(new ArrayList<ApConfig>());
        itemWidth = DisplayUtils.dpToPx(context, 90);
        itemHeight = DisplayUtils.dpToPx(context, 90);
        // Runs only once, so profiles added later are not recognized by this view.
        loadKnownMacs();
    }

    private void bindItem(View v, ApConfig item, int index) {
        bindButton(v, item, index);
    }

    /**
     * The area fields are refreshed from the current size, which is meaningful only after this
     * layout has been measured.
     */
    private void addItemView(int index) {
        areaXFrom = 0;
        areaXTo = getWidth();
        areaYFrom = 0;
        areaYTo = getHeight();

        ExchangeFloatWithTextButton view = new ExchangeFloatWithTextButton(this.context);
        view.setButtonXY(itemWidth, itemWidth);

        Logger.log("random", "XFrom=" + view.getWidth() + ",XTo=" + areaXTo + ",areaYFrom=" + areaYFrom + ",areaYTo="+areaYTo);

        // The slot height adds 18 dp for the label under the avatar, for example 90 dp + 18 dp =
        // 108 dp.
        int slotHeight = DisplayUtils.dpToPx(context, 18) + itemHeight;
        int[] pos = TilePicker.takeSlot(areaXTo, areaYTo, itemWidth, slotHeight);

        // When TilePicker returns no slot, the item falls back to the fixed position (0, 1).
        if (pos == null) {
            pos = new int[]{0, 1};
        }

        int rX = pos[0];
        int rY = pos[1];

        Logger.log("random", "randomX="+rX+",randomY="+rY);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.leftMargin = rX;
        params.topMargin = rY;
        params.width = itemWidth;
        params.height = slotHeight;

        // Bound before addView, so resources and listeners are already set when the child appears.
        bindItem(view, items.get(index), index);

        view.setClickable(items.get(index).isEnabled());
        addView(view, params);

        Logger.log("random", "button x="+view.getAvatarView().getLeft());


        showButton(view);
    }

    private void bindButton(View v, ApConfig item, int index) {
        if (v instanceof ExchangeFloatWithTextButton) {
            ExchangeFloatWithTextButton view = (ExchangeFloatWithTextButton) v;
            Logger.log("scan_result", "bssid is " + item.getIp());
            // The entry's IP field holds the scan's BSSID, which is matched against the stored
            // keys.
            if (knownMacs.contains(item.getIp())) {
                Bitmap avatar = AppPreferences.getBitmapByKeyM(context, item.getIp());
                // If the stored avatar is missing or already recycled, the default drawable is
                // used instead.
                if (avatar != null && !avatar.isRecycled()) {
                    // The label is the second part of the parsed SSID, stored through setPassword.
                    // The badge shows only when addNewResults marked the entry as secured.
                    view.setResources(avatar, item.getPassword(), 13, 0x8A000000, item.getBssid());
                } else {
                    view.setResources(DrawableRes.defaultAvatar, item.getPassword(), 13, 0x8A000000, item.getBssid());
                }
            } else {
                view.setResources(DrawableRes.defaultAvatar, item.getPassword(), 13, 0x8A000000, item.getBssid());
            }
        }
        if (item.isEnabled()) {
            v.setOnClickListener(new ResultItemClickListener(ExchangeScanResultItemView.this, item));
        } else {
            // Both are cleared because, after a removal, a rebound child may have held an enabled
            // entry before.
            v.setOnClickListener(null);
            v.setClickable(false);
        }

    }


    /**
     * Values from the profile provider's _key_m column. Empty values are skipped when loading.
     */
    private List<String> knownMacs;

    private void addNewResults(List<ScanResult> result) {
        for (int i = 0; i < result.size(); i++) {
            ScanResult res = result.get(i);

            String ssid = res.SSID;
            String bssid = res.BSSID;

            // This is the live list that removeResult changes, so the loop below stops with break
            // right after any removal.
            List<ApConfig> items = getResults();
            boolean exists = false;
            for (ApConfig item : items) {
                if (item.getIp().equals(bssid)) {
                    // Same BSSID but a different SSID: the old entry is removed and exists stays
                    // false, so a fresh entry is added below.
                    if (!item.getSsid().equals(ssid)) {
                        removeResult(item);
                    } else {
                        exists = true;
                    }

                    break;
                }
            }

            if (!exists) {
                ApConfig cfg = new ApConfig();
                cfg.setSsid(ssid);
                cfg.setIp(bssid);
                // parseApName must return at least two elements. They are used as the nickname and
                // the label.
                String[] holder = ApNameProtocol.parseApName(ssid);
                cfg.setNickname(holder[0]);
                cfg.setPassword(holder[1]);
                if (WifiSecurity.isSecured(res.capabilities)) {
                    // A non-empty value here makes the item show the badge.
                    cfg.setBssid("wpa-psk");
                }
                addResult(cfg);
            }
        }
    }

    private void loadKnownMacs() {
        knownMacs = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(
                ProfileContract.CONTENT_URI,
                new String[]{"_key_m"},
                null, null, null);
        if (cursor != null) {
            String mac;
            while (cursor.moveToNext()) {
                mac = cursor.getString(0);
                Logger.log("scan_result", "mac is " + mac);
                if (!TextUtils.isEmpty(mac)) {
                    knownMacs.add(mac);
                }
            }
            cursor.close();
        }
    }

    private void removeMissingResults(List<ScanResult> result) {
        // Works on a copy because removeResult changes the live list during the loop.
        ArrayList<ApConfig> items = new ArrayList<>(getResults());
        for (ApConfig item : items) {
            boolean isFound = false;
            for (int i = 0; i < result.size(); i++) {
                ScanResult res = result.get(i);
                String bssid = res.BSSID;
                if (bssid.equals(item.getIp())) {
                    isFound = true;
                }
            }
            if (!isFound) {
                removeResult(item);
            }
        }
    }

    public int getItemCount() {
        return getChildCount();
    }

    public View getItemView(int index) {
        View view = getChildAt(index);
        return view;
    }

    /**
     * Assumes child index equals item index. After a removal, the remaining children are rebound
     * to the items at the same positions. Any exception is logged and otherwise ignored.
     */
    public void updateItem(int position, boolean isRemove) {
        try {
            if (isRemove) {
                try {
                    View view = getChildAt(position);
                    if (view != null) {
                        removeView(view);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // Ignore;
                }

                // Removing a child shifts every later child down by one, so child i is rebound to
                // items.get(i). For an unknown item the position is -1, getChildAt returns null,
                // and no child is removed.
                for (int i = 0; i < items.size(); i++) {
                    bindItem(getChildAt(i), items.get(i), i);
                }
            } else {
                // Adding always appends a new child, so the position matches only for an item
                // appended at the end of the list, which is what addResult does.
                addItemView(position);
            }
        } catch (Exception e) {
            Logger.log("scan_result", "updateItem failed at " + position + ": " + e);
        }
    }

    public void addResult(ApConfig item) {
        items.add(item);
        // Appended at the end, so indexOf gives the last index unless an equal entry already sits
        // earlier in the list.
        updateItem(items.indexOf(item), false);
    }

    public void showButton(ExchangeFloatWithTextButton fb) {
        final ExchangeAvatarView fav = fb.getAvatarView();
        final TextView fText = fb.getTextView();
        // Read before animating, so the listener receives the avatar's current top margin.
        final int margin = fb.getAvatarTopMargin();

        fb.setVisibility(VISIBLE);
        // The whole button fades in while the avatar scales up from zero. Both run together over
        // 300 ms with accelerating speed.
        ObjectAnimator zoomIn = ObjectAnimator.ofFloat(fb, "alpha", 0, 1);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fav, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fav, "scaleY", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(zoomIn, scaleX, scaleY);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new ResultItemAnimatorListener(this, margin, fText, fb));

        // The avatar starts invisible inside its button, so it is shown here before the scale
        // animation begins.
        fav.setVisibility(VISIBLE);
        animatorSet.start();
    }

    public void updateResults(List<ScanResult> result) {
        // Removing first keeps child indices aligned before new children are appended.
        removeMissingResults(result);
        addNewResults(result);
    }

    public List<ApConfig> getResults() {
        return items;
    }

    public void removeResult(ApConfig item) {
        int position = items.indexOf(item);
        items.remove(item);
        updateItem(position, true);
    }

    ItemClickCallback clickListener;

    public void setClickListener(ItemClickCallback listener) {
        this.clickListener = listener;
    }

    private boolean clickable;

    public void setMyClickable(boolean clickable) {
        // Only stores the flag.
        this.clickable = clickable;
    }
}
