/*
 * Swaps the activity's fragment inside the fragment container and tracks which one is current.
 * Fragments for known types are created lazily and then reused. Replacing adds a back-stack entry,
 * while removing, on back press or on a RemoveFragmentEvent, clears the current reference. The
 * switcher registers with the default EventBus on construction and unregisters on ExitAppEvent.
 */
package com.lorbeto.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorbeto.R;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.importdata.event.RemoveFragmentEvent;
import com.lorbeto.ranking.RankingMainFragment;
import com.lorbeto.ui.activity.MainActivity;

import de.greenrobot.event.EventBus;

public class MainFragmentSwitcher {

    private FragmentManager fragmentManager;
    /**
     * The fragment last shown by replaceFragment. It becomes null after removeFragment or
     * clearCurrentFragment.
     */
    private Fragment currentFragment;

    private ShareThisAppFragment shareThisAppFragment;
    private RankingMainFragment rankingMainFragment;

    public MainFragmentSwitcher(MainActivity mainActivity, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        EventBus.getDefault().register(this);
    }

    public void clearCurrentFragment() {
        currentFragment = null;
    }

    /**
     * Unknown type codes do nothing. Each known code maps to one fragment kept in a field, so
     * repeated requests reuse the same instance.
     */
    public void showFragmentByType(int fragmentType) {
        switch (fragmentType) {
            case 2097153:
                if (shareThisAppFragment == null) {
                    shareThisAppFragment = new ShareThisAppFragment();
                }
                replaceFragment(shareThisAppFragment, "shareThisAppFragment");
                break;
            case 2097155:
                if (rankingMainFragment == null) {
                    rankingMainFragment = new RankingMainFragment();
                }
                replaceFragment(rankingMainFragment, "rankingMainFragment");
                break;
            default:
                break;
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(2131034141, 2131034143);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.remove(fragment);
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost that this change may be lost on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = null;
    }

    public void replaceFragment(Fragment fragment, String fragmentTag) {
        // Skips null and the fragment that is already current, so showing the same type twice adds
        // no second back-stack entry.
        if (currentFragment != fragment && fragment != null) {
            currentFragment = fragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(2131034142, 2131034144);
            transaction.replace(R.id.fragment_container, fragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            transaction.commitAllowingStateLoss();
        }
    }

    public boolean isCurrentFragmentVisible() {
        return currentFragment != null ? currentFragment.isVisible() : false;
    }

    public boolean onBackPressed() {
        removeFragment(currentFragment);
        return true;
    }

    public void onEventMainThread(ExitAppEvent event) {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RemoveFragmentEvent event) {
        removeFragment(event.getFragment());
    }
}
