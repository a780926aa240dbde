/*
 * Shows the screen used after a PC link is made. It holds three child fragments, for the network,
 * camera images and gallery images, in a ViewPager with a tab strip, built once in onCreate
 * together with the root view. onCreateView reuses that view and starts the PC server's file-list
 * loader when a server exists. onDestroyView destroys that loader, so it lives only as long as the
 * view. canGoBackInGallery lets back handling try the gallery page first.
 */
package com.lorbeto.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbeto.R;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.ui.activity.MainActivity;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class PcConnectSuccessFragment extends StatisticsFragment
{
  public static int currentPage = 0;
  private View rootView;
  private MainActivity mainActivity;
  public ViewPager viewPager;
  public PagerSlidingTabStrip tabStrip;
  ArrayList<Fragment> fragments;
  PcConnectSuccessPagerAdapter pagerAdapter;
  private PcImageCameraFragment cameraFragment;
  private PcImageGalleryFragment galleryFragment;
  public PcNetworkFragment networkFragment;
  private String tag = PcConnectSuccessFragment.class.getSimpleName();
  String[] titles = null;

  public PcConnectSuccessFragment()
  {
  }

  private void setupPager()
  {
    this.viewPager = ((ViewPager)this.rootView.findViewById(R.id.pager));
    // Each index passed to newInstance matches the fragment's position in the list built below.
    this.networkFragment = PcNetworkFragment.newInstance(0);
    this.cameraFragment = PcImageCameraFragment.newInstance(1);
    this.galleryFragment = PcImageGalleryFragment.newInstance(2);
    this.fragments = new ArrayList<>();
    this.fragments.add(this.networkFragment);
    this.fragments.add(this.cameraFragment);
    this.fragments.add(this.galleryFragment);
    this.pagerAdapter = new PcConnectSuccessPagerAdapter(this, getChildFragmentManager());
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setCurrentItem(0);
    // A limit of 3 is more than the two neighbours a three-page pager can have, so all three child
    // fragments stay alive.
    this.viewPager.setOffscreenPageLimit(3);
    this.tabStrip = ((PagerSlidingTabStrip)this.rootView.findViewById(R.id.tabs));
    this.tabStrip.setViewPager(this.viewPager);
  }

  /**
   * Returns true only when page 2, the gallery, is current and switchToListIfLoaded reports true;
   * every other page returns false.
   */
  public boolean canGoBackInGallery()
  {
    boolean bool;
    if (this.viewPager.getCurrentItem() == 2)
      bool = this.galleryFragment.switchToListIfLoaded();
    else
      bool = false;
    return bool;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.titles = getResources().getStringArray(R.array.PcFragmentArray);
    this.mainActivity = ((MainActivity)getActivity());
    this.rootView = this.mainActivity.getLayoutInflater().inflate(R.layout.pc_connect_success_layout, (ViewGroup)this.mainActivity.findViewById(R.id.main_container), false);
    int i = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
    // Pads the top of the layout by the toolbar height dimension.
    this.rootView.findViewById(R.id.pc_success_layout).setPadding(0, i, 0, 0);
    setupPager();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The view is built once in onCreate; detach it from any previous parent
    ViewGroup localViewGroup = (ViewGroup)this.rootView.getParent();
    if (localViewGroup != null)
      localViewGroup.removeView(this.rootView);
    // Starts the loader each time the view is returned, and onDestroyView destroys it; both steps
    // are skipped when pcServer is null.
    if (this.mainActivity.pcServer != null)
      this.mainActivity.pcServer.fileListProvider.initLoader(this.mainActivity);
    return this.rootView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    if (this.mainActivity.pcServer != null)
      this.mainActivity.pcServer.fileListProvider.destroyLoader();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    this.mainActivity.setTitle(R.string.choiseModeBar);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }
}
