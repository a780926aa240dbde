/*
 * Maps file extensions to MIME type strings through a static table that is filled once when the
 * class loads, and looks names up in it. Keys are lowercase and keep their leading dot, because
 * FileUtil.getFileExtension returns everything from the last dot onward. getMimeType rejects a
 * null file or a directory, lowercases the file name and passes it to getMimeTypeForName, which
 * does the table lookup. The two methods report failure differently: null for an invalid file, an
 * empty string for an extension that is not in the table.
 */
package com.lorbeto.core.util.mime;

import com.lorbeto.core.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MimeParser {
	/**
	 * Public and backed by a plain HashMap, so any code can read it or add entries after the
	 * static block runs.
	 */
	public static final Map<String, String> mimeTypesByExtension;

	static {
		mimeTypesByExtension = new HashMap<String, String>();
		/**
		 * Image mimetypes
		 */
		mimeTypesByExtension.put(".png", "image/png");
		mimeTypesByExtension.put(".gif", "image/gif");
		mimeTypesByExtension.put(".jpg", "image/jpeg");
		mimeTypesByExtension.put(".jpeg", "image/jpeg");
		mimeTypesByExtension.put(".bmp", "image/bmp");
		mimeTypesByExtension.put(".wbmp", "image/wbmp");
		/**
		 * Audio mimetypes
		 */
		mimeTypesByExtension.put(".mp3", "audio/mp3");
		mimeTypesByExtension.put(".wav", "audio/wav");
		mimeTypesByExtension.put(".ogg", "audio/x-ogg");
		mimeTypesByExtension.put(".mid", "audio/mid");
		mimeTypesByExtension.put(".midi", "audio/midi");
		mimeTypesByExtension.put(".wma", "audio/wma");
		mimeTypesByExtension.put(".aac", "audio/aac");
		mimeTypesByExtension.put(".ra", "audio/ra");
		mimeTypesByExtension.put(".amr", "audio/amr");
		mimeTypesByExtension.put(".au", "audio/au");
		mimeTypesByExtension.put(".aiff", "audio/aiff");
		// Second put for ".ogg"; it replaces the earlier "audio/x-ogg", so lookups return
		// "audio/ogg".
		mimeTypesByExtension.put(".ogg", "audio/ogg");
		mimeTypesByExtension.put(".ogm", "audio/ogm");
		mimeTypesByExtension.put(".m4a", "audio/m4a");
		mimeTypesByExtension.put(".f4a", "audio/f4a");
		mimeTypesByExtension.put(".flac", "audio/flac");
		mimeTypesByExtension.put(".ape", "audio/x-ape");
		/**
		 * Video mimetypes
		 */
		mimeTypesByExtension.put(".mpeg", "video/mpeg");
		mimeTypesByExtension.put(".rm", "video/rm");
		mimeTypesByExtension.put(".rmvb", "video/rmvb");
		mimeTypesByExtension.put(".avi", "video/avi");
		mimeTypesByExtension.put(".wmv", "video/wmv");
		mimeTypesByExtension.put(".mp4", "video/mp4");
		mimeTypesByExtension.put(".3gp", "video/3gp");
		mimeTypesByExtension.put(".m4v", "video/m4v");
		mimeTypesByExtension.put(".flv", "video/flv");
		mimeTypesByExtension.put(".fla", "video/fla");
		mimeTypesByExtension.put(".f4v", "video/f4v");
		mimeTypesByExtension.put(".mov", "video/mov");
		mimeTypesByExtension.put(".mpg", "video/mpg");
		mimeTypesByExtension.put(".asf", "video/asf");
		mimeTypesByExtension.put(".rv", "video/rv");
		mimeTypesByExtension.put(".mkv", "video/x-matroska");
		/**
		 * Text mimetypes
		 */
		mimeTypesByExtension.put(".jar", "application/java-archive");
		mimeTypesByExtension.put(".jad", "text/vnd.sun.j2me.app-descriptor");
		mimeTypesByExtension.put(".htm", "text/html");
		mimeTypesByExtension.put(".html", "text/html");
		mimeTypesByExtension.put(".php", "text/php");
		mimeTypesByExtension.put(".txt", "text/plain");
		mimeTypesByExtension.put(".csv", "text/csv");
		mimeTypesByExtension.put(".xml", "text/xml");
		mimeTypesByExtension.put(".vcf", "contacts/vcf");
		/**
		 * Application mimetypes
		 */
		mimeTypesByExtension.put(".apk",
				"application/vnd.android.package-archive");
		mimeTypesByExtension.put(".lca",
				"application/vnd.android.package-archive");
		mimeTypesByExtension.put(".doc", "application/msword");
		mimeTypesByExtension.put(".docx", "application/msword");
		mimeTypesByExtension.put(".ppt", "application/mspowerpoint");
		mimeTypesByExtension.put(".pptx", "application/mspowerpoint");
		mimeTypesByExtension.put(".xls", "application/msexcel");
		mimeTypesByExtension.put(".xlsx", "application/msexcel");
		mimeTypesByExtension.put(".pdf", "application/pdf");
		mimeTypesByExtension.put(".epub", "application/epub+zip");
		/**
		 * Compressed
		 */
		mimeTypesByExtension.put(".zip", "compressor/zip");
		mimeTypesByExtension.put(".rar", "compressor/rar");
		mimeTypesByExtension.put(".gz", "application/gzip");
		/**
		 * Misc mimetype
		 */
		// calendar file content type
		mimeTypesByExtension.put(".ics", "ics/calendar");

		/*
		 * p12/cer/crt: certification
		 */
		mimeTypesByExtension.put(".p12", "application/x-pkcs12");
		mimeTypesByExtension.put(".cer", "application/x-x509-ca-cert");
		mimeTypesByExtension.put(".crt", "application/x-x509-ca-cert");
	}

	/**
	 * Get mimetype of file
	 */
	public static String getMimeType(File file) {
		// Stays null for a null file or a directory, so callers must check for both null and "".
		String result = null;
		if (file == null) {
			Logger.error("MimeParser", "file is invalid in getMimeTypeOfFile");
		} else if (file.isDirectory()) {
			Logger.info("MimeParser", "can not get mimetype for a folder");
		} else {
			// Lowercasing lets "PHOTO.JPG" match the ".jpg" key.
			String filename = file.getName().toLowerCase();
			result = getMimeTypeForName(filename);
		}
		return result;
	}

	/**
	 * No lowercasing happens here, so a direct call with "A.PNG" finds no entry and returns "".
	 */
	public static String getMimeTypeForName(String fileName) {
		// For "backup.tar.gz" this yields ".gz", which maps to "application/gzip"; for "readme"
		// there is no dot and it yields "", which is never a key.
		String fileExtension = FileUtil.getFileExtension(fileName);
		if (mimeTypesByExtension.containsKey(fileExtension)) {
			return mimeTypesByExtension.get(fileExtension);
		}

		// Unmapped or missing extensions give an empty string rather than null.
		return "";

	}
}
