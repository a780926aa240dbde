/*
 * Shows a two-button confirmation dialog whose message and button labels are picked by an integer
 * type, and runs the caller's Runnable only when the positive button is pressed. Each type selects
 * one message resource and a pair of labels ordered negative first, positive second.
 */
package com.lorbeto.views.dialogcontrol;

import android.content.Context;

import com.lorbeto.R;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog.ButtonCallback;

public class CloseAndQuitGroupDialog {
    public CloseAndQuitGroupDialog() {
    }

    /**
     * type is expected to be 1 to 6; callback may be null, and it is then simply skipped on a
     * positive press.
     */
    public static void show(Context context, int type, final Runnable callback) {
        int[] texts = null;
        int[] ButtonNameArr = null;

        int defaultTextResId = R.string.send_task_confirm_quit;

        if (type == 1) {
            texts = new int[] {R.string.send_task_confirm_quit};
            ButtonNameArr = new int[] {R.string.cancel,
                R.string.exit};
        } else if (type == 2) {
            texts = new int[] {R.string.receive_task_confirm_back};
            ButtonNameArr = new int[] {R.string.cancel,
                R.string.exit};
        } else if (type == 3) {
            texts = new int[] {R.string.send_task_confirm_quit};
            ButtonNameArr = new int[] {R.string.cancel,
                R.string.exit};
        } else if (type == 4) {
            texts = new int[] {R.string.receive_task_confirm_back};
            ButtonNameArr = new int[] {R.string.cancel,
                R.string.exit};
        } else if (type == 5) {
            texts = new int[] {R.string.pc_operation};
            ButtonNameArr = new int[] {2131231228,
                2131231214};
        } else if (type == 6) {
            texts = new int[] {R.string.select_at_least_one};
            ButtonNameArr = new int[] {R.string.cancel,
                R.string.exit};
        }

        // Any type outside 1 to 6 leaves ButtonNameArr null, so the method returns without
        // building a dialog; for example, type 0 shows nothing at all.
        if (ButtonNameArr == null || ButtonNameArr.length != 2) { // the length of buttons must be 2.
            return;
        }


        int contentToShow = texts != null ? texts[0] : defaultTextResId;

        // Index 1 of ButtonNameArr becomes the green positive button and index 0 the negative one;
        // only the positive press reaches the callback below.
        new MaterialDialog.Builder(context).content(contentToShow)
                .positiveText(ButtonNameArr[1])
                .positiveColorRes(R.color.btn_green_light)
                .negativeText(ButtonNameArr[0])
                .negativeColorRes(R.color.black_light)
                .callback(new ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }).show();
    }
}
