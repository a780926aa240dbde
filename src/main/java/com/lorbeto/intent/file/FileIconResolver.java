/*
 * Maps a file name to a drawable resource id for a small or large file icon. getExtension takes
 * the text after the last dot and lowercases it, and the static extensionCategories table turns
 * that into a category code. Each icon method then picks a drawable by category and falls back to
 * its own default. The small-icon method distinguishes only the pdf, p, w and x categories, while
 * the large one also covers image, audio, video, apk, ebook and zip.
 */
package com.lorbeto.intent.file;

import android.content.Context;
import android.text.TextUtils;

import com.lorbeto.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileIconResolver {
    /**
     * Keys must be lowercase because getExtension lowercases before lookup. Values are category
     * codes matched by string in both icon methods, so a new code needs a branch there or it falls
     * back to the default icon.
     */
    private static final Map<String, String> extensionCategories;

    static {
        // Filled once at class load and only read afterwards, by the two icon methods.
        extensionCategories = new HashMap<String, String>();
        extensionCategories.put("pdf", "pdf");
        // The single-letter codes "p", "w" and "x" are matched literally by the icon methods.
        extensionCategories.put("ppt", "p");
        extensionCategories.put("pptx", "p");
        extensionCategories.put("doc", "w");
        extensionCategories.put("docx", "w");
        extensionCategories.put("wps", "w");
        extensionCategories.put("xls", "x");
        extensionCategories.put("xlsx", "x");
        extensionCategories.put("mp3", "audio");
        extensionCategories.put("wav", "audio");
        extensionCategories.put("ogg", "audio");
        extensionCategories.put("mid", "audio");
        extensionCategories.put("midi", "audio");
        extensionCategories.put("wma", "audio");
        extensionCategories.put("aac", "audio");
        extensionCategories.put("ra", "audio");
        extensionCategories.put("amr", "audio");
        extensionCategories.put("aiff", "audio");
        extensionCategories.put("ogm", "audio");
        extensionCategories.put("m4a", "audio");
        extensionCategories.put("f4a", "audio");
        extensionCategories.put("flac", "audio");
        extensionCategories.put("ape", "audio");
        extensionCategories.put("avi", "video");
        extensionCategories.put("rm", "video");
        extensionCategories.put("wmv", "video");
        extensionCategories.put("mov", "video");
        extensionCategories.put("3gp", "video");
        extensionCategories.put("mp4", "video");
        extensionCategories.put("m4v", "video");
        extensionCategories.put("mkv", "video");
        extensionCategories.put("asf", "video");
        extensionCategories.put("flv", "video");
        extensionCategories.put("rmvb", "video");
        extensionCategories.put("mpeg", "video");
        extensionCategories.put("divx", "video");
        extensionCategories.put("xvid", "video");
        extensionCategories.put("vob", "video");
        extensionCategories.put("f4v", "video");
        extensionCategories.put("webm", "video");
        extensionCategories.put("mpg", "video");
        extensionCategories.put("png", "image");
        extensionCategories.put("gif", "image");
        extensionCategories.put("jpg", "image");
        extensionCategories.put("jpeg", "image");
        extensionCategories.put("bmp", "image");
        extensionCategories.put("wbmp", "image");
        // Only apk maps to the apk category.
        extensionCategories.put("apk", "apk");
        extensionCategories.put("txt", "ebook");
        extensionCategories.put("chm", "ebook");
        extensionCategories.put("ebk", "ebook");
        extensionCategories.put("ebk1", "ebook");
        extensionCategories.put("ebk2", "ebook");
        extensionCategories.put("epub", "ebook");
        extensionCategories.put("umd", "ebook");
        // Disk images (iso) share the archive category with zip, rar and 7z.
        extensionCategories.put("zip", "zip");
        extensionCategories.put("rar", "zip");
        extensionCategories.put("7z", "zip");
        extensionCategories.put("iso", "zip");
    }

    /**
     * A null or empty name, a missing extension or a category outside the four document codes
     * keeps default_img. For example, "Report.PDF" gives "pdf" and smiconpdf, while "song.mp3"
     * maps to audio, which has no branch here, and so gets default_img.
     */
    public static int getSmallIconResId(Context context, String objectName) {

        int iconResId = R.drawable.default_img;
        String extension;
        String category;
        if (!TextUtils.isEmpty(objectName)) {
            extension = getExtension(objectName);
            if (!TextUtils.isEmpty(extension)) {
                // An unknown extension returns a null category. The equals calls are made on the
                // literals, so null simply falls through to the default.
                category = extensionCategories.get(extension);
                if ("pdf".equals(category))
                    iconResId = R.drawable.smiconpdf;
                else if ("p".equals(category))
                    iconResId = R.drawable.smiconp;
                else if ("w".equals(category))
                    iconResId = R.drawable.smiconw;
                else if ("x".equals(category))
                    iconResId = R.drawable.smiconx;
            }
        }
        return iconResId;
    }

    /**
     * For example, "clip.MKV" gives "mkv", then video, then iconvideo. "notes", with no dot, gives
     * "" and keeps iconfile, as does an extension missing from the table.
     */
    public static int getLargeIconResId(String objectName) {
        int iconResId = R.drawable.iconfile;
        String extension;
        String category;
        if (!TextUtils.isEmpty(objectName)) {
            extension = getExtension(objectName);
            if (!TextUtils.isEmpty(extension)) {
                category = extensionCategories.get(extension);
                if ("pdf".equals(category))
                    iconResId = R.drawable.iconpdf;
                else if ("p".equals(category))
                    iconResId = R.drawable.iconp;
                else if ("w".equals(category))
                    iconResId = R.drawable.iconw;
                else if ("x".equals(category))
                    iconResId = R.drawable.iconx;
                else if ("image".equals(category))
                    iconResId = R.drawable.iconimg;
                else if ("audio".equals(category))
                    iconResId = R.drawable.iconaudio;
                else if ("video".equals(category))
                    iconResId = R.drawable.iconvideo;
                else if ("apk".equals(category))
                    iconResId = R.drawable.iconapk;
                else if ("ebook".equals(category))
                    iconResId = R.drawable.iconebook;
                else if ("zip".equals(category))
                    iconResId = R.drawable.iconzip;
            }
        }
        return iconResId;
    }

    /**
     * Calls lastIndexOf directly on objectName, so callers must pass a non-null name; both icon
     * methods check for emptiness first. For example, "a.tar.gz" gives "gz", "name." gives "",
     * ".hidden" gives "hidden", and "dir.v2/file" gives "v2/file" because path separators are not
     * considered.
     */
    public static String getExtension(String objectName) {
        String extension = "";
        int dot = objectName.lastIndexOf(".");
        if (dot >= 0 && dot < objectName.length()) {
            try {
                // Locale.ROOT keeps the lowercasing independent of the device language, so an
                // extension containing "I" lowercases to the same key under every locale.
                extension = objectName.substring(dot + 1).toLowerCase(Locale.ROOT);
            } catch (IndexOutOfBoundsException e) {
            }
        }
        return extension;
    }
}
