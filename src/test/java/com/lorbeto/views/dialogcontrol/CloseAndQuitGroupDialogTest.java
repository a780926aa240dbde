package com.lorbeto.views.dialogcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lorbeto.R;
import com.lorbeto.views.materialdesign.dialog.DialogAction;
import com.lorbeto.views.materialdesign.dialog.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CloseAndQuitGroupDialogTest {

    @Test
    public void quitRunsOnlyOnThePositiveButtonAndBothButtonsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger quits = new AtomicInteger();
        Runnable quit = new Runnable() {
            @Override
            public void run() {
                quits.incrementAndGet();
            }
        };

        CloseAndQuitGroupDialog.show(activity, 1, quit);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(0, quits.get());
        assertFalse(dialog.isShowing());

        CloseAndQuitGroupDialog.show(activity, 1, quit);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView positive = (TextView) dialog.getActionButton(DialogAction.POSITIVE);
        assertEquals(activity.getString(R.string.exit), positive.getText().toString());
        positive.performClick();
        assertEquals(1, quits.get());
        assertFalse(dialog.isShowing());
    }
}
