package com.lorbeto;

/**
 * Holds one access point's ssid, password, ip, gateway and netmask. Nothing is checked, and every
 * string starts as null.
 */
public class ApInfo {

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param ssid the ssid to set
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * @return whether the access point is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * No setter exists, so isEnabled returns true for every instance.
     */
    private boolean enabled = true;

    /**
     * @return the ssid
     */
    public String getSsid() {
        return ssid;
    }

    private String ssid;

    /**
     * @param ip the ip to set
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    private String ip;

    /**
     * @param gateway the gateway to set
     */
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * @return the gateway
     */
    public String getGateway() {
        return gateway;
    }

    private String gateway;

    /**
     * @param netmask the netmask to set
     */
    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    /**
     * @return the netmask
     */
    public String getNetmask() {
        return netmask;
    }

    private String netmask;
    private String password;

    private String bssid;
    private String name;
    private String nameExtra;
    private String security;

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    /**
     * @param name the address code that the hotspot's name carries
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param nameExtra the owner's nickname that the hotspot's name carries
     */
    public void setNameExtra(String nameExtra) {
        this.nameExtra = nameExtra;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * @return the owner's nickname, or the ssid when the name carries none
     */
    public String getDisplayName() {
        return nameExtra == null || nameExtra.isEmpty() ? ssid : nameExtra;
    }
}
