/*
 * Base for action-bar screens built on StatisticsActionBarActivity, which supplies the analytics
 * screen views and NoOpLogger pause/resume calls. On API 19 and later it makes the status bar
 * translucent and keeps one lazily created SystemBarTint to color it, defaulting to the dark
 * primary color in onCreate. It also manages a single reused progress dialog.
 */
package com.lorbeto.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lorbeto.R;
import com.lorbeto.SystemBarTint;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.statistics.StatisticsActionBarActivity;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

public class BaseFragmentActivity extends StatisticsActionBarActivity {

    /**
     * Created on the first setStatusBarColor or setStatusBarResource call on API 19 or later;
     * below that it stays null.
     */
    private SystemBarTint statusBarTinter;

    MaterialDialog progressDialog;

    /**
     * Delegates to the tinter only on API 19 or later, where onCreate has already created it
     * through setStatusBarResource; below 19 the call does nothing.
     */
    public void setupToolbar(int toolbarId, int titleId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            statusBarTinter.setupToolbar(toolbarId, titleId);
    }

    public void showProgress(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(context, 1)
                    .content(message)
                    .contentColorRes(R.color.text_color_white)
                    .negativeText(R.string.hint_cancel)
                    .negativeColorRes(R.color.colorPrimary)
                    .progress(true, 0)
                    .widgetColorRes(R.color.colorPrimary)
                    .progressIndeterminateStyle(false)
                    .cancelable(false).build();
        }
        progressDialog.setContent(message);
        // The isShowing check lets repeated calls update the text of an open dialog without
        // calling show again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Both setters reapply translucent status on every call and create and enable the tinter only
     * once. This one takes a color value, while setStatusBarResource takes a resource id.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppUtils.setTranslucentStatus(true, this);
            if (statusBarTinter == null) {
                statusBarTinter = new SystemBarTint(this);
                statusBarTinter.setStatusBarTintEnabled(true);
            }
            statusBarTinter.setStatusBarTintColor(color);
        }
    }

    public void setStatusBarResource(int resId) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppUtils.setTranslucentStatus(true, this);
            if (statusBarTinter == null) {
                statusBarTinter = new SystemBarTint(this);
                statusBarTinter.setStatusBarTintEnabled(true);
            }
            statusBarTinter.setStatusBarTintResource(resId);
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has sent the screen view, giving every subclass the dark
        // primary tint unless it calls a setter later.
        setStatusBarResource(R.color.colorPrimaryDark);
    }
}
