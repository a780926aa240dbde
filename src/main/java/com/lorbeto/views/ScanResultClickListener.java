/*
 * Reacts to a tap on a scanned access point in two phases around the item's animation. Before it,
 * scanning stops and apIconClicked runs. After it, an access point without a stored password is
 * joined directly, and otherwise the password dialog opens.
 */
package com.lorbeto.views;

import android.text.TextUtils;
import android.util.Log;

import com.lorbeto.ApInfo;

class ScanResultClickListener
        implements ScanResultItemView.ClickListener {
    final ConnectionDialog this$0;

    ScanResultClickListener(ConnectionDialog paramConnectionDialog) {
        this.this$0 = paramConnectionDialog;
    }

    public void afterAnimation(ApInfo paramApInfo) {
        Log.d("ConnectionDialog", "scan_list clicked. afterAnimation");
        // isEmpty is true for null as well as zero length, so both take the direct join path.
        if (TextUtils.isEmpty(paramApInfo.getPassword())) {
            this.this$0.doJoinAp(paramApInfo, "");
            return;
        }
        this.this$0.showPwdConnectDlg(paramApInfo);
    }

    public void beforeAnimation() {
        Log.d("ConnectionDialog", "scan_list clicked. beforeAnimation");
        this.this$0.stopScanAp();
        this.this$0.apIconClicked();
    }
}
