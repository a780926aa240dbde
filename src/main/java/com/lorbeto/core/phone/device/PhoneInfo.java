/*
 * Models a phone in the JSON form the phones exchange. buildInfoJson describes this phone from
 * preferences and network state, while parseJson and parseList rebuild instances from received
 * text through the private parse. toJson writes an instance back using the same keys. On writing,
 * a JSONException is logged and turned into a null result. On reading, it propagates to the
 * caller.
 */
package com.lorbeto.core.phone.device;

import android.content.Context;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfo {

    private String nickname;

    private String imei;

    private String ip;

    private String deviceType;

    private String packageName;

    private String extra;

    private boolean active = true;

    /**
     * Private, so instances come only from parse.
     */
    private PhoneInfo() {
    };

    /**
     * getString throws JSONException when nickname, imei, device_type or ip is missing. Only
     * packagename is optional, and it stays null when absent.
     */
    private static PhoneInfo parse(JSONObject jobject) throws JSONException {
        PhoneInfo res = new PhoneInfo();
        res.setNickname(jobject.getString("nickname"));
        res.setImei(jobject.getString("imei"));
        res.setDeviceType(jobject.getString("device_type"));
        res.setIp(jobject.getString("ip"));
        if (jobject.has("packagename")) {
            res.setPackageName(jobject.getString("packagename"));
        }
        return res;
    }

    public static JSONObject buildInfoJson(Context ctx) {
        JSONObject myInfoJson = new JSONObject();
        try {
            myInfoJson.put("nickname", AppPreferences.getNickname());
            myInfoJson.put("imei", AppPreferences.getDeviceId());
            myInfoJson.put("ip", NetworkUtils.getIpAddress(ctx));
            // Always reports "android", whatever the receiving side expects.
            myInfoJson.put("device_type", "android");
            myInfoJson.put("packagename", ctx.getPackageName());
        } catch (JSONException e) {
            Logger.error("ex", "@getMyInfoJson JSONException e = " + e);
            // Callers must handle a null result instead of an exception.
            myInfoJson = null;
        }
        return myInfoJson;
    }

    public static PhoneInfo parseJson(String mobileJson) throws JSONException {
        JSONObject jobject = new JSONObject(mobileJson);
        return parse(jobject);
    }

    /**
     * One malformed entry aborts the whole list because parse's exception propagates. The input
     * "[]" yields an empty list.
     */
    public static List<PhoneInfo> parseList(String jsonList) throws JSONException {
        JSONArray jaobject = new JSONArray(jsonList);
        List<PhoneInfo> res = new ArrayList<PhoneInfo>();
        for (int i = 0; i < jaobject.length(); i++) {
            final JSONObject jobject = jaobject.getJSONObject(i);
            res.add(parse(jobject));
        }
        return res;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtra() {
        return extra;
    }

    public String toJsonString() {
        JSONObject jsonObject = toJson();
        // Carries toJson's null on failure through instead of producing the text "null".
        return jsonObject == null ? null : jsonObject.toString();
    }

    public JSONObject toJson() {
        JSONObject res = new JSONObject();
        try {
            res.put("nickname", getNickname());
            res.put("imei", getImei());
            res.put("ip", getIp());
            res.put("device_type", getDeviceType());
            // In org.json, put with a null value removes the key, so an instance parsed without
            // packagename is written without that key, which keeps the round trip consistent.
            res.put("packagename", getPackageName());
        } catch (JSONException e) {
            Logger.error("ex", "toJson JSONException e = " + e);
            res = null;
        }

        return res;
    }

}
