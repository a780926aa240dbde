package com.lorbeto;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The device's system bar sizes, read from the platform's dimension and bool resources, for
 * SystemBarTint's tint views. The sizes are the device's whether or not the bars are translucent.
 */
class SystemBarConfig {

    private final int statusBarHeight;
    private final int navBarHeight;
    private final int navBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navBarAtBottom;

    SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean translucentNavBar) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        boolean portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        statusBarHeight = dimension(res, "status_bar_height");
        hasNavigationBar = hasNavBar(res);
        navBarHeight = hasNavigationBar
                ? dimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        navBarWidth = hasNavigationBar ? dimension(res, "navigation_bar_width") : 0;
        // On phones in landscape the navigation bar sits at the right; on tablets always below.
        navBarAtBottom = config.smallestScreenWidthDp >= 600 || portrait;
    }

    private static int dimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The emulator's qemu.hw.mainkeys property overrides the platform setting: "1" means hardware
     * keys and no navigation bar, "0" a navigation bar.
     */
    private static boolean hasNavBar(Resources res) {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = id > 0 && res.getBoolean(id);
        if ("1".equals(SystemBarTint.qemuMainKeys)) {
            hasNav = false;
        } else if ("0".equals(SystemBarTint.qemuMainKeys)) {
            hasNav = true;
        }
        return hasNav;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavBarHeight() {
        return navBarHeight;
    }

    int getNavBarWidth() {
        return navBarWidth;
    }

    boolean hasNavigtionBar() {
        return hasNavigationBar;
    }

    boolean isNavBarAtBottom() {
        return navBarAtBottom;
    }
}
