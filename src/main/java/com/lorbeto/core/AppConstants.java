package com.lorbeto.core;

import com.lorbeto.R;

/**
 * Resource ids the core code shows or matches: messages, labels, folder names and the
 * transfer list's headers. The header ids are the same string ids that ToBeSendManager sets,
 * received first and sent (_SENT) second; the storage suffix is the one SettingsActivity shows.
 */
public class AppConstants {

    public static final int ICON_APP = 2131230845;
    public static final int ICON_AUDIO = 2131230846;
    public static final int ICON_IMAGE = 2131230847;
    public static final int ICON_OTHER = 2131230848;
    public static final int ICON_VIDEO = 2131230849;
    public static final int ICON_APP_SENT = 2131230850;
    public static final int ICON_AUDIO_SENT = 2131230851;
    public static final int ICON_IMAGE_SENT = 2131230852;
    public static final int ICON_OTHER_SENT = 2131230853;
    public static final int ICON_VIDEO_SENT = 2131230854;

    public static final int fileNotExist = R.string.file_not_exists;
    public static final int fileNotFound = R.string.no_file_found;
    public static final int cannotOpenFile = R.string.cannot_open_file;

    public static final int REMOVABLE_STORAGE_LABEL = R.string.sd_card;
    public static final int INTERNAL_STORAGE_LABEL = R.string.phone_memory;
    public static final int NOT_ACCESSIBLE_SUFFIX = 2131230822;
    public static final int NO_SAF_ACCESS_SUFFIX = R.string.no_saf_access;

    public static final int f_folder_all = R.string.folder_all;
    public static final int f_recently_added = R.string.recently_added;
    public static final int GALLERY_NAME = R.string.gallery_name;
    public static final int CAMERA_NAME_XJ2014 = R.string.camera_name_xj2014;
    public static final int CAMERA_NAME_MYXJ = R.string.camera_name_myxj;
    public static final int CAMERA_NAME_MOMAN = R.string.camera_name_moman;
    public static final int CAMERA_NAME_C360 = R.string.camera_name_c360;
    public static final int CAMERA_NAME_PHOTOWONDER = R.string.camera_name_photowonder;

    public static final int NO_INFO_TEXT = R.string.no_info;
    public static final int NAME_KEY = R.string.name_key;
}
