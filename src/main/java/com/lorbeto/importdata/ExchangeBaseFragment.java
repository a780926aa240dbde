/*
 * Shared base for the exchange screens: it caches the host activity in onCreate and lets
 * subclasses post an ExchangeDisconnectEvent on the default EventBus.
 */
package com.lorbeto.importdata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorbeto.importdata.event.ExchangeDisconnectEvent;

import de.greenrobot.event.EventBus;

public abstract class ExchangeBaseFragment extends Fragment{

    /**
     * Null until onCreate runs, so a subclass that overrides onCreate must call super before it
     * uses this field.
     */
    public FragmentActivity activity;

    public void postDisconnectEvent() {
        EventBus.getDefault().post(new ExchangeDisconnectEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }
}
