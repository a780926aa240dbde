/*
 * Turns the extras of a share intent from another app into ShareMessage records, one per shared
 * item. getSharedMessages picks a path by intent action and MIME type. Local file URIs become
 * File-based messages. Media content URIs are looked up through the content resolver. vCard and
 * vCalendar content is copied into the "other" storage directory, and plain text is written to a
 * .txt file there. Each saved copy is then described through messageFromPath like any local file.
 * The class keeps no mutable state, and startSharing runs the whole conversion on a new thread.
 */
package com.lorbeto.intent;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.device.PackageScanner;
import com.lorbeto.core.phone.waiter.ShareMessage;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.app.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OtherAppSharedFilesWorker {
    private static final String TAG = "OtherAppSharedFilesWorker";
    /**
     * Scheme prefixes are compared against the string form of each shared URI. The file prefix is
     * stripped before the path is decoded, while content URIs are passed whole to the resolver.
     */
    private final String filePrefix = "file:";
    private final String contentPrefix = "content://";


    public OtherAppSharedFilesWorker() {

    }


    /**
     * Builds a .txt file from shared text and returns its message. For message/rfc822 the text is
     * cut from the Bundle's toString() between ".TEXT=" and the next ", android", falling back to
     * EXTRA_TEXT if that cut throws. Other types read EXTRA_TEXT directly. The file name is the
     * subject plus the current time, so subject "Notes" at 14:05 gives "Notes(14-05).txt".
     */
    private ShareMessage textMessageFromBundle(Bundle bunble, String type) {
        String message = "";
        String subject = bunble.getString("android.intent.extra.SUBJECT");
        Logger.debug(TAG, "EXTRA_TEXT is ---" + "subject=" + subject);
        String filename = "";
        if (type.equals("message/rfc822")) {
            String subjectAndSms = bunble.toString();
            try {
                // A missing ", android" gives an end index of -1, which makes substring throw and
                // sends control to the EXTRA_TEXT fallback.
                message = subjectAndSms.substring(subjectAndSms.indexOf(".TEXT=") + 6, subjectAndSms.indexOf(", android"));
            } catch (Exception e) {
                message = bunble.getString("android.intent.extra.TEXT");
            }
        } else {
            message = bunble.getString("android.intent.extra.TEXT");
            Logger.debug(TAG, "-----" + "msg is=" + message + "---subject=" + subject);
        }
        // Null becomes empty so the indexOf calls below cannot throw; saveTextToFile still returns
        // null for empty text.
        if (TextUtils.isEmpty(message))
            message = "";
        if (TextUtils.isEmpty(subject)) {
            // Without a subject, a string resource supplies the base of the file name.
            subject = AppContext.getContext().getString(2131231364);
        } else if ("\u5206\u4eab".equalsIgnoreCase(subject)) {
            if (message.indexOf("#") != -1 && message.indexOf("#\uff1a") != -1) {
                try {
                    subject = message.substring(message.indexOf("#") + 1, message.indexOf("#\uff1a"));
                } catch (Exception e) {

                }
            }
        }
        // Only hours and minutes go into the name, so two shares with the same subject in the same
        // minute map to the same file name.
        SimpleDateFormat format = new SimpleDateFormat("HH-mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = format.format(curDate);
        filename = fileNameOf(subject) + "(" + str + ")" + ".txt";
        Logger.debug(TAG, "EXTRA_TEXT is " + message);
        return saveTextToFile(message, filename);
    }

    /**
     * Replaces both slash kinds with '_' so a subject or contact name cannot add directory levels
     * to the storage path; "a/b\c" becomes "a_b_c".
     */
    private static String fileNameOf(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Describes a local file. The category comes from PackageScanner.classifyFile on the absolute
     * path, and create_time is File.lastModified, which is 0 for a file that does not exist.
     */
    private ShareMessage fileMessage(File file) {
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setCategory(PackageScanner.classifyFile(file.getAbsolutePath()));
        shareMessage.setFile_path(file.getAbsolutePath());
        shareMessage.setRes_name(file.getName());
        shareMessage.setCreate_time(file.lastModified());
        shareMessage.setBrand(Build.BRAND);
        shareMessage.setModel(Build.MODEL);
        return shareMessage;
    }

    /**
     * Entry point used by ShareWorkerTask. Returns null when the action is empty, or when a single
     * stream share has an empty URI string or type; otherwise it returns a list that may be empty.
     * ACTION_SEND yields at most one message, ACTION_SEND_MULTIPLE one per URI that resolves, and
     * any other action an empty list.
     */
    final List<ShareMessage> getSharedMessages(Bundle bunble, String type, String intentAction) {
        Logger.debug(TAG, "type is " + type + " ACTION is " + intentAction);
        if (!TextUtils.isEmpty(intentAction)) {
            ShareMessage shareMessage = null;
            List<ShareMessage> shareMessages = new ArrayList<>();
            if (Intent.ACTION_SEND.equals(intentAction)) {
                if (bunble.containsKey(Intent.EXTRA_STREAM)) {
                    // String concatenation gives "null" for a null parcelable, which matches
                    // neither prefix below and so produces no message.
                    String singleUri = "" + bunble.getParcelable(Intent.EXTRA_STREAM);
                    Logger.debug(TAG, "single uri is " + singleUri);

                    if (TextUtils.isEmpty(singleUri) || TextUtils.isEmpty(type))
                        return null;
                    // Media content URIs go through the resolver. Media file URIs go through
                    // messageFromMediaUri, which skips the existence check and APK lookup that
                    // messageFromFileUri applies.
                    if (isMediaType(type)) {
                        if (singleUri.startsWith(contentPrefix)) {
                            shareMessage = messageFromContentUri(singleUri);
                        } else if (singleUri.startsWith(filePrefix)) {
                            shareMessage = messageFromMediaUri(singleUri.replaceFirst(filePrefix, ""));
                        }
                    } else {
                        // For other types, file URIs are checked for existence and APK metadata.
                        // Content URIs are only handled for vCard and vCalendar, both matched
                        // case-insensitively, which are copied into local storage.
                        if (singleUri.startsWith(filePrefix)) {

                            shareMessage = messageFromFileUri(singleUri.replaceFirst(filePrefix, ""));
                        } else if (singleUri.startsWith(contentPrefix)) {

                            if ("text/x-vcard".equalsIgnoreCase(type))
                                shareMessage = importVcard(singleUri);
                            else if ("text/x-vcalendar".equalsIgnoreCase(type))
                                shareMessage = importVcalendar(singleUri);

                        }
                    }
                } else if (bunble.containsKey(Intent.EXTRA_TEXT)) {
                    // Text is only considered when the bundle has no EXTRA_STREAM.
                    shareMessage = textMessageFromBundle(bunble, type);
                }
                if (shareMessage != null)
                    shareMessages.add(shareMessage);
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(intentAction) &&
                    bunble.containsKey(Intent.EXTRA_STREAM)) {
                // In the multiple case every content URI goes through messageFromContentUri
                // whatever the type, and every file URI through messageFromFileUri.
                Object[] uris = bunble.getParcelableArrayList(Intent.EXTRA_STREAM).toArray();
                for (Object uri : uris) {
                    Logger.debug(TAG, "uri is " + uri);
                    shareMessage = null;
                    // Null entries in the list are skipped, and entries with other schemes add
                    // nothing.
                    if (uri != null) {
                        if (uri.toString().startsWith(filePrefix)) {
                            shareMessage = messageFromFileUri(uri.toString().replaceFirst(filePrefix, ""));
                        } else if (uri.toString().startsWith(contentPrefix)) {
                            shareMessage = messageFromContentUri(uri.toString());
                        }
                        if (shareMessage != null)
                            shareMessages.add(shareMessage);
                    }
                }
            }
            return shareMessages;
        }
        return null;
    }

    private boolean isMediaType(String type) {
        if (type != null) {
            if (type.startsWith("audio"))
                return true;
            else if (type.startsWith("image"))
                return true;
            else if (type.startsWith("video"))
                return true;
        }
        return false;
    }

    /**
     * Builds a message from the first row of a MediaStore query. Column 0 (DATA) gives the path
     * and category, column 2 the display name and column 3 the modification time. Returns null for
     * an empty URI, a null or empty cursor, or any exception.
     */
    private ShareMessage messageFromContentUri(String uri) {
        if (TextUtils.isEmpty(uri))
            return null;
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query
                    (Uri.parse(uri), new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_MODIFIED},
                            null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ShareMessage shareMessage = new ShareMessage();
                shareMessage.setCategory(PackageScanner.classifyFile(cursor.getString(0)));
                shareMessage.setFile_path(cursor.getString(0));
                shareMessage.setRes_name(cursor.getString(2));
                shareMessage.setCreate_time(cursor.getLong(3));
                shareMessage.setBrand(Build.BRAND);
                shareMessage.setModel(Build.MODEL);
                return shareMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on the success return, on an empty result and
            // after an exception.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Wraps a saved path in a File without checking that it exists; null gives null.
     */
    private ShareMessage messageFromPath(String path) {
        if (path == null)
            return null;
        return fileMessage(new File(path));
    }

    /**
     * Percent-decodes the path, so "/sdcard/My%20Song.mp3" becomes "/sdcard/My Song.mp3", then
     * builds a message without checking that the file exists.
     */
    private ShareMessage messageFromMediaUri(String encodedPath) {
        if (!TextUtils.isEmpty(encodedPath)) {
            String mediaPath = null;
            try {
                mediaPath = URLDecoder.decode(encodedPath, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logger.debug(TAG, "getMediaJsonByFileUri mediaPath " + mediaPath);
            if (!TextUtils.isEmpty(mediaPath))
                return fileMessage(new File(mediaPath));

        }
        return null;
    }

    /**
     * Uses the same decoding as messageFromMediaUri, but returns null for a file that does not
     * exist.
     */
    private ShareMessage messageFromFileUri(String encodedPath) {
        if (!TextUtils.isEmpty(encodedPath)) {
            String filePath = null;
            try {
                filePath = URLDecoder.decode(encodedPath, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logger.debug(TAG, "getJsonByFileUri filePath " + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);

                if (file.exists()) {
                    Logger.debug(TAG, "getJsonByFileUri file " + file.getAbsolutePath());
                    ShareMessage shareMessage = fileMessage(file);
                    // For files classified as "app", package name and version code are read from
                    // the APK; if AppUtils.getApkInfo returns null, the message is returned
                    // without them.
                    if ("app".equals(shareMessage.getCategory())) {
                        PackageInfo pkinfo = AppUtils.getApkInfo(file
                                .getAbsolutePath());
                        if (pkinfo != null) {
                            shareMessage.setPackage_name(pkinfo.packageName);
                            shareMessage.setVersion(pkinfo.versionCode);
                        }
                    }
                    return shareMessage;
                }
            }

        }

        return null;
    }

    /**
     * Reads a vCard from a content URI and saves it as a .vcf in the "other" storage directory.
     * The name is a timestamp for URIs containing "as_multi_vcard" or for cards without "FN".
     * Otherwise it is the FN value, quoted-printable decoded when that line carries CHARSET.
     * Returns null on empty content, when no output stream opens, or on any exception.
     */
    public ShareMessage importVcard(String uri) {
        String content = "";
        try {
            content = readTextFromUri(uri);
            if (TextUtils.isEmpty(content))
                return null;
            Logger.debug(TAG, "vcard content=" + content);
            String name = "";
            if (uri.contains("as_multi_vcard")) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMdd_kkmmss");
                Date curDate = new Date(System.currentTimeMillis());
                String str = format.format(curDate);
                name = "mVcards_" + str;
            } else {
                if (content.indexOf("FN") == -1) {
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyyMMdd_kkmmss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String str = format.format(curDate);
                    name = "mVcard_" + str;

                } else {
                    // Skips "FN" plus one separator, so "FN:Ann Lee\nTEL..." leaves "Ann
                    // Lee\nTEL...", and the next cut keeps "Ann Lee". readTextFromUri ends every
                    // line with "\n", so that newline is present.
                    String nameObject = content.substring(content
                            .indexOf("FN") + 3);
                    nameObject = nameObject.substring(0,
                            nameObject.indexOf("\n"));
                    // The value was already cut before its newline, so the else branch runs and
                    // takes everything after the first ':' for decoding; "CHARSET=UTF-8:Ann"
                    // yields "Ann".
                    if (nameObject.contains("CHARSET")) {
                        if (nameObject.indexOf("\n") != -1)
                            nameObject = nameObject.substring(
                                    nameObject.indexOf(":") + 1,
                                    nameObject.indexOf("\n"));
                        else
                            nameObject = nameObject.substring(nameObject
                                    .indexOf(":") + 1);
                        name = decodeQuotedPrintable(nameObject);
                    } else {
                        name = nameObject;
                    }
                }

            }

            // fileNameOf keeps the contact name from adding path levels under the "other"
            // directory.
            String storage_path = StoragePaths.getInstance().getTypePath("other") + File.separator + fileNameOf(name) + ".vcf";
            Logger.debug(TAG, "vcard storage_path=" + storage_path);

            String str = new String(storage_path.getBytes());
            // When FileUtils3 reports that document access is needed and granted for the "other"
            // directory, the write goes through a DocumentFile URI and the resolver; otherwise a
            // plain FileOutputStream is used. saveTextToFile and importVcalendar make the same
            // split.
            if (FileUtils3.needsDocumentAccess() && FileUtils3.hasDocumentAccess(StoragePaths.getInstance().getTypePath
                    ("other"), AppContext.getContext())) {
                File file = new File(str);
                OutputStream outStream = null;
                android.support.v4.provider.DocumentFile
                        documentFile = FileUtils3.findDocumentFile(file, false, true);
                if (documentFile != null)
                    outStream = AppContext.getContext().getContentResolver().
                            openOutputStream(documentFile.getUri());
                // With no DocumentFile or stream, nothing is written and null is returned instead
                // of a message for a file that was never saved.
                if (outStream != null) {
                    outStream.write(content.getBytes());
                    outStream.flush();
                    outStream.close();
                } else {
                    return null;
                }
            } else {
                FileOutputStream out = new FileOutputStream(str);
                out.write(content.getBytes());
                out.flush();
                out.close();
            }
            // The message describes the saved copy in local storage, not the source URI.
            return messageFromPath(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes text to the "other" directory under the given name, replacing any existing content,
     * and returns a message for the file. Returns null for empty content or name, when the
     * document-access branch cannot open a stream, or on any exception, which is only logged.
     */
    public ShareMessage saveTextToFile(String content, String filename) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(filename)) {
            String filePath = StoragePaths.getInstance().getTypePath("other") + File.separator + filename;
            try {
                File txtFile = new File(filePath);
                if (FileUtils3.needsDocumentAccess() && FileUtils3.hasDocumentAccess(StoragePaths.getInstance().getTypePath("other"),
                        AppContext.getContext())) {
                    OutputStream outStream = null;
                    android.support.v4.provider.DocumentFile
                            documentFile = FileUtils3.findDocumentFile(txtFile, false, true);
                    if (documentFile != null)
                        outStream = AppContext.getContext().getContentResolver().openOutputStream(documentFile.getUri());
                    if (outStream != null) {
                        outStream.write(content.getBytes());
                        outStream.flush();
                        outStream.close();
                    } else {
                        return null;
                    }
                } else {
                    if (!txtFile.exists())
                        txtFile.createNewFile();
                    FileOutputStream fout = new FileOutputStream(txtFile);
                    fout.write(content.getBytes());
                    fout.flush();
                    fout.close();
                }
                return messageFromPath(filePath);
            } catch (Exception e) {
                Logger.error("EX", "---" + e);
            }
        }
        return null;
    }

    /**
     * Returns at once. The result arrives later as a sticky SendFileFromOtherAppEvent posted by
     * ShareWorkerTask, so subscribers registering after the post still receive it.
     */
    public void startSharing(Bundle extras, String type, String action) {
        new Thread(new ShareWorkerTask(this, extras, type, action)).start();
    }

    /**
     * Reads a content URI line by line as UTF-8 and joins the lines with "\n". Non-empty results
     * therefore end in a newline, and CRLF endings become "\n". Returns "" if opening or reading
     * fails.
     */
    public String readTextFromUri(String uriPath) {
        Uri uri = Uri.parse(uriPath);
        String content = "";
        try {
            AssetFileDescriptor fileDescriptor =
                    AppContext.getContext().getContentResolver().openAssetFileDescriptor(uri, "r");
            FileInputStream inputPFD = fileDescriptor.createInputStream();
            byte[] data = new byte[(int) Math.max(0, fileDescriptor
                    .getDeclaredLength())];

            StringBuffer buffer = new StringBuffer();

            BufferedReader br = new BufferedReader(new InputStreamReader(inputPFD, "UTF-8"));

            String str = null;

            while ((str = br.readLine()) != null) {
                buffer.append(str + "\n");
            }
            br.close();
            fileDescriptor.close();
            return buffer.toString();
        } catch (Exception e) {
        }

        return content;
    }

    /**
     * Decodes a quoted-printable value to a UTF-8 string. Soft breaks "=\n" are removed first, '_'
     * becomes a space, and each "=XY" hex pair becomes one byte, so "Caf=C3=A9" yields "Café".
     * Returns "" for null or on any failure.
     */
    public String decodeQuotedPrintable(String val) {
        if (val == null)
            return "";

        try {
            // Encoding as US-ASCII maps any non-ASCII character to '?', since quoted-printable
            // input is expected to be ASCII.
            byte[] bytes = val.replaceAll("=\n", "").getBytes("US-ASCII");
            if (bytes == null)
                return "";
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];

                if (b == '_') {
                    bytes[i] = ' ';
                } else {
                    bytes[i] = b;
                }
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i];
                if (b == '=') {
                    try {
                        // Both hex characters are consumed before checking. A pair with a non-hex
                        // digit drops the '=' and both characters, and a trailing '=' too short
                        // for a pair ends the loop through the caught index error.
                        int u = Character.digit((char) bytes[++i], 16);

                        int l = Character.digit((char) bytes[++i], 16);

                        if (u == -1 || l == -1) {
                            continue;
                        }
                        // Rebuilds the byte from two hex digits: 'C','3' gives 12*16+3 = 195, and
                        // write keeps the low 8 bits.
                        buffer.write((char) ((u << 4) + l));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    buffer.write(b);
                }
            }

            // Decoding the collected bytes as UTF-8 joins a character spread over several "=XY"
            // pairs back together.
            return new String(buffer.toByteArray(), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads a vCalendar from a content URI and saves it as a .vcs in the "other" directory. It is
     * named after the first SUMMARY value, or a "mVcalendar_" timestamp in yyyyMMdd_kkmmss form
     * when there is none. Returns null for empty content, a missing output stream, or any
     * exception.
     */
    public ShareMessage importVcalendar(String uri) {
        ShareMessage shareMessage = null;
        try {
            String vCalendar = readTextFromUri(uri);
            Logger.debug(TAG, "vcs vCalendar=" + vCalendar);
            if (TextUtils.isEmpty(vCalendar)) {
                return null;
            }

            String encoding = "";
            String calendar_name = "mVcalendar_" + new SimpleDateFormat("yyyyMMdd_kkmmss")
                    .format(new Date(System.currentTimeMillis()));
            // For "SUMMARY;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:=48=69\n", the text between ';'
            // and ':' becomes encoding and "=48=69" the name. "SUMMARY:Lunch\n" gives the name
            // "Lunch".
            int summaryIndex = vCalendar.indexOf("SUMMARY");
            if (summaryIndex != -1) {
                String tmpStr = vCalendar.substring(summaryIndex + 7);
                if (tmpStr.startsWith(";"))
                    encoding = tmpStr.substring(1, tmpStr.indexOf(":"));
                calendar_name = tmpStr.substring(tmpStr.indexOf(":") + 1, tmpStr.indexOf("\n"));
            }
            Logger.debug(TAG, "vcs calendar_name=" + calendar_name);
            // Only this exact parameter string, ignoring case, triggers quoted-printable decoding
            // of the name.
            if (encoding.equalsIgnoreCase("ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8")) {
                calendar_name = decodeQuotedPrintable(calendar_name);
                Logger.debug(TAG, " encode calendar_name=" + calendar_name);
            }

            String storage_path = StoragePaths.getInstance().getTypePath("other") + File.separator + fileNameOf(calendar_name) + ".vcs";
            Logger.debug(TAG, "vcs storage_path=" + storage_path);
            File file = new File(storage_path);
            // Same document-access or plain-file write as in importVcard.
            if (FileUtils3.needsDocumentAccess() && FileUtils3.hasDocumentAccess(StoragePaths.getInstance().getTypePath
                    ("other"), AppContext.getContext())) {
                OutputStream outStream = null;
                android.support.v4.provider.DocumentFile
                        documentFile = FileUtils3.findDocumentFile(file, false, true);
                if (documentFile != null)
                    outStream = AppContext.getContext().getContentResolver().
                            openOutputStream(documentFile.getUri());
                if (outStream != null) {
                    outStream.write(vCalendar.getBytes());
                    outStream.flush();
                    outStream.close();
                } else {
                    return null;
                }
            } else {
                if (!file.exists())
                    file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                out.write(vCalendar.getBytes());
                out.flush();
                out.close();
            }
            shareMessage = messageFromPath(storage_path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareMessage;
    }
}
