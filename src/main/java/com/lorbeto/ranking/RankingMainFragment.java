/*
 * Host fragment for the ranking tabs. onCreate loads the tab titles and inflates the root layout
 * once, padding it by the user declaration height. It then calls setupViews, which wires a
 * ViewPager, its RankingPagerAdapter and the tab strip. The titles must be loaded before
 * setupViews, because the pager adapter takes its page count and labels from them. onCreateView
 * only detaches and returns the saved rootView, and the close button posts a removal event for
 * this fragment.
 */
package com.lorbeto.ranking;

import com.lorbeto.R;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbeto.statistics.StatisticsFragment;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class RankingMainFragment extends StatisticsFragment{
    /**
     * Built once in onCreate and returned by every onCreateView, so the same views survive view
     * recreation.
     */
    private View rootView;
    private Activity activity;

    ArrayList<Fragment> fragments;
    public ViewPager pager;
    private TopTenFragment topTenFragment;
    public PagerSlidingTabStrip tabStrip;
    String[] tabTitles = null;
    RankingPagerAdapter adapter;

    private void setupViews(){

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive while paging.
        pager.setOffscreenPageLimit(1);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);

        topTenFragment = TopTenFragment.newInstance(0);

        // The list index equals the pager position. RankingPagerAdapter reports tabTitles.length
        // pages but reads them from this list, so it needs one fragment per title.
        fragments = new ArrayList<Fragment>();
        fragments.add(topTenFragment);


        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        adapter = new RankingPagerAdapter(this,getChildFragmentManager());

        pager.setAdapter(adapter);

        // Must follow setAdapter, since the strip builds its tabs from the pager's adapter.
        tabStrip.setViewPager(pager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabTitles = getResources().getStringArray(R.array.ranking_item_name);
        activity = getActivity();
        // attachToRoot is false: main_viewpager only supplies layout params, and the view is
        // attached when onCreateView returns it.
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_ranking_main,
                (ViewGroup) activity.findViewById(R.id.main_viewpager), false);

        int userDeclarationRealHeight = getResources().getDimensionPixelSize(R.dimen.user_declaration_height);
        // Pushes the content down by the user_declaration_height dimension in pixels.
        rootView.findViewById(R.id.ranking_layout).setPadding(0,userDeclarationRealHeight,0,0);

        setupViews();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        // rootView outlives view recreation and can still sit in the old container. Detaching it
        // avoids the "already has a parent" error. Only rootView is removed from that parent; its
        // siblings stay.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The listener removes nothing itself; it only posts an event for a subscriber to act on.
        rootView.findViewById(R.id.user_declaration_close)
                .setOnClickListener(new RemoveFragmentClickListener(this));

        return rootView;
    }
}
