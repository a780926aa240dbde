/*
 * Background body of AppInfoLoader.load: it reads the record file, then parses and saves it. When
 * the file is missing, unreadable or empty, the stored package list is reset to an empty string
 * instead.
 */
package com.lorbeto.intent;

import android.text.TextUtils;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;

class LoadTask implements Runnable{

    final AppInfoLoader loader;

    LoadTask(AppInfoLoader l) {
        loader = l;
    }

    @Override
    public void run() {
        String loadinfo = loader.readLoadInfoFile();

        if (TextUtils.isEmpty(loadinfo)) {
            AppPreferences.setHeziPkgname(loader.context, "");
        } else {
            Logger.debug("load_info", "all loaded info string is " + loadinfo);
            String records[][] = loader.parseRecords(loadinfo);

            if (records == null) {
                AppPreferences.setHeziPkgname(loader.context, "");
            } else {
                Logger.debug("load_info", "all loaded info is " + records.length);
                loader.saveRecords(records);
            }

        }
    }
}
