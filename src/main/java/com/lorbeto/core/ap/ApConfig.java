/*
 * A plain bean for one hotspot's settings: SSID, password, IP, BSSID, an enabled flag and the
 * user's own nickname, each read and written through its getter and setter.
 */
package com.lorbeto.core.ap;

public class ApConfig
{
    private String ssid;
    private String password;
    private String ip;
    private String bssid;
    /**
     * Starts true, and no setter is declared here, so within this class it can only be read.
     */
    private boolean enabled = true;// 是否启用

    /**
     * 用户自己的昵称
     */
    private String nickname;

    public String getBssid()
    {
        return bssid;
    }

    public void setBssid(String bssid)
    {
        this.bssid = bssid;
    }

    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getSsid()
    {
        return ssid;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPassword()
    {
        return password;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getIp()
    {
        return ip;
    }

    /**
     * 获取用户自己的昵称
     * 
     * @return 用户昵称
     */
    public String getNickname()
    {
        return nickname;
    }

    /**
     * 设置用户自己的昵称
     * 
     * @param nickname
     *            用户昵称
     */
    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }
}
