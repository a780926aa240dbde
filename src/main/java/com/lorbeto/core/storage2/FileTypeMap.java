/*
 * Maps a file name's extension to a category string through a fixed table filled in a static
 * block. getFileExtension takes the text after the last dot, lowercased, and getFileCategory looks
 * that up in the table. The table is only read after class loading.
 */
package com.lorbeto.core.storage2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileTypeMap {

    /**
     * File extension to category.
     */
    private final static Map<String, String> EXT_TO_CATEGORY = new HashMap<String, String>();
    /* pdf files */
    static {
        // Keys must be lowercase to match getFileExtension's output. Values are category strings,
        // several of them shared by many extensions.
        EXT_TO_CATEGORY.put("pdf", "pdf");
        /* ppt files */
        EXT_TO_CATEGORY.put("ppt", "p");
        EXT_TO_CATEGORY.put("pptx", "p");
        /* word files */
        EXT_TO_CATEGORY.put("doc", "w");
        EXT_TO_CATEGORY.put("docx", "w");
        EXT_TO_CATEGORY.put("wps", "w");
        /* excel */
        EXT_TO_CATEGORY.put("xls", "x");
        EXT_TO_CATEGORY.put("xlsx", "x");
        /* audio files */
        EXT_TO_CATEGORY.put("mp3", "audio");
        EXT_TO_CATEGORY.put("wav", "audio");
        EXT_TO_CATEGORY.put("ogg", "audio");
        EXT_TO_CATEGORY.put("mid", "audio");
        EXT_TO_CATEGORY.put("midi", "audio");
        EXT_TO_CATEGORY.put("wma", "audio");
        EXT_TO_CATEGORY.put("aac", "audio");
        EXT_TO_CATEGORY.put("ra", "audio");
        EXT_TO_CATEGORY.put("amr", "audio");
        EXT_TO_CATEGORY.put("aiff", "audio");
        EXT_TO_CATEGORY.put("ogm", "audio");
        EXT_TO_CATEGORY.put("m4a", "audio");
        EXT_TO_CATEGORY.put("f4a", "audio");
        EXT_TO_CATEGORY.put("flac", "audio");
        EXT_TO_CATEGORY.put("ape", "audio");
        /* video files */
        EXT_TO_CATEGORY.put("avi", "video");
        EXT_TO_CATEGORY.put("rm", "video");
        EXT_TO_CATEGORY.put("wmv", "video");
        EXT_TO_CATEGORY.put("mov", "video");
        EXT_TO_CATEGORY.put("3gp", "video");
        EXT_TO_CATEGORY.put("mp4", "video");
        EXT_TO_CATEGORY.put("m4v", "video");
        EXT_TO_CATEGORY.put("mkv", "video");
        EXT_TO_CATEGORY.put("asf", "video");
        EXT_TO_CATEGORY.put("flv", "video");
        EXT_TO_CATEGORY.put("rmvb", "video");
        EXT_TO_CATEGORY.put("mpeg", "video");
        EXT_TO_CATEGORY.put("divx", "video");
        EXT_TO_CATEGORY.put("xvid", "video");
        EXT_TO_CATEGORY.put("vob", "video");
        EXT_TO_CATEGORY.put("f4v", "video");
        EXT_TO_CATEGORY.put("webm", "video");
        EXT_TO_CATEGORY.put("mpg", "video");
        /* image files */
        EXT_TO_CATEGORY.put("png", "image");
        EXT_TO_CATEGORY.put("gif", "image");
        EXT_TO_CATEGORY.put("jpg", "image");
        EXT_TO_CATEGORY.put("jpeg", "image");
        EXT_TO_CATEGORY.put("bmp", "image");
        EXT_TO_CATEGORY.put("wbmp", "image");
        /* apk files */
        EXT_TO_CATEGORY.put("apk", "apk");
        /* Ebook */
        EXT_TO_CATEGORY.put("txt", "ebook");
        EXT_TO_CATEGORY.put("chm", "ebook");
        EXT_TO_CATEGORY.put("ebk", "ebook");
        EXT_TO_CATEGORY.put("ebk1", "ebook");
        EXT_TO_CATEGORY.put("ebk2", "ebook");
        EXT_TO_CATEGORY.put("epub", "ebook");
        EXT_TO_CATEGORY.put("umd", "ebook");
        /* zip */
        EXT_TO_CATEGORY.put("zip", "zip");
        EXT_TO_CATEGORY.put("rar", "zip");
        EXT_TO_CATEGORY.put("7z", "zip");
        EXT_TO_CATEGORY.put("iso", "zip");
    }

    /**
     * Get file category by file extension.
     * @param fileName
     */
    public static String getFileCategory(String fileName) {
        // A null or empty name gives an empty string before any extension lookup.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String fileExt = getFileExtension(fileName);
        if (!TextUtils.isEmpty(fileExt)) {
            // An extension missing from the table returns null rather than empty. For example,
            // "notes.md" gives null, "readme" with no dot gives "", and "photo.JPG" gives "image".
            return EXT_TO_CATEGORY.get(fileExt);
        } else {
            return "";
        }
    }

    /**
     *
     * @param path A file path or name with file extension.
     * @return The file extension with all lower case.
     */
    public static String getFileExtension(String path) {
        //find the latest dot position
        int questionPos = path.lastIndexOf(".");
        // Stays empty when the path contains no dot.
        String ext = "";
        //if dot position is valid(>=0)
        if (questionPos >= 0 && questionPos < path.length()) {
            try {
                // A trailing dot, as in "file.", yields the empty string. Locale.ROOT keeps
                // lowercasing independent of the device locale, so "PIC.JPG" gives "jpg" even
                // under a Turkish locale.
                ext = path.substring(questionPos + 1).toLowerCase(Locale.ROOT);
            } catch (IndexOutOfBoundsException ex) {
                ext = "";
            }
        }
        return ext;
    }
}
