/*
 * Keeps app settings in one SharedPreferences file named "andou_share", reached only through
 * static methods once init has stored a Context and opened that file. Each setter writes one key
 * through its own editor and commits it synchronously, returning whether the write succeeded; most
 * getters read their key with a fixed default. Some getters fill in missing values: the ad mode
 * and the external-ad flag are written on first read, while brand name, web address and channel
 * are copied from manifest meta-data through getMetaData. A device ID is generated once from the
 * telephony ID, the Wi-Fi MAC or a random UUID, then cached, and it serves as the lookup key for a
 * profile image read through a content provider.
 */
package com.lorbeto.core.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.provider.ProfileContract;

import java.util.UUID;

public class AppPreferences {
	/**
	 * Replaced on every init call; getMetaData and generateDeviceId read it, so both need init to
	 * have run first.
	 */
	private static Context context;
	/**
	 * Opened once by init and shared by every getter and setter here; it stays null until init
	 * runs, so earlier access throws a NullPointerException.
	 */
	private static SharedPreferences preferences;
	/**
	 * Ad display mode values; getAdMode stores and returns 2, the value of MODE_2, when no mode
	 * has been saved yet.
	 */
	public static int MODE_1 = 1;
	public static int MODE_2 = 2;
	public static int MODE_3 = 3;
	public static int MODE_4 = 4;

	/**
	 * Each setter opens its own editor through this and commits it alone, so two setters called in
	 * a row make two separate writes.
	 */
	public static SharedPreferences.Editor edit(SharedPreferences prefs) {
		return prefs.edit();
	}

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	/**
	 * Reads column 0 of the first row as encoded image bytes and closes the cursor on both paths,
	 * so callers must not use it afterwards; returns null for a null or empty cursor, a null or
	 * zero-length blob, or bytes BitmapFactory cannot decode.
	 */
	public static Bitmap decodeCursorBitmap(Cursor cursor) {
		Bitmap bitmp = null;
		if (cursor != null && cursor.moveToFirst()) {
			byte[] data = cursor.getBlob(0);
			if (data != null && data.length != 0) {
				bitmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			cursor.close();

		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bitmp;
	}

	/**
	 * get string from MetaData
	 * @param key
	 * @return
	 */
	public static String getMetaData(String key) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			Logger.error("andou", "getChannel NameNotFoundException");
		}
		// A failed package lookup or a manifest without meta-data gives an empty string rather
		// than null.
		if (applicationInfo == null) return "";
		Bundle metaData = applicationInfo.metaData;
		if (metaData == null) return "";
		String str = metaData.getString(key);
		// A manifest value that looks like a number is stored in the bundle as an Integer, so
		// getString returns null for it and getInt supplies it instead, e.g. 100 becomes "100"; a
		// key missing from the bundle also lands here and comes back as "0".
		if (TextUtils.isEmpty(str)){
			int n = metaData.getInt(key);
			str = String.valueOf(n);
		}
		return str;

	}

	/**
	 * Must run before the getters and setters; the context is replaced on each call, but the
	 * preferences file is opened only the first time.
	 */
	public static void init(Context cx) {
		context = cx;
		if (preferences == null) {
			// From API 11 the file is opened with MODE_MULTI_PROCESS, which rechecks it for
			// changes made by other processes; older versions use MODE_PRIVATE.
			int mode = android.os.Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE ;
			preferences = cx.getSharedPreferences("andou_share", mode);
		}
	}

	/**
	 * Like every setter below, this writes a single key and commits it synchronously, returning
	 * false if the write to disk failed.
	 */
	public static boolean setVersionCode(int versionCode) {
		Editor editor = edit(getPreferences());
		editor.putInt("versionCode", versionCode);
		return editor.commit();
	}

	public static boolean setAdMode(Context context, int adMode) {
		Editor editor = edit(getPreferences());
		editor.putInt("ad_mode", adMode);
		return editor.commit();
	}

	public static boolean setFirstSlide(Context context, Boolean firstSlide) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("first_slide", firstSlide);
		return editor.commit();
	}

	public static boolean setPwdContent(Context context, String pwdContent) {
		Editor editor = edit(getPreferences());
		editor.putString("pwd_content", pwdContent);
		return editor.commit();
	}

	public static boolean setNeedSound(Context context, boolean needSound) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("need_sound", needSound);
		return editor.commit();
	}

	public static boolean setNickname(String nickname) {
		Editor editor = edit(getPreferences());
		editor.putString("nickname", nickname);
		return editor.commit();
	}

	/**
	 * Writes the same "storage_flag" key as setStorageFlagOf, so either setter sets the value that
	 * isStorageFlag reads.
	 */
	public static boolean setStorageFlag(boolean flag) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("storage_flag", flag);
		return editor.commit();
	}

	public static boolean setRateTraffic(int count) {
		Editor editor = edit(getPreferences());
		editor.putInt("rate_traffic", count);
		return editor.commit();
	}

	public static boolean setXenderGuide(Context context, Boolean xenderGuide) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("xender_guide", xenderGuide);
		return editor.commit();
	}

	public static boolean setHeziPkgname(Context context, String heziPkgname) {
		Editor editor = edit(getPreferences());
		editor.putString("hezi_pkgname", heziPkgname);
		return editor.commit();
	}

	public static boolean setShowHiddenFile(Context context, boolean isShow) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("show_hidden_file", isShow);
		return editor.commit();
	}

	public static boolean setApAttrbute(String apAttrbute) {
		Editor editor = edit(getPreferences());
		editor.putString("ap_attrbute", apAttrbute);
		return editor.commit();
	}

	public static boolean setWebDemoShow(boolean isShow) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("web_demo_show", isShow);
		return editor.commit();
	}

	/**
	 * Records the wall-clock time in milliseconds; getAppChannelTime reads it back, with 0 meaning
	 * it was never recorded.
	 */
	private static boolean setAppChannelTime() {
		Editor editor = edit(getPreferences());
		editor.putLong("app_channel_time", System.currentTimeMillis());
		return editor.commit();
	}

	public static boolean setNeedShowAlertWhenConnectOtherPhone(Context context, boolean needShow) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("need_show_alert_when_connect_other_phone", needShow);
		return editor.commit();
	}

	private static boolean setAppChannel(String channel) {
		Editor editor = edit(getPreferences());
		editor.putString("app_channel", channel);
		return editor.commit();
	}

	private static boolean setCurrentChannel(String channel) {
		Editor editor = edit(getPreferences());
		editor.putString("current_channel", channel);
		return editor.commit();
	}

	private static boolean setCurrentChannelTime() {
		Editor editor = edit(getPreferences());
		editor.putLong("current_channel_time", System.currentTimeMillis());
		return editor.commit();
	}

	private static boolean setBrandName(String brandName) {
		Editor editor = edit(getPreferences());
		editor.putString("brand_name", brandName);
		return editor.commit();
	}

	private static boolean setWebAddr(String webAddr) {
		Editor editor = edit(getPreferences());
		editor.putString("web_addr", webAddr);
		return editor.commit();
	}

	public static boolean setWelineGuide(Context context, Boolean welineGuide) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("weline_guide", welineGuide);
		return editor.commit();
	}

	public static boolean setShowNomediaFile(Context context, boolean isShow) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("show_nomedia_file", isShow);
		return editor.commit();
	}

	public static boolean setSavePosition(String position) {
		Editor editor = edit(getPreferences());
		editor.putString("save_position", position);
		return editor.commit();
	}

	public static boolean setSlideImageAlive(boolean isAlive) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("slide_image_alive", isAlive);
		return editor.commit();
	}

	public static boolean setHasPhotoFilter(Context context, boolean isSet) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("has_photo_filter", isSet);
		return editor.commit();
	}

	public static boolean setAllXenderPaths(String allXenderPaths) {
		Editor editor = edit(getPreferences());
		editor.putString("all_xender_paths", allXenderPaths);
		return editor.commit();
	}

	public static boolean setEnableAnim(Context context, boolean enable) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("enable_anim", enable);
		return editor.commit();
	}

	public static boolean setHasPwd(Context context, boolean hasPwd) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("has_pwd", hasPwd);
		return editor.commit();
	}

	public static boolean setMobileDataConnect(Context context, boolean isConnect) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("mobile_data_connect", isConnect);
		return editor.commit();
	}

	public static boolean setNeedShake(Context context, boolean needShake) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("need_shake", needShake);
		return editor.commit();
	}

	public static boolean setStorageFlagOf(Context context, boolean flag) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("storage_flag", flag);
		return editor.commit();
	}

	public static boolean setNeedNet(Context context, boolean needNet) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("need_net", needNet);
		return editor.commit();
	}

	public static boolean setShowSystemApp(Context context, boolean isShow) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("show_system_app", isShow);
		return editor.commit();
	}

	/**
	 * 得到pwdContent的标记
	 * 
	 * @param context
	 * @return pwdContent
	 */
	public static String getPwdContent(Context context) {
		// With the password switch off the hotspot is open, whatever password was stored before.
		return hasPwd(context) ? getPreferences().getString("pwd_content", "") : "";
	}

	public static String getNickname() {
		return getPreferences().getString("nickname", "");
	}

	public static int getRateTraffic() {
		return getPreferences().getInt("rate_traffic", 0);
	}

	/**
	 * Reads true until false has been stored.
	 */
	public static boolean isNeedSound(Context context) {
		return getPreferences().getBoolean("need_sound", true);
	}

	public static boolean isShowHiddenFile() {
		return getPreferences().getBoolean("show_hidden_file", false);
	}

	public static boolean isWebDemoShow() {
		return getPreferences().getBoolean("web_demo_show", false);
	}

	public static int getVersionCode() {
		return getPreferences().getInt("versionCode", 0);
	}

	public static String getAllXenderPaths() {
		return getPreferences().getString("all_xender_paths", "");
	}

	/**
	 * Returns "Y" when nothing is stored, which includes the state after clearApAttrbute has
	 * removed the key.
	 */
	public static String getApAttrbute() {
		return getPreferences().getString("ap_attrbute", "Y");
	}

	public static boolean isSlideImageAlive() {
		return getPreferences().getBoolean("slide_image_alive", false);
	}

	public static String getHeziPkgname(Context context) {
		return getPreferences().getString("hezi_pkgname", "");
	}

	public static boolean isNeedNet(Context context) {
		return getPreferences().getBoolean("need_net", false);
	}

	public static boolean isFirstSlide(Context context) {
		return getPreferences().getBoolean("first_slide", false);
	}

	/**
	 * 得到 xender 的指引界面的第一次 的标记
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isXenderGuide(Context context) {
		return getPreferences().getBoolean("xender_guide", false);
	}

	/**
	 * 得到 weline 的指引界面的第一次 的标记
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWelineGuide(Context context) {
		return getPreferences().getBoolean("weline_guide", false);
	}

	public static boolean isNeedShowAlertWhenConnectOtherPhone(Context context) {
		return getPreferences().getBoolean("need_show_alert_when_connect_other_phone", true);
	}

	public static boolean isMobileDataConnect(Context context) {
		return getPreferences().getBoolean("mobile_data_connect", true);
	}

	/**
	 * 获取是否需要外部广告的标志, 没有记录时写入 true
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNeedExternalAd(Context context) {
		SharedPreferences preferences = getPreferences();
		// A missing key is written as true before returning, so from the second call on the stored
		// value is read instead.
		if (!preferences.contains("need_external_Ad")) {
			setNeedExternalAd(context, true);
			return true;
		}
		return preferences.getBoolean("need_external_Ad", false);
	}

	/**
	 * 取得AD的显示模式
	 * @param context
	 * @return
	 */
	public static int getAdMode(Context context) {
		SharedPreferences perferences = getPreferences();
		// Same pattern as isNeedExternalAd: the first read stores mode 2, and later reads return
		// whatever was stored.
		if(!perferences.contains("ad_mode")){
			setAdMode(context, 2);
			return 2;
		}
		return perferences.getInt("ad_mode", MODE_2);
	}

	public static boolean isNeedShake(Context context) {
		return getPreferences().getBoolean("need_shake", false);
	}

	public static boolean isShowSystemApp(Context context) {
		return getPreferences().getBoolean("show_system_app", true);
	}

	private static boolean setNeedExternalAd(Context context, boolean b) {
		Editor editor = edit(getPreferences());
		editor.putBoolean("need_external_Ad", b);
		return editor.commit();
	}

	/**
	 * 取得记录的 app channel; 第一次时记录 manifest 中的 channel, 变化时更新当前 channel
	 * 
	 * @return channel
	 */
	public static String getAppChannel() {
		// Returns the value stored before this call, so the first call returns "" even though it
		// records the manifest channel; e.g. with nothing stored and manifest "abc", it stores
		// "abc" as app and current channel and returns "", and a later call with manifest "xyz"
		// keeps "abc", sets current to "xyz" and returns "abc".
		String appChannel = getPreferences().getString("app_channel", "");
		String umengChannel = getUmengChannel();
		if (TextUtils.isEmpty(appChannel)) {
			setAppChannel(umengChannel);
			setAppChannelTime();
			setCurrentChannel(umengChannel);
			setCurrentChannelTime();
		} else if (!appChannel.equals(umengChannel)) {
			setCurrentChannel(umengChannel);
			setCurrentChannelTime();
		}
		return appChannel;
	}

	/**
	 * Returns "" and 0 respectively until getAppChannel has recorded a channel.
	 */
	public static String getCurrentChannel(Context context) {
		return getPreferences().getString("current_channel", "");
	}

	public static long getCurrentChannelTime(Context context) {
		return getPreferences().getLong("current_channel_time", 0);
	}

	public static long getAppChannelTime(Context context) {
		return getPreferences().getLong("app_channel_time", 0);
	}

	/**
	 * 取得 manifest MetaData 中的 UMENG_CHANNEL, 用来和记录的 channel 进行比对
	 * 
	 * @return channel
	 */
	public static String getUmengChannel() {
		return getMetaData("UMENG_CHANNEL");
	}

	public static String getBrandName() {
		// Cached after the first read; an empty result from getMetaData is stored too, and because
		// it is empty the next call fetches the meta-data again.
		String brandName = getPreferences().getString("brand_name", "");
		if (TextUtils.isEmpty(brandName)){
			brandName = getMetaData("BRAND_NAME");
			setBrandName(brandName);
		}
		return brandName;
	}

	/**
	 * Same lazy copy as getBrandName, using the WEB_ADDR meta-data key.
	 */
	public static String getWebAddr() {
		String webAddr = getPreferences().getString("web_addr", "");
		if (TextUtils.isEmpty(webAddr)){
			webAddr = getMetaData("WEB_ADDR");
			setWebAddr(webAddr);
		}
		return webAddr;
	}

	public static boolean isHasPhotoFilter() {
		return getPreferences().getBoolean("has_photo_filter", true);
	}

	public static boolean isEnableAnim(Context context) {
		SharedPreferences preferences = getPreferences();
		// Without a stored value, animation counts as enabled from API 11 on and as disabled below
		// it.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			return preferences.getBoolean("enable_anim", true);
		}
		return preferences.getBoolean("enable_anim", false);
	}

	/**
	 * getPwdContent reads this first, so a stored password is ignored while this returns false.
	 */
	public static boolean hasPwd(Context context) {
		return getPreferences().getBoolean("has_pwd", false);
	}

	public static boolean isShowNomediaFile() {
		return getPreferences().getBoolean("show_nomedia_file", true);
	}

	public static String getSavePosition() {
		return getPreferences().getString("save_position", "");
	}

	public static boolean setDeviceId(String deviceId) {
		Editor editor = edit(getPreferences());
		editor.putString("device_id", deviceId);
		return editor.commit();
	}

	public static String getDeviceId() {
		SharedPreferences preferences = getPreferences();
		String deviceId = preferences.getString("device_id", "");
		// A stored empty string counts as missing, so a fresh ID is generated and written over it.
		if (preferences.contains("device_id") && !TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		deviceId = generateDeviceId();
		setDeviceId(deviceId);
		return deviceId;
	}

	/**
	 * Tries the telephony device ID first, then the Wi-Fi MAC address with its colons removed,
	 * e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
	 */
	public static String generateDeviceId() {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (manager != null) {
			deviceId = manager.getDeviceId();
		}
		if (TextUtils.isEmpty(deviceId)) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// With no connection info or no MAC, the ID is left empty so that the UUID branch
				// below runs.
				if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
					deviceId = wifiInfo.getMacAddress().replace(":", "");
				} else {
					deviceId = "";
				}
			}
		}
		// Any non-empty ID has its dots removed; an empty or null ID is replaced by a random UUID
		// without hyphens, which gives 32 hex characters.
		if (!TextUtils.isEmpty(deviceId)) {
			deviceId = deviceId.replace(".", "");
		} else {
			deviceId = UUID.randomUUID().toString();
			deviceId = deviceId.replace("-", "");
		}

		return deviceId;
	}

	/**
	 * Looks up the profile row whose _key column equals the device ID, generating and storing that
	 * ID first if needed; the resolver comes from AppContext, not from the context stored by init.
	 */
	public static Bitmap getImeiBitmap() {
		ContentResolver cr = AppContext.getContext().getContentResolver();
		String deviceId = getDeviceId();
		Logger.debug("name_set", "imei " + deviceId);
		if (!TextUtils.isEmpty(deviceId)) {
			return decodeCursorBitmap(
					cr.query(ProfileContract.CONTENT_URI, new String[] { "_value" }, "_key=?", new String[] { deviceId }, null));
		}
		return null;
	}

	/**
	 * Same lookup as getImeiBitmap but matched on the _key_m column with the caller's key, and
	 * without touching the preferences.
	 */
	public static Bitmap getBitmapByKeyM(Context context, String key) {
		if (!TextUtils.isEmpty(key)) {
			Cursor cursor = context.getContentResolver().query(ProfileContract.CONTENT_URI, new String[] { "_value" },
					"_key_m=?", new String[] { key }, null);
			return decodeCursorBitmap(cursor);
		}
		return null;
	}

	public static boolean isStorageFlag() {
		return getPreferences().getBoolean("storage_flag", false);
	}

	public static boolean setTreeUri(String uriStr) {
		Editor editor = edit(getPreferences());
		editor.putString("tree_uri", uriStr);
		return editor.commit();
	}

	/**
	 * An empty string means no tree URI has been stored.
	 */
	public static String getTreeUri() {
		return getPreferences().getString("tree_uri", "");
	}

	/**
	 *  删除保存的 ap_attrbute 信息
	 * @param context
	 * @return
	 */
	public static boolean clearApAttrbute(Context context) {
		Editor editor = edit(getPreferences());
		// Returns false without committing when the key is absent, so false means either nothing
		// was stored or the commit failed.
		if(hasApAttrbute(context)){
			editor.remove("ap_attrbute");
			return editor.commit();
		} else{
			return false;
		}
	}
	public static boolean hasApAttrbute(Context context) {
		return getPreferences().contains("ap_attrbute");
	}

	/**
	 * Calls the three lazy getters only for their side effects, so the app channel, brand name and
	 * web address get recorded from the manifest; their return values are discarded.
	 */
	public static void initChannelInfo() {
		getAppChannel();
		getBrandName();
		getWebAddr();
	}

}
