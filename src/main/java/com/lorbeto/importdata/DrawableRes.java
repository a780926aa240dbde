package com.lorbeto.importdata;

/**
 * Drawables of the importdata screens. Each field is R.drawable.importdata_drawable_<field>, its
 * name in snake case since drawable file names are lower case.
 */
public final class DrawableRes {
    public static final int A = com.lorbeto.R.drawable.importdata_drawable__a;
    public static final int B = com.lorbeto.R.drawable.importdata_drawable__b;
    public static final int appIcon = com.lorbeto.R.drawable.importdata_drawable_app_icon;
    public static final int appListIcon = com.lorbeto.R.drawable.importdata_drawable_app_list_icon;
    public static final int audioIcon = com.lorbeto.R.drawable.importdata_drawable_audio_icon;
    public static final int audioListIcon = com.lorbeto.R.drawable.importdata_drawable_audio_list_icon;
    public static final int avatarSuccess = com.lorbeto.R.drawable.importdata_drawable_avatar_success;
    public static final int c = com.lorbeto.R.drawable.importdata_drawable_c;
    public static final int d = com.lorbeto.R.drawable.importdata_drawable_d;
    public static final int defaultAvatar = com.lorbeto.R.drawable.importdata_drawable_default_avatar;
    public static final int e = com.lorbeto.R.drawable.importdata_drawable_e;
    public static final int f = com.lorbeto.R.drawable.importdata_drawable_f;
    public static final int g = com.lorbeto.R.drawable.importdata_drawable_g;
    public static final int h = com.lorbeto.R.drawable.importdata_drawable_h;
    public static final int i = com.lorbeto.R.drawable.importdata_drawable_i;
    public static final int imageIcon = com.lorbeto.R.drawable.importdata_drawable_image_icon;
    public static final int imageListIcon = com.lorbeto.R.drawable.importdata_drawable_image_list_icon;
    public static final int j = com.lorbeto.R.drawable.importdata_drawable_j;
    public static final int k = com.lorbeto.R.drawable.importdata_drawable_k;
    public static final int nameCardIcon = com.lorbeto.R.drawable.importdata_drawable_name_card_icon;
    public static final int nameCardListIcon = com.lorbeto.R.drawable.importdata_drawable_name_card_list_icon;
    public static final int phonecallIcon = com.lorbeto.R.drawable.importdata_drawable_phonecall_icon;
    public static final int phonecallListIcon = com.lorbeto.R.drawable.importdata_drawable_phonecall_list_icon;
    public static final int s = com.lorbeto.R.drawable.importdata_drawable_s;
    public static final int secureBadge = com.lorbeto.R.drawable.importdata_drawable_secure_badge;
    public static final int smsIcon = com.lorbeto.R.drawable.importdata_drawable_sms_icon;
    public static final int smsListIcon = com.lorbeto.R.drawable.importdata_drawable_sms_list_icon;
    public static final int t = com.lorbeto.R.drawable.importdata_drawable_t;
    public static final int u = com.lorbeto.R.drawable.importdata_drawable_u;
    public static final int v = com.lorbeto.R.drawable.importdata_drawable_v;
    public static final int videoIcon = com.lorbeto.R.drawable.importdata_drawable_video_icon;
    public static final int videoListIcon = com.lorbeto.R.drawable.importdata_drawable_video_list_icon;
    public static final int w = com.lorbeto.R.drawable.importdata_drawable_w;
    public static final int x = com.lorbeto.R.drawable.importdata_drawable_x;
    public static final int y = com.lorbeto.R.drawable.importdata_drawable_y;
}
