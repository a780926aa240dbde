/*
 * Wraps an Android Dialog that shows a message above three option buttons and reports which button
 * was pressed. The constructor inflates the layout, looks up the message view and buttons, and
 * gives each button its own click listener holding this dialog. Those listeners read the
 * package-visible listener field at click time, so a listener set after show() still receives the
 * choice. Callers chain setMessage or setMessageResource and setListener, then call show(). show()
 * configures the window on every call and then displays it unless the activity is finishing.
 */
package com.lorbeto.importdata.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbeto.importdata.IdRes;
import com.lorbeto.importdata.LayoutRes;
import com.lorbeto.importdata.StyleRes;
import com.lorbeto.views.FloatingActionButton;

/**
 * 对话框
 */
public class ExchangeDialog {
    /** context */
    private Activity activity;
    /** 对话框*/
    private Dialog dialog;
    /** 内容布局*/
    private LinearLayout contentView;
    /** 消息显示*/
    private TextView messageView;
    /** 选项1*/
    private FloatingActionButton firstButton;
    /** 选项2*/
    private FloatingActionButton secondButton;
    /** 选项3*/
    private FloatingActionButton thirdButton;
    private LayoutInflater inflater;
    /** 选项监听器*/
    DialogOptionListener listener;
    
    public ExchangeDialog(Activity activity){
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the view stays detached until configureWindow hands it to
        // the dialog.
        contentView = (LinearLayout) inflater.inflate(LayoutRes.exchangeDialog,null);
        messageView = (TextView) contentView.findViewById(IdRes.dialogMessage);
        firstButton = (FloatingActionButton) contentView.findViewById(IdRes.dialogFirstOption);
        secondButton = (FloatingActionButton) contentView.findViewById(IdRes.dialogSecondOption);
        thirdButton = (FloatingActionButton) contentView.findViewById(IdRes.dialogThirdOption);
        dialog = new Dialog(activity,StyleRes.exchangeDialog);
        // Each button maps to a fixed index: first is 0, second is 1, third is 2.
        firstButton.setOnClickListener(new DialogButton0Listener(ExchangeDialog.this));
        secondButton.setOnClickListener(new DialogButton1Listener(ExchangeDialog.this));
        thirdButton.setOnClickListener(new DialogButton2Listener(ExchangeDialog.this));
    }
    
    /**
     * 窗口配置
     */
    @SuppressWarnings("deprecation")
    public ExchangeDialog configureWindow() {
        // Sets a minimum width wider than ordinary screens, so the content asks for all the width
        // the window grants.
        contentView.setMinimumWidth(10000);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // With BOTTOM gravity, y counts up from the bottom edge, so the large negative offset
        // pushes the window toward the bottom.
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(lp);
        // A touch outside the window closes the dialog without calling the option listener.
        dialog.setCanceledOnTouchOutside(true);
        // Runs on every show(), because show() calls configureWindow each time.
        dialog.setContentView(contentView);
        return this;
    }
    
    /**
     * 资源
     * @param id 资源id
     * @return 对话框
     */
    public ExchangeDialog setMessageResource(int id) {
        // Resolves the string from the activity's resources and then behaves exactly like
        // setMessage.
        return setMessage(activity.getString(id));
    }
    
    public ExchangeDialog setListener(DialogOptionListener listener){
        this.listener = listener;
        return this;
    }
    
    /**
     * 设置消息内容
     * @param title 标题
     * @return 对话框
     */
    public ExchangeDialog setMessage(String title) {
        messageView.setText(title);
        return this;
    }
    
    /**
     * 显示对话框
     */
    public void show() {
        // Window settings and the content view are applied here, so callers need not call
        // configureWindow first.
        configureWindow();

        // When the activity is finishing, the dialog is configured but not shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
    
    /**
     * 关闭对话框
     */
    public void dismiss(){
        dialog.dismiss();
    }
}
