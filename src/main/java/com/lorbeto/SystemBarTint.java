package com.lorbeto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Class to manage status and navigation bar tint effects when using KitKat
 * translucent system UI modes.
 * 
 */
public class SystemBarTint {

    /**
     * Holds the qemu.hw.mainkeys system property. It stays null below API 19 or if the reflective
     * read fails.
     */
    static String qemuMainKeys;

    static {
        // Android allows a system property to override the presence of the navigation bar.
        // Used by the emulator.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // SystemProperties is not public API, so it is reached by reflection. Every
                // Throwable is caught so that loading this class never fails.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                qemuMainKeys = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                qemuMainKeys = null;
            }
        }
    }

    private final Activity activity;
    private final SystemBarConfig config;
    private boolean statusBarAvailable;
    private boolean navBarAvailable;
    private boolean statusBarTintEnabled;
    private View statusBarView;
    private View navBarView;

    /**
     * Constructor. Call this in the host activity's onCreate method after its
     * content view has been set. You should always create new instances when the
     * host activity is recreated.
     * 
     * @param activity The host activity.
     */
    @TargetApi(19)
    public SystemBarTint(Activity activity) {
        this.activity = activity;
        // Initialise fields relative to bars availability
        Window win = activity.getWindow();
        // The tint views are added to the decor view so they sit above the activity content.
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // Translucent bars exist only from API 19. On older versions both flags stay false and no
        // tint view is added.
        if (Build.VERSION.SDK_INT >= 19) {
            TypedArray attrs = activity.obtainStyledAttributes(
    				new int[] {
    						android.R.attr.windowTranslucentStatus,
    						android.R.attr.windowTranslucentNavigation
    					});
            // The TypedArray is recycled even if reading it throws.
            try {
    			statusBarAvailable = attrs.getBoolean(0, false);
    			navBarAvailable = attrs.getBoolean(1, false);
    		} finally {
    			attrs.recycle();
    		}

            // A bar counts as available if either the theme attribute or the window flag asks for
            // translucency.
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                statusBarAvailable = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                navBarAvailable = true;
            }
        }
        // The config is built from the flags as first read. Only afterwards is navBarAvailable
        // cleared for devices that have no navigation bar.
        config = new SystemBarConfig(activity, statusBarAvailable, navBarAvailable);
        // If window does not have a navigation bar, no need to tint it...
        if (!config.hasNavigtionBar()) {
            navBarAvailable = false;
        }
        // This must come after the navigation bar check, because addStatusBarView reads
        // navBarAvailable to size its margin.
        if (statusBarAvailable) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (navBarAvailable) {
            addNavBarView(activity, decorViewGroup);
        }
    }
    
    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // When the navigation bar is at the side, the status tint stops short of it by the
        // navigation bar width.
        if (navBarAvailable && !config.isNavBarAtBottom()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarView.setLayoutParams(params);
        // Alpha 0x99 is 153/255, about 60% black. The view starts GONE until
        // setStatusBarTintEnabled(true) is called.
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }
    
    /**
     * The view is a full-width strip at the bottom or a full-height strip at the right, whichever
     * matches the navigation bar.
     */
    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        if (config.isNavBarAtBottom()) {
            params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params =
                    new FrameLayout.LayoutParams(config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }
    
    /**
     * Apply the specified drawable or color resource to the status bar.
     * Requires {@link #SystemBarTint(android.app.Activity)}.
     * 
     * @param resId The identifier of the resource.
     */
    public void setStatusBarTintResource(int resId) {
        // statusBarView exists only when statusBarAvailable is true, so this check prevents a null
        // dereference.
        if (statusBarAvailable) {
            statusBarView.setBackgroundResource(resId);
        }
    }
    
    public void setStatusBarTintColor(int color) {
        if (statusBarAvailable) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Makes the toolbar with toolbarId the host activity's action bar, titled titleId.
     */
    public void setupToolbar(int toolbarId, int titleId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        activity.setTitle(titleId);
    }

    /**
     * Enable tinting of the status bar.
     *
     * @param enabled True to show the status bar tint, False to hide it.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        // The flag is recorded even when there is no status bar view to show.
        statusBarTintEnabled = enabled;
        if (statusBarAvailable) {
            statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

}
