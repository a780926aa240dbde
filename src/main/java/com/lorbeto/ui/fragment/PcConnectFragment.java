/*
 * Drives the screen for linking with a PC. It picks between a start card, a hotspot card with a
 * wave animation and a no-network card, and it starts or stops a Wi-Fi hotspot through
 * ApConnectionManager. refreshState is the central redraw, called from onResume, from the network
 * receiver and after a successful hotspot open; it queries ApConnectionManager and NetworkUtils
 * rather than stored flags to choose the card. The flags openingWifi, netNotAvailable,
 * wifiConnected and netWorkFlag are shared with the receiver and with the listener classes that
 * are handed this fragment. Views are inflated once in onCreate, which also registers the event
 * bus and the receiver; hotspot results arrive as main-thread EventBus events.
 */
package com.lorbeto.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.ap.hotspot.HotspotController;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.pc.event.InviteEvent;
import com.lorbeto.core.pc.event.PCBaseEvent;
import com.lorbeto.core.storage2.DisplayUtils;
import com.lorbeto.event.FragmentChangeEvent;
import com.lorbeto.event.PcFragmentChangeEvent;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.views.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.lorbeto.views.RevealView;
import com.lorbeto.views.arcanimator.ArcAnimator;
import com.lorbeto.views.arcanimator.Side;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.lorbeto.views.showcaseview.PositionsUtil;
import com.lorbeto.views.showcaseview.ShowcaseView;
import com.lorbeto.views.showcaseview.TargetView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class PcConnectFragment extends StatisticsFragment
  implements View.OnClickListener
{
  /**
   * Passed with every createApEvent request and compared in the CreateApEvent handler, so events
   * carrying any other request code are ignored.
   */
  public static int apRequestCode = 65670;
  /**
   * Last network type seen by the receiver, or -1 when there is none; it is static, so it is
   * shared by all instances.
   */
  static int lastNetworkType = -1;
  private Button closeApButton;
  LinearLayout waveLayout;
  ProgressWheel progressWheel;
  RevealView revealView;
  private View rootView;
  Button connectButton;
  public FloatingActionButton startButton;
  private ShowcaseView showcaseView;
  /**
   * endBtnX and endBtnY hold the target centre of the start button's arc animation, derived from
   * the root view's size in onClick and prepareOpening.
   */
  int endBtnX;
  int endBtnY;
  final String tag = PcConnectFragment.class.getSimpleName();
  ImageView hintImage;
  private ImageView waveImage;
  private Button retryButton;
  private Button wifiSettingsButton;
  private WifiManager wifiManager;
  HotspotController wifiApController;
  TextView titleText;
  TextView urlText;
  TextView tipText;
  RelativeLayout startLayout;
  RelativeLayout closeLayout;
  RelativeLayout openingLayout;
  TextView stateText;
  LinearLayout urlLayout;
  TextView statusText;
  ImageView statusIcon;
  /**
   * Set when refreshState finds a hotspot or a usable network, and cleared by showNetUnavailable;
   * onOpenFailed reads it to decide whether to show the no-network text.
   */
  private boolean netWorkFlag = false;
  boolean wifiConnected = false;
  /**
   * True from the start-button click or prepareOpening until the open succeeds, fails or is
   * cancelled; while it is set, onResume and the receiver skip refreshState.
   */
  boolean openingWifi = false;
  boolean netNotAvailable = false;
  MaterialDialog offlineDialog = null;
  AnimationDrawable waveAnimation;
  /**
   * Centre of the start button before it moves; prepareOpening treats a startBtnY of 0 as not yet
   * measured.
   */
  float startBtnX;
  float startBtnY;
  MainActivity mainActivity;
  PcConnectFragment$NetWorkChangeReceiver networkReceiver;
  /**
   * Makes animateStartButton run its pop-in only once for each fragment instance.
   */
  public boolean startAnimationShown = false;
  String lastMessage = "";

  public PcConnectFragment()
  {
  }

  /**
   * The answer to createAp arrives later as a CreateApEvent carrying apRequestCode; the password
   * comes from preferences, and the timeout is passed through unchanged.
   */
  final void openAp()
  {
    prepareOpening();
    String str1 = AppPreferences.getDeviceId();
    Logger.debug(this.tag, "--open ap imei=" + str1);
    // The hotspot name ends with the last four characters of the device id
    String str2 = (!TextUtils.isEmpty(str1)) && (str1.length() >= 4) ? str1.substring(str1.length() - 4, str1.length()) : str1;
    // Example: a device id of "860012345678" gives the name "Sharek_GMA5678", while an empty id or
    // one shorter than four characters is appended as it is.
    ApConnectionManager.getInstance().createAp("Sharek_GMA" + str2, AppPreferences.getPwdContent(this.mainActivity), 30000L, apRequestCode);
  }

  public float getCenterX(View view)
  {
    // Uses the view's current X, which includes any translation, so the value follows the button
    // while it moves; x 100 and width 61 give 100 + 30 = 130 because of integer division.
    return ViewHelper.getX(view) + view.getWidth() / 2;
  }

  /**
   * Has three outcomes: an enabled hotspot shows the wave card and fetches the address on a new
   * thread; otherwise an available network shows the start card with Wi-Fi or mobile details;
   * otherwise the no-network card is shown. All views must already be bound by onCreate.
   */
  public void refreshState()
  {
    if (ApConnectionManager.getInstance().isApEnabled())
    {
      this.netWorkFlag = true;
      this.wifiConnected = false;
      // Visibility values are those of View: 0 is visible, 4 is invisible but keeps its space, and
      // 8 is gone.
      this.startButton.setVisibility(4);
      this.closeLayout.setVisibility(8);
      this.startLayout.setVisibility(8);
      this.statusIcon.setImageResource(R.drawable.wlan_share_icon);
      this.waveLayout.setVisibility(0);
      this.waveAnimation.start();
      this.hintImage.setVisibility(8);
      if ((this.revealView != null) && (!this.revealView.isShowing()))
        this.revealView.show(this.revealView, new AnimationListenerBase(this));
      this.progressWheel.setVisibility(0);
      new Thread(new FetchAddressRunnable(this)).start();
      return;
    }
    this.waveLayout.setVisibility(8);
    if (this.waveAnimation.isRunning())
      this.waveAnimation.stop();
    Logger.debug(this.tag, "isNetNotAvailable=" + this.netNotAvailable + "--isNetAvailable=" + NetworkUtils.isNetworkAvailable(this.mainActivity));
    this.openingLayout.setVisibility(8);
    this.hintImage.setVisibility(0);
    if (NetworkUtils.isNetworkAvailable(this.mainActivity))
    {
      this.netWorkFlag = true;
      this.netNotAvailable = false;
      this.closeLayout.setVisibility(8);
      float f = ViewHelper.getTranslationX(this.startButton);
      Logger.debug(this.tag, "getTranslationX=" + f + "--isOpeningWifi=" + this.openingWifi + "--Float.isNaN(translationX)=" + Float.isNaN(f));
      if ((this.revealView != null) && (this.revealView.isShowing()))
        this.revealView.dismiss(new HidePanelAnimatorListener(this));
      this.startLayout.setVisibility(0);
      Logger.debug(this.tag, "Now startBtnX=" + getCenterX(this.startButton) + "--startBtnY=" + getCenterY(this.startButton));
      // A nonzero translation means the button was moved by the arc animation, so
      // animateStartButton brings it back, at most once; at zero it pops in unless an open is in
      // progress, and NaN skips both paths.
      if (!Float.isNaN(f))
      {
        if (f != 0.0F)
          animateStartButton();
        else if (!this.openingWifi)
          animateStartButtonIn(this.startButton);
      }
      // Covers a button that the hotspot or no-network card left invisible, whatever the
      // translation was; animateStartButtonIn does nothing to a button that is already visible.
      if (this.startButton.getVisibility() == 4)
        animateStartButtonIn(this.startButton);
      if (NetworkUtils.isWifiConnected(this.mainActivity))
      {
        this.wifiConnected = true;
        this.statusIcon.setImageResource(R.drawable.data_share_icon);
        this.titleText.setPadding(0, DisplayUtils.dpToPx(this.mainActivity, 10.0F), 0, 0);
        this.urlText.setVisibility(0);
        this.urlLayout.setVisibility(0);
        this.statusText.setText(NetworkUtils.getConnectedSsid(this.mainActivity));
        this.urlText.setText("http://" + NetworkUtils.getIpAddress(this.mainActivity) + ":31085");
      }
      else
      {
        this.wifiConnected = false;
        this.titleText.setPadding(0, 0, 0, 0);
        this.urlText.setVisibility(8);
        this.urlLayout.setVisibility(8);
        this.statusIcon.setImageResource(R.drawable.no_net_icon);
        this.statusText.setText(this.mainActivity.getCurrentStatus());
      }
    }
    else if ((this.netNotAvailable) || (!NetworkUtils.isNetworkAvailable(this.mainActivity)))
    {
      // Recording the missing network here makes a later cancelOpening show the no-network card as
      // well.
      this.netNotAvailable = true;
      showNetUnavailable();
    }
  }

  /**
   * Fades and shrinks the button over 300 ms, then runs PollTimerTask once after 100 ms on the
   * Timer's own thread rather than the UI thread. The wrapper cancels the Timer in finally, so its
   * thread ends even if the task throws.
   */
  public void hideStartButton(FloatingActionButton paramFloatingActionButton)
  {
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(paramFloatingActionButton, "alpha", new float[] { 1.0F, 0.0F });
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramFloatingActionButton, "scaleX", new float[] { 1.0F, 0.0F });
    ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(paramFloatingActionButton, "scaleY", new float[] { 1.0F, 0.0F });
    AnimatorSet localAnimatorSet = new AnimatorSet();
    localAnimatorSet.playTogether(localObjectAnimator1, localObjectAnimator2, localObjectAnimator3);
    localAnimatorSet.setInterpolator(new OvershootInterpolator());
    localAnimatorSet.setDuration(300L);
    localAnimatorSet.start();
    final Timer localTimer = new Timer();
    final TimerTask localPollTask = new PollTimerTask(this);
    localTimer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        try
        {
          localPollTask.run();
        }
        finally
        {
          localTimer.cancel();
        }
      }
    }, 100L);
  }

  public float getCenterY(View paramView)
  {
    return paramView.getHeight() / 2 + ViewHelper.getY(paramView);
  }

  /**
   * Clearing netWorkFlag makes a later onOpenFailed show the no-network text; the hotspot panel is
   * dismissed if it is open, and only the close card and hint stay visible.
   */
  public void showNetUnavailable()
  {
    this.netWorkFlag = false;
    if ((this.revealView != null) && (this.revealView.isShowing()))
      this.revealView.dismiss(new HideButtonAnimatorListener(this));
    if (this.waveAnimation.isRunning())
      this.waveAnimation.stop();
    this.startLayout.setVisibility(8);
    this.progressWheel.setVisibility(8);
    this.waveLayout.setVisibility(8);
    this.startButton.setVisibility(4);
    this.closeLayout.setVisibility(0);
    this.hintImage.setVisibility(0);
    this.statusText.setText(R.string.no_net_text2);
    this.statusIcon.setImageResource(R.drawable.disconnect_smail);
  }

  /**
   * Runs the same 300 ms pop-in as animateStartButtonIn but finishes with ArcStartAnimListener.
   * The button is made visible before the start so the fade can be seen, and a button that is
   * already visible is left alone.
   */
  public void showStartButton(FloatingActionButton paramFloatingActionButton)
  {
    if (paramFloatingActionButton.getVisibility() != 0)
    {
      ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(paramFloatingActionButton, "alpha", new float[] { 0.0F, 1.0F });
      ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramFloatingActionButton, "scaleX", new float[] { 0.0F, 1.0F });
      ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(paramFloatingActionButton, "scaleY", new float[] { 0.0F, 1.0F });
      AnimatorSet localAnimatorSet = new AnimatorSet();
      localAnimatorSet.playTogether(localObjectAnimator1, localObjectAnimator2, localObjectAnimator3);
      localAnimatorSet.setInterpolator(new OvershootInterpolator());
      localAnimatorSet.setDuration(300L);
      paramFloatingActionButton.setVisibility(0);
      localAnimatorSet.addListener(new ArcStartAnimListener(this));
      localAnimatorSet.start();
    }
  }

  /**
   * Builds a new overlay only when none is on screen and the start button exists, so repeated
   * calls do not stack overlays; a click on it goes to ConnectClickListener.
   */
  public void showTutorial()
  {
    if (((this.showcaseView == null) || (!this.showcaseView.isShown())) && (this.startButton != null))
    {
      this.showcaseView = new ShowcaseView.Builder(this.mainActivity, this.mainActivity.getClass().getName()).setTarget(new TargetView(this.startButton, TargetView.ShowcaseType.CIRCLE)).setDescription(getString(R.string.showcase_pcconnect_text), PositionsUtil.ItemPosition.BOTTOM_RIGHT).setCustomTheme(R.style.ShowcaseTheme).build();
      this.showcaseView.setOnClickListener(new ConnectClickListener(this));
    }
  }

  public void animateStartButtonIn(FloatingActionButton paramFloatingActionButton)
  {
    if (paramFloatingActionButton.getVisibility() != 0)
    {
      ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(paramFloatingActionButton, "alpha", new float[] { 0.0F, 1.0F });
      ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(paramFloatingActionButton, "scaleX", new float[] { 0.0F, 1.0F });
      ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(paramFloatingActionButton, "scaleY", new float[] { 0.0F, 1.0F });
      AnimatorSet localAnimatorSet = new AnimatorSet();
      if (!localAnimatorSet.isRunning())
      {
        localAnimatorSet.playTogether(localObjectAnimator1, localObjectAnimator2, localObjectAnimator3);
        localAnimatorSet.setInterpolator(new OvershootInterpolator());
        localAnimatorSet.setDuration(300L);
        paramFloatingActionButton.setVisibility(0);
        localAnimatorSet.addListener(new ButtonEnableAnimListener(this));
        localAnimatorSet.start();
      }
    }
  }

  public boolean isShowcaseShowing()
  {
    return (this.showcaseView != null) && (this.showcaseView.isShown());
  }

  /**
   * Dereferences showcaseView, so callers check isShowcaseShowing first, as the receiver does; it
   * then stores true in the guide preference.
   */
  public void hideShowcase()
  {
    this.showcaseView.hide();
    this.showcaseView.destroyDrawingCache();
    this.showcaseView = null;
    AppPreferences.setWelineGuide(this.mainActivity, Boolean.valueOf(true));
  }

  /**
   * Closes the hotspot and resets the opening state through cancelOpening, then starts
   * ConnectionCheckRunnable on a new thread.
   */
  public void closeAp()
  {
    ApConnectionManager.getInstance().closeAp();
    this.progressWheel.setVisibility(0);
    this.openingLayout.setVisibility(8);
    cancelOpening();
    Logger.debug(this.tag, "colose ap netWorkFlag=" + this.netWorkFlag + "--isNetNotAvailable=" + this.netNotAvailable + "--isWifiConnect=" + this.wifiConnected);
    new Thread(new ConnectionCheckRunnable(this)).start();
  }

  public void animateStartButton()
  {
    if (!this.startAnimationShown)
    {
      this.startAnimationShown = true;
      showStartButton(this.startButton);
    }
  }

  /**
   * Ends an opening attempt; if the last known state was no network, showNetUnavailable replaces
   * the status text that was just set.
   */
  public void cancelOpening()
  {
    this.openingWifi = false;
    this.statusText.setText(R.string.openAp);
    this.openingLayout.setVisibility(8);
    this.progressWheel.setVisibility(0);
    if (this.netNotAvailable)
      showNetUnavailable();
  }

  /**
   * Changes only the flag and, when neither a hotspot nor a network was shown, the status text;
   * the cards stay as they were.
   */
  public void onOpenFailed()
  {
    this.openingWifi = false;
    if (!this.netWorkFlag)
      this.statusText.setText(R.string.no_net_text2);
  }

  /**
   * Called by openAp; the end point is computed only on the first call, while startBtnY is still
   * 0. For example, a root with right edge 1080 and height 1650 gives (540, 1650*8/11 = 1200).
   */
  public void prepareOpening()
  {
    this.openingWifi = true;
    if ((this.revealView != null) && (!this.revealView.isShowing()))
      this.revealView.show(this.revealView, new AnimationListenerBase(this));
    this.statusText.setText(R.string.connecting);
    this.progressWheel.setVisibility(0);
    if (this.startBtnY == 0.0F)
    {
      this.startBtnX = getCenterX(this.startButton);
      this.startBtnY = getCenterY(this.startButton);
      this.endBtnX = (this.rootView.getRight() / 2);
      this.endBtnY = ((int)(this.rootView.getHeight() * 8 / 11.0F));
    }
  }

  /**
   * Acts only while the success screen is current, posting a Disconnected command and a fragment
   * change; otherwise it does nothing.
   */
  public void notifyDisconnected()
  {
    if ((this.mainActivity.currentFragment instanceof PcConnectSuccessFragment))
    {
      EventBus.getDefault().post(new PCBaseEvent("Disconnected"));
      EventBus.getDefault().post(new PcFragmentChangeEvent(1048576));
    }
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // connect mode button: warn first when only mobile data is active
    case 2131689890:
      // When the preference is set and the active network is type 0,
      // ConnectivityManager.TYPE_MOBILE, a dialog handled by PcConnectDialogCallback is shown, and
      // the inner break skips the direct fragment change.
      if (AppPreferences.isMobileDataConnect(getActivity()))
      {
        NetworkInfo localNetworkInfo = ((ConnectivityManager)getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
        if ((localNetworkInfo != null) && (localNetworkInfo.getType() == 0))
        {
          new MaterialDialog.Builder(getActivity(), 1).customView(R.layout.usb_dialog_layout, true).positiveText(R.string.mobile_data_open).positiveColorRes(R.color.share_btn_color).negativeText(R.string.mobile_data_close2).negativeColorRes(R.color.share_btn_color).callback(new PcConnectDialogCallback(this)).build().show();
          break;
        }
      }
      EventBus.getDefault().post(new PcFragmentChangeEvent(1048578));
      break;
    case 2131689894:
      closeAp();
      break;
    // wifi settings button
    case 2131689896:
      // Tries the Wi-Fi settings screen first and falls back to the network picker if starting it
      // throws; a second failure is only printed.
      try
      {
        Intent localIntent4 = new Intent("android.settings.WIFI_SETTINGS");
        localIntent4.addFlags(524288);
        startActivity(localIntent4);
      }
      catch (Exception localException2)
      {
        try
        {
          Intent localIntent3 = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
          localIntent3.addFlags(524288);
          startActivity(localIntent3);
        }
        catch (Exception localException3)
        {
          localException3.printStackTrace();
        }
      }
      break;
    // retry button
    case 2131689897:
      this.openingLayout.setVisibility(8);
      this.closeLayout.setVisibility(8);
      this.progressWheel.setVisibility(0);
      // Shows the hotspot panel again, and PcConnectEndAnimatorListener continues when the reveal
      // ends.
      this.revealView.show(this.revealView, new PcConnectEndAnimatorListener(this));
      break;
    // start button: move it along an arc before opening the hotspot
    case 2131689899:
      // openingWifi is set before the animation so that broadcasts during the arc do not trigger
      // refreshState, and disabling the button blocks a second tap.
      this.openingWifi = true;
      this.startBtnX = getCenterX(this.startButton);
      this.startBtnY = getCenterY(this.startButton);
      this.endBtnX = (this.rootView.getRight() / 2);
      this.endBtnY = ((int)(this.rootView.getHeight() * 8 / 11.0F));
      this.startButton.setEnabled(false);
      Logger.debug(this.tag, "ap_open-endBtnX=" + this.endBtnX + "--endBtnY=" + this.endBtnY);
      // Moves the button to the computed end point over 500 ms along a 90-degree arc on
      // Side.RIGHT; PcConnectStartAnimatorListener continues when it ends.
      ArcAnimator localArcAnimator = ArcAnimator.createArcAnimator(this.startButton, this.endBtnX, this.endBtnY, 90.0F, Side.RIGHT).setDuration(500L);
      localArcAnimator.addListener(new PcConnectStartAnimatorListener(this));
      localArcAnimator.start();
      break;
    default:
      break;
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The event-bus registration is undone on ExitAppEvent or in onDestroy. The receiver is
    // registered on the activity here and unregistered in onDestroy.
    super.onCreate(paramBundle);
    EventBus.getDefault().register(this);
    this.mainActivity = ((MainActivity)getActivity());
    // Inflated with main_container for layout parameters but not attached; onCreateView returns
    // this same view every time.
    this.rootView = this.mainActivity.getLayoutInflater().inflate(R.layout.pc_connect_layout, (ViewGroup)this.mainActivity.findViewById(R.id.main_container), false);
    this.connectButton = ((Button)this.rootView.findViewById(R.id.btnConnectQrScan));
    this.connectButton.setOnClickListener(this);
    this.wifiManager = ((WifiManager)this.mainActivity.getSystemService("wifi"));
    this.wifiApController = new HotspotController(this.mainActivity, this.wifiManager);
    this.statusText = ((TextView)this.rootView.findViewById(R.id.status));
    this.urlText = ((TextView)this.rootView.findViewById(R.id.urll));
    this.tipText = ((TextView)this.rootView.findViewById(R.id.tip));
    this.stateText = ((TextView)this.rootView.findViewById(R.id.state));
    this.titleText = ((TextView)this.rootView.findViewById(R.id.title));
    String str = AppPreferences.getWebAddr();
    if (!TextUtils.isEmpty(str))
      this.titleText.setText(str);
    this.urlLayout = ((LinearLayout)this.rootView.findViewById(R.id.urlLayout));
    this.startButton = ((FloatingActionButton)this.rootView.findViewById(R.id.ap_open));
    this.startButton.setOnClickListener(this);
    this.startLayout = ((RelativeLayout)this.rootView.findViewById(R.id.card_layout1));
    this.closeLayout = ((RelativeLayout)this.rootView.findViewById(R.id.card_layout3));
    this.openingLayout = ((RelativeLayout)this.rootView.findViewById(R.id.card_layout2));
    this.progressWheel = ((ProgressWheel)this.rootView.findViewById(R.id.progress_wheel_openap));
    // The wheel starts hidden; refreshState, closeAp and the opening methods show it.
    this.progressWheel.setVisibility(8);
    this.hintImage = ((ImageView)this.rootView.findViewById(R.id.hintImage));
    this.closeApButton = ((Button)this.rootView.findViewById(R.id.close_weline_ap));
    this.closeApButton.setOnClickListener(this);
    this.wifiSettingsButton = ((Button)this.rootView.findViewById(R.id.setwifi));
    this.wifiSettingsButton.setOnClickListener(this);
    this.retryButton = ((Button)this.rootView.findViewById(R.id.open_ap));
    this.retryButton.setOnClickListener(this);
    this.revealView = ((RevealView)this.rootView.findViewById(R.id.ap_layout_panel));
    this.statusIcon = ((ImageView)this.rootView.findViewById(R.id.statusIcon));
    this.waveImage = ((ImageView)this.rootView.findViewById(R.id.wave));
    this.waveImage.setBackgroundResource(R.drawable.pcap_wave);
    // The wave background is an AnimationDrawable that refreshState starts when the hotspot is on
    // and stops otherwise.
    this.waveAnimation = ((AnimationDrawable)this.waveImage.getBackground());
    this.waveLayout = ((LinearLayout)this.rootView.findViewById(R.id.waveLayout));
    // Reuses an existing receiver, so onDestroy unregisters the same instance that was registered.
    if (this.networkReceiver == null)
      this.networkReceiver = new PcConnectFragment$NetWorkChangeReceiver(this);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    this.mainActivity.registerReceiver(this.networkReceiver, localIntentFilter);
    this.rootView.findViewById(R.id.statistics_close_btn).setOnClickListener(new CloseClickListener(this));
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The view is built once in onCreate; detach it from any previous parent
    ViewGroup localViewGroup = (ViewGroup)this.rootView.getParent();
    if (localViewGroup != null)
      localViewGroup.removeView(this.rootView);
    return this.rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Logger.debug(this.tag, "pcconnectFragment onDestroy-------------");
    EventBus.getDefault().unregister(this);
    if (this.networkReceiver != null)
      this.mainActivity.unregisterReceiver(this.networkReceiver);
  }

  public void onEventMainThread(ExitAppEvent paramExitAppEvent)
  {
    EventBus.getDefault().unregister(this);
  }

  /**
   * Handles only this screen's request code. Type 1 shows a toast, closes the hotspot and
   * dismisses the screen on the UI thread, and type 2 goes to onOpenFailed.
   */
  public void onEventMainThread(CreateApEvent paramCreateApEvent)
  {
    if (paramCreateApEvent.getRequestCode() == apRequestCode)
    {
      switch (paramCreateApEvent.getType())
      {
      case 0:
        // Success: openingWifi is cleared and refreshState takes the hotspot-enabled branch.
        this.openingWifi = false;
        refreshState();
        break;
      case 1:
        Toast.makeText(this.mainActivity, 2131231532, 1).show();
        ApConnectionManager.getInstance().closeAp();
        this.mainActivity.runOnUiThread(new DismissPcConnectRunnable(this));
        break;
      case 2:
        onOpenFailed();
        break;
      default:
        break;
      }
    }
  }

  /**
   * Any nonzero type posts a PcFragmentChangeEvent; type 0 posts a FragmentChangeEvent instead.
   */
  public void onEventMainThread(InviteEvent paramInviteEvent)
  {
    if (paramInviteEvent.getType() != 0)
    {
      Logger.info("tyty", "avant");
      EventBus.getDefault().post(new PcFragmentChangeEvent(1048576));
      return;
    }
    EventBus.getDefault().post(new FragmentChangeEvent(1048577));
  }

  /**
   * Each command is checked separately. browserDisconnected is posted again as Disconnected
   * together with two fragment changes, isDirect sets appVisible, and "o" posts a fragment change.
   * getCommand is compared by calling equals on it, so it must not be null.
   */
  public void onEventMainThread(PCBaseEvent paramPCBaseEvent)
  {
    if (paramPCBaseEvent.getCommand().equals("browserDisconnected"))
    {
      EventBus.getDefault().post(new PCBaseEvent("Disconnected"));
      EventBus.getDefault().post(new FragmentChangeEvent(0));
      EventBus.getDefault().post(new PcFragmentChangeEvent(1048576));
    }
    if ((paramPCBaseEvent.getCommand().equals("OfflineConnect")) && (!getActivity().isFinishing()))
    {
      // The dialog is built on the first OfflineConnect and reused after that; later events only
      // replace its content with the new message.
      if (this.offlineDialog == null)
        this.offlineDialog = new MaterialDialog.Builder(getActivity()).title(R.string.offline_title_text).titleColorRes(R.color.main_text_color).content(paramPCBaseEvent.getMsg() + " " + getString(R.string.offline_second_text)).contentColorRes(R.color.second_text_color).positiveText(R.string.pc_connect_dialog_btn_accept).positiveColorRes(R.color.share_btn_color).negativeText(R.string.pc_connect_dialog_btn_cancel).negativeColorRes(R.color.share_btn_color).callback(new OfflineAcceptCallback(this)).build();
      else
        this.offlineDialog.setContent(paramPCBaseEvent.getMsg() + " " + getString(R.string.offline_second_text));
      this.offlineDialog.show();
      // Plays the default sound for type 2 when one resolves; a null ringtone is skipped.
      Uri localUri = RingtoneManager.getDefaultUri(2);
      Ringtone localRingtone = RingtoneManager.getRingtone(getActivity(), localUri);
      if (localRingtone != null)
        localRingtone.play();
    }
    if (paramPCBaseEvent.getCommand().equals("isDirect"))
      LorbeToApplication.appVisible = true;
    if (paramPCBaseEvent.getCommand().equals("o"))
      EventBus.getDefault().post(new FragmentChangeEvent(1048577));
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Both application flags are cleared on every resume; a later isDirect command sets appVisible
    // again.
    LorbeToApplication.appVisible = false;
    LorbeToApplication.appActive = false;
    if (!this.openingWifi)
      refreshState();
  }
}
