/*
 * Wraps a single map; getMimeType reduces the given name to its extension from the last dot onward
 * and looks it up case-sensitively.
 */
package com.lorbeto.core.util.mime;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeTable {
	private Map<String, String> mappings = null;

	public MimeTypeTable() {
		if (mappings == null) {
			mappings = new HashMap<String, String>();
		}
	}

	public String getMimeType(String key) {
		String extension = FileUtil.getFileExtension(key);
		return mappings.get(extension);
	}

	public void addMimeType(String extension, String mimeType) {
		mappings.put(extension, mimeType);
	}

}
