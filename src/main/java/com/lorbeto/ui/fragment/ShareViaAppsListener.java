/*
 * Builds a custom chooser for sharing a text string. It queries every activity that accepts
 * plain-text ACTION_SEND, drops the excluded and unlabeled packages, and wraps each remaining
 * activity in a labeled intent aimed at it directly. The first of these becomes the chooser's main
 * intent and the rest go in as initial intents, so only the filtered apps are offered.
 */
package com.lorbeto.ui.fragment;

import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.lorbeto.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShareViaAppsListener implements View.OnClickListener {

    final ShareThisAppFragment fragment;

    ShareViaAppsListener(ShareThisAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent sendMailIntent = new Intent();
        sendMailIntent.setAction(Intent.ACTION_SEND);
        sendMailIntent.setType("text/plain");

        PackageManager pm = fragment.getActivity().getPackageManager();
        List<ResolveInfo> appListInfo = pm.queryIntentActivities(sendMailIntent, PackageManager.GET_INTENT_FILTERS);
        // With no matching activities, the click does nothing.
        if (!appListInfo.isEmpty()) {
            ArrayList<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            Iterator<ResolveInfo> iter = appListInfo.iterator();
            while (iter.hasNext()) {
                ResolveInfo info = iter.next();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String packageName = info.activityInfo.packageName;
                // skip this app, other file-sharing apps and apps without a label
                if (packageName.contains("sharek") || packageName.contains("lorbeto") || packageName.contains("sharekapp") || packageName.contains("lenovo.anyshare")
                        || packageName.contains("dewmobile.kuaiya") || packageName.contains("com.qihoo") || TextUtils.isEmpty(info.loadLabel(pm))) {
                    continue;
                }

                share.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.menu_share_google_play));
                share.setPackage(packageName);
                // Setting both the package and the class makes the intent explicit, so each
                // chooser entry opens exactly that activity.
                share.setClassName(packageName, info.activityInfo.name);
                intentList.add(new LabeledIntent(share, packageName, info.labelRes, info.icon));

            }
            // Every candidate may have been filtered out; in that case no chooser is shown.
            if (intentList.isEmpty()) {
                return;
            }
            // Taking the first entry out of the list keeps it from appearing twice, once as the
            // chooser target and once among the initial intents.
            Intent openInChooser = Intent.createChooser(intentList.remove(0), fragment.getResources().getText(R.string.txtShareUseViaApps));
            if (openInChooser != null) {
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[] {}));
                try {
                    fragment.startActivity(openInChooser);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
