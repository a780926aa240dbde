package com.lorbeto.importdata;

/**
 * Strings of the importdata screens. Each field is R.string.importdata_string_<field>.
 */
public final class StringRes {
    public static final int N = com.lorbeto.R.string.importdata_string_N;
    public static final int O = com.lorbeto.R.string.importdata_string_O;
    public static final int P = com.lorbeto.R.string.importdata_string_P;
    public static final int Q = com.lorbeto.R.string.importdata_string_Q;
    public static final int R = com.lorbeto.R.string.importdata_string_R;
    public static final int W = com.lorbeto.R.string.importdata_string_W;
    public static final int app = com.lorbeto.R.string.importdata_string_app;
    public static final int audio = com.lorbeto.R.string.importdata_string_audio;
    public static final int cancel = com.lorbeto.R.string.importdata_string_cancel;
    public static final int confirm = com.lorbeto.R.string.importdata_string_confirm;
    public static final int emptyImportPath = com.lorbeto.R.string.importdata_string_emptyImportPath;
    public static final int emptyPathMessage = com.lorbeto.R.string.importdata_string_emptyPathMessage;
    public static final int exchange_no_data = com.lorbeto.R.string.importdata_string_exchange_no_data;
    public static final int exit_transfer_confirm = com.lorbeto.R.string.importdata_string_exit_transfer_confirm;
    public static final int export_preparing = com.lorbeto.R.string.importdata_string_export_preparing;
    public static final int fileType0Subtitle = com.lorbeto.R.string.importdata_string_fileType0Subtitle;
    public static final int fileType0Title = com.lorbeto.R.string.importdata_string_fileType0Title;
    public static final int fileType1Subtitle = com.lorbeto.R.string.importdata_string_fileType1Subtitle;
    public static final int fileType1Title = com.lorbeto.R.string.importdata_string_fileType1Title;
    public static final int fileType2Subtitle = com.lorbeto.R.string.importdata_string_fileType2Subtitle;
    public static final int fileType2Title = com.lorbeto.R.string.importdata_string_fileType2Title;
    public static final int fileType3Subtitle = com.lorbeto.R.string.importdata_string_fileType3Subtitle;
    public static final int fileType3Title = com.lorbeto.R.string.importdata_string_fileType3Title;
    public static final int fileType4Subtitle = com.lorbeto.R.string.importdata_string_fileType4Subtitle;
    public static final int fileType4Title = com.lorbeto.R.string.importdata_string_fileType4Title;
    public static final int fileType5Subtitle = com.lorbeto.R.string.importdata_string_fileType5Subtitle;
    public static final int fileType5Title = com.lorbeto.R.string.importdata_string_fileType5Title;
    public static final int fileType6Subtitle = com.lorbeto.R.string.importdata_string_fileType6Subtitle;
    public static final int fileType6Title = com.lorbeto.R.string.importdata_string_fileType6Title;
    public static final int fileType7Subtitle = com.lorbeto.R.string.importdata_string_fileType7Subtitle;
    public static final int fileType7Title = com.lorbeto.R.string.importdata_string_fileType7Title;
    public static final int image = com.lorbeto.R.string.importdata_string_image;
    public static final int importComplete = com.lorbeto.R.string.importdata_string_importComplete;
    public static final int importFinished = com.lorbeto.R.string.importdata_string_importFinished;
    public static final int import_source_qrcode = com.lorbeto.R.string.importdata_string_import_source_qrcode;
    public static final int import_source_qrcode_alt = com.lorbeto.R.string.importdata_string_import_source_qrcode_alt;
    public static final int import_source_qrcode_other = com.lorbeto.R.string.importdata_string_import_source_qrcode_other;
    public static final int importing = com.lorbeto.R.string.importdata_string_importing;
    public static final int j = com.lorbeto.R.string.importdata_string_j;
    public static final int k = com.lorbeto.R.string.importdata_string_k;
    public static final int l = com.lorbeto.R.string.importdata_string_l;
    public static final int m = com.lorbeto.R.string.importdata_string_m;
    public static final int n = com.lorbeto.R.string.importdata_string_n;
    public static final int nameCard = com.lorbeto.R.string.importdata_string_nameCard;
    public static final int o = com.lorbeto.R.string.importdata_string_o;
    public static final int p = com.lorbeto.R.string.importdata_string_p;
    public static final int phonecall = com.lorbeto.R.string.importdata_string_phonecall;
    public static final int q = com.lorbeto.R.string.importdata_string_q;
    public static final int r = com.lorbeto.R.string.importdata_string_r;
    public static final int saveFailed = com.lorbeto.R.string.importdata_string_saveFailed;
    public static final int saveSuccess = com.lorbeto.R.string.importdata_string_saveSuccess;
    public static final int sms = com.lorbeto.R.string.importdata_string_sms;
    public static final int stop_connection_confirm = com.lorbeto.R.string.importdata_string_stop_connection_confirm;
    public static final int video = com.lorbeto.R.string.importdata_string_video;
    public static final int waitMessage = com.lorbeto.R.string.importdata_string_waitMessage;
}
