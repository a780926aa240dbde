/*
 * Shows and removes the PC-related fragments in the activity's container and remembers which one
 * is current; event bus messages drive most of the switches. The connect and capture fragments are
 * created lazily and then reused, currentFragment stops a fragment from being shown again while it
 * is current, and back presses go from the capture page to the connect page and from there out of
 * PC mode. The controller stays registered on the default bus until an ExitAppEvent arrives.
 */
package com.lorbeto.ui.fragment;

import android.support.v4.app.Fragment;

import com.lorbeto.R;
import com.lorbeto.core.AppConfig;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.ap.ApConnectionManager;
import com.lorbeto.event.PcFragmentChangeEvent;
import com.lorbeto.importdata.event.RemoveFragmentEvent;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.ui.fragment.scanQRCode.CaptureFragment;

public class MainFragmentController {

    private android.support.v4.app.FragmentManager fragmentManager;

    private PcConnectFragment pcConnectFragment;

    private CaptureFragment captureFragment;

    /**
     * The last fragment shown through this controller; it is cleared by remove, hide and
     * resetCurrent, so the same fragment can be shown again later.
     */
    private Fragment currentFragment;

    public MainFragmentController(MainActivity act, android.support.v4.app.FragmentManager fm) {
        fragmentManager = fm;
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public void resetCurrent() {
        currentFragment = null;
    }

    /**
     * Unknown ids are ignored; 1048576 is the same id that PcNetworkDisconnectCallback posts to
     * return to the connect page.
     */
    public void showFragmentById(int fragmentId) {
        switch (fragmentId) {
            case 1048576:
                if (pcConnectFragment == null)
                    pcConnectFragment = new PcConnectFragment();

                showFragment(pcConnectFragment, "pcConnectFragment");
                break;

            case 1048578:
                if (captureFragment == null)
                    captureFragment = new CaptureFragment();
                showFragment(captureFragment, "captureFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Commits while allowing state loss, so the removal still goes through after the activity has
     * saved its state; currentFragment is cleared whichever fragment was removed.
     */
    public void removeFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.setTransition(8194);
        trans.remove(fragment);
        trans.commitAllowingStateLoss();
        currentFragment = null;
    }

    public void showFragment(Fragment fragment, String tag) {
        // Showing the current fragment again, or a null one, does nothing, so repeated requests
        // add no extra back stack entries.
        if (currentFragment == fragment || fragment == null)
            return;
        currentFragment = fragment;
        android.support.v4.app.FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.setTransition(4097);
        trans.replace(R.id.container, fragment, tag);
        trans.addToBackStack(tag);
        trans.commitAllowingStateLoss();
    }

    public boolean isCurrentVisible() {
        return currentFragment != null ? currentFragment.isVisible() : false;
    }

    public boolean handleBackPress() {
        // On the connect page the order matters: a visible showcase is closed first, then an
        // enabled access point, and only after that does back leave PC mode and remove the page;
        // every case consumes the press.
        if (currentFragment != null && currentFragment == pcConnectFragment) {
            if (pcConnectFragment.isShowcaseShowing()) {
                pcConnectFragment.hideShowcase();
                return true;
            }
            if (ApConnectionManager.getInstance().isApEnabled()) {
                pcConnectFragment.closeAp();
                return true;
            } else {
                AppConfig.enterMainMode();
                removeFragment(currentFragment);
                return true;
            }
        } else if (currentFragment == captureFragment) {
            showFragment(pcConnectFragment, "pcConnectFragment");
            return true;
        }
        return false;
    }

    /**
     * Clearing currentFragment lets the hidden fragment be shown again later, as a disconnected PC
     * shows the connect page again.
     */
    public void hideCurrent() {
        android.support.v4.app.FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.setTransition(8194);
        trans.remove(currentFragment);
        trans.commit();
        currentFragment = null;
    }

    public void onEventMainThread(ExitAppEvent event) {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    // pc Fragment跳转
    public void onEventMainThread(PcFragmentChangeEvent event) {
        showFragmentById(event.getCurrrentFragmentId());
    }

    public void onEventMainThread(RemoveFragmentEvent event) {
        removeFragment(event.getFragment());
    }
}
