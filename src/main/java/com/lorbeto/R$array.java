/*
 * Names the app's array resources as int IDs that Android's Resources lookups, such as
 * getStringArray or getIntArray, take in place of the array itself. Every value shares the 0x7f0e
 * prefix, and the low 16 bits run from 0x0000 to 0x0018 in declaration order, giving 25 entries.
 */
package com.lorbeto;

/**
 * Don't modify this file.
 */
public final class R$array {
    public static final int arr_faq_question_apps = 0x7f0e0000;
    public static final int arr_faq_question_connecting_to_computer = 0x7f0e0001;
    public static final int arr_faq_question_connecting_to_iphone = 0x7f0e0002;
    public static final int arr_faq_question_connection = 0x7f0e0003;
    public static final int arr_faq_question_file_storage = 0x7f0e0004;
    public static final int arr_faq_question_files = 0x7f0e0005;
    public static final int arr_faq_question_general = 0x7f0e0006;
    public static final int arr_faq_question_images = 0x7f0e0007;
    public static final int arr_faq_question_music = 0x7f0e0008;
    public static final int arr_faq_question_phone_replicate = 0x7f0e0009;
    public static final int arr_faq_question_troubleshooting = 0x7f0e000a;
    public static final int arr_faq_question_videos = 0x7f0e000b;
    /**
     * 分类项
     */
    public static final int cata_arrays = 0x7f0e000c;
    /**
     * The seven channel_ constants hold consecutive values from 0x7f0e000d to 0x7f0e0013 only
     * because their names sort together. Code that loops over that numeric range instead of naming
     * each constant relies on that ordering.
     */
    public static final int channel_36 = 0x7f0e000d;
    public static final int channel_all = 0x7f0e000e;
    public static final int channel_mz = 0x7f0e000f;
    public static final int channel_nd = 0x7f0e0010;
    public static final int channel_ne = 0x7f0e0011;
    public static final int channel_wy = 0x7f0e0012;
    public static final int channel_yh = 0x7f0e0013;
    public static final int cooperation_apps_sort = 0x7f0e0014;
    public static final int default_view_mode = 0x7f0e0015;
    public static final int faq_question_cata = 0x7f0e0016;
    public static final int rank_tab_list = 0x7f0e0017;
    public static final int weline_tab_list = 0x7f0e0018;
}
