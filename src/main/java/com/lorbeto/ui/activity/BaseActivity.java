/*
 * Common base for action-bar screens. onCreate sends an analytics screen view under the subclass
 * name and, on KitKat or later, makes the status bar translucent and tints it with the dark
 * primary color. Subclasses call setupToolbar after setContentView to install a toolbar whose back
 * arrow finishes the activity. showProgress and dismissProgress share one lazily built,
 * non-cancelable progress dialog.
 */
package com.lorbeto.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorbeto.LorbeToApplication;
import com.lorbeto.R;
import com.lorbeto.SystemBarTint;
import com.lorbeto.intent.AppUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;

public abstract class BaseActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Built on the first showProgress call and reused afterwards; package-private, so classes in
     * this package can reach it.
     */
    MaterialDialog progressDialog;

    /**
     * Must be called after setContentView, because findViewById needs the layout that holds
     * toolbarId.
     */
    public void setupToolbar(int toolbarId, int titleId) {
        toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        setTitle(titleId);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The dialog is built with the context and message of the first call only; later calls just
     * swap its content text.
     */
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
        // show() is called even when the dialog is already showing; BaseFragmentActivity checks
        // isShowing first.
        progressDialog.show();
    }

    public void dismissProgress() {
        // Dismissal is skipped when the dialog is missing or hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LorbeToApplication.getInstance().getTracker().setScreenName(getClass().getSimpleName());
        LorbeToApplication.getInstance().getTracker().send(new HitBuilders.ScreenViewBuilder().build());

        // KITKAT is API 19; below it the status bar is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppUtils.setTranslucentStatus(true, this);
            SystemBarTint tintManager = new SystemBarTint(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up item finishes the activity, and the call still goes on to
                // super.onOptionsItemSelected.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Logging before super means it runs while the activity is still resumed.
        NoOpLogger.logWarning(this, getClass().getSimpleName());
        super.onPause();
    }

    @Override
    protected void onResume() {
        NoOpLogger.logInfo(this, getClass().getSimpleName());
        super.onResume();
    }
}
