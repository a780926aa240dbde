/*
 * Holds one installed app's name, path, size, version and extra data for AppInfoLoader to write as
 * a history row; fields start at "-1", zero or empty.
 */
package com.lorbeto.intent;

class AppInfo {
    final AppInfoLoader owner;
    public String appName;
    public String packageName;
    public String sourcePath;
    public long size;
    public int versionCode;
    public String versionName;
    public String data;

    AppInfo(AppInfoLoader owner) {
        this.owner = owner;
            appName = "-1";
            packageName = "-1";
            sourcePath = "-1";
            size = 0;
            versionCode = 0;
            versionName = "";
        data = "";
    }
}
