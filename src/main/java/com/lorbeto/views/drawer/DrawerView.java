/*
 * Wires a drawer's single inflated child to MainActivity navigation, shows the user avatar and the
 * totals of people, files and size transferred, and can ask the user to rate the app. All setup
 * runs in addView: child views are looked up, the view registers on EventBus, listeners and the
 * avatar are set, and a transfer-data task is started on a background thread with request code 55.
 * A TransferedDataEvent handled on the main thread updates the totals and, for that code, compares
 * the size in GB with the stored rate traffic to decide whether to prompt. setParentActivity must
 * be called before any row is clicked.
 */
package com.lorbeto.views.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.core.ExitAppEvent;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.progress.ProgressManagerEvent;
import com.lorbeto.setname.PhotoChangedEvent;
import com.lorbeto.setname.TransferDataTask;
import com.lorbeto.setname.TransferedDataEvent;
import com.lorbeto.share.ShareIntents;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog.ButtonCallback;

import de.greenrobot.event.EventBus;

/**
 * Drawer menu that must host exactly one inflated child. It binds the menu rows, the avatar and
 * the transfer totals, and it receives EventBus events until it is detached from its window or an
 * ExitAppEvent arrives.
 */
public class DrawerView extends LinearLayout {
    
    /**
     * Request code that makes the TransferedDataEvent handler evaluate the rate prompt; code 1,
     * used after a progress event, only refreshes the totals.
     */
    private static final int REQUEST_CODE_NEED_SHOW_RATE = 55;
    
    LinearLayout action_home_layout;
    //action_home对应的背景按钮
    ImageView home_image_pressed;
    //action_home对应的文本按钮
    TextView home_text_pressed;
    //action_home对应的背景
    View home_pressed;

    //action_replicate_phone
    LinearLayout action_exchangephone_layout;
    TextView exchangephone_text_pressed;
    ImageView exchangephone_image_pressed;
    View exchangephone_pressed;

    //action_ranking
    LinearLayout action_ranking_layout;
    View rank_view_pressed;
    ImageView rank_image_pressed;
    TextView action_ranking_text_pressed;

    //action_pc
    LinearLayout action_pc_layout;
    View pc_view_clicked;
    ImageView pc_image_clicked;
    TextView action_pc_mode;
    
    //action_share_app_layout
    LinearLayout action_share_layout;
    TextView share_app_text_pressed;
    ImageView share_app_image_pressed;
    View share_app_pressed;
    
    LinearLayout action_settings_layout;
    /**
     * Set only through setParentActivity; every row listener dereferences it at click time, so it
     * must be set before the drawer is used.
     */
    MainActivity activity;

    LinearLayout action_edit_profile;
    LinearLayout action_rate_layout;
    LinearLayout action_about_layout;
    
    private TextView transfered_peoples;
    private TextView transfered_size;
    private TextView transfered_size_sufix;
    private TextView transfered_times;
    
    private ImageView drawer_user_avatar;
    
    /**
     * Avatar bitmap currently shown; this view recycles it when it is replaced in setPhoto or when
     * destory runs.
     */
    Bitmap bmp;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before setListener and setPhoto, which use the views found here; at the end it
     * marks the home row as the selected one.
     */
    private void initChildViews(View child) {
        transfered_peoples = (TextView) child.findViewById(R.id.transfered_peoples);
        transfered_size = (TextView) child.findViewById(R.id.transfered_size);
        transfered_size_sufix = (TextView) child.findViewById(R.id.transfered_size_sufix);
        transfered_times = (TextView) child.findViewById(R.id.transfered_times);
        drawer_user_avatar = (ImageView) child.findViewById(R.id.drawer_user_avatar);
		action_edit_profile = (LinearLayout) child.findViewById(R.id.action_edit_profile);
        action_home_layout = (LinearLayout) child.findViewById(R.id.drawer_action_home_layout);
        home_pressed = child.findViewById(R.id.home_view_pressed);
        home_text_pressed = (TextView) child.findViewById(R.id.action_home_text_pressed);
        home_image_pressed = (ImageView) child.findViewById(R.id.home_image_pressed);
        action_exchangephone_layout = (LinearLayout) child.findViewById(R.id.drawer_action_exchangephone_layout);
        exchangephone_pressed = child.findViewById(R.id.exchangephone_view_pressed);
        exchangephone_text_pressed = (TextView) child.findViewById(R.id.action_exchangephone_text_pressed);
        exchangephone_image_pressed = (ImageView) child.findViewById(R.id.exchangephone_image_pressed);
        action_ranking_layout = (LinearLayout) child.findViewById(R.id.drawer_action_ranking_layout);
        rank_view_pressed = child.findViewById(R.id.rank_view_pressed);
        rank_image_pressed = (ImageView) child.findViewById(R.id.rank_image_pressed);
        action_ranking_text_pressed = (TextView) child.findViewById(R.id.action_ranking_text_pressed);
        action_pc_layout = (LinearLayout) child.findViewById(R.id.drawer_action_pc_layout);
        pc_view_clicked = child.findViewById(R.id.pc_view_clicked);
        pc_image_clicked = (ImageView) child.findViewById(R.id.pc_image_clicked);
        action_pc_mode = (TextView) child.findViewById(R.id.action_pc_text_pressed);
        action_share_layout = (LinearLayout) child.findViewById(R.id.drawer_action_share_app_layout);
        share_app_pressed = child.findViewById(R.id.share_app_view_pressed);
        share_app_text_pressed = (TextView) child.findViewById(R.id.action_share_app_text_pressed);
        share_app_image_pressed = (ImageView) child.findViewById(R.id.share_app_image_pressed);
        action_settings_layout = (LinearLayout) child.findViewById(R.id.drawer_action_settings_layout);
        action_rate_layout = (LinearLayout) child.findViewById(R.id.drawer_action_rate_layout);
        action_about_layout = (LinearLayout) child.findViewById(R.id.drawer_action_about_layout);

        changeMenuViewClickStatus(R.id.drawer_action_home_layout);
    }

    // smallest multiple of 5 that is greater than rateTraffic
    private int nextShowNum(int rateTraffic) {
        // Counts up from 0 in steps of 5 while the step is still at or below rateTraffic; for
        // example, 7 goes 5 then 10 and returns 10, and 10 returns 15, not 10.
        int rateStep = 0;
        while (rateTraffic - rateStep >= 0) {
            rateStep += 5;
        }
        return rateStep;
    }

    private void setPhoto() {
        // The old bitmap is held aside and recycled only after the ImageView has switched to the
        // new bitmap or to the default icon, so the view never draws a recycled bitmap.
        Bitmap bitmap1 = bmp;
        bmp = AppPreferences.getImeiBitmap();
        if (bmp == null) {
            drawer_user_avatar.setImageResource(R.drawable.share_file_default_icon);
        } else {
            drawer_user_avatar.setImageBitmap(bmp);
        }
        if (bitmap1 != null && !bitmap1.isRecycled()) {
            bitmap1.recycle();
        }
    }

    /**
     * transfered_size is the floored GB total; both buttons store it as the rate traffic, so the
     * next prompt waits until the total passes the next multiple of 5 above it. The dialog cannot
     * be cancelled, so the user has to pick one of the two buttons.
     */
    private void showRateDlg(final int transfered_size) {
        final MaterialDialog rateDlg = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dlg_rate, true)
                .cancelable(false).build();

        rateDlg.getCustomView().findViewById(R.id.dlg_rate_ok).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rateDlg.dismiss();

                        ShareIntents.openApp(getContext());

                        AppPreferences.setRateTraffic(transfered_size);
                    }
                });

        rateDlg.getCustomView().findViewById(R.id.dlg_rate_cancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rateDlg.dismiss();

                        AppPreferences.setRateTraffic(transfered_size);
                    }
                });

        ((TextView) rateDlg.getCustomView().findViewById(R.id.dlg_rate_title)).setText(
                String.format(getContext().getResources().getString(R.string.dlg_rate_title),
                        transfered_size));

        rateDlg.show();
    }

    public void addView(final View child, int index, android.view.ViewGroup.LayoutParams params) {
        // A second child is rejected; all setup below runs once, for the first child, and before
        // that child is attached through super.addView.
        if (getChildCount() > 0) {
            throw new IllegalStateException("BaseBottomBarLinear can host only one child");
        } else {
            initChildViews(child);

            // Registering here, before computeTransferData starts its thread, means the handler is
            // already subscribed when a TransferedDataEvent for that request arrives.
            EventBus.getDefault().register(this);
            setListener();
            setPhoto();
            computeTransferData(REQUEST_CODE_NEED_SHOW_RATE);

            super.addView(child, index, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because addView has already registered this view; after a detach and a later
        // re-attach, this registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops events from reaching a detached view; the check skips the call when an
        // ExitAppEvent has already unregistered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * change the menu_option view according its clicked status;
     * @param viewId current clicked view id;
     */
    public void changeMenuViewClickStatus(int viewId) {
        // Colors are read on every call; only the home row has a case, and any other id returns
        // without changing any view.
        int clickedColor = this.getResources().getColor(R.color.drawer_text_color);
        int normalColor = this.getResources().getColor(R.color.drawer_text_color_unclicked);
        switch (viewId) {
            case R.id.drawer_action_home_layout:
                home_pressed.setVisibility(0);
                //txtView text clicked
                home_text_pressed.setTextColor(clickedColor);
                //image clicked
                home_image_pressed.setImageResource(R.drawable.sidemenu_icon_home);
                share_app_image_pressed.setImageResource(2130838189);
            default:
                return;
        }
    }

    public void computeTransferData(int compute_for) {
        // Each call starts a new thread running TransferDataTask with the given code; the
        // TransferedDataEvent handler compares the event's request code with 55 to decide on the
        // rate prompt.
        new Thread(new TransferDataTask(compute_for)).start();
    }

    public void destory() {
        // Recycles the avatar held in bmp, skipping a bitmap that is already recycled.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public void onEventMainThread(ExitAppEvent exitevent) {
        // Frees the avatar and stops receiving events; onDetachedFromWindow later finds the view
        // unregistered and does not unregister it again.
        destory();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ProgressManagerEvent event) {
        // Only progress type 1 triggers a refresh, and it uses request code 1, so the totals
        // update without the rate prompt.
        if (event.getType() == 1) {
            computeTransferData(1);
        }
    }

    public void onEventMainThread(PhotoChangedEvent event) {
        setPhoto();
    }

    public void onEventMainThread(TransferedDataEvent event) {
        transfered_times.setText(event.getTransferedFilesCount() + "");
        // Returns the size in GB, or 0 when the total is below 1 GB, so the rate checks below pass
        // only from 5 GB upward.
        float transfered_size = setTransferedSizeAndBackIfSuffixWithG(event
                .getTransferedFilesSize());
        transfered_peoples.setText(event.getTransferedPeople() + "");

        if (event.getRequestCode() == REQUEST_CODE_NEED_SHOW_RATE) {
            if (transfered_size >= 5) {
                int rateTraffic = AppPreferences.getRateTraffic();

                // With a stored rate traffic of 7, a total of 10.2 GB reaches nextShowNum(7) = 10
                // and prompts with 10, while 9.9 GB does not; with nothing stored, any total of at
                // least 5 GB prompts.
                if (rateTraffic > 0) {
                    if (transfered_size >= nextShowNum(rateTraffic)) {
                        showRateDlg((int) Math.floor(transfered_size));
                    }
                } else {
                    showRateDlg((int) Math.floor(transfered_size));
                }
            }
        }
    }

    public void setListener() {
		// Each listener forwards to the parent activity; as wired here, the ranking row opens the
		// PC send page and the share row opens the PC transfer page.
		action_edit_profile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
				activity.openNameSet();
            }
        });
        action_home_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.closeDrawer();
            }

        });
        action_pc_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openPcConnectPage();
            }

        });
        action_ranking_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openPcSendPage();
            }

        });
        action_share_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openPcTransferPage();
            }
        });
        action_settings_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openSettings();
            }
        });
        action_rate_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rate row shows its own dialog on every click; only its positive button calls
                // ShareIntents.rateApp, and neither button changes the stored rate traffic.
                new MaterialDialog.Builder(getContext())
                        .title("")
                        .iconRes(R.drawable.ic_warning)
                        .content(R.string.progress_rate_for_us)
                        .positiveText(R.string.progress_gotoapp)
                        .positiveColorRes(R.color.deeppink)
                        .negativeColorRes(R.color.black_light)
                        .negativeText(R.string.progress_no)
                        .callback(new ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                ShareIntents.rateApp(getContext());
                            }
                        })
                        .show();
            }
        });
        action_about_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openAbout();
            }
        });
        action_exchangephone_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.replicatePhone();
            }
        });
    }

    public void setParentActivity(MainActivity activity) {
        this.activity = activity;
    }

    public float setTransferedSizeAndBackIfSuffixWithG(long transfered_size_data) {
        // Scales bytes to B, KB, MB or GB with one decimal, truncated rather than rounded, because
        // the size is multiplied by 10 before the long division. For example, 1536 bytes gives
        // 15360 / 1024 = 15, shown as 1.5 KB, and 2684354560 bytes gives 25, shown and returned as
        // 2.5 GB.
        float result = 0;
        // only a size shown in GB is handed back, otherwise 0
        float size_in_gb = 0;
        String transfered_size_string = "MB";
        // A zero total is shown as 0 with the MB suffix, and 0 is returned.
        if (transfered_size_data == 0) {
            transfered_size_string = "MB";
            result = 0;
        } else if (transfered_size_data < 1024) {
            transfered_size_string = "B";
            result = transfered_size_data;
        } else if (transfered_size_data < 1024 * 1024) {
            result = (float) ((transfered_size_data * 10) / 1024) / 10f;
            transfered_size_string = "KB";
        } else if (transfered_size_data < 1024 * 1024 * 1024) {
            result = (float) ((transfered_size_data * 10) / (1024 * 1024)) / 10f;
            transfered_size_string = "MB";
        } else {
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an int; the division with the
            // long size is then carried out in long.
            result = (float) ((transfered_size_data * 10) / (1024 * 1024 * 1024)) / 10f;
            transfered_size_string = "GB";
            size_in_gb = result;
        }
        transfered_size.setText(result + "");
        transfered_size_sufix.setText(transfered_size_string);
        return size_in_gb;
    }


}
