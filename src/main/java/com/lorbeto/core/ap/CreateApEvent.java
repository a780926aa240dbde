package com.lorbeto.core.ap;

/**
 * The result of a hotspot request: type 0 created, 1 failed, 2 closed. requestCode is the
 * code the requester passed, ssid and apIp the created hotspot's name and address.
 */
public class CreateApEvent {
    private int type;
    private int requestCode;
    private String ssid;
    private String apIp;

    public CreateApEvent(int type, int requestCode, String ssid, String apIp) {
        this.type = type;
        this.requestCode = requestCode;
        this.ssid = ssid;
        this.apIp = apIp;
    }

    public int getType() {
        return type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getSsid() {
        return ssid;
    }

    public String getApIp() {
        return apIp;
    }
}
