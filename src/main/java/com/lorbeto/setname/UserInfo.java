package com.lorbeto.setname;

import org.json.JSONObject;

/**
 * Holds one user's details. Only name can be set here. nickName, key, json and deviceType have
 * getters only, and enabled and checked start as true and false with no accessors.
 */
public class UserInfo {

    private String name;
    private String nickName;
    private String key;
    private JSONObject json;
    private String deviceType;
    private boolean enabled;
    private boolean checked;

    public UserInfo() {
        this.enabled = true;
        this.checked = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getKey() {
        return key;
    }

    public JSONObject getJson() {
        return json;
    }
}
