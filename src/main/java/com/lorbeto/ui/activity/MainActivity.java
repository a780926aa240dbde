/*
 * Main screen of the app. onCreate builds the drawer, toolbar, connection dialog, friend list and
 * fragment hosts, registers the package receiver and binds ShanchuanService; onDestroy unregisters
 * and unbinds them. Screen changes arrive as EventBus events handled on the main thread: they swap
 * the page in R.id.fragment through switchFragment, show or hide the progress sheet, or update the
 * history badge. The back key walks a fixed order of overlays and pages before exiting, which
 * takes a second press. currentFragment records the page shown and exitPending the pending exit,
 * and both steer the back key.
 */
package com.lorbeto.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.bluetooth.HotSpotActivity;
import com.lorbeto.core.AppConfig;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.WifiStateManager;
import com.lorbeto.core.ap.hotspot.HotspotController;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.scan.PcController;
import com.lorbeto.core.phone.device.PhoneInfo;
import com.lorbeto.core.phone.event.MagicYouEvent;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.share.SharekClient;
import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.core.phone.waiter.SlideImageEvent;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.progress.ProgressManagerEvent;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.TilePicker;
import com.lorbeto.event.ApShareClickEvent;
import com.lorbeto.event.ClearProgressUiEvent;
import com.lorbeto.event.ConnectStateEvent;
import com.lorbeto.event.FragmentChangeEvent;
import com.lorbeto.event.PcFragmentChangeEvent;
import com.lorbeto.event.ProgressShowEvent;
import com.lorbeto.event.SendFileFromOtherAppEvent;
import com.lorbeto.event.SplashAdEvent;
import com.lorbeto.importdata.ExchangeFragmentType;
import com.lorbeto.importdata.ExchangePhoneFragmentManager;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.service.ShanchuanService;
import com.lorbeto.setname.NameSetActivity;
import com.lorbeto.setname.UserInfo;
import com.lorbeto.tobesend.TobeSendListManagerEvent;
import com.lorbeto.ui.activity.slide.SendSlideImageEvent;
import com.lorbeto.ui.activity.slide.SlideReceiveImgActivity;
import com.lorbeto.ui.fragment.LorbeToMainFragment;
import com.lorbeto.ui.fragment.MainFragmentController;
import com.lorbeto.ui.fragment.MainFragmentSwitcher;
import com.lorbeto.ui.fragment.PcConnectSuccessFragment;
import com.lorbeto.ui.fragment.ProgressFragment;
import com.lorbeto.ui.fragment.res.model.FileSource;
import com.lorbeto.views.ConnectState;
import com.lorbeto.views.ConnectedFriendsItemView;
import com.lorbeto.views.ConnectionDialog;
import com.lorbeto.views.HistoryPromptProgress;
import com.lorbeto.views.RootView;
import com.lorbeto.views.bottombar.FriendsListLinear;
import com.lorbeto.views.drawer.DrawerView;
import com.lorbeto.views.showcaseview.PositionsUtil;
import com.lorbeto.views.showcaseview.ShowcaseView;
import com.lorbeto.views.showcaseview.TargetView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseBusActivity {
    ShanchuanService transferService;

    /**
     * Null until onCreate takes the list from connectedFriendsItem.
     */
    List<UserInfo> avatarList = null;

    private ImageView progressIcon;
    private AnimationDrawable progressAnimation;
    
    public ConnectionDialog connectionDialog;
    public Toolbar toolbar;
    public FriendsListLinear friendsList;

    /**
     * The page last placed in R.id.fragment. switchFragment compares against it to skip a repeat,
     * and the back key uses it to pick its step.
     */
    public Fragment currentFragment;
    public LorbeToMainFragment mainFragment;
    public PcConnectSuccessFragment pcConnectSuccessFragment;
    public MainFragmentController receiveFragment;
    public MainFragmentSwitcher sendFragment;
    ConnectedFriendsItemView.ClickListener friendClickListener = new FriendItemClickListener(this);

    RootView rootView;
    public ConnectedFriendsItemView connectedFriendsItem;
    /**
     * historyButton and historyPrompt stay null until onCreateOptionsMenu inflates the menu, so
     * the badge handlers check historyButton first.
     */
    FrameLayout historyButton;
    HistoryPromptProgress historyPrompt;

    /**
     * Created along with the activity on the main thread, so the exit-flag runnable and the
     * badge-hide runnable run there.
     */
    Handler handler = new Handler();
    /**
     * Bound in onCreate and unbound in onDestroy; the two calls must stay paired.
     */
    private ServiceConnection shanchuanConnection = new MainServiceConnection(this);
    
    public ExchangePhoneFragmentManager importDialog;

    /**
     * Set by the first back press that reaches handleBackExit; a press made while it is still set
     * finishes the activity.
     */
    boolean exitPending = false;
    /**
     * Holds "unknown" until setCurrentStatus is first called.
     */
    private String currentStatus = "unknown";

    public PcController pcServer;

    public DrawerLayout drawerLayout;
    public DrawerView drawerView;
    public android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    
    private HorizontalScrollView friendsScrollView;
    
    public HotspotController apSetting;
    
    /**
     * The bottom sheet in R.id.progress_fragment; showProgress and hideProgress toggle it and
     * isProgressIdle reads it.
     */
    ProgressFragment progressFragment;
    
    /**
     * Default 2, replaced in restoreSavedMode only when the saved preference is on.
     */
    public int connectMode = 2;

    public String pendingUrl = "";

    public String pendingText = "";
    
    /**
     * Applied at the end of onCreate and cleared by allowScreenOff in onDestroy, so the screen
     * stays on while this activity lives.
     */
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * The sheet is added hidden and then told so through onHistoryHidden, the same call
     * hideProgress makes, so its state starts as it would after a hide.
     */
    private void initProgressFragment() {
        progressFragment = new ProgressFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.progress_fragment, progressFragment).hide(progressFragment).commit();
        progressFragment.onHistoryHidden();
    }
    
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    MainActivity$PackageReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singletons receive this context before the layout and fragments are built, since
        // those may use them.
        AppUtils.timestamp = System.currentTimeMillis();
        SettingsManager.getInstance().init(this);
        FileUtils2.getInstance().setContext(this);

        pcServer = new PcController(this);
        // The WifiManager comes from the application context rather than from this activity.
        apSetting = new HotspotController(this, (android.net.wifi.WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // setContentView must come before every findViewById below, or those lookups return null.
        setContentView(R.layout.activity_lorbeto_main);
        // The package receiver refreshes the app tab when an app is installed, replaced or removed.
        packageReceiver = new MainActivity$PackageReceiver();
        // onReceive dereferences activity, so it is set before registration and the first
        // broadcast finds it.
        packageReceiver.activity = this;
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI; without this data scheme the filter would match
        // none of them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);

        toolbar = (Toolbar)findViewById(R.id.id_toolbar);
        friendsList = (FriendsListLinear)findViewById(R.id.top_connect_state);
        rootView = (RootView)findViewById(R.id.mainRoot);
        
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        setTitle(R.string.app_title);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The scrim is black at alpha 0x4c, which is 76 of 255, or about 30% opacity.
        drawerLayout.setScrimColor(0x4c000000);
        drawerView = (DrawerView) findViewById(R.id.main_drawer);
        drawerView.setParentActivity(this);

        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_open);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState runs again in onPostCreate after any saved drawer state is restored.
        drawerToggle.syncState();//synchronize drawer and toggle

        connectionDialog = (ConnectionDialog)findViewById(R.id.connectionDialog);
        connectionDialog.init(ApConnectionManager.getInstance());

        LorbeToApplication application = (LorbeToApplication) getApplication();

        // The first page is added without a back-stack entry, and currentFragment is set by hand
        // because switchFragment is not used here.
        mainFragment = new LorbeToMainFragment();
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment, mainFragment);
        transaction.commitAllowingStateLoss();
        currentFragment = mainFragment;

        // In this class's handler, event 0 now only enters main mode, because currentFragment
        // already equals mainFragment and switchFragment returns at once.
        de.greenrobot.event.EventBus.getDefault().post(new FragmentChangeEvent(0));

        ((FriendsListLinear) findViewById(R.id.top_connect_state)).init(ApConnectionManager.getInstance());
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindShanchuanService();

        connectedFriendsItem = (ConnectedFriendsItemView) findViewById(R.id.connected_friend_list);
        avatarList = connectedFriendsItem.getAvatarList();
        friendsScrollView = (HorizontalScrollView) findViewById(R.id.friends_list_scroll);
        connectedFriendsItem.setClickListener(friendClickListener);
        initProgressFragment();
        
        AppConfig.enterMainMode();
        
        // These three controllers must exist before the first back key, because dispatchKeyEvent
        // calls them without null checks.
        importDialog = new ExchangePhoneFragmentManager(this, getSupportFragmentManager(), R.id.fragment2, false);

        receiveFragment = new MainFragmentController(this, getSupportFragmentManager());
        sendFragment = new MainFragmentSwitcher(this, getSupportFragmentManager());
        
        Intent intent = getIntent();
        // This check comes after importDialog is built, because replicatePhone uses it.
        if (TextUtils.equals("com.lorbeto.action.REPLICATE_PHONE", intent.getAction())) {
            replicatePhone();
        }
        
        // Runs after connectionDialog.init so the add button it targets is in place.
        showAddBtnGuide();
        keepScreenOn();
        restoreSavedMode();
        requestPermissions();
    }

    /**
     * When the preference is off, connectMode keeps its default of 2; when it is on, the stored
     * mode replaces it.
     */
    private void restoreSavedMode() {
        boolean enabled = AppPreferences.isNeedExternalAd(this);
        if (enabled) {
            connectMode = AppPreferences.getAdMode(this);
            if (connectMode != AppPreferences.MODE_1 && connectMode == AppPreferences.MODE_2) {
            }
        }
    }

    /**
     * Called from onCreate for the REPLICATE_PHONE action. It shows the phone-change page in the
     * import container and empties the TilePicker slots.
     */
    public void replicatePhone() {
        AppConfig.enterReplicateMode();
        importDialog.switchTo(ExchangeFragmentType.ChangePhoneMainFragment);
        TilePicker.clearSlots();
    }

    /**
     * Used as the request code for the whole batch below, not only for phone state.
     */
    private static final int REQUEST_READ_PHONE_STATE=1;
    /**
     * On Android 6 and later, each permission not yet granted is collected and requested in one
     * batch. Earlier versions grant permissions at install time, so the device id is read at once.
     */
    private void requestPermissions() {
        //The request code used in ActivityCompat.requestPermissions() and returned in the Activity's onRequestPermissionsResult()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int readContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            int writeContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
            int wifiAccessPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
            int networkAccessPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
            int internetPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
            int writeSettings = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);

            List<String> deniedPermissions = new ArrayList<>();
            if (checkPhonePermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
                // The rationale dialog is shown alongside the batch request; it does not wait for
                // it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    showPhoneStateRationale();
                }
            }
            if (wifiAccessPermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
            }
            if (networkAccessPermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (internetPermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.INTERNET);
            }

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.CAMERA);
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.CAMERA);
            }
            if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (readContacts != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (writeContacts != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_CONTACTS);
            }
            if (writeSettings != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_SETTINGS);
            }

            // No dialog appears when all permissions are granted; otherwise the answer comes back
            // in onRequestPermissionsResult.
            if (!deniedPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_READ_PHONE_STATE);
            }
        } else {
            AppPreferences.getDeviceId();
        }
    }

    /**
     * The Okay button is handled by PermissionDialogListener.
     */
    private void showPhoneStateRationale() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Read phone state")
                .setMessage("This app requires the permission to read phone state to continue")
                .setPositiveButton("Okay", new PermissionDialogListener(this))
                .create().show();
    }

    /**
     * Replaces the page in R.id.fragment. It does nothing while finishing, for a null target or
     * for the page already shown.
     */
    public void switchFragment(Fragment targetFragment, String tag) {
        if (isFinishing() || currentFragment == targetFragment || targetFragment == null) {
            return;
        }

        // currentFragment changes before the commit, so a second call for the same page made right
        // after this one is skipped.
        currentFragment = targetFragment;
        android.support.v4.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setTransition(4097); // fragment open transition
        t.replace(R.id.fragment, targetFragment, tag);
        // dispatchKeyEvent consumes every back key, so these entries are not popped by the default
        // back handling.
        t.addToBackStack(tag);
        // Events can arrive after the state is saved; this commit then goes through, but the
        // change can be lost on restore.
        t.commitAllowingStateLoss();
    }

    public void setCurrentStatus(String status) {
        currentStatus = status;
    }

    public void setAddBtnVisible(boolean visible) {
        if (visible) {
            connectionDialog.showAddBtn();
        } else {
            connectionDialog.dismissAddBtn();
        }
    }

    /**
     * Key-down for menu and back is handled here; a null event counts as consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) return true;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int code = event.getKeyCode();
            switch (code) {
                // The menu key toggles the drawer.
                case KeyEvent.KEYCODE_MENU:
                    if (drawerLayout.isDrawerOpen(drawerView)) {
                        drawerLayout.closeDrawers();
                    } else {
                        drawerLayout.openDrawer(drawerView);
                    }
                    return true;
                // Each check below ends the press. The order is import dialog, receive page, send
                // page, drawer, connection dialog, progress sheet, select mode, PC gallery, then
                // page fallback, and only what remains reaches the exit.
                case KeyEvent.KEYCODE_BACK:
                    if (importDialog.isFragmentVisible()) {
                        importDialog.handleBackPressed();
                        return true;
                    }
                    
                    if (receiveFragment.isCurrentVisible()) {
                        receiveFragment.handleBackPress();
                        return true;
                    }      
                    if (sendFragment.isCurrentFragmentVisible()) {
                        sendFragment.onBackPressed();            
                        return true;
                    }
                    if (drawerLayout.isDrawerOpen(drawerView)) {
                        drawerLayout.closeDrawer(drawerView);
                        return true;
                    }
                    // While the connection dialog shows, back is swallowed and does nothing else.
                    if (connectionDialog.isShowing()) {
                        return true;
                    }
                    // A non-idle sheet is hidden and the press ends there.
                    if (!isProgressIdle()) {
                        hideProgress();
                        return true;
                    }
                    // In select mode on the main page, the press is swallowed here.
                    if (mainFragment != null && currentFragment == mainFragment) {
                        if (mainFragment.isCurrentSelectMode()) {
                            return true;
                        }
                    }
                    // When the PC page reports canGoBackInGallery, the press ends here.
                    if (currentFragment instanceof PcConnectSuccessFragment) {
                        PcConnectSuccessFragment pcFrag = (PcConnectSuccessFragment)currentFragment;
                        boolean canGoBackInGallery = pcFrag.canGoBackInGallery();
                        if (canGoBackInGallery) {
                            return true;
                        }
                    }
                    // Otherwise the PC page answers back with the Wi-Fi dialog and never reaches
                    // the exit.
                    if (currentFragment instanceof PcConnectSuccessFragment) {
                        ((PcConnectSuccessFragment)currentFragment).networkFragment.showWifiDialog();
                        return true;
                    } else if (currentFragment != mainFragment) {
                        de.greenrobot.event.EventBus.getDefault().post(new FragmentChangeEvent(0));
                        return true;
                    } else {
                        if (currentFragment == mainFragment) {
                            // A true result from closeGroup ends the press; otherwise the main
                            // page falls through to the exit.
                            boolean expanded = friendsList.closeGroup();
                            if (expanded) {
                                return true;
                            }
                        }
                    }
                    
                    // Reached only on the main page with nothing above to close.
                    handleBackExit();
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // menu and back are handled on key-down, so their other actions are consumed
            return true;
        } else {
            // every other action goes on to the views
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Only the first result is checked. That is the first denied permission in the batch order:
     * for example, with phone state and Wi-Fi already granted but camera denied, grantResults[0]
     * is the camera answer. An empty result, as after a cancelled request, shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppPreferences.getDeviceId();
                } else {
                    Toast.makeText(this, "Unable to continue without granting permission",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * The first press sets exitPending, shows the hint and posts ClearBusyFlagRunnable to run 2000
     * ms later. A press made while exitPending is still set finishes the activity.
     */
    private void handleBackExit() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, R.string.toast_press_again_to_exit, Toast.LENGTH_SHORT).show();
            handler.postDelayed(new ClearBusyFlagRunnable(this), 2000);
        }
    }

    /**
     * True when progressFragment is null or reports its history as visible. showProgress acts only
     * on true, and hideProgress only on false.
     */
    private boolean isProgressIdle() {
        return progressFragment != null ? progressFragment.isHistoryVisible() : true;
    }
    
    /**
     * Slides the sheet in with the bottom-sheet enter animation and no exit animation, then tells
     * the fragment through onHistoryVisible.
     */
    public void showProgress() {
        if (isProgressIdle()) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.bottom_sheet_dialog_in, 0).show(progressFragment).commit();
            progressFragment.onHistoryVisible();
        }
    }

    /**
     * Slides the sheet out, then posts ClearProgressUiEvent so subscribers reset their progress
     * views.
     */
    public void hideProgress() {
        if (!isProgressIdle()) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.bottom_sheet_dialog_out).hide(progressFragment).commit();
            progressFragment.onHistoryHidden();
            de.greenrobot.event.EventBus.getDefault().post(new ClearProgressUiEvent());
        }
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    private void unbindShanchuanService() {
        unbindService(shanchuanConnection);
    }

    private void bindShanchuanService() {
        Intent intent = new Intent(this, ShanchuanService.class);
        bindService(intent, shanchuanConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns a one-element JSON array string whose object holds category "magic", this device's
     * IP, the nickname and the device id.
     */
    final String buildMagicJson() throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        json.put("category", "magic");
        json.put("ip_addr", NetworkUtils.getIpAddress(this));
        json.put("spirit_name", AppPreferences.getNickname());
        json.put("imei", AppPreferences.getDeviceId());
        array.put(json);
        return array.toString();
    } 

    /**
     * The showcase appears only while the guide preference is unset and the add button exists, and
     * it is keyed by this class name.
     */
    private void showAddBtnGuide() {
        if (!AppPreferences.isXenderGuide(this) && connectionDialog.add_btn != null) {
            addBtnShowcase = new ShowcaseView.Builder(this, getClass().getName())
                    .setTarget(new TargetView(connectionDialog.add_btn, TargetView.ShowcaseType.CIRCLE))
                    .setDescription(getString(R.string.showcaseDescriptionForNew), PositionsUtil.ItemPosition.BOTTOM_LEFT)
                    .setCustomTheme(R.style.LorbeToShowcaseThemeToast)
                    .build();
            addBtnShowcase.setOnClickListener(new HideDialogClickListener(this));
        }
    }
    
    public ShowcaseView addBtnShowcase;

    public void openHotSpot() {
        startActivity(new Intent(this, HotSpotActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The drawer is closed first so it is not left open on return.
     */
    public void openSettings() {
        drawerLayout.closeDrawers();
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    /**
     * Called by the slide-image receiver once a client is connected. The progress dialog shows
     * while SendImageThread does the send off the main thread.
     */
    void sendImageToPeer(String imagePath, long imageId) {
        showProgress(this, getString(R.string.send_image_progress_message));
        
        new SendImageThread(this, imagePath).start();
    }

    // The fetched image is ready: the progress shown for the slide send closes.
    void prepareSlideSend() {
        dismissProgress();
    }

    /**
     * A null or empty ip is only logged; otherwise ShareMessageThread runs on its own thread.
     */
    void magicSomeone(String ip) {
        if (TextUtils.isEmpty(ip)) {
            Logger.error("MainActivity", "@magicSomeone ip is null");
        } else {
            new ShareMessageThread(this, ip).start();
        }
    }

    /**
     * Tells the local waiter endpoint on port 6789 that the friend is offline, then starts
     * KickFriendThread. The friend's name goes URL-encoded as clientIP; for example, "a b" becomes
     * clientIP=a+b&status=offline. A null friend or name is only logged, and nothing is sent.
     */
    void apKickOff(UserInfo friend) {
        String localIp = NetworkUtils.getIpAddress(this);
        if (friend != null && friend.getName() != null) {
            String encodedIp = "";
            try {
                encodedIp = URLEncoder.encode(friend.getName(), "utf-8");
            } catch (UnsupportedEncodingException ex) {
                // an empty client address is sent instead
            }
            String url = "http://" + localIp + ":6789/waiter/waitingClientIPOnAP?clientIP=" + encodedIp
                    + "&status=offline";
            new KickSelfThread(this, url).start();
            new KickFriendThread(this, friend).start();
        } else {
            Logger.error("MainActivity", "apKickOff,data is null");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Puts the history action view in the toolbar. Its button stays disabled until a badge event
     * reports unfinished tasks.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lorbeto_main, menu);

        MenuItem item = menu.findItem(R.id.action_history);
        android.support.v4.view.MenuItemCompat.setActionView(item, R.layout.progress_item);
        historyButton = (FrameLayout) android.support.v4.view.MenuItemCompat.getActionView(item).findViewById(R.id.progress_layout_action);
        historyButton.setEnabled(false);
        // rootView receives the history button as its target view.
        rootView.setTargetView(historyButton);
        historyPrompt = (HistoryPromptProgress) android.support.v4.view.MenuItemCompat.getActionView(item).findViewById(R.id.icon_text);
        progressIcon = (ImageView)android.support.v4.view.MenuItemCompat.getActionView(item).findViewById(R.id.left_icon_progress);
        // The animation drawable is the icon's background, so it is read back only after the
        // background is set.
        progressIcon.setBackgroundResource(R.drawable.progress_animation);
        progressAnimation = (AnimationDrawable)progressIcon.getBackground();
        
        historyButton.setOnClickListener(new MainRefreshClickListener(this)); 
        return true;
    }

    public void openPcSendPage() {
        sendFragment.showFragmentByType(2097155);
    }

    public void openPcTransferPage() {
        sendFragment.showFragmentByType(2097153);
    }

    /**
     * The drawer closes and PC mode is entered before the PC page event is posted.
     */
    public void openPcConnectPage() {
        drawerLayout.closeDrawers();
        
        AppConfig.enterPcMode();
        de.greenrobot.event.EventBus.getDefault().post(new PcFragmentChangeEvent(1048576));
    }

    public void openNameSet() {
        drawerLayout.closeDrawers();
        startActivity(new Intent(this, NameSetActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    public void openAbout() {
        startActivity(new Intent(this, AboutActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
    
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }
    
    /**
     * Reloads the nickname on every start, including a return from NameSetActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((TextView)findViewById(R.id.ud_name)).setText(AppPreferences.getNickname());
        
        // An enabled hotspot is closed only when the state is normal and the main page shows.
        if (ConnectState.getCurrentState() == ConnectState.STATE.STATE_NORMAL &&
                ApConnectionManager.getInstance().isApEnabled() && 
                currentFragment == mainFragment) {
            ApConnectionManager.getInstance().closeAp();
        }       
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread. Type 3 sets the success title,
     * and any other type restores the app title.
     */
    public void onEventMainThread(ConnectStateEvent event) {
        int eventType = event.getType();
        
        if (eventType == 3) {
            setTitle(R.string.connection_success);
        } else {
            setTitle(R.string.app_title);
        }
    }
    
    public void onEventMainThread(ApShareClickEvent event) {
        openHotSpot();
    }

    /**
     * Ignored until the menu exists. A positive count enables the button and shows it on the
     * badge, which is rewritten only when the number changes. When the count drops to 0 and the
     * badge is still visible, it shows 0 and HideEmptyCenterRunnable is posted 2000 ms later.
     */
    public void onEventMainThread(ProgressManagerEvent event) {
        if (historyButton == null) {
            return;
        }
        final int numberOfTasks = event.getUnfinishedTasks();
        if (numberOfTasks > 0) {
            historyButton.setEnabled(true);
            historyPrompt.setVisibility(View.VISIBLE);
            if (historyPrompt.getCenterCount() != numberOfTasks) {
                historyPrompt.setText(numberOfTasks);
            }
        } else {
            if (historyPrompt.getVisibility() == View.VISIBLE) {
                historyPrompt.setText(0);
                handler.postDelayed(new HideEmptyCenterRunnable(this), 2000L);
            }
        }
    }
    
    /**
     * Only positive counts act here; a count of 0 leaves the badge as it is.
     */
    public void onEventMainThread(TobeSendListManagerEvent event) {
        if (historyButton == null) {
            return;
        }
        final int numberOfTasks = event.getUnfinishedTasks();
        if (numberOfTasks > 0) {
            historyButton.setEnabled(true);
            historyPrompt.setVisibility(View.VISIBLE);
            historyPrompt.setText(numberOfTasks);
        }
    }

    public void onEventMainThread(ProgressShowEvent event) {
        if (event.isShow()) {
            showProgress();
        } else {
            hideProgress();
        }
    }
    
    /**
     * Type 0 opens the receive screen with the image path. CLEAR_TOP clears any activities stacked
     * above an existing instance of that screen.
     */
    public void onEventMainThread(SlideImageEvent event) {
        if (event.getType() == 0) {
            Intent intent = new Intent(this, SlideReceiveImgActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("path", event.getPath());
            startActivity(intent);
        } else if (event.getType() == 1) {
            if (!AppPreferences.isSlideImageAlive()) {
            }
        }
    }
    
    /**
     * Vibrates for 500 ms and names the sender in a long toast.
     */
    public void onEventMainThread(MagicYouEvent event) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
        vibrator.vibrate(500);
        Toast.makeText(this, event.getWho() + " " + getString(R.string.magic_you_toast), Toast.LENGTH_LONG).show();
    }
    
    /**
     * Slide sending works with exactly one peer of type "android". Other single peers get a toast,
     * and more than one peer gets a different toast. With no peers, nothing happens.
     */
    public void onEventMainThread(SendSlideImageEvent event) {
        if (PhoneRegistry.getInstance().size() > 1) {
            Toast.makeText(MainActivity.this, R.string.multi_friend_toast, Toast.LENGTH_LONG).show();
        } else if (PhoneRegistry.getInstance().size() == 1) {
            PhoneInfo peerInfo = PhoneRegistry.getInstance().getEntries().get(0);
            if(!TextUtils.equals("android", peerInfo.getDeviceType())){
                Toast.makeText(MainActivity.this, R.string.status_slide_not_support, Toast.LENGTH_LONG).show();
                return;
            }
            showProgress(MainActivity.this, getString(R.string.send_image_progress_message));
            // The image is fetched asynchronously, and SlideSendRunnable continues the send once
            // it is ready.
            SharekClient.fetchImageAsync(event.getPath(), new SlideSendRunnable(MainActivity.this, event));
        }
    }

    /**
     * Pages are created on first use and reused after that; ids other than these two are ignored.
     */
    public void onEventMainThread(FragmentChangeEvent event) {
        int fragmentID = event.getCurrrentFragmentId();
        switch (fragmentID) {
            case 0: // main page
                AppConfig.enterMainMode();
                if (mainFragment == null) {
                    mainFragment = new LorbeToMainFragment();
                }
                switchFragment(mainFragment, "xenderFragment");
                break;
            case 1048577: // PC connected page
                AppConfig.enterPcMode();
                // The receive page's current view is hidden so it does not stay over the PC page.
                receiveFragment.hideCurrent();
                if (this.pcConnectSuccessFragment == null) {
                    this.pcConnectSuccessFragment = new PcConnectSuccessFragment();
                }
                switchFragment(this.pcConnectSuccessFragment, "pcConnectSuccessFragment");
                break;
        }
    }

    /**
     * Returns without acting when the main fragment is null.
     */
    public void onEventMainThread(SendFileFromOtherAppEvent event) {
        // The files another app handed over go out as picked files do: to the connected friends,
        // or into the to-be-sent list until one connects. A plain start hands over none.
        if (event.getMessages() == null || event.getMessages().isEmpty() || mainFragment == null) {
            return;
        }
        List<FileSource> files = new ArrayList<>();
        for (ShareMessage message : event.getMessages()) {
            FileSource file = new FileSource();
            file.type = message.getCategory();
            file.path = message.getFile_path();
            file.displayName = message.getRes_name();
            // File.length gives 0 for a path that does not exist, so such an entry is listed with
            // size 0.
            file.size = new java.io.File(message.getFile_path()).length();
            files.add(file);
        }
        mainFragment.updateItemsWithViews(files, null, false);
    }

    /**
     * A fromColor of -1 sets toColor directly. -1 is also opaque white as an ARGB int, so a change
     * that starts from white is applied without animation.
     */
    public void onEventMainThread(StatusBarEvent event) {
        int fromColor = event.getFromColor();
        int toColor = event.getToColor();
        if (fromColor == -1) {
            setStatusBarColor(toColor);
        } else {
            animateStatusBarColor(fromColor, toColor);
        }
    }

    public void onEventMainThread(SplashAdEvent event) {
    }
    
    /**
     * Syncs the toggle again after the framework restores the drawer state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
        unbindShanchuanService();
        WifiStateManager.getInstance().resetWifiState();
        // This activity leaves the bus before posting ExitAppEvent, so it does not receive its own
        // event.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        de.greenrobot.event.EventBus.getDefault().post(new ExitAppEvent());
        importDialog.resetCurrentFragment();
        receiveFragment.resetCurrent();
        sendFragment.clearCurrentFragment();
        allowScreenOff();
    }

    /**
     * Warns on every resume while external storage is not mounted, but does not stop the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!AppUtils.isExternalStorageMounted()) {
            Toast.makeText(this, R.string.external_storage_not_ready_toast, Toast.LENGTH_LONG).show();
        }
    }
}
