/*
 * Reads and toggles the mobile data setting by calling ConnectivityManager's getMobileDataEnabled
 * and setMobileDataEnabled through reflection. Any reflection failure is logged and printed, and a
 * failed read counts as disabled.
 */
package com.lorbeto.core.storage2;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorbeto.core.log.Logger;

import java.lang.reflect.Method;

public class MobileDataUtils {
    /**
     * Looks up the setter by name with a single boolean parameter; a missing method only logs.
     */
    private static void invokeBooleanSetter(String setterName, boolean boolarg, ConnectivityManager cm) {
        Class cmClass = cm.getClass();
        Class[] argClasses = new Class[]{Boolean.TYPE};
        try {

            Method setter = cmClass.getMethod(setterName, argClasses);
            setter.invoke(cm, boolarg);

        } catch (Exception e) {
            Logger.debug("GPRSUtil", e.toString());
            e.printStackTrace();
        }


    }

    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmClass = cm.getClass();
        Boolean isGPRSEnabled = false;
        try {
            Method setter = cmClass.getMethod("getMobileDataEnabled");
            isGPRSEnabled = (Boolean) setter.invoke(cm);

        } catch (Exception e) {
            Logger.debug("GPRSUtil", e.toString());
            e.printStackTrace();
        }

        return isGPRSEnabled;
    }

    /**
     * Calls the setter only when the current state differs from gprsEnabled. Returns the state
     * read before any change, not the new one, so false may mean either that data was off or that
     * the read failed.
     */
    public static boolean switchMobileData(Context context, boolean gprsEnabled) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isGPRSEnabled = invokeBooleanGetter("getMobileDataEnabled", cm);

        if (isGPRSEnabled == !gprsEnabled)
            invokeBooleanSetter("setMobileDataEnabled", gprsEnabled, cm);

        return isGPRSEnabled;


    }

    private static boolean invokeBooleanGetter(String getterName, ConnectivityManager cm) {

        Class cmClass = cm.getClass();
        Boolean isGPRSEnabled = false;
        try {
            Method setter = cmClass.getMethod(getterName);
            isGPRSEnabled = (Boolean) setter.invoke(cm);

        } catch (Exception e) {
            Logger.debug("GPRSUtil", e.toString());
            e.printStackTrace();
        }


        return isGPRSEnabled;
    }
}
