/*
 * Holds one image's device id, path, MIME type and size as strings, filled key by key through
 * setField; toString returns the path.
 */
package com.lorbeto.core.phone.server;

import java.util.regex.Pattern;

public class ImageInfo {
	static String PREFIX = "respImage";
	static Pattern PATTERN = Pattern.compile(PREFIX + "/(.+?)/(.*)");

	String imei, path, mimeType, size;

	public String getPath() {
		return path;
	}

	/**
	 * Keys other than the four handled here are ignored.
	 */
	public void setField(String key, String value) {
		if (key.equals("imei"))
			imei = value;
		else if (key.equals("path"))
			path = value;
		else if (key.equals("mime"))
			mimeType = value;
		else if (key.equals("size"))
			size = value;
	}

	@Override
	public String toString() {
		return getPath();
	}
}
