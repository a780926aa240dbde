/*
 * Builds and reads hotspot SSIDs made of a three-letter prefix, a one-character code and the
 * nickname in URL-safe Base64, and maps gateway IPs to those codes. buildApName joins the prefix,
 * the code stored in AppPreferences and the encoded nickname; parseApName splits an SSID back into
 * code and nickname. checkAndSaveCode compares an SSID's code with the code for a gateway IP and
 * stores a code in AppPreferences, which buildApName later reads. generateIp turns a code back
 * into a random host address on the matching subnet. The shared state is the static gatewayCodes
 * map, filled once when the class loads.
 */
package com.lorbeto.core.ap;

import android.text.TextUtils;
import android.util.Base64;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.host.MachineSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApNameProtocol
{

    /**
     * Gateway IP to one-character code; entries from MachineSettings are added last, so any of
     * them with one of the three fixed addresses replaces that code.
     */
    public static Map<String, String> gatewayCodes = new HashMap<String, String>();

    static
    {
        gatewayCodes.put("192.168.43.1", "Y");
        gatewayCodes.put("192.168.42.1", "Z");
        gatewayCodes.put("192.168.1.1", "X");
        // On this machine the instances' own addresses stand for the hotspot gateways.
        gatewayCodes.putAll(MachineSettings.gatewayCodes());
    }

    private static String getLocalNickname()
    {
        return AppPreferences.getApAttrbute();
    }

    /**
     * Example: prefix "GMA", stored code "Y" and nickname "ab" give "GMAYYWI", since "ab" encodes
     * to "YWI" once the padding is dropped.
     */
    public static String buildApName(String prefix)
    {
        return prefix + getLocalNickname() + encodeNickname(AppPreferences.getNickname());
    }

    /**
     * Returns true only when the SSID's code equals the code mapped to ip, and it stores a code
     * either way: the SSID's own code on a match, otherwise the ip's mapped code, or "F" when ip
     * is not in the map.
     */
    public static boolean checkAndSaveCode(String ssid, String ip)
    {
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(ip))
        {
            throw new IllegalArgumentException("ssid =" + ssid + " ip =" + ip);
        }
        boolean flag = false;
        String xsubIp = "";
        // Reads the character after the three-letter prefix, quotes around a GMF SSID removed
        // first. An SSID shorter than four characters throws StringIndexOutOfBoundsException.
        if (isGmfSsid(ssid))
        {
            xsubIp = "" + ssid.replace("\"", "").charAt("GMF".length());

        }
        else
        {
            xsubIp = "" + ssid.charAt("GMA".length());

        }

        if (xsubIp.equals(gatewayCodes.get(ip)))
        {
            flag = true;
            AppPreferences.setApAttrbute(xsubIp);
        }
        else
        {
            String result = gatewayCodes.get(ip);
            AppPreferences.setApAttrbute(result == null ? "F" : result);
            flag = false;
        }
        return flag;
    }

    /**
     * Returns {code, nickname}: both are empty for an empty SSID, and the nickname is empty when
     * nothing follows the code or when Base64 decoding fails.
     */
    public static String[] parseApName(final String ssid)
    {
        String xsubIp, nickname;
        if (TextUtils.isEmpty(ssid))
        {
            nickname = "";
            xsubIp = "";
            return new String[]
                    { xsubIp, nickname };
        }

        // Quotes around a GMF SSID are removed first. Both prefixes are three characters long, so
        // the offset after that is 3.
        String name = isGmfSsid(ssid) ? ssid.replace("\"", "") : ssid;
        String nicknameAndXsubIp = name.substring(isGmfSsid(ssid) ? "GMF".length() : "GMA".length());
        xsubIp = "" + nicknameAndXsubIp.charAt(0);
        String nicknameBase64 = nicknameAndXsubIp.substring(1);

        if (TextUtils.isEmpty(nicknameBase64))
            return new String[]
            { xsubIp, "" };

        try
        {
            // Decoded with the platform default charset, the same one getBytes uses in
            // encodeNickname.
            nickname = new String(Base64.decode(nicknameBase64, Base64.URL_SAFE));
            
        }
        catch (IllegalArgumentException e)
        {
            nickname = "";
            Logger.warn("SharekApNameProtocol", "IllegalArgumentException " + e.getMessage());
        }
        return new String[]
        { xsubIp, nickname };
    }

    /**
     * 是否是GMA或GMX热点
     */
    public static boolean isGmxSsid(String ssid)
    {
        // Matches with or without a leading double quote, the form that configured network SSIDs
        // take.
        if (TextUtils.isEmpty(ssid))
            return false;
        if (ssid.startsWith("\"GMA") || ssid.startsWith("GMA"))
            return true;

        if (ssid.startsWith("\"GMX") || ssid.startsWith("GMX"))
            return true;

        return false;
    }

    public static boolean isGmfSsid(String ssid)
    {
        if (TextUtils.isEmpty(ssid))
            return false;
        if (ssid.startsWith("\"GMF") || ssid.startsWith("GMF"))
            return true;

        return false;
    }

    public static String generateIp(final String xsubIp)
    {
        int x = new Random().nextInt(253) + 2;
        if ("Y".equals(xsubIp))
        {
            return "192.168.43." + x;
        }
        else if ("X".equalsIgnoreCase(xsubIp))
        {
            return "192.168.1." + x;
        }
        else if ("Z".equalsIgnoreCase(xsubIp))
        {
            return "192.168.42." + x;
        }
        else
        {
            return "";
        }
    }

    public static String encodeNickname(String nickName)
    {

        // URL_SAFE swaps '+' and '/' for '-' and '_', NO_WRAP omits the newline and NO_PADDING
        // drops '=', so the output can sit directly inside an SSID.
        String result2 = Base64.encodeToString(nickName.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        Logger.debug("SharekApNameProtocol", "encodeNickName,result2=" + result2);
        return result2;
    }
}
