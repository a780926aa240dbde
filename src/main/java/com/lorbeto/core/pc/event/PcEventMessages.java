/*
 * Builds the JSON event strings and per-item field maps used by the PC connection code. Most
 * message methods append "key":value pairs through appendJsonField, which escapes text with
 * jsonQuote, and then wrap them with buildEnvelope into {"type":...,"data":...,"datetime":...}.
 * List payloads come from mapListToJson or fileInfoListJson. These return an empty string for an
 * empty list, so callers fall back to a quoted empty value instead of a nested array. Image maps
 * also read bitmap bounds and EXIF rotation to compute display and thumbnail sizes, and the only
 * shared state is the static cameraRules list filled once in the static block.
 */
package com.lorbeto.core.pc.event;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorbeto.core.AppConstants;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.pc.channel.SavePathResolver;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.DateUtils;
import com.lorbeto.core.storage2.FileStorage;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.LocaleUtil;
import com.lorbeto.core.util.mime.MimeParser;
import com.lorbeto.core.document.FileInfo;
import com.lorbeto.core.storage2.photo.PhotoUtil;
import com.lorbeto.core.cache.ExifUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every member is static, so the class holds no per-instance state and is only called through its
 * static methods.
 */
public class PcEventMessages {

    /**
     * Read in list order by cameraFolderTag, where the first matching rule wins, so the order of
     * the add calls below decides which tag a path that matches several rules gets.
     */
    public static List<EventInfo> cameraRules = new ArrayList<>();

    static {
        // In each rule startIndex picks the folder-name setting in cameraFolderName (1 to 5). An
        // endIndex of 1 means the tag must prefix the file name, and any other value means the tag
        // may appear anywhere in the full path.
        EventInfo info0 = new EventInfo();
        info0.startIndex = 1;
        info0.endIndex   = 1;
        info0.tag        = "xj2014_";

        EventInfo info1 = new EventInfo();
        info1.startIndex = 2;
        info1.endIndex   = 1;
        info1.tag        = "MYXJ_";

        EventInfo info2 = new EventInfo();
        info2.startIndex = 3;
        info2.endIndex   = 2;
        info2.tag        = "MomanCamera";

        EventInfo info3 = new EventInfo();
        info3.startIndex = 4;
        info3.endIndex   = 1;
        info3.tag        = "C360_";

        EventInfo info4 = new EventInfo();
        info4.startIndex = 5;
        info4.endIndex   = 2;
        info4.tag        = "photowonder";

        cameraRules.add(info0);
        cameraRules.add(info1);
        cameraRules.add(info2);
        cameraRules.add(info3);
        cameraRules.add(info4);
    }

    /**
     * Scales a size so its shorter side becomes keepEdge and the other side keeps the ratio. For a
     * quarter turn (any orientation other than 0 or 180) the two output coordinates are swapped.
     */
    public static Point fitPoint(Point point, long oritation, int keepEdge) {
        float SIZE = 1;
        int maxSide = Math.min(point.x, point.y);
        if (point.x < keepEdge && point.y < keepEdge) {//小于的时候不进行操作
            return point;
        }

        // Worked case: point (4000, 3000) with keepEdge 180 gives SIZE = 3000 / 180 ≈ 16.67, so
        // the x > y branch with orientation 0 returns (240, 180).
        SIZE = maxSide / (float) keepEdge;
        // Clamping to 1 keeps the division from enlarging the longer side when the shorter side is
        // already below keepEdge.
        if (SIZE < 1) {
            SIZE = 1;
        }
        if (point.y >= point.x) {
            if (oritation == 0 || oritation == 180)
                return new Point(keepEdge, (int) (point.y / SIZE));
            else
                return new Point((int) (point.y / SIZE), keepEdge);
        } else {
            if (oritation == 0 || oritation == 180)
                return new Point((int) (point.x / SIZE), keepEdge);
            else
                return new Point(keepEdge, (int) (point.x / SIZE));
        }
    }

    /**
     * decodeImageSize puts the bitmap height in x and the width in y, so fitPoint receives the
     * size in that order.
     */
    public static Point fitImageSize(String key, long oritation, int keepEdge) {
        Point point = decodeImageSize(key);
        return fitPoint(point, oritation, keepEdge);
    }

    /**
     * Unlike the buildEnvelope messages, this one carries only a type field, with no data or
     * datetime.
     */
    public static String switchChannelMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(jsonQuote("type")).append(":").append(jsonQuote("switchChannel"));
        sb.append("}");
        return sb.toString();
    }

    /**
     * Maps a rule's startIndex to the display name stored in settings. Any index outside 1 to 5
     * yields an empty string, which is also what cameraFolderTag returns when nothing matches.
     */
    public static String cameraFolderName(int startIndex) {
        switch (startIndex) {
            case 1:
                return SettingsManager.getInstance().getString(AppConstants.CAMERA_NAME_XJ2014);
            case 2:
                return SettingsManager.getInstance().getString(AppConstants.CAMERA_NAME_MYXJ);
            case 3:
                return SettingsManager.getInstance().getString(AppConstants.CAMERA_NAME_MOMAN);
            case 4:
                return SettingsManager.getInstance().getString(AppConstants.CAMERA_NAME_C360);
            case 5:
                return SettingsManager.getInstance().getString(AppConstants.CAMERA_NAME_PHOTOWONDER);
            default:
                return "";
        }
    }

    /**
     * The status int is written as a bare JSON number, while the path and operation type are
     * quoted strings.
     */
    public static String fileOperateStatusMessage(int status, String operatorType, String filePath) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("status", status, false, false, builder);
        builder.append(",");
        appendJsonField("path", filePath, false, false, builder);
        builder.append(",");
        appendJsonField("type", operatorType, false, false, builder);
        return buildEnvelope("fileOperateStatus", builder.toString(), true);
    }

    /**
     * Returns bare comma-separated fields without surrounding braces, because fileInfoListJson and
     * ackMessage add the braces. A null FileInfo yields an empty string.
     */
    public static String fileInfoJson(FileInfo fileInfo) {
        StringBuilder builder = new StringBuilder();
        if (fileInfo == null)
            return "";
        appendJsonField("name", fileInfo.name, false, false, builder);
        builder.append(",");
        appendJsonField("size", fileInfo.size, false, false, builder);
        builder.append(",");
        appendJsonField("type", fileInfo.iconPath, false, false, builder);
        builder.append(",");
        appendJsonField("time", SettingsManager.formatDate(fileInfo.lastModified), false, false, builder);
        builder.append(",");
        appendJsonField("path", fileInfo.path, false, false, builder);
        return builder.toString();
    }

    /**
     * The caller must pass either the fields produced by fileInfoJson or the literal "-1". The
     * first becomes a nested "file" object, and the second is sent as the quoted string "-1".
     */
    public static String ackMessage(TransferFileInfo transferFileInfo, String fileInfoJson) {
        StringBuilder sb = new StringBuilder();
        String filePath = transferFileInfo.filePath;
        String fileType = SavePathResolver.getInstance().fileTypeOf(filePath);
        String mimiType = "";
        // A MIME type is only looked up from the save path for generic "file" or "home" transfers.
        // Other categories rely on the resolver's type alone.
        if (fileType.equals("file") || fileType.equals("home")) {
            mimiType = MimeParser.getMimeTypeForName(transferFileInfo.savePath);
        }
        // Java groups this as (non-empty MIME starting with image/) OR (fileType is "image"), so
        // an image category enters this branch even with an empty MIME type.
        if (!TextUtils.isEmpty(mimiType) && mimiType.startsWith("image/") || fileType.equals("image")) {
            File file = new File(transferFileInfo.savePath);
            // Keeps only the last segment of the parent directory, e.g. a save path ending in
            // DCIM/Camera/a.jpg gives "Camera".
            String name = file.getParent();
            name = name.substring(name.lastIndexOf("/") + 1);
            boolean isCamera = false;
            // The folder counts as a camera folder when it equals any entry of
            // PhotoUtil.cameraFolders, ignoring case.
            for (String folder : PhotoUtil.cameraFolders) {
                if (name.equalsIgnoreCase(folder)) {
                    isCamera = true;
                    break;
                }
            }
            appendJsonField("isCamera", isCamera, false, false, sb);
            sb.append(",");
            appendJsonField("directory", name, false, false, sb);
            sb.append(",");

        }
        // Four remote URL patterns override the resolved type with a fixed source label, checked
        // in this order. Any other path reports the SavePathResolver type unchanged.
        if (filePath.startsWith("http://img2.androidesk.com/")) {
            appendJsonField("fileType", "androidesk", false, false, sb);
        } else if (filePath.startsWith("http://www.3dbizhi.com/")) {
            appendJsonField("fileType", "3dbizhi", false, false, sb);
        } else if (filePath.startsWith("http://player.pc.duomi.com/")) {
            appendJsonField("fileType", "duomi", false, false, sb);
        } else if (filePath.contains("open.kugou.com/")) {
            appendJsonField("fileType", "kugou", false, false, sb);
        } else {
            appendJsonField("fileType", fileType, false, false, sb);
        }
        sb.append(",");
        appendJsonField("path", filePath, false, false, sb);
        sb.append(",");
        //-1不能和fileInfo格式一样
        if (fileInfoJson.equalsIgnoreCase("-1")) {
            // The "-1" marker is quoted as a plain string so the receiver can tell it apart from a
            // file object.
            appendJsonField("file", fileInfoJson, false, false, sb);
        } else {
            // nest is true here, so the braced fields go in raw as a JSON object, not as a quoted
            // string.
            appendJsonField("file", "{" + fileInfoJson + "}", true, false, sb);
        }
        return buildEnvelope("ack", sb.toString(), true);
    }

    /**
     * Returns a double-quoted JSON string literal. Null or empty input gives "" (two quote
     * characters), so the result is always a valid literal.
     */
    public static String jsonQuote(String str) {
        if (str == null || str.length() == 0) {
            return "\"\"";
        }

        char c = 0;
        int i;
        int len = str.length();
        StringBuilder sb = new StringBuilder(len + 4);
        String t;

        sb.append('"');
        for (i = 0; i < len; i += 1) {
            c = str.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                    sb.append('\\');
                    sb.append(c);
                    break;
                // Slashes are escaped as \/, so a path like /sdcard/a reaches the receiver as
                // \/sdcard\/a, which JSON parsers read back as the same text.
                case '/':
                    sb.append('\\');
                    sb.append(c);
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < ' ') {
                        t = "000" + Integer.toHexString(c);
                        sb.append("\\u").append(t.substring(t.length() - 4));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * The "path" field carries the imageInfos string quoted as given, and "effect" is written as a
     * bare number.
     */
    public static String sendImageMessage(String imageInfos, int effect, String imagePosterJson) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("path", imageInfos, false, false, builder);
        builder.append(",");
        appendJsonField("fileType", "image", false, false, builder);
        builder.append(",");
        appendJsonField("effect", effect, false, false, builder);
        builder.append(",");
        // imagePosterJson must be bare fields without braces, because the braces are added here
        // and the result is inserted unescaped.
        appendJsonField("file", "{" + imagePosterJson + "}", true, false, builder);
        return buildEnvelope("sendFile", builder.toString(), true);
    }

    /**
     * Same envelope type as sendImageMessage but without a nested file object. The orientation
     * stays a quoted string while width and height are numbers.
     */
    public static String sendImageWithSizeMessage(String filepath, int i, String oritation, int width, int height) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("path", filepath, false, false, builder);
        builder.append(",");
        appendJsonField("fileType", "image", false, false, builder);
        builder.append(",");
        appendJsonField("effect", i, false, false, builder);
        builder.append(",");
        appendJsonField("oritation", oritation, false, false, builder);
        builder.append(",");
        appendJsonField("width", width, false, false, builder);
        builder.append(",");
        appendJsonField("height", height, false, false, builder);
        return buildEnvelope("sendFile", builder.toString(), true);
    }

    /**
     * A non-empty gallerys value must be comma-separated JSON items without brackets, because
     * isArray wraps it in []. An empty value is sent as the empty string "".
     */
    public static String galleryListMessage(String packName, String gallerys) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("name", packName, false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(gallerys)) {
            appendJsonField("files", gallerys, false, false, builder);
        } else {
            appendJsonField("files", gallerys, true, true, builder);
        }
        return buildEnvelope("galleryList", builder.toString(), true);
    }

    /**
     * Returns bare fields for the caller to wrap. Width, height and time are always sent as empty
     * strings here.
     */
    public static String videoInfoJson(String key, String snapshotPath, long size, String oritation) {
        StringBuilder builder = new StringBuilder();
        File file = new File(key);
        // The path is prefixed with /ts plus the file's last-modified millis. For key
        // /sdcard/v.mp4 modified at 12345 this gives /ts12345/sdcard/v.mp4, and a missing file
        // reports 0, giving /ts0/sdcard/v.mp4.
        appendJsonField("path", "/ts" + file.lastModified() + key, false, false, builder);
        builder.append(",");
        appendJsonField("oritation", oritation, false, false, builder);
        builder.append(",");
        appendJsonField("size", size, false, false, builder);
        builder.append(",");
        appendJsonField("posterpath", snapshotPath, false, false, builder);
        builder.append(",");
        appendJsonField("width", "", false, false, builder);
        builder.append(",");
        appendJsonField("height", "", false, false, builder);
        builder.append(",");
        appendJsonField("time", "", false, false, builder);
        return builder.toString();
    }

    /**
     * Builds bare document fields. Size is passed through as an already formatted string, and time
     * and author are always empty.
     */
    public static String fileDetailJson(String key, String displayName, String size) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("name", displayName, false, false, builder);
        builder.append(",");
        appendJsonField("size", size, false, false, builder);
        builder.append(",");
        // Any dots are stripped from the extension FileUtils2 returns, so the type field holds
        // only the extension letters.
        appendJsonField("type", FileUtils2.getFileExtension(key).replace(".", ""), false, false, builder);
        builder.append(",");
        appendJsonField("time", "", false, false, builder);
        builder.append(",");
        appendJsonField("author", "", false, false, builder);
        builder.append(",");
        File file = new File(key);
        appendJsonField("path", "/ts" + file.lastModified() + key, false, false, builder);
        return builder.toString();
    }

    /**
     * Unlike fileDetailJson, the path is the key exactly as given, with no /ts prefix.
     */
    public static String appInfoJson(String key, String displayName, String size, String installTime, String iconFile,
                                     String packetName, String version) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("name", displayName, false, false, builder);
        builder.append(",");
        appendJsonField("size", size, false, false, builder);
        builder.append(",");
        appendJsonField("installTime", installTime, false, false, builder);
        builder.append(",");
        appendJsonField("icon", iconFile, false, false, builder);
        builder.append(",");
        appendJsonField("pkg", packetName, false, false, builder);
        builder.append(",");
        appendJsonField("version", version, false, false, builder);
        builder.append(",");
        appendJsonField("path", key, false, false, builder);
        return builder.toString();
    }

    /**
     * Every value, including the device identifier and storage figures, is sent as a quoted string
     * in the fixed order shown.
     */
    public static String phoneInfoMessage(String imei, String phoneName, String deviceType, String platform,
                                          String rom, String sdc, String connectType, String channel, String language) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("imei", imei, false, false, builder);
        builder.append(",");
        appendJsonField("name", phoneName, false, false, builder);
        builder.append(",");
        appendJsonField("type", deviceType, false, false, builder);
        builder.append(",");
        appendJsonField("system", platform, false, false, builder);
        builder.append(",");
        appendJsonField("rom", rom, false, false, builder);
        builder.append(",");
        appendJsonField("sdcard", sdc, false, false, builder);
        builder.append(",");
        appendJsonField("connect", connectType, false, false, builder);
        builder.append(",");
        appendJsonField("channel", channel, false, false, builder);
        builder.append(",");
        appendJsonField("language", language, false, false, builder);
        return buildEnvelope("phoneInfo", builder.toString(), true);
    }

    /**
     * Wraps data as {"type":T,"data":D,"datetime":millis}. The type is escaped by jsonQuote, but
     * data is inserted verbatim, so it must already be valid JSON text.
     */
    public static String buildEnvelope(String type, String data, boolean nest) {
        StringBuilder builder = new StringBuilder();
        builder.append("{").append(jsonQuote("type")).append(":").append(jsonQuote(type));
        builder.append(",").append(jsonQuote("data"));
        // With nest true, data is treated as bare fields and enclosed in braces, so empty data
        // becomes {}. With nest false it must be a complete JSON value such as "1", an array or an
        // object.
        if (nest)
            builder.append(":{").append(data).append("},");
        else
            builder.append(":").append(data).append(",");
        // The timestamp is the current wall-clock time in milliseconds, written unquoted.
        builder.append(jsonQuote("datetime")).append(":").append(System.currentTimeMillis());
        return builder.append("}").toString();
    }

    /**
     * A non-empty list is nested as a raw JSON array. An empty or null list falls back to
     * "devices":"".
     */
    public static String deviceStorageInfoMessage(List<Map<String, Object>> devices) {
        StringBuilder builder = new StringBuilder();
        String res = mapListToJson(devices);
        if (TextUtils.isEmpty(res)) {
            appendJsonField("devices", res, false, false, builder);
        } else {
            appendJsonField("devices", res, true, false, builder);
        }
        return buildEnvelope("deviceStorageInfo", builder.toString(), true);
    }

    /**
     * The path is sent before the files. files is either the raw array from mapListToJson or ""
     * when the list is empty or null.
     */
    public static String storageListMessage(List<Map<String, Object>> fileInfos, String path) {
        StringBuilder builder = new StringBuilder();
        String res = mapListToJson(fileInfos);
        appendJsonField("path", path, false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(res)) {
            appendJsonField("files", res, false, false, builder);
        } else {
            appendJsonField("files", res, true, false, builder);
        }
        return buildEnvelope("storageList", builder.toString(), true);
    }

    /**
     * Serialized with fastjson, so key order follows the map and the status is a string, not a
     * number.
     */
    public static String statusJson(boolean find) {
        Map<String, String> map = new HashMap<String, String>();
        if (find) {
            map.put("status", "200");
            map.put("responseUrl", "/web/index.html");
        } else {
            map.put("status", "404");
            map.put("responseUrl", "");
        }
        return JSON.toJSONString(map);
    }

    /**
     * The app count is always 0 here; the other counts are taken as passed.
     */
    public static Map<String, Object> mediaCountMap(long imgCount, long audioCount,
                                                    long videoCount, int fileCount) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("photo", imgCount);
        map.put("music", audioCount);
        map.put("video", videoCount);
        map.put("doc", fileCount);
        map.put("app", 0);
        return map;
    }

    /**
     * Produces the per-image map whose keys mapToJsonFields later turns into JSON fields. Both the
     * full and thumbnail paths embed the image id after a /ts prefix.
     */
    public static Map<String, Object> imageInfoMap(long imageId, String filePath,
                                                   String displayName, long size, String mimeType, long dataTaken,
                                                   String bucketDisplayName, long orientation) {

        Map<String, Object> map = new HashMap<String, Object>();
        // For id 7 and path /sdcard/a.jpg this gives /cutimage/ts7/sdcard/a.jpg, and the thumbnail
        // path below becomes /small/ts7/sdcard/a.jpg.
        map.put("filepath", "/cutimage/ts" + imageId + filePath);
        map.put("tag", PcEventMessages.cameraFolderTag(filePath));
        map.put("name", displayName);
        map.put("size", size);
        // dataTaken is multiplied by 1000, so the caller passes seconds and formatDate receives
        // milliseconds.
        String date = SettingsManager.formatDate(dataTaken * 1000);
        map.put("date", mimeType);
        map.put("date_added", date);
        map.put("gallery", bucketDisplayName);
        // The orientation field is always "0"; the orientation argument only affects the thumbnail
        // fit below.
        map.put("oritation", "0");
        map.put("thumbpath", "/small/ts" + imageId + filePath);

        // fitToScreenSize returns height in x and width in y, which is why x goes to "height".
        Point point = fitToScreenSize(filePath);
        map.put("height", point.x);
        map.put("width", point.y);

        // Thumbnail size uses a 180-pixel short edge and does read the EXIF-derived orientation
        // argument.
        point = fitImageSize(filePath, orientation, 180);
        map.put("theight", point.x);
        map.put("twidth", point.y);

        return map;
    }


    /**
     * The type is the file extension without dots, and "author" carries the MIME type argument.
     */
    public static Map<String, Object> fileInfoMap(String filePath, String displayName,
                                                  long size, long dateTaken, String mimeType) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("path", filePath);
        map.put("name", displayName);
        map.put("size", size);
        String fileType = FileUtils2.getFileExtension(filePath);
        map.put("type", fileType.replace(".", ""));
        String date = FileUtils2.formatDuration(dateTaken, false);
        map.put("time", date);
        map.put("author", mimeType);
        return map;
    }


    /**
     * The path is synthesized from the package, name and version rather than read from disk.
     */
    public static Map<String, Object> appInfoMap(String displayName,
                                                 String size, long installTime, String iconFile, String pkgName, String version) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", displayName);
        map.put("size", size);
        map.put("installTime", installTime);
        map.put("icon", iconFile);
        map.put("pkg", pkgName);
        map.put("version", version);
        // Example: package com.x, name Foo, version 2.1 gives /app/com.x/Foo_V2.1.apk.
        map.put("path", "/app/" + pkgName + "/" + displayName + "_V" + version + ".apk");
        return map;
    }

    /**
     * Size and orientation are always set, but width, height and time are added only when the
     * snapshot file exists.
     */
    public static Map<String, Object> videoInfoMap(String filePath, String snapshotPath, String oritation, long size, long dateTaken) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("path", filePath);
        map.put("oritation", oritation);
        map.put("size", size);
        map.put("posterpath", snapshotPath);

        File file = new File(snapshotPath);
        if (file.exists()) {
            // inJustDecodeBounds reads only the image header into outWidth and outHeight, without
            // allocating pixels.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(snapshotPath, option);
            map.put("width", String.valueOf(option.outWidth));
            map.put("height", String.valueOf(option.outHeight));
            String date = FileUtils2.formatDuration(dateTaken, true);
            map.put("time", date);
        }
        return map;
    }

    /**
     * Copies the known image keys into a new map and overrides only "gallery" with the configured
     * gallery name. Any other keys in the source are dropped.
     */
    public static Map<String, Object> copyImageInfoMap(Map<String, Object> map) {

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("filepath", map.get("filepath"));
        map1.put("tag", map.get("tag"));
        map1.put("name", map.get("name"));
        map1.put("size", map.get("size"));
        map1.put("date", map.get("date"));
        map1.put("date_added", map.get("date_added"));
        map1.put("gallery", SettingsManager.getInstance().getString(AppConstants.GALLERY_NAME));
        map1.put("oritation", map.get("oritation"));
        map1.put("thumbpath", map.get("thumbpath"));
        map1.put("height", map.get("height"));
        map1.put("width", map.get("width"));
        map1.put("theight", map.get("theight"));
        map1.put("twidth", map.get("twidth"));
        return map1;
    }

    /**
     * Appends "key": then the value. Numbers go in raw; other values are quoted unless nest is
     * true, in which case their toString is inserted verbatim and must be valid JSON.
     */
    public static void appendJsonField(final String key, final Object value, final boolean nest, final boolean isArray, StringBuilder builder) {
        String json = "";
        builder.append(jsonQuote(key)).append(":");
        // Booleans are not Numbers, so isCamera in ackMessage is sent as the quoted string "true"
        // or "false".
        if (value instanceof Number) {
            builder.append(value);
        } else {
            // A null value leaves json empty, so nothing follows the colon unless isArray adds [].
            if (value != null) {
                if (nest) {
                    json = value.toString();
                } else {
                    json = jsonQuote(value.toString());
                }
            }
            // isArray wraps the text in [], for callers that pass comma-joined items without
            // brackets.
            if (isArray)
                builder.append("[").append(json).append("]");
            else
                builder.append(json);
        }
    }

    /**
     * Sent with empty data, so the envelope's data is {}.
     */
    public static String directOKMessage() {
        return buildEnvelope("directOK", "", true);
    }

    /**
     * Maps a transfer category to a statistics bucket. Unknown and null inputs fall through to
     * "other", and calling equals on the literal avoids a null dereference.
     */
    public static String toCategoryType(String fileType) {
        if ("image".equals(fileType)) {
            return "image";
        } else if ("music".equals(fileType)) {
            return "audio";
        } else if ("document".equals(fileType)) {
            return "doc";
        } else if ("contactImport".equals(fileType)) {
            return "other";
        } else if ("SMSImport".equals(fileType)) {
            return "other";
        } else if ("app".equals(fileType)) {
            return "app";
        } else if ("video".equals(fileType)) {
            return "video";
        } else if ("file".equals(fileType)) {
            return "other";
        } else if ("home".equals(fileType)) {
            return "other";
        } else {
            return "other";
        }
    }

    /**
     * Pairs a file path with a URL for the receiver, both as quoted strings.
     */
    public static String fileUrlMessage(String filePath, String fileUrl) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("path", filePath, false, false, builder);
        builder.append(",");
        appendJsonField("url", fileUrl, false, false, builder);
        return buildEnvelope("fileurl", builder.toString(), true);
    }

    /**
     * Returns a bracketed array of objects, or an empty string for a null or empty list so callers
     * can choose a quoted "" instead.
     */
    public static String mapListToJson(List<Map<String, Object>> fileInfos) {

        if (fileInfos == null || fileInfos.size() < 1)
            return "";

        int index = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Map<String, Object> fileInfo : fileInfos) {
            index++;
            sb.append("{")
                    .append(mapToJsonFields(fileInfo))
                    .append("}");
            // The 1-based counter places a comma after every element except the last.
            if (index < fileInfos.size()) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Emits the map's entries as bare comma-separated fields. Each value passes through
     * appendJsonField with nest false, so numbers stay raw and everything else is quoted.
     */
    public static String mapToJsonFields(Map<String, Object> fileInfo) {

        if (fileInfo == null)
            return "";

        StringBuilder builder = new StringBuilder();
        // Field order follows the map's key set; for the HashMaps built in this class that order
        // is unspecified.
        Set<String> keys = fileInfo.keySet();
        if (keys == null || keys.size() < 1)
            return "";

        int index = 0;
        for (String key : keys) {
            index++;
            appendJsonField(key, fileInfo.get(key), false, false, builder);
            if (index < keys.size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * With nest false the data is the bare digit 1 or 0 rather than an object.
     */
    public static String introInfoMessage(boolean agree) {
        return buildEnvelope("introInfo", agree ? "1" : "0", false);
    }

    /**
     * The "isPlug" key carries the version string passed in.
     */
    public static Map<String, Object> pluginInfoMap(String name, String path, String currentVersion) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("path", path);
        map.put("isPlug", currentVersion);
        return map;
    }

    /**
     * isFile is kept as a string, and the modification time is formatted by DateUtils before
     * storing.
     */
    public static Map<String, Object> fileEntryMap(String name, String path, String isFile, long size, long modified_at) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("path", path);
        map.put("isFile", isFile);
        map.put("size", size);
        String date = DateUtils.formatDateTime(modified_at);
        map.put("time", date);
        return map;
    }

    /**
     * Reports the app channel, the download directory from FileStorage and the locale, all as
     * quoted strings.
     */
    public static String phoneConnectedMessage() {
        StringBuilder builder = new StringBuilder();
        appendJsonField("channel", AppPreferences.getAppChannel(), false, false, builder);
        builder.append(",");
        appendJsonField("uploadpath", FileStorage.getInstance().getDownloadDir("", ""), false, false, builder);
        builder.append(",");
        appendJsonField("language", LocaleUtil.getLocale(), false, false, builder);
        return buildEnvelope("phoneConnected", builder.toString(), true);
    }


    /**
     * Built by hand without buildEnvelope, so there is no datetime field. The URL is quoted with
     * org.json's JSONObject.quote instead of jsonQuote.
     */
    public static String directChannelMessage(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(jsonQuote("type")).append(":").append(jsonQuote("directChannel"));
        builder.append(", ");
        builder.append(jsonQuote("data")).append(":")
                .append("{").append(jsonQuote("url")).append(":").append(JSONObject.quote(url)).append("}");
        builder.append("}");
        return builder.toString();
    }

    /**
     * Same shape as fileUrlMessage under the zipFileurl type.
     */
    public static String zipFileUrlMessage(String filePath, String fileUrl) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("path", filePath, false, false, builder);
        builder.append(",");
        appendJsonField("url", fileUrl, false, false, builder);
        return buildEnvelope("zipFileurl", builder.toString(), true);
    }

    /**
     * Uses fileInfoListJson and nests its array raw when non-empty, or sends "" otherwise.
     */
    public static String bigFileListMessage(List<FileInfo> apkFiles) {
        StringBuilder builder = new StringBuilder();
        String files = fileInfoListJson(apkFiles);
        if (TextUtils.isEmpty(files)) {
            appendJsonField("files", files, false, false, builder);
        } else {
            appendJsonField("files", files, true, false, builder);
        }
        return buildEnvelope("bigFileList", builder.toString(), true);
    }

    /**
     * The flag is sent as the quoted string "1" or "-1", not as a boolean.
     */
    public static String screenShotStatusMessage(boolean isOpen) {
        StringBuilder builder = new StringBuilder();
        if (isOpen) {
            appendJsonField("isOpen", "1", false, false, builder);
        } else {
            appendJsonField("isOpen", "-1", false, false, builder);
        }
        return buildEnvelope("screenShotIsOpen", builder.toString(), true);
    }

    /**
     * The cached "count" text is inserted unquoted as data, so it must hold a complete JSON value;
     * countInfoMessageFor does the same with a supplied string.
     */
    public static String countInfoMessage() {
        String count = FileUtils2.getInstance().readCache("count");
        return buildEnvelope("countInfo", count, false);
    }

    /**
     * Same hand-built shape as directChannelMessage, without a datetime field.
     */
    public static String directUploadMessage(String url) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(jsonQuote("type")).append(":").append(jsonQuote("directUpload"));
        builder.append(", ");
        builder.append(jsonQuote("data")).append(":")
                .append("{").append(jsonQuote("url")).append(":").append(JSONObject.quote(url)).append("}");
        builder.append("}");
        return builder.toString();
    }

    /**
     * Fits the image inside 1920x1080 while keeping its aspect ratio. The result holds height in x
     * and width in y.
     */
    public static Point fitToScreenSize(String path) {
        Point screenPoint = new Point(1920, 1080);
        int oritation = ExifUtils.getRotation(path);
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        // For 90 or 270 degree rotation, the stored width and height are swapped so the fit uses
        // the displayed shape.
        float width = oritation == 0 || oritation == 180 ? option.outWidth : option.outHeight;
        float height = oritation == 0 || oritation == 180 ? option.outHeight : option.outWidth;

        // Images already within the bounds are returned unscaled.
        if (width <= screenPoint.x && height <= screenPoint.y) {
            return new Point((int) height, (int) width);
        }
        // A wider-than-16:9 image is fitted to 1920 wide, e.g. 4000x1000 gives height 480 and
        // returns (480, 1920). A taller one is fitted to 1080 high, e.g. 4000x3000 gives width
        // 1440 and returns (1080, 1440).
        if (width / height >= screenPoint.x / (float) screenPoint.y) {
            height = height / width * screenPoint.x;
            width = screenPoint.x;
        } else {
            width = width / height * screenPoint.y;
            height = screenPoint.y;
        }
        return new Point((int) height, (int) width);
    }

    /**
     * Reads only the bounds. Note the point holds height in x and width in y.
     */
    public static Point decodeImageSize(String key) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(key, option);
        return new Point(option.outHeight, option.outWidth);
    }

    /**
     * Walks cameraRules in order and returns the configured folder name of the first rule that
     * matches, or an empty string when none does.
     */
    public static String cameraFolderTag(String filePath) {
        for (EventInfo eventInfo : cameraRules) {
            if (eventInfo.endIndex == 1) {
                String name = FileUtils2.getFileName(filePath);
                if (name.startsWith(eventInfo.tag)) {
                    return cameraFolderName(eventInfo.startIndex);
                }
            } else {
                if (filePath.contains(eventInfo.tag)) {
                    return cameraFolderName(eventInfo.startIndex);
                }
            }
        }
        return "";
    }

    /**
     * Same layout as mapListToJson but for FileInfo objects. A null list or a list with no
     * elements gives an empty string.
     */
    public static String fileInfoListJson(List<FileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.size() < 1)
            return "";


        int index = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (FileInfo fileInfo : fileInfos) {
            index++;
            // A null element yields {} because fileInfoJson returns an empty string for null.
            sb.append("{")
                    .append(fileInfoJson(fileInfo))
                    .append("}");
            if (index < fileInfos.size()) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Sent with empty data, so the envelope's data is {}.
     */
    public static String phoneDisconnectedMessage() {
        return buildEnvelope("phoneDisconnected", "", true);
    }

    /**
     * Carries one quoted url field inside a direct envelope.
     */
    public static String directUrlMessage(String url) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("url", url, false, false, builder);
        return buildEnvelope("direct", builder.toString(), true);
    }

    /**
     * Empty input sends "files":""; otherwise the raw array is nested.
     */
    public static String zipFileListMessage(List<FileInfo> fileInfos) {
        StringBuilder builder = new StringBuilder();
        String files = fileInfoListJson(fileInfos);
        if (TextUtils.isEmpty(files)) {
            appendJsonField("files", files, false, false, builder);
        } else {
            appendJsonField("files", files, true, false, builder);
        }
        return buildEnvelope("zipFileList", builder.toString(), true);
    }

    /**
     * Sent with empty data, so the envelope's data is {}.
     */
    public static String imageCloseMessage() {
        return buildEnvelope("imageclose", "", true);
    }

    /**
     * imagesJson must be comma-joined items without brackets, since isArray adds them.
     */
    public static String imageFileListMessage(String imagesJson) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("fileType", "image", false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(imagesJson)) {
            appendJsonField("files", imagesJson, false, false, builder);
            builder.append(",");
            // Only the empty case adds the DCIM directory; the File is quoted through its toString
            // path.
            appendJsonField("filepath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), false, false, builder);
        } else {
            appendJsonField("files", imagesJson, true, true, builder);
        }
        return buildEnvelope("fileList", builder.toString(), true);
    }

    /**
     * Same handling as bigFileListMessage under the apkFileList type.
     */
    public static String apkFileListMessage(List<FileInfo> apkFiles) {
        StringBuilder builder = new StringBuilder();
        String files = fileInfoListJson(apkFiles);
        if (TextUtils.isEmpty(files)) {
            appendJsonField("files", files, false, false, builder);
        } else {
            appendJsonField("files", files, true, false, builder);
        }
        return buildEnvelope("apkFileList", builder.toString(), true);
    }


    /**
     * Shares the fileList envelope type with the other category lists; only the fileType field
     * tells them apart.
     */
    public static String galleryFileListMessage(String json) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("fileType", "gallery", false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(json)) {
            appendJsonField("files", json, false, false, builder);
        } else {
            appendJsonField("files", json, true, true, builder);
        }
        return buildEnvelope("fileList", builder.toString(), true);
    }

    /**
     * Same empty-or-array handling as the other FileInfo list messages.
     */
    public static String lastedFileListMessage(List<FileInfo> fileInfos) {
        StringBuilder builder = new StringBuilder();
        String files = fileInfoListJson(fileInfos);
        if (TextUtils.isEmpty(files)) {
            appendJsonField("files", files, false, false, builder);
        } else {
            appendJsonField("files", files, true, false, builder);
        }
        return buildEnvelope("lastedFileList", builder.toString(), true);
    }

    /**
     * The document list is expected as bracketless items and wrapped with [] here.
     */
    public static String documentFileListMessage(String json) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("fileType", "document", false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(json)) {
            appendJsonField("files", json, false, false, builder);
        } else {
            appendJsonField("files", json, true, true, builder);
        }
        return buildEnvelope("fileList", builder.toString(), true);
    }

    /**
     * The given text becomes data verbatim, so it must be a complete JSON value.
     */
    public static String countInfoMessageFor(String json) {
        return buildEnvelope("countInfo", json, false);
    }

    /**
     * Same fileList pattern with fileType "video".
     */
    public static String videoFileListMessage(String json) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("fileType", "video", false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(json)) {
            appendJsonField("files", json, false, false, builder);
        } else {
            appendJsonField("files", json, true, true, builder);
        }
        return buildEnvelope("fileList", builder.toString(), true);
    }

    /**
     * Same fileList pattern with fileType "music".
     */
    public static String musicFileListMessage(String json) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("fileType", "music", false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(json)) {
            appendJsonField("files", json, false, false, builder);
        } else {
            appendJsonField("files", json, true, true, builder);
        }
        return buildEnvelope("fileList", builder.toString(), true);
    }

    /**
     * Unlike the other category lists, this one uses the appList envelope type.
     */
    public static String appFileListMessage(String json) {
        StringBuilder builder = new StringBuilder();
        appendJsonField("fileType", "app", false, false, builder);
        builder.append(",");
        if (TextUtils.isEmpty(json)) {
            appendJsonField("files", json, false, false, builder);
        } else {
            appendJsonField("files", json, true, true, builder);
        }
        return buildEnvelope("appList", builder.toString(), true);
    }

    /**
     * The argument is placed between quotes without escaping, giving a one-element array that is
     * inserted raw as data.
     */
    public static String deleteImageMessage(String array) {
        String filepaths = "[\"" + array + "\"]";
        return buildEnvelope("deleteImage", filepaths, false);
    }
}
