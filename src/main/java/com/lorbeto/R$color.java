/*
 * Assigns an int ID to each colour resource the app can look up, from plain colours to
 * selector-style entries, all under the 0x7f09 prefix. A caller passes one of these IDs to
 * Android's colour lookups on a Context or its Resources to get the actual colour or colour state
 * list; the ID is never the colour itself. Indices span 0x0000 to 0x0139, but unlike the other
 * classes here they do not rise in declaration order. Most entries form one run sorted by name,
 * three sit below it, and 32 sit above it in a separate upper run.
 */
package com.lorbeto;

/**
 * Don't modify this file.
 */
public final class R$color {
    /**
     * This is the first entry of the upper run. 0x011a to 0x0139 holds 32 entries, among them hint
     * and text selectors, tints and a few bare names whose suffixed variants stay in the lower
     * run. These two hint selectors take 0x011a and 0x011b even though they open the listing, so
     * sorting the fields by value reorders the class.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f09011a;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f09011b;
    public static final int abc_btn_colored_borderless_text_material = 0x7f09011c;
    public static final int abc_color_highlight_material = 0x7f09011d;
    public static final int abc_hint_foreground_material_dark = 0x7f09011e;
    public static final int abc_hint_foreground_material_light = 0x7f09011f;
    /**
     * The lower run starts here at 0x0003, just above the three out-of-order entries at 0x0000 to
     * 0x0002. Apart from upper-run entries, each later name takes the next index in file order,
     * ending at 0x0119.
     */
    public static final int abc_input_method_navigation_guard = 0x7f090003;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f090120;
    public static final int abc_primary_text_disable_only_material_light = 0x7f090121;
    public static final int abc_primary_text_material_dark = 0x7f090122;
    public static final int abc_primary_text_material_light = 0x7f090123;
    public static final int abc_search_url_text = 0x7f090124;
    public static final int abc_search_url_text_normal = 0x7f090004;
    public static final int abc_search_url_text_pressed = 0x7f090005;
    public static final int abc_search_url_text_selected = 0x7f090006;
    public static final int abc_secondary_text_material_dark = 0x7f090125;
    public static final int abc_secondary_text_material_light = 0x7f090126;
    public static final int abc_tint_btn_checkable = 0x7f090127;
    public static final int abc_tint_default = 0x7f090128;
    public static final int abc_tint_edittext = 0x7f090129;
    public static final int abc_tint_seek_thumb = 0x7f09012a;
    public static final int abc_tint_spinner = 0x7f09012b;
    public static final int abc_tint_switch_thumb = 0x7f09012c;
    public static final int abc_tint_switch_track = 0x7f09012d;
    /**
     * about_tv takes 0x0007 right after the three abc_search_url_text variants at 0x0004 to
     * 0x0006. Those variants and abc_input_method_navigation_guard are the only abc_ names in the
     * lower run; every other abc_ name holds an upper-run value.
     */
    public static final int about_tv = 0x7f090007;
    public static final int about_version_tv = 0x7f090008;
    public static final int accent_material_dark = 0x7f090009;
    public static final int accent_material_light = 0x7f09000a;
    public static final int aliyun_black_tv = 0x7f09000b;
    public static final int aliyun_default_icon = 0x7f09000c;
    public static final int aliyun_divider_line = 0x7f09000d;
    public static final int aliyun_gray_tv = 0x7f09000e;
    public static final int aliyun_green_connect_pc = 0x7f09000f;
    public static final int aliyun_green_tv = 0x7f090010;
    public static final int aliyun_image_default_bg = 0x7f090011;
    public static final int aliyun_image_title_bg = 0x7f090012;
    public static final int aliyun_list_sparator_bg = 0x7f090013;
    public static final int aliyun_listitem_pressed_bg = 0x7f090014;
    public static final int app_bar_shadow_end = 0x7f090015;
    public static final int app_bar_shadow_start = 0x7f090016;
    public static final int app_selected_color = 0x7f090017;
    public static final int background_floating_material_dark = 0x7f090018;
    public static final int background_floating_material_light = 0x7f090019;
    public static final int background_material_dark = 0x7f09001a;
    public static final int background_material_light = 0x7f09001b;
    public static final int base_end_color_default = 0x7f09001c;
    public static final int base_end_color_pressed = 0x7f09001d;
    public static final int base_start_color_default = 0x7f09001e;
    public static final int base_start_color_pressed = 0x7f09001f;
    public static final int bg_gray = 0x7f090020;
    /**
     * Like every constant here, 0x7f090021 is a lookup key. Passing it to a method that expects a
     * packed colour int compiles, because both are int, but the method then draws with the bits of
     * the ID instead of black.
     */
    public static final int black = 0x7f090021;
    public static final int black_green = 0x7f090022;
    public static final int blue = 0x7f090023;
    public static final int bright_foreground_disabled_material_dark = 0x7f090024;
    public static final int bright_foreground_disabled_material_light = 0x7f090025;
    public static final int bright_foreground_inverse_material_dark = 0x7f090026;
    public static final int bright_foreground_inverse_material_light = 0x7f090027;
    public static final int bright_foreground_material_dark = 0x7f090028;
    public static final int bright_foreground_material_light = 0x7f090029;
    /**
     * btn_back_pressed breaks the numeric sequence because it holds 0x012e from the upper run,
     * while the entries on either side hold 0x0029 and 0x002a. Adding to or subtracting from a
     * neighbour's ID therefore cannot recover one name from another.
     */
    public static final int btn_back_pressed = 0x7f09012e;
    public static final int btn_disable_color = 0x7f09002a;
    public static final int btn_green_normal_color = 0x7f09002b;
    public static final int btn_green_pressed_color = 0x7f09002c;
    public static final int btn_grey_normal_color = 0x7f09002d;
    public static final int btn_grey_pressed_color = 0x7f09002e;
    public static final int btn_purple_normal_color = 0x7f09002f;
    public static final int btn_purple_pressed_color = 0x7f090030;
    public static final int btn_red_normal_color = 0x7f090031;
    public static final int btn_red_pressed_color = 0x7f090032;
    public static final int btn_teal_normal_color = 0x7f090033;
    public static final int btn_teal_pressed_color = 0x7f090034;
    public static final int btn_white_normal_color = 0x7f090035;
    public static final int btn_white_pressed_color = 0x7f090036;
    public static final int button_material_dark = 0x7f090037;
    public static final int button_material_light = 0x7f090038;
    public static final int cardview_dark_background = 0x7f090039;
    public static final int cardview_light_background = 0x7f09003a;
    public static final int cardview_shadow_end_color = 0x7f09003b;
    public static final int cardview_shadow_start_color = 0x7f09003c;
    /**
     * The cl_create, cl_create_fail and cl_joining entries fill 0x003d to 0x0045 as one unbroken
     * block. cl_create_fail_center takes 0x003e ahead of cl_create_ring at 0x0041 because f sorts
     * before r, which is why the plain and _fail IDs interleave.
     */
    public static final int cl_create_center = 0x7f09003d;
    public static final int cl_create_fail_center = 0x7f09003e;
    public static final int cl_create_fail_ring = 0x7f09003f;
    public static final int cl_create_fail_ring_bg = 0x7f090040;
    public static final int cl_create_ring = 0x7f090041;
    public static final int cl_create_ring_bg = 0x7f090042;
    public static final int cl_joining_center = 0x7f090043;
    public static final int cl_joining_ring = 0x7f090044;
    public static final int cl_joining_ring_bg = 0x7f090045;
    public static final int clean_color_title = 0x7f090046;
    public static final int close_ap_color = 0x7f090047;
    public static final int com_facebook_blue = 0x7f090048;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f090049;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f09004a;
    public static final int com_facebook_likebutton_text_color = 0x7f09004b;
    public static final int com_facebook_likeview_text_color = 0x7f09004c;
    public static final int com_facebook_loginview_text_color = 0x7f09004d;
    public static final int com_facebook_picker_search_bar_background = 0x7f09004e;
    public static final int com_facebook_picker_search_bar_text = 0x7f09004f;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f090050;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f090051;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f090052;
    /**
     * The four bare sign-in text names take 0x012f to 0x0132 from the upper run. Each _default,
     * _disabled, _focused and _pressed variant gets a lower-run index, starting at 0x0053. The
     * bare name and its variants are separate resources linked only by their names.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f09012f;
    public static final int common_google_signin_btn_text_dark_default = 0x7f090053;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f090054;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f090055;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f090056;
    public static final int common_google_signin_btn_text_light = 0x7f090130;
    public static final int common_google_signin_btn_text_light_default = 0x7f090057;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f090058;
    public static final int common_google_signin_btn_text_light_focused = 0x7f090059;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f09005a;
    public static final int common_plus_signin_btn_text_dark = 0x7f090131;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f09005b;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f09005c;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f09005d;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f09005e;
    public static final int common_plus_signin_btn_text_light = 0x7f090132;
    public static final int common_plus_signin_btn_text_light_default = 0x7f09005f;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f090060;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f090061;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f090062;
    public static final int connect_bg_color = 0x7f090063;
    public static final int connection_bg = 0x7f090064;
    public static final int dark_grey = 0x7f090065;
    public static final int default_click_color = 0x7f090066;
    public static final int design_fab_shadow_end_color = 0x7f090067;
    public static final int design_fab_shadow_mid_color = 0x7f090068;
    public static final int design_fab_shadow_start_color = 0x7f090069;
    public static final int design_fab_stroke_end_inner_color = 0x7f09006a;
    public static final int design_fab_stroke_end_outer_color = 0x7f09006b;
    public static final int design_fab_stroke_top_inner_color = 0x7f09006c;
    public static final int design_fab_stroke_top_outer_color = 0x7f09006d;
    public static final int design_snackbar_background_color = 0x7f09006e;
    public static final int design_textinput_error_color = 0x7f09006f;
    public static final int dialog_share_back_white = 0x7f090070;
    public static final int dim_foreground_disabled_material_dark = 0x7f090071;
    public static final int dim_foreground_disabled_material_light = 0x7f090072;
    public static final int dim_foreground_material_dark = 0x7f090073;
    public static final int dim_foreground_material_light = 0x7f090074;
    public static final int divider_line = 0x7f090075;
    public static final int divider_line_color = 0x7f090076;
    public static final int drawer_color = 0x7f090077;
    public static final int drawer_divider_dowm = 0x7f090078;
    public static final int drawer_divider_up = 0x7f090079;
    public static final int drawer_item_text_color_disable = 0x7f09007a;
    public static final int drawer_item_text_color_normal = 0x7f09007b;
    public static final int drawer_item_text_color_pressed = 0x7f09007c;
    public static final int drawer_list_bg_normal = 0x7f09007d;
    public static final int drawer_list_bg_pressed = 0x7f09007e;
    public static final int drawer_nickname_color = 0x7f09007f;
    public static final int drawer_photo_area_bg_normal = 0x7f090080;
    public static final int drawer_photo_area_bg_pressed = 0x7f090081;
    public static final int drawer_tv_nor = 0x7f090082;
    public static final int drawer_tv_pre = 0x7f090083;
    public static final int edit_password_color = 0x7f090084;
    public static final int ex_completed_item_name_color = 0x7f090085;
    public static final int ex_completed_item_yes_color = 0x7f090086;
    public static final int ex_import_item_name_bg = 0x7f090087;
    public static final int exchange_color_app = 0x7f090088;
    public static final int exchange_color_audio = 0x7f090089;
    public static final int exchange_color_call = 0x7f09008a;
    public static final int exchange_color_contact = 0x7f09008b;
    public static final int exchange_color_image = 0x7f09008c;
    public static final int exchange_color_sms = 0x7f09008d;
    public static final int exchange_color_video = 0x7f09008e;
    public static final int exchange_from_lenovo = 0x7f09008f;
    public static final int exchange_from_samsung = 0x7f090090;
    public static final int exchange_rippelColor = 0x7f090091;
    public static final int exchange_smash_backcolor = 0x7f090092;
    public static final int facebook_bg_color = 0x7f090093;
    public static final int file_navi_tv_pressed = 0x7f090094;
    public static final int floating_button_color = 0x7f090095;
    public static final int foreground_material_dark = 0x7f090096;
    public static final int foreground_material_light = 0x7f090097;
    public static final int friend_list_nickname_color = 0x7f090098;
    public static final int gallery_list_top = 0x7f090099;
    public static final int gplus_bg_color = 0x7f09009a;
    public static final int gray_tv = 0x7f09009b;
    public static final int green = 0x7f09009c;
    public static final int green_title = 0x7f09009d;
    public static final int grey = 0x7f09009e;
    public static final int grid_selector = 0x7f09009f;
    public static final int guide_bg = 0x7f0900a0;
    public static final int guide_one_bg = 0x7f0900a1;
    public static final int guide_one_btn_pressed = 0x7f0900a2;
    public static final int guide_three_bg = 0x7f0900a3;
    public static final int guide_three_btn_pressed = 0x7f0900a4;
    public static final int guide_two_bg = 0x7f0900a5;
    public static final int guide_two_btn_pressed = 0x7f0900a6;
    /**
     * header_bg at 0x0133 matches by name header_bg_normal at 0x00a7 and header_bg_pressed at
     * 0x00a8 on the next lines. The three IDs share only the 0x7f09 prefix, and the bare one is a
     * distinct resource from both variants.
     */
    public static final int header_bg = 0x7f090133;
    public static final int header_bg_normal = 0x7f0900a7;
    public static final int header_bg_pressed = 0x7f0900a8;
    public static final int highlighted_text_material_dark = 0x7f0900a9;
    public static final int highlighted_text_material_light = 0x7f0900aa;
    public static final int history_icon_pressed = 0x7f0900ab;
    public static final int img_browser_bar_color = 0x7f0900ac;
    public static final int import_data_title_color = 0x7f0900ad;
    public static final int invite_grey = 0x7f0900ae;
    public static final int light_green = 0x7f0900af;
    public static final int light_grey = 0x7f0900b0;
    /**
     * lightgrey follows light_grey, 0x00b0 then 0x00b1, because the lower run orders names by
     * character code and underscore (0x5f) sorts before g (0x67).
     */
    public static final int lightgrey = 0x7f0900b1;
    public static final int link_tv_pressed = 0x7f0900b2;
    public static final int little_gray = 0x7f0900b3;
    public static final int main_bg = 0x7f0900b4;
    public static final int material_blue_grey_800 = 0x7f0900b5;
    public static final int material_blue_grey_900 = 0x7f0900b6;
    public static final int material_blue_grey_950 = 0x7f0900b7;
    public static final int material_deep_teal_200 = 0x7f0900b8;
    public static final int material_deep_teal_500 = 0x7f0900b9;
    public static final int material_grey_100 = 0x7f0900ba;
    public static final int material_grey_300 = 0x7f0900bb;
    public static final int material_grey_50 = 0x7f0900bc;
    public static final int material_grey_600 = 0x7f0900bd;
    public static final int material_grey_800 = 0x7f0900be;
    public static final int material_grey_850 = 0x7f0900bf;
    public static final int material_grey_900 = 0x7f0900c0;
    public static final int md__defaultBackground = 0x7f0900c1;
    public static final int md_btn_selected = 0x7f0900c2;
    public static final int md_btn_selected_dark = 0x7f0900c3;
    public static final int md_divider_black = 0x7f0900c4;
    public static final int md_divider_white = 0x7f0900c5;
    public static final int md_edittext_error = 0x7f0900c6;
    public static final int md_material_blue_600 = 0x7f0900c7;
    public static final int md_material_blue_800 = 0x7f0900c8;
    public static final int menu_text = 0x7f0900c9;
    public static final int news_list_item_background = 0x7f0900ca;
    /**
     * This entry sits out of alphabetical place at 0x0002. Together with the two entries at 0x0000
     * and 0x0001 further down, it forms the group of three below the lower run.
     */
    public static final int notification_action_color_filter = 0x7f090002;
    public static final int notification_icon_bg_color = 0x7f0900cb;
    public static final int notification_material_background_media_default_color = 0x7f0900cc;
    public static final int page_indicator = 0x7f0900cd;
    public static final int possible_result_points = 0x7f0900ce;
    public static final int primary_dark_material_dark = 0x7f0900cf;
    public static final int primary_dark_material_light = 0x7f0900d0;
    public static final int primary_material_dark = 0x7f0900d1;
    public static final int primary_material_light = 0x7f0900d2;
    public static final int primary_text_default_material_dark = 0x7f0900d3;
    public static final int primary_text_default_material_light = 0x7f0900d4;
    public static final int primary_text_disabled_material_dark = 0x7f0900d5;
    public static final int primary_text_disabled_material_light = 0x7f0900d6;
    public static final int psts_background_tab_pressed = 0x7f0900d7;
    public static final int psts_background_tab_pressed_ripple = 0x7f0900d8;
    public static final int red = 0x7f0900d9;
    public static final int result_view = 0x7f0900da;
    public static final int ripple_material_dark = 0x7f0900db;
    public static final int ripple_material_light = 0x7f0900dc;
    public static final int rounded_container_border = 0x7f0900dd;
    public static final int scan_center_color = 0x7f0900de;
    public static final int secondary_text_default_material_dark = 0x7f0900df;
    public static final int secondary_text_default_material_light = 0x7f0900e0;
    public static final int secondary_text_disabled_material_dark = 0x7f0900e1;
    public static final int secondary_text_disabled_material_light = 0x7f0900e2;
    /**
     * The two selector_ names hold 0x0134 and 0x0135 from the upper run, although the setting_ and
     * secondary_text entries around them sit near 0x00e0.
     */
    public static final int selector_popup_dialog = 0x7f090134;
    public static final int selector_refresh_ad = 0x7f090135;
    public static final int setting_name_test_color = 0x7f0900e3;
    public static final int share_dialog_text = 0x7f0900e4;
    public static final int show_case_bg = 0x7f0900e5;
    public static final int showcase_bg = 0x7f0900e6;
    public static final int showcase_btn_background = 0x7f0900e7;
    public static final int showcase_btn_text = 0x7f0900e8;
    public static final int showcase_desc_text = 0x7f0900e9;
    public static final int showcase_target_border_color = 0x7f0900ea;
    public static final int slide_menu_bg = 0x7f0900eb;
    public static final int snack_bar_text_color = 0x7f0900ec;
    public static final int sns_pressed = 0x7f0900ed;
    public static final int splash_bg = 0x7f0900ee;
    public static final int status_bar_color = 0x7f0900ef;
    public static final int switch_thumb_disabled_material_dark = 0x7f0900f0;
    public static final int switch_thumb_disabled_material_light = 0x7f0900f1;
    /**
     * The two switch_thumb_material entries take 0x0136 and 0x0137, while their disabled and
     * normal variants a line away stay in the lower run at 0x00f0 to 0x00f3.
     */
    public static final int switch_thumb_material_dark = 0x7f090136;
    public static final int switch_thumb_material_light = 0x7f090137;
    public static final int switch_thumb_normal_material_dark = 0x7f0900f2;
    public static final int switch_thumb_normal_material_light = 0x7f0900f3;
    public static final int t_btn_disable_color = 0x7f0900f4;
    public static final int t_btn_green_normal_color = 0x7f0900f5;
    public static final int t_btn_green_pressed_color = 0x7f0900f6;
    public static final int t_btn_red_normal_color = 0x7f0900f7;
    public static final int t_btn_red_pressed_color = 0x7f0900f8;
    public static final int t_btn_teal_normal_color = 0x7f0900f9;
    public static final int t_btn_teal_pressed_color = 0x7f0900fa;
    public static final int tab_bg = 0x7f0900fb;
    public static final int tab_gray = 0x7f0900fc;
    public static final int tab_green = 0x7f0900fd;
    public static final int tab_view_text_normal = 0x7f0900fe;
    public static final int tab_view_text_selected = 0x7f0900ff;
    public static final int text_color_default = 0x7f090100;
    public static final int text_color_pressed = 0x7f090101;
    /**
     * text_color_selector at 0x0138 and text_summary_color_selector two lines later at 0x0139 hold
     * the two highest indices in the class. 0x0139 is 313, so the IDs span 314 slots, the same as
     * the number of constants declared.
     */
    public static final int text_color_selector = 0x7f090138;
    public static final int text_summary_color_default = 0x7f090102;
    public static final int text_summary_color_selector = 0x7f090139;
    public static final int textview_enable = 0x7f090103;
    public static final int textview_unable = 0x7f090104;
    public static final int title_back_pressed = 0x7f090105;
    public static final int title_btn_textview_unable = 0x7f090106;
    public static final int title_light_white = 0x7f090107;
    public static final int traffic_tv = 0x7f090108;
    public static final int transfer_finish_color = 0x7f090109;
    public static final int transfer_info_bg = 0x7f09010a;
    public static final int translucent_background = 0x7f09010b;
    /**
     * transparent is an ID like every other here. It does not equal 0, the packed value of a fully
     * transparent colour, so it cannot stand in for Color.TRANSPARENT.
     */
    public static final int transparent = 0x7f09010c;
    public static final int twitter_bg_color = 0x7f09010d;
    /**
     * The two lowest indices in the class, 0x0000 and 0x0001, sit here near the end of the
     * listing, between the entries holding 0x010d and 0x010e.
     */
    public static final int umeng_fb_color_btn_normal = 0x7f090000;
    public static final int umeng_fb_color_btn_pressed = 0x7f090001;
    public static final int video_list_icon_background = 0x7f09010e;
    public static final int viewfinder_laser = 0x7f09010f;
    public static final int viewfinder_mask = 0x7f090110;
    /**
     * Each value is a constant expression, so javac copies 0x7f090111 into every class that reads
     * white rather than loading this field at run time. Classes compiled against older values keep
     * those numbers until they are recompiled.
     */
    public static final int white = 0x7f090111;
    public static final int wifi_tv_normal = 0x7f090112;
    public static final int wifi_tv_selected = 0x7f090113;
    public static final int xender_description_text_color = 0x7f090114;
    public static final int xender_list_selected_background = 0x7f090115;
    public static final int xender_listitem_pressed_bg = 0x7f090116;
    public static final int xender_progressing_text_color = 0x7f090117;
    public static final int xender_title = 0x7f090118;
    /**
     * This last entry, at 0x0119, closes the lower run; every value above it belongs to the upper
     * run declared among earlier names.
     */
    public static final int xender_title_text_color = 0x7f090119;
}
