/*
 * Shows one avatar cell for each phone in PhoneRegistry and rebuilds the cells whenever a
 * FriendsInfoEvent arrives on the EventBus. notifityChanged first trims surplus cells, then walks
 * the registry in order, reusing the cell at the same index or inflating and appending a new one.
 * Each cell's ViewHolder, stored as the view tag, carries the bound PhoneInfo, and its click
 * handler reads that PhoneInfo. Tapping a cell opens an action sheet that sends a magic command or
 * a namecard, plus a kick option when the access point is enabled. A "kick" status instead wipes
 * every cell and restores the saved Wi-Fi state.
 */
package com.lorbeto.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.R;
import com.lorbeto.appicon.FriendAvatarLoader;
import com.lorbeto.core.AppConfig;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.WifiStateManager;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.event.FriendsInfoEvent;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.setname.UserInfo;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConnectedFriendsItemView extends LinearLayout {

  private final static String TAG = "ConnectedFriendsItemView";

  /**
   * Per-cell state kept as the cell view's tag, so a reused cell can be rebound without looking up
   * its child views again.
   */
  class ViewHolder {
    PhoneInfo data;
    ImageView connected_friend_avatar_iv;
    TextView connected_friend_name_tv;
    String requestInfo;
    /**
     * Starts false; startAnim sets it true so each cell's avatar is moved only on the first call.
     */
    boolean isAnimed;

    ViewHolder() {
      isAnimed = false;
    }

    public void setData(PhoneInfo data) {
      this.data = data;
    }
  }

  public interface ClickListener {
    abstract void onClick(int position);
  }

  private View root;
  private LinearLayout mMainContainer;
  /**
   * Wrapped in a synchronized list; nothing shown in this view adds to it, and clear empties it.
   */
  private List<UserInfo> mItemList = Collections
      .synchronizedList(new ArrayList<UserInfo>());
  private ImageView device_icon;
  private FriendAvatarLoader friendAvatarLoader;
  private LayoutInflater mInflater;
  private ClickListener mClickListener;

  public ConnectedFriendsItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    friendAvatarLoader =
        new FriendAvatarLoader(context, R.drawable.empty_photo);
    friendAvatarLoader.resume();
    mInflater =
        (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated without a parent, so its size comes from the LayoutParams given to addView below.
    root = mInflater.inflate(R.layout.connected_friend_aviator, null);
    addView(root, new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    // Child index i of this container is meant to show PhoneRegistry entry i; both
    // removeOfflineViews and notifityChanged rely on that order.
    mMainContainer = (LinearLayout) root.findViewById(R.id.avatar_record_cell);
    // Registered at construction and on attach, unregistered on detach or ExitAppEvent.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The constructor has already registered, so this only re-registers after a detach has
    // unregistered.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Checked first because ExitAppEvent or stop may already have unregistered this view.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDetachedFromWindow();
  }

  /**
   * When v is null, a new cell is appended at the end. Calling this in index order therefore keeps
   * indices aligned: with 2 cells and 3 registry entries, index 2 gets a new cell at position 2.
   */
  private void getView(View v, PhoneInfo info) {
    ViewHolder holder;
    if (v == null) {
      v = mInflater.inflate(R.layout.connected_friend_item, null);
      holder = new ViewHolder();

      holder.connected_friend_avatar_iv =
          (ImageView) v.findViewById(R.id.connected_friend_avatar_iv);

      holder.connected_friend_name_tv =
          (TextView) v.findViewById(R.id.connected_friend_name_tv);
      v.setTag(holder);
      mMainContainer.addView(v);
    } else {
      holder = (ViewHolder) v.getTag();
    }
    Logger.log(TAG, "holder data " + info.getNickname());
    // Replacing the data on a reused holder is what makes the existing click listener act on the
    // new phone.
    holder.setData(info);
    v.setClickable(true);
    setupBasicItem(v, holder);
  }

  @SuppressLint("NewApi")
  private void setupBasicItem(View v, final ViewHolder holder) {
    // Avatars are looked up by the phone's IP address, not by its nickname.
    friendAvatarLoader.display(holder.connected_friend_avatar_iv,
        holder.data.getIp());
    holder.connected_friend_name_tv.setText(holder.data.getNickname());
    v.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v1) {
        // Reads holder.data when the click happens rather than when the listener is set, so a
        // rebound cell opens the sheet for its current phone.
        itemClick(holder.data);
      }

    });
  }

  /**
   * Removes by count, not by identity: with 5 cells and 3 entries it removes index 4, then index
   * 3. Counting down keeps the remaining indices valid, and notifityChanged then rebinds the cells
   * that are kept. An empty registry takes the clear path, which also clears the avatar loader.
   */
  private void removeOfflineViews() {
    if (PhoneRegistry.getInstance().size() == 0) {
      clear();
    } else {
      List<PhoneInfo> phoneInfos =
          PhoneRegistry.getInstance().getEntries();
      int viewCount = getMyListViewCount();
      if (viewCount > phoneInfos.size()) {
        for (int i = viewCount - 1; i >= phoneInfos.size(); i--) {
          mMainContainer.removeViewInLayout(mMainContainer
              .getChildAt(i));
        }
      }
    }
  }

  @SuppressWarnings("unused")
  private void setupItem(View view, ViewHolder holder) {
    setupBasicItem(view, holder);

  }

  /**
   * Drops the list, all cells and the avatar loader's contents together.
   */
  public void clear() {
    mItemList.clear();
    mMainContainer.removeAllViews();
    friendAvatarLoader.clear();
  }

  /**
   * An index out of range yields null instead of an exception.
   */
  public UserInfo getAvatarItem(int position) {
    UserInfo info = null;
    try {
      info = mItemList.get(position);
    } catch (IndexOutOfBoundsException e) {
    }
    return info;
  }

  /**
   * Returns the field itself, so callers see and change the same synchronized list.
   */
  public List<UserInfo> getAvatarList() {
    return mItemList;
  }

  public View getChildView(int index) {
    return mMainContainer.getChildAt(index);
  }

  public View getChildViewAt(int index) {
    return mMainContainer.getChildAt(index);
  }

  public int getCount() {
    return mMainContainer.getChildCount();
  }

  /**
   * Builds a one-element JSON array holding a "magic" ShareMessage that carries this device's IP,
   * nickname and device id.
   */
  public String getMagicCommand() {
    ShareMessage magicItem = new ShareMessage();
    magicItem.setCategory("magic");
    magicItem.setIp_addr(NetworkUtils.getIpAddress(AppContext.get()));
    magicItem.setSpirit_name(AppPreferences.getNickname());
    magicItem.setImei(AppPreferences.getDeviceId());
    Gson gson = new Gson();
    final String request = gson.toJson(Arrays.asList(magicItem));
    return request;
  }

  public int getMyListViewCount() {
    return mMainContainer.getChildCount();
  }

  /**
   * The selected index matches the position in the icon and label arrays. The kick entry at index
   * 2 exists only in the access-point branch.
   */
  public void itemClick(final PhoneInfo phone) {
    if (ApConnectionManager.getInstance().isApEnabled()) {
      new AndouDialog(getContext())
          .setTitle("")
          .setItems(
              new int[] { R.drawable.ic_share_sms,
                  R.drawable.ic_send_business_card,
                  R.drawable.disconnect },
              new String[] {
                  String.format(getContext().getString(
                      R.string.dsb_magic_hint_json), phone
                      .getNickname()),
                  String.format(getContext().getString(
                      R.string.dsb_share_namecard),
                      phone.getNickname()),
                  String.format(getContext().getString(
                      R.string.dsb_kick), phone.getNickname()) },
              new AndouDialog.OnActionSheetItemClick() {

                @Override
                public void onClick(int selected) {
                  switch (selected) {
                    case 0:
                      // The magic command goes to the tapped phone's IP.
                      SharekClient.shareMessageAsync(
                          phone.getIp(), getMagicCommand());
                      break;
                    case 1:
                      // Receives the tapped phone serialized as JSON; no IP is passed separately.
                      SharekClient.sendNamecardAsync(phone
                          .toJsonString());
                      break;
                    case 2:
                      // Only reachable from the three-item sheet shown while the access point is
                      // enabled.
                      SharekClient.notifyKick(phone);
                    default:break;
                  }

                }
              }).show();
    } else {
      new AndouDialog(getContext())
          .setTitle("")
          .setItems(
              new int[] { R.drawable.ic_share_sms,
                  R.drawable.ic_send_business_card, },
              new String[] {
                  String.format(getContext().getString(
                      R.string.dsb_magic_hint_json), phone
                      .getNickname()),
                  String.format(getContext().getString(
                      R.string.dsb_share_namecard),
                      phone.getNickname()) },
              new AndouDialog.OnActionSheetItemClick() {

                @Override
                public void onClick(int selected) {
                  switch (selected) {
                    case 0:
                      SharekClient.shareMessageAsync(
                          phone.getIp(), getMagicCommand());
                      break;
                    case 1:
                      SharekClient.sendNamecardAsync(phone
                          .toString());
                      break;
                    default:break;
                  }

                }
              }).show();
    }
  }

  /**
   * The registry size is read on every iteration. Past the last existing cell, getChildAt returns
   * null, which makes getView inflate a new cell.
   */
  public void notifityChanged() {
    removeOfflineViews();
    for (int i = 0; i < PhoneRegistry.getInstance().size(); i++) {
      View v = mMainContainer.getChildAt(i);
      Logger.log(TAG, "-------" + v);
      getView(v, PhoneRegistry.getInstance().getEntries().get(i));
    }
  }

  /**
   * Stops delivery of all events to this view once the app signals exit.
   */
  public void onEventMainThread(ExitAppEvent event) {
    EventBus.getDefault().unregister(this);
  }

  /**
   * Everything below runs only when AppConfig.isActive() is true; otherwise the event is ignored.
   */
  public void onEventMainThread(FriendsInfoEvent event) {
    if (AppConfig.isActive()) {
      Logger.log(TAG, "status=" + event.getStatus());
      // Any status other than "kick" just resyncs the cells from the registry.
      if (TextUtils.equals("kick", event.getStatus())) {
        Toast.makeText(getContext(),
            R.string.disconnect_from_phone, Toast.LENGTH_LONG).show();
        clear();
        // Runs after clear, so no cell remains for the phone that disconnected.
        WifiStateManager.getInstance().restoreWifiState();
      } else {
        notifityChanged();
      }
    }
  }

  public void removeClickListener() {
    mClickListener = null;
  }

  public void setClickListener(ClickListener listener) {
    this.mClickListener = listener;
  }

  /**
   * Every child is expected to carry a ViewHolder tag, which getView always sets. Each avatar is
   * moved left by one item width and up by one item height.
   */
  public void startAnim() {
    for (int i = 0; i < getMyListViewCount(); i++) {
      View view = getChildViewAt(i);
      ViewHolder viewHolder = (ViewHolder) view.getTag();
      if (!viewHolder.isAnimed) {
        viewHolder.isAnimed = true;
        // getDimension returns the dimension resource converted to pixels, so the offsets are in
        // pixels.
        float itemWidth =
            getResources().getDimension(
                R.dimen.device_dsb_item_width);
        float itemHeight =
            getResources().getDimension(
                R.dimen.device_dsb_item_height);

        ObjectAnimator translateHorizontal =
            ObjectAnimator.ofFloat(
                viewHolder.connected_friend_avatar_iv,
                "translationX", -itemWidth);
        ObjectAnimator translateVertical =
            ObjectAnimator.ofFloat(
                viewHolder.connected_friend_avatar_iv,
                "translationY", -itemHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateHorizontal,
            translateVertical);
        animatorSet.setDuration(500);
        animatorSet.start();
      }
    }
  }

  /**
   * Unregisters without checking and then releases the avatar loader.
   */
  public void stop() {
    EventBus.getDefault().unregister(this);
    friendAvatarLoader.pause();
    friendAvatarLoader.destroy();
  }
}
