/*
 * Builds and parses hotspot names made of a prefix, a channel letter and a Base64 nickname, and
 * picks a host address in the subnet of a channel letter. verifyChannel stores a channel letter in
 * AppPreferences and buildApName reads it back, so a built name carries the last stored channel.
 */
package com.lorbeto;

import android.text.TextUtils;
import android.util.Base64;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Builds and parses hotspot names (channel letter plus encoded nickname)
 * and hotspot addresses.
 */
public class ApNameProtocol {

	public static Map<String, String> channelByIp = new HashMap<String, String>();

	static {
		channelByIp.put("192.168.43.1", "Y");
		channelByIp.put("192.168.42.1", "Z");
		channelByIp.put("192.168.1.1", "X");

	}

	/**
	 * With stored channel Y and nickname Hi, this returns GMAY followed by SGk, giving GMAYSGk,
	 * which parseApName turns back into {Y, Hi}.
	 */
	public static String buildApName() {
		String namePrefix = "GMA";
		return namePrefix + getNickName()
				+ encodeNickName(AppPreferences.getNickname());
	}

	public static boolean verifyChannel(String ssid, String ip) {

		if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(ip)) {
			throw new IllegalArgumentException("ssid =" + ssid + " ip =" + ip);
		}
		String ap = "GMA" + "";
		// The letter after the three-character prefix is the channel; an ssid shorter than four
		// characters makes charAt throw StringIndexOutOfBoundsException.
		String sChannel = ssid.charAt(ap.length()) + "";
		if (sChannel.equals(channelByIp.get(ip))) {
			AppPreferences.setApAttrbute(sChannel);
			return true;
		} else {
			String channel = channelByIp.get(ip);
			if (channel == null) {
				channel = "F";
			}
			AppPreferences.setApAttrbute(channel);
			return false;
		}
	}

	/**
	 * Returns {channel, nickname}. Quotes around a GMF name are removed first. Both prefixes are
	 * three characters long, so three characters are always dropped before the channel letter is
	 * read.
	 */
	public static String[] parseApName(String name) {
		if (TextUtils.isEmpty(name)) {
			return new String[] { "", "" };
		}

		String namePrefix = "GMA";

		boolean bGMFname = isGmfName(name);
		if (bGMFname) {
			namePrefix = "GMF";
			name = name.replace("\"", "");
		}
		name = name.substring(namePrefix.length());

		String channelValue = name.charAt(0) + "";

		name = name.substring(1);

		if (TextUtils.isEmpty(name)) {
			return new String[] { channelValue, "" };
		}

		String nickName = null;
		try {
			// Malformed Base64 is logged and yields an empty nickname instead of failing the
			// parse.
			nickName = new String(Base64.decode(name, Base64.URL_SAFE));
		} catch (IllegalArgumentException e) {
			Logger.error("LorbeToApNameProtocol",
					"IllegalArgumentException " + e.getMessage());
			nickName = "";
		}
		return new String[] { channelValue, nickName };

	}

	private static String getNickName() {

		return AppPreferences.getApAttrbute();
	}

	public static boolean isGmfName(String name) {
		if (TextUtils.isEmpty(name))
			return false;
		if (name.startsWith("\"GMF") || name.startsWith("GMF"))
			return true;
		else
			return false;
	}

	public static String createApIp(String channelAttribute) {

		// nextInt(253) gives 0 to 252, so the host is 2 to 254 and never the .1 address listed in
		// channelByIp.
		int iHost = 2 + new Random().nextInt(253);
		String ip = "";

		String temLastHostValue = null;
		// Y is matched case-sensitively while X and Z ignore case; any other letter leaves the
		// result empty.
		if ("Y".equals(channelAttribute)) {
			temLastHostValue = "43";
		} else if ("X".equalsIgnoreCase(channelAttribute)) {
			temLastHostValue = "1";
		} else if ("Z".equalsIgnoreCase(channelAttribute)) {
			temLastHostValue = "42";
		}

		if (temLastHostValue != null) {
			ip = "192.168." + temLastHostValue + "." + iHost;
		}
		return ip;
	}

	static private String encodeNickName(String nickName) {

		String resultString;

		byte[] bytesToEncode = nickName.getBytes();
		resultString = (Base64.encodeToString(bytesToEncode, Base64.URL_SAFE
				| Base64.NO_PADDING | Base64.NO_WRAP));

		Logger.debug("LorbeToApNameProtocol", "encodeNickName,result2="
				+ resultString);
		return resultString;
	}

}
