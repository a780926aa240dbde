/*
 * Drives the page flow of a phone-to-phone transfer inside one activity container, keeping one
 * lazily created instance per page and tracking the showing page in currentFragment by reference.
 * Pages, click listeners and background code reach it through EventBus. The constructor registers
 * it, the onEventMainThread handlers turn switch, remove, hotspot, peer and export events into
 * page changes, and ExitAppEvent unregisters it. Most routes back to the start go through
 * showMainFragment, which swaps in the main page and then resets every page created so far. An
 * export starts when a sync message asks for it: the manager shows a progress dialog and binds
 * ExportMyInfoService, and on the count event it unbinds, hides the dialog and moves to the
 * transfer page with the counts.
 */
package com.lorbeto.importdata;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbeto.core.AppConfig;
import com.lorbeto.core.AppContext;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.core.ap.ApNameProtocol;
import com.lorbeto.core.ap.CreateApEvent;
import com.lorbeto.core.ap.JoinApEvent;
import com.lorbeto.core.ap.WifiStateManager;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.importdata.ExchangeNoDataEvent;
import com.lorbeto.core.importdata.ExchangeStartEvent;
import com.lorbeto.core.importdata.RequestDataTypeEvent;
import com.lorbeto.core.importdata.SyncMessage;
import com.lorbeto.core.phone.event.FriendsInfoEvent;
import com.lorbeto.core.phone.server.PhoneRegistry;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.core.storage2.TilePicker;
import com.lorbeto.importdata.event.ExchangeDisconnectEvent;
import com.lorbeto.importdata.event.ExportDataCountEvent;
import com.lorbeto.importdata.event.ExportingDialogEvent;
import com.lorbeto.importdata.event.RemoveFragmentEvent;
import com.lorbeto.importdata.event.StatusBarEvent;
import com.lorbeto.importdata.event.SwitchFragmentEvent;
import com.lorbeto.importdata.service.ExportMyInfoService;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

/**
 * Manages the swapping of fragments for the device transfer flow.
 */
public class ExchangePhoneFragmentManager {
    /**
     * Static, so isOldPhoneMode reports the value given to the most recently constructed manager.
     * When it is false, back on the main page removes that page and enters main mode instead of
     * letting the back press continue.
     */
    private static boolean oldPhoneFlag = false;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Compared by reference with the page fields to tell which page is showing, and null when
     * nothing is shown, as after replaceFragment or resetCurrentFragment. A page field that is
     * still null also equals a null currentFragment, so some checks match when neither exists.
     */
    private Fragment currentFragment;
    private int containerId;

    /**
     * Each page field stays null until switchTo first targets it; later visits reuse the same
     * instance.
     */
    private ChangePhoneMainFragment changePhoneMainFragment;
    private NewPhoneImportFromFragment importFromFragment;
    private NewPhoneQrcodeFragment qrcodeFragment;
    private NewPhoneQrcodeForIphoneFragment qrcodeForIphoneFragment;
    private OldPhoneScanFragment oldPhoneScanFragment;
    /**
     * Package-private so that TransferExitCallback can check and cancel an export on it.
     */
    OldPhoneTransferFragment oldPhoneTransferFragment;
    private NewPhoneWaitOldPhoneJoinFragment newPhoneWaitOldPhoneJoinFragment;
    private NewPhoneWaitIPhoneJoinFragment newPhoneWaitIPhoneJoinFragment;
    /**
     * Package-private so that ReduplicateCancelCallback can reach the page.
     */
    NewPhoneReduplicateFragment reduplicateFragment;
    private OldPhoneFilesSmashFragment oldPhoneFilesSmashFragment;
    private OldPhonePreventRestoreFragment oldPhonePreventRestoreFragment;
    private OldPhoneSmashFinishFragment oldPhoneSmashFinishFragment;

    /**
     * Built on the first showProgressDialog call and reused afterwards.
     */
    MaterialDialog progressDialog;
    /**
     * Set and cleared by ExportServiceConnection when the binding connects or drops.
     */
    ExportMyInfoService exportService;
    private ServiceConnection exportServiceConnection = new ExportServiceConnection(this);
    /**
     * True from bindExportService until unbindExportService, so an unbind is attempted only after
     * a bind.
     */
    boolean serviceBound = false;

    public ExchangePhoneFragmentManager(FragmentActivity activity, FragmentManager fragmentManager,
                                        int containerId, boolean used) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        oldPhoneFlag = used;
        // Registering makes the onEventMainThread methods receive posted events, until the
        // ExitAppEvent handler unregisters.
        EventBus.getDefault().register(this);
    }

    private void updateTransferProgress(int files, int categories) {
        // Only the transfer page takes the counts. A null currentFragment fails the first check,
        // so a transfer page that was never created cannot match here.
        if (currentFragment != null && currentFragment == oldPhoneTransferFragment) {
            oldPhoneTransferFragment.startExport(files, categories);
        }
    }

    private void bindExportService(Intent intent) {
        activity.bindService(intent, exportServiceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    private void showFragment(Fragment fragment, String tag) {
        // Showing the page that is already current, or a null page, does nothing, so repeated
        // switches to one page add no back stack entries.
        if (currentFragment != fragment && fragment != null) {
            // Set before the commit, which the fragment manager runs later, so code right after
            // switchTo, such as the export count handler, already sees the new page.
            currentFragment = fragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(containerId, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
    }

    private void handleSyncMessage(SyncMessage msg) {
        // A null message is ignored, and so is any code other than new_version_code.
        if (msg == null) {
            return;
        }
        if ("new_version_code".equals(msg.getCode())) {
            startExportService(msg);
        }
    }

    public static boolean isOldPhoneMode() {
        return oldPhoneFlag;
    }

    private void startExportService(SyncMessage msg) {
        // The extras carry the peer's IP and nickname plus one flag per data category, all taken
        // from the sync message.
        Intent intent = new Intent(activity, ExportMyInfoService.class);
        intent.putExtra("ip", msg.getIp());
        intent.putExtra("send_to", msg.getNickname());
        intent.putExtra("sync_contact", msg.isContact());
        intent.putExtra("sync_sms", msg.isSms());
        intent.putExtra("sync_app", msg.isApp());
        intent.putExtra("sync_photos", msg.isPhotos());
        intent.putExtra("sync_audios", msg.isAudios());
        intent.putExtra("sync_videos", msg.isVideos());
        intent.putExtra("sync_phonecall", msg.isPhonecall());
        // Shown before binding. The ExportDataCountEvent handler later unbinds and dismisses it.
        showProgressDialog(StringRes.export_preparing);
        bindExportService(intent);
    }

    /**
     * Returns to the main fragment unless a smash or restore page is showing,
     * or the transfer page is showing and not exporting.
     */
    private void returnToMainIfIdle() {
        // The smash, restore and finish pages stay where they are. For example, with
        // currentFragment null and the smash page never created, null == null matches here and no
        // switch happens.
        if (currentFragment == oldPhoneFilesSmashFragment) {
            return;
        }
        if (currentFragment == oldPhonePreventRestoreFragment) {
            return;
        }
        if (currentFragment == oldPhoneSmashFinishFragment) {
            return;
        }
        // The transfer page stays only while it is not exporting; an active export falls through
        // to showMainFragment.
        if (currentFragment == oldPhoneTransferFragment) {
            if (!oldPhoneTransferFragment.isExporting()) {
                return;
            }
        }
        showMainFragment();
    }

    /**
     * Each call is guarded because a page exists only after switchTo has created it. Runs after
     * every switch to the main page and from replaceFragment.
     */
    private void resetFragments() {
        if (changePhoneMainFragment != null) {
            changePhoneMainFragment.reset();
        }
        if (importFromFragment != null) {
            importFromFragment.reset();
        }
        if (qrcodeFragment != null) {
            qrcodeFragment.reset();
        }
        if (qrcodeForIphoneFragment != null) {
            qrcodeForIphoneFragment.reset();
        }
        if (oldPhoneScanFragment != null) {
            oldPhoneScanFragment.stopScan();
        }
        if (oldPhoneTransferFragment != null) {
            oldPhoneTransferFragment.resetExport();
        }
        if (newPhoneWaitOldPhoneJoinFragment != null) {
            newPhoneWaitOldPhoneJoinFragment.onReady();
        }
        if (newPhoneWaitIPhoneJoinFragment != null) {
            newPhoneWaitIPhoneJoinFragment.onReady();
        }
        if (reduplicateFragment != null) {
            reduplicateFragment.reset();
        }
        if (oldPhoneFilesSmashFragment != null) {
            oldPhoneFilesSmashFragment.reset();
        }
        if (oldPhonePreventRestoreFragment != null) {
            oldPhonePreventRestoreFragment.startAnimation();
        }
        if (oldPhoneSmashFinishFragment != null) {
            oldPhoneSmashFinishFragment.onBackPressed();
        }
    }

    /**
     * Called when at least one other device is known.
     */
    private void handleFriendsJoined() {
        // The scan page is told that the connection is up, and a wait page moves on to the
        // reduplicate page. The null guards keep a null page field from matching.
        if (currentFragment != null) {
            if (currentFragment == oldPhoneScanFragment) {
                oldPhoneScanFragment.onConnected();
            }
        }
        if (currentFragment != null) {
            if (currentFragment == newPhoneWaitOldPhoneJoinFragment
                    || currentFragment == newPhoneWaitIPhoneJoinFragment) {
                switchTo(ExchangeFragmentType.NewPhoneReduplicateFragment);
            }
        }
    }

    /**
     * Recovers from a failed or dropped hotspot connection.
     */
    private void handleApFailure() {
        // If currentFragment and the scan page are both null, this branch also matches and
        // restores Wi-Fi. With an active export the page switch runs first, so resetFragments has
        // already called resetExport before cancelTransfer cancels the export.
        if (currentFragment == oldPhoneScanFragment || currentFragment == oldPhoneTransferFragment) {
            if (oldPhoneTransferFragment != null && oldPhoneTransferFragment.isExporting()) {
                showMainFragment();
                cancelTransfer();
            }
            WifiStateManager.getInstance().restoreWifiState();
        }
        // Each later check reads currentFragment again, so a page switch made above stops the
        // later branches from matching.
        if (currentFragment != null) {
            if (currentFragment == newPhoneWaitOldPhoneJoinFragment
                    || currentFragment == newPhoneWaitIPhoneJoinFragment) {
                if (ApConnectionManager.getInstance().isApEnabled()) {
                    ApConnectionManager.getInstance().closeAp();
                }
                showMainFragment();
            }
        }
        // A busy or idle import is cancelled, END is queued on ProgressStreamer and the hotspot is
        // closed; in any other import state nothing happens here.
        if (currentFragment != null && currentFragment == reduplicateFragment) {
            if (reduplicateFragment.isBusy() || reduplicateFragment.isIdle()) {
                reduplicateFragment.cancelImport();
                showMainFragment();
                ProgressStreamer.enqueueInfo("END");
                if (ApConnectionManager.getInstance().isApEnabled()) {
                    ApConnectionManager.getInstance().closeAp();
                }
            }
        }
    }

    /**
     * Does nothing when the main page is already current. Otherwise it switches, which also resets
     * every created page, and then clears the TilePicker slots.
     */
    final void showMainFragment() {
        if (currentFragment != changePhoneMainFragment) {
            switchTo(ExchangeFragmentType.ChangePhoneMainFragment);
            TilePicker.clearSlots();
        }
    }

    private void showExitDialog() {
        // The positive button runs TransferExitCallback; the cancel button only closes the dialog.
        new MaterialDialog.Builder(activity, 1)
                .content(StringRes.exit_transfer_confirm)
                .contentColorRes(ColorRes.dialog_content)
                .positiveText(StringRes.confirm)
                .positiveColorRes(ColorRes.dialog_button)
                .negativeText(StringRes.cancel)
                .negativeColorRes(ColorRes.dialog_button)
                .callback(new TransferExitCallback(this))
                .show();
    }

    private void showConfirmDialog() {
        // The positive button runs ApStopCallback.
        new MaterialDialog.Builder(activity, 1)
                .content(StringRes.stop_connection_confirm)
                .contentColorRes(ColorRes.dialog_content)
                .positiveText(StringRes.confirm)
                .positiveColorRes(ColorRes.dialog_button)
                .negativeText(StringRes.cancel)
                .negativeColorRes(ColorRes.dialog_button)
                .callback(new ApStopCallback(this))
                .show();
    }

    private void showReduplicateDialog() {
        // Same text as the stop-connection dialog, but the positive button runs
        // ReduplicateCancelCallback.
        new MaterialDialog.Builder(activity, 1)
                .content(StringRes.stop_connection_confirm)
                .contentColorRes(ColorRes.dialog_content)
                .positiveText(StringRes.confirm)
                .positiveColorRes(ColorRes.dialog_button)
                .negativeText(StringRes.cancel)
                .negativeColorRes(ColorRes.dialog_button)
                .callback(new ReduplicateCancelCallback(this))
                .show();
    }

    private void unbindExportService() {
        // The flag is cleared before unbinding, so a second call does nothing.
        if (serviceBound) {
            serviceBound = false;
            activity.unbindService(exportServiceConnection);
        }
    }

    /**
     * Shows a progress dialog with the given text.
     */
    public void showProgressDialog(int content) {
        // The dialog is built once, so later calls only change its text and show it if it is
        // hidden.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(activity)
                    .negativeText(StringRes.cancel)
                    .negativeColorRes(ColorRes.dialog_button)
                    .customView(LayoutRes.dialog_progress, true)
                    .cancelable(false) // Prevents dismissal by taps outside the dialog
                    .build();
        }
        View v = progressDialog.getCustomView();
        if (v != null) {
            TextView tv = (TextView) v.findViewById(IdRes.progress_text);
            // content is a string resource id, which TextView.setText(int) resolves.
            tv.setText(content);
        }
        // Checking isShowing avoids a second show when only the text changes.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Removes the given fragment and resets the transfer state.
     */
    public void replaceFragment(Fragment fragment) {
        // Removes the page rather than replacing it. Because currentFragment is cleared last, the
        // next showFragment call never skips a page as already current.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.remove(fragment);
        transaction.commit();
        // On API 19 and above a StatusBarEvent carries the status_bar color.
        if (Build.VERSION.SDK_INT >= 19) {
            EventBus.getDefault().post(new StatusBarEvent(activity.getResources()
                    .getColor(ColorRes.status_bar)));
        }
        WifiStateManager.getInstance().restoreWifiState();
        resetFragments();
        TilePicker.clearSlots();
        currentFragment = null;
    }

    /**
     * Switches to a new fragment flow.
     */
    public void switchTo(ExchangeFragmentType target) {
        // Each case creates its page on first use with empty arguments and uses the constant's
        // name as the back stack tag. Only the main page case also resets all pages.
        switch (target) {
            case ChangePhoneMainFragment:
                if (changePhoneMainFragment == null) {
                    changePhoneMainFragment = ChangePhoneMainFragment.newInstance("", "");
                }
                showFragment(changePhoneMainFragment, "ChangePhoneMainFragment");
                // Runs even when showFragment skipped because the main page was already current.
                resetFragments();
                break;

            case NewPhoneImportFromFragment:
                if (importFromFragment == null) {
                    importFromFragment = NewPhoneImportFromFragment.newInstance("", "");
                }
                showFragment(importFromFragment, "NewPhoneImportFromFragment");
                break;

            case NewPhoneQrcodeFragment:
                if (qrcodeFragment == null) {
                    qrcodeFragment = NewPhoneQrcodeFragment.newInstance("", "");
                }
                showFragment(qrcodeFragment, "NewPhoneQrcodeFragment");
                break;

            case NewPhoneQrcodeForIphoneFragment:
                if (qrcodeForIphoneFragment == null) {
                    qrcodeForIphoneFragment = NewPhoneQrcodeForIphoneFragment.newInstance("", "");
                }
                showFragment(qrcodeForIphoneFragment, "NewPhoneQrcodeForIphoneFragment");
                break;

            case OldPhoneScanFragment:
                if (oldPhoneScanFragment == null) {
                    oldPhoneScanFragment = OldPhoneScanFragment.newInstance("", "");
                }
                showFragment(oldPhoneScanFragment, "OldPhoneScanFragment");
                break;

            case OldPhoneTransferFragment:
                if (oldPhoneTransferFragment == null) {
                    oldPhoneTransferFragment = OldPhoneTransferFragment.newInstance("", "");
                }
                showFragment(oldPhoneTransferFragment, "OldPhoneTransferFragment");
                break;

            case NewPhoneWaitOldPhoneJoinFragment:
                if (newPhoneWaitOldPhoneJoinFragment == null) {
                    newPhoneWaitOldPhoneJoinFragment = NewPhoneWaitOldPhoneJoinFragment.newInstance("", "");
                }
                showFragment(newPhoneWaitOldPhoneJoinFragment, "NewPhoneWaitOldPhoneJoinFragment");
                break;

            case NewPhoneWaitIPhoneJoinFragment:
                if (newPhoneWaitIPhoneJoinFragment == null) {
                    newPhoneWaitIPhoneJoinFragment = NewPhoneWaitIPhoneJoinFragment.newInstance("", "");
                }
                showFragment(newPhoneWaitIPhoneJoinFragment, "NewPhoneWaitIPhoneJoinFragment");
                break;

            case NewPhoneReduplicateFragment:
                if (reduplicateFragment == null) {
                    reduplicateFragment = NewPhoneReduplicateFragment.newInstance("", "");
                }
                showFragment(reduplicateFragment, "NewPhoneReduplicateFragment");
                break;

            case OldPhoneFilesSmashFragment:
                if (oldPhoneFilesSmashFragment == null) {
                    oldPhoneFilesSmashFragment = OldPhoneFilesSmashFragment.newInstance("", "");
                }
                showFragment(oldPhoneFilesSmashFragment, "OldPhoneFilesSmashFragment");
                break;

            case OldPhonePreventRestoreFragment:
                if (oldPhonePreventRestoreFragment == null) {
                    oldPhonePreventRestoreFragment = OldPhonePreventRestoreFragment.newInstance("", "");
                }
                showFragment(oldPhonePreventRestoreFragment, "OldPhonePreventRestoreFragment");
                break;

            case OldPhoneSmashFinishFragment:
                if (oldPhoneSmashFinishFragment == null) {
                    oldPhoneSmashFinishFragment = OldPhoneSmashFinishFragment.newInstance("", "");
                }
                showFragment(oldPhoneSmashFinishFragment, "OldPhoneSmashFinishFragment");
                break;
        }
    }

    /**
     * False when no page is current.
     */
    public boolean isFragmentVisible() {
        return currentFragment != null ? currentFragment.isVisible() : false;
    }

    /**
     * Forgets the current page without any fragment transaction and empties the peer registry.
     */
    public void resetCurrentFragment() {
        currentFragment = null;
        PhoneRegistry.getInstance().clear();
    }

    /**
     * Removes the page that is showing now through replaceFragment.
     */
    public void reattachCurrentFragment() {
        replaceFragment(currentFragment);
    }

    /**
     * Does nothing if the transfer page was never created.
     */
    public void cancelTransfer() {
        if (oldPhoneTransferFragment != null) {
            oldPhoneTransferFragment.cancelExport();
        }
    }

    /**
     * Handles back navigation and owns any confirmation dialogs.
     *
     * @return true if the back press should not continue
     */
    public boolean handleBackPressed() {
        // Returning false lets the back press continue.
        if (currentFragment == null) {
            return false;
        }
        // Outside old phone mode the main page is removed and main mode is entered; in old phone
        // mode the back press continues.
        if (currentFragment == changePhoneMainFragment) {
            if (!oldPhoneFlag) {
                reattachCurrentFragment();
                AppConfig.enterMainMode();
                return true;
            }
            return false;
        } else if (currentFragment == oldPhoneScanFragment) {
            showMainFragment();
            return true;
        } else if (currentFragment == oldPhoneTransferFragment) {
            // The exit dialog appears only when the current SSID passes ApNameProtocol.isGmfSsid
            // and at least one peer is registered. Otherwise the registry is cleared and the main
            // page is shown.
            String ssid = NetworkUtils.getSsid(AppContext.getContext());
            if (ApNameProtocol.isGmfSsid(ssid) && PhoneRegistry.getInstance().size() > 0) {
                showExitDialog();
            } else {
                PhoneRegistry.getInstance().clear();
                showMainFragment();
            }
            return true;
        } else if (currentFragment == oldPhoneFilesSmashFragment) {
            // A running smash, or a blocked restore below, opens that page's own confirm dialog;
            // otherwise back goes to the main page.
            if (oldPhoneFilesSmashFragment.isRunning()) {
                oldPhoneFilesSmashFragment.showConfirmDialog();
            } else {
                showMainFragment();
            }
            return true;
        } else if (currentFragment == oldPhonePreventRestoreFragment) {
            if (oldPhonePreventRestoreFragment.isRestoreBlocked()) {
                oldPhonePreventRestoreFragment.showConfirmDialog();
            } else {
                showMainFragment();
            }
            return true;
        } else if (currentFragment == oldPhoneSmashFinishFragment) {
            showMainFragment();
            return true;
        } else if (currentFragment == importFromFragment) {
            showMainFragment();
            return true;
        } else if (currentFragment == qrcodeFragment || currentFragment == qrcodeForIphoneFragment) {
            // The QR code pages step back to the import source page, not to the main page.
            switchTo(ExchangeFragmentType.NewPhoneImportFromFragment);
            return true;
        } else if (currentFragment == newPhoneWaitOldPhoneJoinFragment
                || currentFragment == newPhoneWaitIPhoneJoinFragment) {
            // With the hotspot on a confirm dialog is shown, but the registry is cleared right
            // away, before the user answers.
            if (ApConnectionManager.getInstance().isApEnabled()) {
                showConfirmDialog();
            } else {
                showMainFragment();
            }
            PhoneRegistry.getInstance().clear();
            return true;
        } else if (currentFragment == reduplicateFragment) {
            if (ApConnectionManager.getInstance().isApEnabled()) {
                showReduplicateDialog();
            } else {
                showMainFragment();
            }
            return true;
        }
        // Any page not listed above returns false.
        return false;
    }

    public void cancelReduplicate() {
        // Reached from ExchangeStartEvent. It calls onImportStarted only while the reduplicate
        // page is current.
        if (currentFragment != null && currentFragment == reduplicateFragment) {
            reduplicateFragment.onImportStarted();
        }
    }

    public void dismissProgressDialog() {
        // Skipped while the activity is finishing; the exit handler dismisses without that check.
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void onEventMainThread(ExitAppEvent event) {
        Logger.log("ExchangePhoneFragmentManager", "--ExitAppEvent---");
        // Unbinds and dismisses before unregistering, after which no more events reach this
        // manager.
        unbindExportService();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CreateApEvent event) {
        // Request codes 5 or 6 with type 1 or 2 return to the main page and then clear the
        // registry; other combinations are ignored.
        if (event.getRequestCode() == 5
                || event.getRequestCode() == 6) {
            if (event.getType() == 2 || event.getType() == 1) {
                showMainFragment();
                PhoneRegistry.getInstance().clear();
            }
        }
    }

    /**
     * Handles hotspot lifecycle updates.
     */
    public void onEventMainThread(JoinApEvent event) {
        // Acts only while AppConfig.isExchangeActive(). Type 2 leaves only through
        // returnToMainIfIdle's rules, type 3 always returns to the main page, and a failed type 1
        // only restores Wi-Fi.
        if (AppConfig.isExchangeActive()) {
            if (event.getType() == 2) {
                returnToMainIfIdle();
                WifiStateManager.getInstance().restoreWifiState();
            }
            if (event.getType() == 3) {
                showMainFragment();
                WifiStateManager.getInstance().restoreWifiState();
            }
            if (event.getType() == 1 && !event.isSuccess()) {
                WifiStateManager.getInstance().restoreWifiState();
            }
        }
    }

    public void onEventMainThread(ExchangeNoDataEvent event) {
        Toast.makeText(activity, StringRes.exchange_no_data, Toast.LENGTH_LONG)
                .show();
    }

    public void onEventMainThread(ExchangeStartEvent event) {
        cancelReduplicate();
    }

    public void onEventMainThread(RequestDataTypeEvent event) {
        handleSyncMessage(event.getCode());
    }

    public void onEventMainThread(FriendsInfoEvent event) {
        // After a peer update, an empty registry is handled as a lost connection and any peer as a
        // join.
        if (AppConfig.isExchangeActive()) {
            if (PhoneRegistry.getInstance().size() == 0) {
                handleApFailure();
            } else {
                handleFriendsJoined();
            }
        }
    }

    public void onEventMainThread(ExchangeDisconnectEvent event) {
        // The return value is dropped, so a disconnect on a page that handleBackPressed does not
        // handle has no effect.
        handleBackPressed();
    }

    public void onEventMainThread(ExportDataCountEvent event) {
        // The service is unbound and the dialog dismissed either way. When no page is visible the
        // page switch is skipped.
        unbindExportService();
        dismissProgressDialog();
        if (isFragmentVisible()) {
            // The switch runs first because updateTransferProgress acts only when the transfer
            // page is current.
            switchTo(ExchangeFragmentType.OldPhoneTransferFragment);
            updateTransferProgress(event.getFiles_count(), event.getCategory_count());
        }
    }

    public void onEventMainThread(ExportingDialogEvent event) {
        if (event.needShow()) {
            // The event text is a string resource id.
            showProgressDialog(event.getText());
        } else {
            dismissProgressDialog();
        }
    }

    public void onEventMainThread(RemoveFragmentEvent event) {
        // A null fragment means the page that is current now is removed.
        if (event.getFragment() == null) {
            reattachCurrentFragment();
        } else {
            replaceFragment(event.getFragment());
        }
    }

    public void onEventMainThread(SwitchFragmentEvent event) {
        // Receives the targets posted by the click listeners.
        switchTo(event.getToCode());
    }
}
