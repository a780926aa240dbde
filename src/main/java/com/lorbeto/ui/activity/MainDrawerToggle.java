package com.lorbeto.ui.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Helper class for MainActivity - the DrawerToggle element instance to handle drawer pop-up events
 *
 */
class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity; 
    
    /**
     * am is kept for later use, while activity only goes to the superclass. The two may be the
     * same object.
     */
    MainDrawerToggle(MainActivity am, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = am;
    }
    
    /**
     * Only forwards to the superclass. onDrawerClosed does the same.
     */
    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }
}
