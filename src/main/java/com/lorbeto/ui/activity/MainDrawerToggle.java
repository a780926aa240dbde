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
     * Only forwards to the superclass. b does the same.
     */
    @Override
    public void a(View view) {
        super.a(view);
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
    }
}
