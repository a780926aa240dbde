/*
 * Gives each id name used under com.lorbeto a fixed int, so code can name an id instead of writing
 * its number. The class has no behaviour: no methods, no mutable state and no call order, only
 * constant reads. Every value lies between 2131689472 and 2131690251 inclusive, so each is a
 * positive int and the difference of any two is at most 779, which cannot overflow. Fields are
 * listed by name, but their numbers do not rise in that listing, so no code should infer a value
 * or an order from where a field sits.
 */
package com.lorbeto;

/**
 * Integer ids for the views and other id-typed resources of the com.lorbeto package, one public
 * static final int per name. Because each field is a compile-time constant, every class that reads
 * one gets the number copied into its own bytecode. A changed value therefore only reaches classes
 * that are compiled again, while a renamed or removed field breaks every caller at compile time.
 * Being constants, these fields can also serve as case labels in a switch on View.getId(). If two
 * fields ever held the same number, that switch could not list both, since Java rejects duplicate
 * case labels.
 */
public final class R$id
{
    /**
     * Java names are case-sensitive, so this upper-case ScrollLayout is a separate constant from
     * scrollView, scroll_view, scrollable and scroll_container. Each carries its own number, for
     * example 2131690214 here against 2131689580 for scrollView. Comparing an id with the wrong
     * one of these similar names compiles without complaint but never matches.
     */
    public static final int ScrollLayout = 2131690214;
    /**
     * A leading underscore is legal in a Java identifier, so callers write R$id._image_progress
     * exactly as declared. Its value, 2131690108, sits directly between weline_pager (2131690107)
     * and top_bar_layout (2131690109). It is not the same id as loading_image or progressBar,
     * which hold 2131689632 and 2131690000.
     */
    public static final int _image_progress = 2131690108;
    public static final int about_email = 2131689618;
    public static final int about_facebook = 2131689615;
    public static final int about_feedback = 2131689617;
    /**
     * The ten ids from 2131689610 to 2131689619 have no gaps. In order they are about_layout_view,
     * about_version, creditsroll, seekbar, about_twitter, about_facebook, about_toturial,
     * about_feedback, about_email and email_icon. Because the listing is by name, about_email
     * comes first here even though its value, 2131689618, is near the top of that run.
     */
    public static final int about_layout_view = 2131689610;
    public static final int about_toturial = 2131689616;
    public static final int about_twitter = 2131689614;
    public static final int about_version = 2131689611;
    /**
     * action0 holds 2131690087 inside the unbroken run 2131690084 to 2131690091. That run reads
     * action_container, action_image, action_text, action0, cancel_action,
     * status_bar_latest_event_content, media_actions and action_divider. The trailing digit is
     * part of the name, so action0 and action_text are separate ids one apart.
     */
    public static final int action0 = 2131690087;
    public static final int action_about = 2131690076;
    public static final int action_about_layout = 2131690075;
    public static final int action_bar = 2131689595;
    /**
     * 2131689472 is the smallest value in the class. The next four values, 2131689473 to
     * 2131689476, belong to action_bar_spinner, action_menu_divider, action_menu_presenter and
     * auto_focus. A range check that uses this field as its lower bound therefore admits every id
     * declared here.
     */
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689594;
    public static final int action_bar_root = 2131689590;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689563;
    public static final int action_bar_title = 2131689562;
    public static final int action_container = 2131690084;
    public static final int action_context_bar = 2131689596;
    public static final int action_divider = 2131690091;
    public static final int action_edit_profile = 2131690044;
    public static final int action_exchangephone_layout = 2131690055;
    /**
     * The run 2131690051 through 2131690076 has no gaps. Each *_layout is followed by its related
     * names: action_home_layout, then home_clicked 2131690052, img_home_clicked 2131690053 and
     * text_home_clicked 2131690054. action_exchangephone_layout follows at 2131690055, and the
     * pattern continues through action_about at 2131690076. Below it, 2131690044 to 2131690050
     * hold action_edit_profile, the drawer_* pair and the transfered_* counters.
     */
    public static final int action_home_layout = 2131690051;
    public static final int action_image = 2131690085;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_bar = 2131689592;
    public static final int action_mode_bar_stub = 2131689591;
    public static final int action_mode_close_button = 2131689564;
    public static final int action_pc_layout = 2131690059;
    /**
     * action_pc_mode (2131690062) and action_pc_layout (2131690059) are different ids, as are
     * action_ranking_mode (2131690068) and action_ranking_layout (2131690065). A switch that must
     * react to both the mode and the layout of one entry needs two case labels, since neither
     * value stands for the other.
     */
    public static final int action_pc_mode = 2131690062;
    public static final int action_ranking_layout = 2131690065;
    public static final int action_ranking_mode = 2131690068;
    public static final int action_rate = 2131690064;
    public static final int action_rate_layout = 2131690063;
    /**
     * 2131690251 is the largest value in the class. Subtracting the smallest,
     * action_bar_activity_content, gives 2131690251 - 2131689472 = 779. Any table indexed by an
     * id's offset from that smallest value therefore needs 780 slots to reach this field.
     */
    public static final int action_record = 2131690251;
    public static final int action_settings = 2131690074;
    public static final int action_settings_layout = 2131690073;
    public static final int action_share_clicked = 2131690072;
    public static final int action_share_layout = 2131690069;
    public static final int action_text = 2131690086;
    public static final int actions = 2131690100;
    public static final int activity_chooser_view_content = 2131689565;
    /**
     * adView (2131689645) and ads_content (2131689644) come right after right_mask (2131689643),
     * despite their similar names. They are two separate ids, so a lookup or comparison with one
     * of them never finds the view that carries the other.
     */
    public static final int adView = 2131689645;
    public static final int add = 2131689510;
    public static final int add_btn = 2131689744;
    public static final int adjust_height = 2131689539;
    public static final int adjust_width = 2131689540;
    public static final int ads_content = 2131689644;
    public static final int alertTitle = 2131689577;
    public static final int all_file_check = 2131690202;
    public static final int all_files_count_tv = 2131689794;
    /**
     * always, collapseActionView, ifRoom, never and withText hold 2131689541 to 2131689545 in that
     * order. Like every field here they are plain ints, not bit masks. For example always | never
     * = 2131689541 | 2131689544 = 2131689549, which is the value of strokeRipple, not a blend of
     * the two. Compare these values with == only.
     */
    public static final int always = 2131689541;
    public static final int android_dlg = 2131690019;
    public static final int ap_address = 2131689893;
    public static final int ap_change_image = 2131689877;
    public static final int ap_connect_pc_tips = 2131689892;
    public static final int ap_loading_open = 2131689898;
    public static final int ap_open = 2131689899;
    public static final int ap_wifi_layout = 2131689891;
    public static final int app_category = 2131690224;
    public static final int app_click_item = 2131689683;
    public static final int app_footer_view = 2131689939;
    public static final int app_grid = 2131689674;
    public static final int app_icon_item = 2131689679;
    public static final int app_item_cardView = 2131689677;
    public static final int app_item_relativeLayout = 2131689678;
    public static final int app_listview = 2131689673;
    public static final int app_name = 2131690223;
    public static final int app_name_item = 2131689680;
    public static final int app_null = 2131689675;
    public static final int app_size_item = 2131689681;
    public static final int app_star = 2131690225;
    /**
     * The audio_* row ids run without gaps from 2131689685 to 2131689690: audio_icon, audio_name,
     * audio_artist, audio_album, audio_size and audio_check. The list-level ids sit elsewhere:
     * audio_content_layout 2131690037, audio_listview 2131690038, media_null 2131690039 and
     * audio_wait_layout 2131690040.
     */
    public static final int audio_album = 2131689688;
    public static final int audio_artist = 2131689687;
    public static final int audio_check = 2131689690;
    public static final int audio_content_layout = 2131690037;
    public static final int audio_icon = 2131689685;
    public static final int audio_listview = 2131690038;
    public static final int audio_name = 2131689686;
    public static final int audio_size = 2131689689;
    public static final int audio_wait_layout = 2131690040;
    public static final int auto = 2131689553;
    public static final int auto_focus = 2131689476;
    public static final int avatar_bg = 2131689694;
    public static final int avatar_gridview = 2131690127;
    public static final int avatar_history_item = 2131689969;
    public static final int avatar_iv = 2131689693;
    public static final int avatar_nickname = 2131689695;
    public static final int beginning = 2131689538;
    public static final int bluetooth_send = 2131689696;
    public static final int bold = 2131689546;
    /**
     * bottom, center_horizontal, center_vertical, fill_vertical, left, right, top,
     * clip_horizontal, clip_vertical, fill and fill_horizontal occupy 2131689519 to 2131689529.
     * These values do not combine: left | top = 2131689523 | 2131689525 = 2131689527, the value of
     * clip_vertical. A combined result cannot be told apart from that single field.
     */
    public static final int bottom = 2131689519;
    public static final int bottom_bar_layout = 2131690113;
    public static final int bottom_mask = 2131689641;
    public static final int box_count = 2131689558;
    public static final int btnConnectQrScan = 2131689890;
    public static final int btnNetworkDisconnect = 2131689909;
    public static final int btn_change_nickname = 2131690185;
    public static final int btn_choose_avatar = 2131690183;
    public static final int btn_file_category = 2131690138;
    public static final int btn_file_home = 2131690137;
    public static final int btn_image_delete = 2131690208;
    public static final int btn_image_save = 2131690209;
    public static final int btn_interruption = 2131690220;
    public static final int btn_invite_erweima_tv = 2131689921;
    public static final int btn_progress_title_back = 2131689804;
    public static final int btn_send_request = 2131689671;
    public static final int btn_title_back = 2131689692;
    public static final int button = 2131689559;
    /**
     * The three buttonDefault* ids are consecutive but not in their listed order.
     * buttonDefaultNeutral is 2131690032, buttonDefaultNegative 2131690033 and
     * buttonDefaultPositive 2131690034. Code that maps a button by its offset from one of them
     * must use these numbers, not the order in which the names appear here.
     */
    public static final int buttonDefaultNegative = 2131690033;
    public static final int buttonDefaultNeutral = 2131690032;
    public static final int buttonDefaultPositive = 2131690034;
    public static final int buttonPanel = 2131689572;
    public static final int button_im = 2131689774;
    public static final int button_tv = 2131689775;
    public static final int camera_grid = 2131689996;
    public static final int camera_grid_layout = 2131689995;
    public static final int camera_view = 2131689633;
    public static final int camera_wait_layout = 2131689998;
    public static final int cancel_action = 2131690088;
    /**
     * captureScanTxt (2131689640) and scan_capture_txt (2131689637) differ only in word order and
     * style, yet they are distinct ids. The values between them, 2131689638 and 2131689639, belong
     * to capture_crop_layout and capture_scan_line. The surrounding run from capture_containter
     * (2131689628) to right_mask (2131689643) has no gaps.
     */
    public static final int captureScanTxt = 2131689640;
    public static final int capture_containter = 2131689628;
    public static final int capture_crop_layout = 2131689638;
    public static final int capture_preview = 2131689634;
    public static final int capture_scan_line = 2131689639;
    public static final int cata_file_badge_new = 2131689865;
    public static final int cata_file_check = 2131689873;
    public static final int cata_file_date = 2131689870;
    public static final int cata_file_details_linear = 2131689869;
    public static final int cata_file_icon = 2131689867;
    public static final int cata_file_list_main_item_linear = 2131689866;
    public static final int cata_file_name = 2131689868;
    public static final int cata_file_size = 2131689871;
    public static final int cata_null = 2131690140;
    public static final int cata_send_frame = 2131689872;
    public static final int cbNotRemind = 2131689698;
    public static final int cb_app = 2131689668;
    public static final int cb_audios = 2131689665;
    /**
     * The cb_* ids step by three in this order: cb_contact 2131689650, cb_phonecall 2131689653,
     * cb_sms 2131689656, cb_photos 2131689659, cb_videos 2131689662, cb_audios 2131689665 and
     * cb_app 2131689668. For example 2131689650 + 3 = 2131689653. The two values in each gap are
     * the matching data_*_layer and data_*_tv.
     */
    public static final int cb_contact = 2131689650;
    public static final int cb_phonecall = 2131689653;
    public static final int cb_photos = 2131689659;
    /**
     * cb_select_all (2131689646) and select_linear (2131689647) sit just before data_contact_layer
     * (2131689648). The whole selection run therefore spans 2131689646 to 2131689668, and
     * tabbar_action_layer, tabbar_button_cancel and btn_send_request follow at 2131689669 to
     * 2131689671.
     */
    public static final int cb_select_all = 2131689646;
    public static final int cb_sms = 2131689656;
    public static final int cb_videos = 2131689662;
    public static final int center = 2131689492;
    public static final int center_horizontal = 2131689520;
    public static final int center_vertical = 2131689521;
    public static final int changephone_new_iv = 2131689816;
    public static final int changephone_new_phone_name = 2131689858;
    public static final int changephone_old_iv = 2131689817;
    public static final int checkbox = 2131689586;
    public static final int chronometer = 2131690096;
    public static final int circle_progress = 2131690226;
    public static final int clear_avatar_history = 2131690129;
    public static final int clear_history_layer = 2131690159;
    public static final int clip_horizontal = 2131689526;
    public static final int clip_vertical = 2131689527;
    public static final int close_weline_ap = 2131689894;
    public static final int collapseActionView = 2131689542;
    public static final int com_facebook_body_frame = 2131689717;
    public static final int com_facebook_button_xout = 2131689719;
    public static final int com_facebook_login_activity_progress_bar = 2131689701;
    public static final int com_facebook_picker_activity_circle = 2131689700;
    public static final int com_facebook_picker_checkbox = 2131689703;
    public static final int com_facebook_picker_checkbox_stub = 2131689707;
    public static final int com_facebook_picker_divider = 2131689711;
    public static final int com_facebook_picker_done_button = 2131689710;
    public static final int com_facebook_picker_image = 2131689704;
    public static final int com_facebook_picker_list_section_header = 2131689708;
    /**
     * The com_facebook_* fields fill 2131689699 to 2131689724, with one outsider. picker_subtitle
     * holds 2131689714 in the middle of the run, between com_facebook_picker_title_bar
     * (2131689713) and com_facebook_search_bar_view (2131689715). It is reached only by the name
     * picker_subtitle, since no prefixed field has that value.
     */
    public static final int com_facebook_picker_list_view = 2131689699;
    public static final int com_facebook_picker_profile_pic_stub = 2131689705;
    public static final int com_facebook_picker_title = 2131689706;
    public static final int com_facebook_picker_row_activity_circle = 2131689702;
    public static final int com_facebook_picker_search_text = 2131689716;
    public static final int com_facebook_picker_title_bar = 2131689713;
    public static final int com_facebook_picker_title_bar_stub = 2131689712;
    public static final int com_facebook_picker_top_bar = 2131689709;
    public static final int com_facebook_search_bar_view = 2131689715;
    /**
     * Within the tooltip ids, the top pointer is 2131689718, the text body 2131689720 and the
     * bottom pointer 2131689721. com_facebook_button_xout holds 2131689719 between the top pointer
     * and the text body, so these four values are not all tooltip names.
     */
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131689721;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131689720;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131689718;
    public static final int com_facebook_usersettingsfragment_login_button = 2131689724;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131689722;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131689723;
    /**
     * compelete_imagee (2131689849) falls between exchangephone_compelete_layout (2131689848) and
     * destory_oldphone_data (2131689850). Callers must use the spelling exactly as declared. It is
     * not completed_iv (2131689810) or completed_list (2131689812); those two have
     * import_progress_tv (2131689811) between them.
     */
    public static final int compelete_imagee = 2131689849;
    public static final int completed_iv = 2131689810;
    public static final int completed_list = 2131689812;
    public static final int connect_android = 2131690016;
    public static final int connect_content = 2131689875;
    public static final int connect_ios = 2131690017;
    public static final int connect_iphone_im = 2131689751;
    public static final int connect_iphone_layout = 2131689750;
    public static final int connect_iphone_tv = 2131689752;
    public static final int connect_net_status = 2131689903;
    public static final int connect_other_phone_alert_tv = 2131689745;
    public static final int connect_other_phone_title = 2131689726;
    /**
     * connect_pc (2131690015) and connect_pc_layout (2131689747) are unrelated numbers. The same
     * holds for connect_wp (2131690018) and connect_wp_layout (2131689753). The *_layout, *_im and
     * *_tv ids come in consecutive triples: pc at 2131689747-749, iphone at 2131689750-752 and wp
     * at 2131689753-755.
     */
    public static final int connect_pc = 2131690015;
    public static final int connect_pc_im = 2131689748;
    public static final int connect_pc_layout = 2131689747;
    public static final int connect_pc_tv = 2131689749;
    public static final int connect_wifi_name = 2131689881;
    public static final int connect_wp = 2131690018;
    public static final int connect_wp_im = 2131689754;
    public static final int connect_wp_layout = 2131689753;
    public static final int connect_wp_tv = 2131689755;
    public static final int connected_friend_avatar_iv = 2131689762;
    public static final int connected_friend_name_tv = 2131689759;
    public static final int connected_friends_linear = 2131690216;
    public static final int connected_friends_listview = 2131690218;
    public static final int connecting_tv = 2131689743;
    public static final int connecting_view = 2131689741;
    public static final int connetc_menu = 2131690014;
    public static final int container = 2131689622;
    public static final int content = 2131690020;
    public static final int contentListView = 2131690030;
    public static final int contentListViewFrame = 2131690029;
    public static final int contentPanel = 2131689578;
    public static final int content_fl = 2131690150;
    public static final int content_rela = 2131689733;
    public static final int contentScrollView = 2131690025;
    public static final int control = 2131690031;
    public static final int coor_container = 2131689931;
    public static final int count_chart = 2131690121;
    public static final int create = 2131690023;
    public static final int create_button = 2131689736;
    public static final int create_layout = 2131689734;
    public static final int created_title_tv = 2131689756;
    public static final int creating_group = 2131689735;
    public static final int creating_tv = 2131689737;
    public static final int creditsroll = 2131689612;
    public static final int crop_image_cancel_btn = 2131689764;
    public static final int crop_image_save_btn = 2131689765;
    public static final int crop_image_view = 2131689763;
    public static final int current_count = 2131690111;
    public static final int current_net_status = 2131689880;
    public static final int custom = 2131689584;
    public static final int customPanel = 2131689583;
    public static final int customViewFrame = 2131690027;
    public static final int dark = 2131689554;
    public static final int data_app_layer = 2131689666;
    public static final int data_app_tv = 2131689667;
    public static final int data_audios_layer = 2131689663;
    public static final int data_audios_tv = 2131689664;
    public static final int data_contact_layer = 2131689648;
    public static final int data_contact_tv = 2131689649;
    public static final int data_phonecall_layer = 2131689651;
    public static final int data_phonecall_tv = 2131689652;
    public static final int data_photos_layer = 2131689657;
    public static final int data_photos_tv = 2131689658;
    public static final int data_sms_layer = 2131689654;
    public static final int data_sms_tv = 2131689655;
    public static final int data_videos_layer = 2131689660;
    public static final int data_videos_tv = 2131689661;
    /**
     * decode, decode_failed and decode_succeeded hold 2131689477, 2131689478 and 2131689479. The
     * three values are different, so an int compared against them matches at most one. They sit
     * next to auto_focus (2131689476) and fab_label (2131689480).
     */
    public static final int decode = 2131689477;
    public static final int decode_failed = 2131689478;
    public static final int decode_succeeded = 2131689479;
    public static final int decor_content_parent = 2131689593;
    public static final int default_activity_button = 2131689568;
    /**
     * divider (2131689778) and deiver_line (2131689782) are four apart and refer to separate ids.
     * name_edit, pwd_edit and showPassword take 2131689779 to 2131689781 between them, and
     * exchange_item_area follows at 2131689783.
     */
    public static final int deiver_line = 2131689782;
    public static final int delete_action_layer = 2131689952;
    public static final int design_menu_item_action_area = 2131689772;
    public static final int design_menu_item_action_area_stub = 2131689771;
    public static final int design_menu_item_text = 2131689770;
    public static final int design_navigation_view = 2131689769;
    public static final int destory_oldphone_data = 2131689850;
    public static final int device = 2131690021;
    public static final int device_icon = 2131689761;
    public static final int disableHome = 2131689498;
    public static final int disconnect_layout = 2131689895;
    public static final int divider = 2131689778;
    /**
     * The dlg_* ids, together with other_phone_dialog (2131689725) and connect_other_phone_title
     * (2131689726), form the run 2131689725 to 2131689731. The order runs
     * dlg_go_to_sys_settings_tv, dlg_open_wifi_tv, dlg_other_phone_need_connect,
     * dlg_alert_next_time_cb and finally dlg_btn_i_know at 2131689731.
     */
    public static final int dlg_alert_next_time_cb = 2131689730;
    public static final int dlg_btn_i_know = 2131689731;
    public static final int dlg_go_to_sys_settings_tv = 2131689727;
    public static final int dlg_open_wifi_tv = 2131689728;
    public static final int dlg_other_phone_need_connect = 2131689729;
    public static final int do_choose_layer = 2131689799;
    public static final int down = 2131689537;
    public static final int drawer_layout = 2131689621;
    public static final int drawer_nickname_tv = 2131690046;
    public static final int drawer_user_avatar = 2131690045;
    public static final int dropdown_navigation = 2131690153;
    public static final int dropdown_navigation_list = 2131690154;
    public static final int edit_model_tv = 2131689948;
    public static final int edit_query = 2131689597;
    public static final int email_icon = 2131689619;
    public static final int enable_anim_cb = 2131690168;
    public static final int enable_anim_layer = 2131690167;
    public static final int enable_anim_line = 2131690166;
    public static final int enable_auto_install_btn = 2131689813;
    public static final int enable_mobile_connect_cb = 2131690181;
    public static final int enable_mobile_connect_layer = 2131690180;
    public static final int end = 2131689493;
    public static final int end_padder = 2131690106;
    public static final int enterAlways = 2131689505;
    public static final int enterAlwaysCollapsed = 2131689506;
    public static final int erweima_android_iv = 2131689823;
    public static final int erweima_app_iv = 2131689919;
    public static final int erweima_apple_iv = 2131689825;
    public static final int erweima_container = 2131689918;
    public static final int erweima_layout = 2131689917;
    public static final int exchange_completed_install_app_btn = 2131689790;
    public static final int exchange_completed_item_icon = 2131689787;
    public static final int exchange_completed_item_name = 2131689788;
    public static final int exchange_completed_tv = 2131689789;
    public static final int exchange_grid = 2131689800;
    public static final int exchange_item_area = 2131689783;
    public static final int exchange_item_check = 2131689785;
    public static final int exchange_item_icon = 2131689784;
    public static final int exchange_item_name = 2131689786;
    public static final int exchange_qrcode_title = 2131689822;
    public static final int exchange_reveal = 2131689802;
    public static final int exchange_rotation = 2131689833;
    /**
     * exchangephone_bottom_tabbar (2131689828) and exchangephone_tabbar (2131689792) are different
     * ids, so a lookup with one never returns the view that carries the other.
     * exchangephone_tabbar sits inside the smash_* block, between smash_file_waiting_layer
     * (2131689791) and smash_file_waiting_scan_view (2131689793).
     */
    public static final int exchangephone_bottom_tabbar = 2131689828;
    public static final int exchangephone_clicked = 2131690056;
    public static final int exchangephone_compelete_layout = 2131689848;
    public static final int exchangephone_fragment_container = 2131689625;
    public static final int exchangephone_join_layout = 2131689835;
    public static final int exchangephone_layout = 2131689843;
    public static final int exchangephone_old_transfer_view = 2131689845;
    public static final int exchangephone_progress = 2131689831;
    public static final int exchangephone_scan = 2131689836;
    public static final int exchangephone_scan_list = 2131689837;
    public static final int exchangephone_tabbar = 2131689792;
    public static final int exitUntilCollapsed = 2131689507;
    public static final int expand_activities_button = 2131689566;
    public static final int expanded_menu = 2131689585;
    public static final int export_perenct = 2131689846;
    public static final int export_sign = 2131689847;
    public static final int fab_label = 2131689480;
    public static final int faq_listview = 2131689863;
    public static final int faq_question_cata_tv = 2131689864;
    public static final int fast = 2131689533;
    public static final int file_browse_frame = 2131690134;
    public static final int file_content_cata_liear = 2131690135;
    public static final int file_content_cata_lv = 2131690139;
    public static final int file_list_main_item_linear = 2131690198;
    public static final int file_navibar_cate = 2131690136;
    public static final int file_navibar_dir = 2131690141;
    public static final int fill = 2131689528;
    public static final int fillRipple = 2131689548;
    public static final int fill_horizontal = 2131689529;
    public static final int fill_vertical = 2131689522;
    public static final int first_path = 2131690145;
    public static final int fixed = 2131689556;
    public static final int folder_null = 2131690152;
    public static final int fr = 2131689760;
    public static final int frameLayout = 2131689999;
    public static final int friend_list_part = 2131690217;
    public static final int friendsContainer = 2131689934;
    public static final int grid_layout = 2131689672;
    /**
     * The guide_* ids run from 2131689940 to 2131689945: guide_root_view, guide_viewpager,
     * guide_skip_btn, guide_dots_iv, guide_next_btn and guide_next_btn_done. The last two are
     * separate values, one apart.
     */
    public static final int guide_dots_iv = 2131689943;
    public static final int guide_next_btn = 2131689944;
    public static final int guide_next_btn_done = 2131689945;
    public static final int guide_root_view = 2131689940;
    public static final int guide_skip_btn = 2131689942;
    public static final int guide_viewpager = 2131689941;
    public static final int header = 2131689912;
    public static final int header_ad_change = 2131689938;
    public static final int header_check = 2131689937;
    public static final int header_content_tv = 2131689936;
    public static final int header_layout_view = 2131689935;
    public static final int header_text = 2131689993;
    public static final int history_checkbox = 2131689967;
    public static final int history_count_layout = 2131689955;
    public static final int history_downloading = 2131689957;
    public static final int history_fragment_container = 2131689624;
    public static final int history_item_avatar_iv = 2131689961;
    public static final int history_item_catalog = 2131689958;
    public static final int history_item_file_icon_iv = 2131689960;
    public static final int history_item_file_name_tv = 2131689962;
    public static final int history_item_file_progress_tv = 2131689965;
    public static final int history_item_file_size_tv = 2131689964;
    public static final int history_item_name_tv = 2131689966;
    public static final int history_layout = 2131689814;
    public static final int history_listview = 2131689950;
    public static final int history_listview_divider = 2131689949;
    public static final int history_null = 2131689951;
    public static final int history_open_file = 2131689968;
    public static final int history_opt_ui_tv = 2131689947;
    public static final int history_progress_average_speed_layer = 2131689983;
    public static final int history_progress_bar = 2131689992;
    public static final int history_progress_complete_iv = 2131689991;
    public static final int history_progress_item_file_icon_iv = 2131689988;
    public static final int history_progress_item_file_name_tv = 2131689989;
    public static final int history_progress_item_file_size_tv = 2131689990;
    public static final int history_progress_lay = 2131689959;
    public static final int history_progress_layer = 2131689972;
    public static final int history_progress_speed_layer = 2131689978;
    public static final int history_progress_title = 2131689973;
    public static final int history_tab = 2131689956;
    public static final int history_tabbar = 2131689946;
    /**
     * Each history_total_*_tv is followed directly by its *_sufix_tv. Speed holds 2131689979 and
     * 2131689980, saved 2131689981 and 2131689982, average speed 2131689984 and 2131689985, and
     * average saved 2131689986 and 2131689987. history_progress_average_speed_layer takes
     * 2131689983 between the second and third pairs.
     */
    public static final int history_total_average_saved_sufix_tv = 2131689987;
    public static final int history_total_average_saved_tv = 2131689986;
    public static final int history_total_average_speed_sufix_tv = 2131689985;
    public static final int history_total_average_speed_tv = 2131689984;
    public static final int history_total_progress_layer = 2131689977;
    public static final int history_total_saved_sufix_tv = 2131689982;
    public static final int history_total_saved_tv = 2131689981;
    public static final int history_total_speed_sufix_tv = 2131689980;
    public static final int history_total_speed_tv = 2131689979;
    public static final int home = 2131689481;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo hold 2131689498
     * through 2131689504. They differ by one, not by powers of two. For example showHome |
     * showTitle = 2131689502 | 2131689503 = 2131689503, which is showTitle alone, so OR-ing them
     * loses information.
     */
    public static final int homeAsUp = 2131689499;
    public static final int home_clicked = 2131690052;
    public static final int home_view_description_tv = 2131690157;
    public static final int home_view_layer = 2131690155;
    public static final int home_view_tv = 2131690156;
    public static final int hotspot_address = 2131690250;
    public static final int hotspot_ap = 2131690249;
    public static final int icon = 2131689570;
    public static final int icon_group = 2131690101;
    public static final int icon_only = 2131689550;
    public static final int ifRoom = 2131689543;
    public static final int image = 2131689567;
    public static final int imageView = 2131690001;
    public static final int image_back = 2131690110;
    /**
     * Several *badge* ids exist, each with its own value. image_badge_new is 2131690012, new_badge
     * 2131689682, video_new_badge 2131690242, cata_file_badge_new 2131689865 and
     * shared_file_badge_new 2131690197. A check written against one of them does not match views
     * that carry another.
     */
    public static final int image_badge_new = 2131690012;
    public static final int image_bucket_list = 2131690006;
    public static final int image_click_item = 2131690011;
    public static final int image_delete = 2131690112;
    public static final int image_exchangephone_clicked = 2131690057;
    public static final int image_folder_count = 2131690004;
    public static final int image_folder_icon = 2131690002;
    public static final int image_folder_name = 2131690003;
    public static final int image_gallery_grid = 2131690007;
    public static final int image_grid_layout = 2131690005;
    public static final int image_icon_item = 2131690010;
    public static final int image_item_layout = 2131690009;
    public static final int image_null = 2131689997;
    public static final int image_show_view = 2131690206;
    public static final int image_tip = 2131690119;
    public static final int image_wait_layout = 2131690008;
    public static final int img_home_clicked = 2131690053;
    public static final int import_cate_iv = 2131689808;
    public static final int import_cate_rela = 2131689807;
    public static final int import_cate_tv = 2131689809;
    public static final int import_from_android_tv = 2131689820;
    public static final int import_from_iphone_tv = 2131689821;
    public static final int import_from_lenovo_tv = 2131689819;
    public static final int import_from_samsung_tv = 2131689818;
    public static final int import_iphone_description_1 = 2131689826;
    public static final int import_iphone_description_2 = 2131689827;
    public static final int import_progress = 2131689806;
    public static final int import_progress_tv = 2131689811;
    public static final int indicator = 2131689913;
    public static final int info = 2131690097;
    public static final int info_linear = 2131689963;
    public static final int inline = 2131689560;
    public static final int install_app_btn = 2131690228;
    public static final int instant_feed_layout = 2131690083;
    public static final int invite_bluetooth = 2131689914;
    public static final int invite_download_url = 2131689916;
    public static final int invite_facebook = 2131689922;
    public static final int invite_gplus = 2131689924;
    public static final int invite_hotspot = 2131689915;
    public static final int invite_twitter = 2131689923;
    public static final int italic = 2131689547;
    public static final int itemContainer = 2131689758;
    public static final int item_touch_helper_previous_elevation = 2131689482;
    public static final int ivNetworkHintImg = 2131689902;
    public static final int ivNetworkType = 2131689906;
    public static final int ivNetworkTypeIp = 2131689908;
    public static final int ivNetworkTypeText = 2131689907;
    public static final int join = 2131690022;
    public static final int join_button = 2131689740;
    public static final int join_layout = 2131689738;
    public static final int join_scan = 2131689739;
    public static final int label = 2131690035;
    public static final int large = 2131689530;
    public static final int left = 2131689523;
    public static final int left_mask = 2131689642;
    public static final int light = 2131689555;
    /**
     * line1 (2131690102), text2 (2131690103), line3 (2131690104), text (2131690105) and end_padder
     * (2131690106) are consecutive. text and text1 (2131690013) are separate ids, as are text2 and
     * line1, despite their similar names.
     */
    public static final int line1 = 2131690102;
    public static final int line3 = 2131690104;
    public static final int listMode = 2131689495;
    public static final int list_item = 2131689569;
    public static final int little = 2131689531;
    public static final int loading_image = 2131689632;
    public static final int loading_install = 2131690227;
    public static final int loading_linear = 2131690148;
    public static final int marquee = 2131689536;
    public static final int media_actions = 2131690090;
    public static final int media_null = 2131690039;
    public static final int menu_fragment_container = 2131689626;
    public static final int middle = 2131689532;
    public static final int minMax = 2131690028;
    public static final int mini = 2131689535;
    public static final int msg_tv = 2131689776;
    public static final int multiply = 2131689511;
    public static final int myView = 2131690213;
    public static final int my_avatar_iv = 2131690184;
    public static final int my_new_phone = 2131689857;
    public static final int my_reveal = 2131689882;
    public static final int my_wave_view = 2131689844;
    public static final int name_edit = 2131689779;
    public static final int nameset_layer = 2131690182;
    public static final int native_adflag = 2131690081;
    public static final int native_coverImage = 2131690077;
    public static final int native_description = 2131690079;
    public static final int native_title = 2131690078;
    public static final int native_titleForAdButton = 2131690080;
    public static final int navdrawer = 2131689623;
    public static final int navigation_header_container = 2131689768;
    public static final int need_smash_files_list = 2131689797;
    public static final int net_change_image = 2131689879;
    public static final int net_layer = 2131690177;
    public static final int net_share = 2131690179;
    public static final int network_content = 2131689900;
    public static final int never = 2131689544;
    public static final int new_badge = 2131689682;
    /**
     * The new phone ids run from 2131689854 to 2131689862 with no gaps. The order is
     * new_pnone_ripple, new_phone_created_tv, new_phone_bacgage_round, my_new_phone,
     * changephone_new_phone_name, and then new_phone_created_tv_1 to _4 at 2131689859-862.
     * new_phone_created_tv and new_phone_created_tv_1 are therefore four apart.
     */
    public static final int new_phone_bacgage_round = 2131689856;
    public static final int new_phone_created_tv = 2131689855;
    public static final int new_phone_created_tv_1 = 2131689859;
    public static final int new_phone_created_tv_2 = 2131689860;
    public static final int new_phone_created_tv_3 = 2131689861;
    public static final int new_phone_created_tv_4 = 2131689862;
    public static final int new_pnone_ripple = 2131689854;
    public static final int next_btn = 2131689824;
    public static final int no_connect_record = 2131690128;
    public static final int none = 2131689500;
    public static final int normal = 2131689496;
    public static final int notification_background = 2131690099;
    public static final int notification_main_column = 2131690093;
    public static final int notification_main_column_container = 2131690092;
    public static final int open_ap = 2131689897;
    public static final int or_layout = 2131689887;
    public static final int othder_taks = 2131689746;
    public static final int other_phone_dialog = 2131689725;
    public static final int pager = 2131690115;
    public static final int pagerSliding = 2131690191;
    public static final int pager_wrapper = 2131689910;
    public static final int parallax = 2131689517;
    public static final int parent = 2131689732;
    public static final int parentPanel = 2131689574;
    /**
     * part1 (2131690120), part2 (2131690124) and part3 (2131690126) bracket the chart ids.
     * count_chart, receive_count and send_count take 2131690121 to 2131690123, and size_chart
     * takes 2131690125.
     */
    public static final int part1 = 2131690120;
    public static final int part2 = 2131690124;
    public static final int part3 = 2131690126;
    public static final int path_gallery = 2131690144;
    public static final int path_item = 2131689874;
    public static final int path_name = 2131689777;
    public static final int path_scroll_view = 2131690146;
    public static final int pc_fragment_container = 2131689627;
    public static final int pc_image_clicked = 2131690061;
    public static final int pc_view_clicked = 2131690060;
    public static final int photo_filter_cb = 2131690165;
    public static final int photo_filter_layer = 2131690164;
    public static final int picker_subtitle = 2131689714;
    public static final int pin = 2131689518;
    public static final int prevent_mash_progress_tv = 2131689834;
    public static final int profile_cardview = 2131689905;
    public static final int profile_viewpager = 2131690192;
    public static final int progressBar = 2131690000;
    public static final int progress_circular = 2131689483;
    public static final int progress_finished_title_tv = 2131689976;
    public static final int progress_horizontal = 2131689484;
    public static final int progress_layer = 2131689803;
    public static final int progress_title_close_btn = 2131689974;
    public static final int progress_transfer_title_tv = 2131689975;
    public static final int psts_tab_title = 2131690130;
    public static final int push_img = 2131690114;
    public static final int pwd_edit = 2131689780;
    public static final int quit = 2131689485;
    public static final int radio = 2131689588;
    public static final int rank_image_clicked = 2131690067;
    public static final int rank_view_clicked = 2131690066;
    public static final int rate_btn = 2131690133;
    public static final int rate_cancel_btn = 2131690132;
    public static final int rate_txt = 2131690131;
    public static final int receive_count = 2131690122;
    public static final int receive_history = 2131689970;
    public static final int reduplicate_title = 2131689805;
    public static final int refresh_appdata = 2131689929;
    public static final int res_count = 2131690203;
    public static final int restart_preview = 2131689486;
    public static final int reveal_layout = 2131689801;
    public static final int right = 2131689524;
    public static final int right_icon = 2131690098;
    public static final int right_mask = 2131689643;
    public static final int right_side = 2131690094;
    public static final int rlConnectHint = 2131689876;
    public static final int rlNetworkHint = 2131689901;
    public static final int root = 2131690026;
    public static final int root_view = 2131689620;
    public static final int scan_capture_txt = 2131689637;
    public static final int scan_connect_layout = 2131689883;
    public static final int scan_list = 2131689742;
    public static final int scan_qr_description = 2131689920;
    public static final int scan_qrcode_status = 2131689631;
    public static final int screen = 2131689512;
    public static final int scroll = 2131689508;
    public static final int scrollIndicatorDown = 2131689582;
    public static final int scrollIndicatorUp = 2131689579;
    public static final int scrollView = 2131689580;
    public static final int scroll_container = 2131690147;
    public static final int scroll_view = 2131690082;
    public static final int scrollable = 2131689557;
    public static final int search_badge = 2131689599;
    public static final int search_bar = 2131689598;
    public static final int search_button = 2131689600;
    public static final int search_close_btn = 2131689605;
    public static final int search_edit_frame = 2131689601;
    public static final int search_go_btn = 2131689607;
    public static final int search_group = 2131690024;
    public static final int search_mag_icon = 2131689602;
    public static final int search_plate = 2131689603;
    public static final int search_src_text = 2131689604;
    public static final int search_voice_btn = 2131689608;
    public static final int seekbar = 2131689613;
    public static final int select_dialog_listview = 2131689609;
    public static final int select_linear = 2131689647;
    public static final int send_app = 2131689757;
    public static final int send_count = 2131690123;
    public static final int send_history = 2131689971;
    public static final int set_password_cb = 2131690172;
    public static final int set_password_layer = 2131690171;
    public static final int set_show_system_app_layer = 2131690169;
    public static final int set_system_app_cb = 2131690170;
    public static final int setwifi = 2131689896;
    public static final int shake_layer = 2131690175;
    public static final int shake_switch = 2131690176;
    public static final int share_dlg_title = 2131690193;
    public static final int share_image_clicked = 2131690071;
    public static final int share_invite_facebook = 2131690194;
    public static final int share_invite_gplus = 2131690196;
    public static final int share_invite_twitter = 2131690195;
    public static final int share_view_clicked = 2131690070;
    public static final int shared_file_badge_new = 2131690197;
    public static final int shared_file_brower = 2131690151;
    public static final int shared_file_icon = 2131690199;
    public static final int shared_file_name = 2131690200;
    public static final int shared_file_size = 2131690201;
    public static final int shortcut = 2131689587;
    public static final int showCustom = 2131689501;
    public static final int showHome = 2131689502;
    public static final int showPassword = 2131689781;
    public static final int showTitle = 2131689503;
    /**
     * show_hidden__nomedia, with its double underscore, holds 2131690162. It is a different field
     * from show_hidden_nomedia_cb (2131690163). The file pair just below it follows the same
     * layer-then-control shape: show_hidden_file_layer 2131690160 and show_hidden_file_cb
     * 2131690161.
     */
    public static final int show_hidden__nomedia = 2131690162;
    public static final int show_hidden_file_cb = 2131690161;
    public static final int show_hidden_file_layer = 2131690160;
    public static final int show_hidden_nomedia_cb = 2131690163;
    public static final int showcase_button = 2131689487;
    public static final int showcase_description = 2131689488;
    public static final int size_chart = 2131690125;
    public static final int slide_image_layout = 2131690207;
    public static final int slow = 2131689534;
    public static final int small = 2131689561;
    public static final int smash_file_count_tv = 2131689853;
    public static final int smash_file_des_tv = 2131689852;
    public static final int smash_file_list_des = 2131689795;
    public static final int smash_file_now_btn = 2131689798;
    public static final int smash_file_title_tv = 2131689851;
    public static final int smash_file_waiting_layer = 2131689791;
    public static final int smash_file_waiting_scan_view = 2131689793;
    /**
     * The smash_finish_* ids are consecutive from 2131689838 to 2131689842: title, iv, des_1,
     * des_2, btn. They are separate from smash_finish_btn's neighbour group smash_file_title_tv,
     * smash_file_des_tv and smash_file_count_tv, which hold 2131689851 to 2131689853.
     */
    public static final int smash_finish_btn = 2131689842;
    public static final int smash_finish_des_1 = 2131689840;
    public static final int smash_finish_des_2 = 2131689841;
    public static final int smash_finish_iv = 2131689839;
    public static final int smash_finish_title = 2131689838;
    public static final int smash_list_layer = 2131689796;
    public static final int smash_prevent_progress_layer = 2131689830;
    public static final int snackbar_action = 2131689767;
    public static final int snackbar_text = 2131689766;
    public static final int snap = 2131689509;
    /**
     * The settings block from storge_layer (2131690158) to nameset_layer (2131690182) mostly pairs
     * a *_layer with the control one above it. sound_layer 2131690173 pairs with sound_switch
     * 2131690174, and set_password_layer 2131690171 with set_password_cb 2131690172. Between
     * net_layer (2131690177) and net_share (2131690179) sits subtitle at 2131690178, so that pair
     * is two apart.
     */
    public static final int sound_layer = 2131690173;
    public static final int sound_switch = 2131690174;
    public static final int space = 2131690205;
    public static final int splash_ui_bg_ll = 2131690215;
    public static final int split_action_bar = 2131689489;
    public static final int src_atop = 2131689513;
    public static final int src_in = 2131689514;
    public static final int src_over = 2131689515;
    public static final int standard = 2131689551;
    public static final int start = 2131689494;
    public static final int status_bar_latest_event_content = 2131690089;
    public static final int stop_smash_working_btn = 2131689829;
    public static final int storge_layer = 2131690158;
    public static final int strokeRipple = 2131689549;
    public static final int submenuarrow = 2131689589;
    public static final int submit_area = 2131689606;
    public static final int subtitle = 2131690178;
    public static final int swipe_container = 2131689926;
    public static final int swipe_tips_layout = 2131690118;
    public static final int tabMode = 2131689497;
    public static final int tabbar_action_layer = 2131689669;
    public static final int tabbar_button_cancel = 2131689670;
    public static final int tabbar_button_delete = 2131689954;
    public static final int tabbar_button_select = 2131689953;
    public static final int tabbar_button_send = 2131690221;
    public static final int text = 2131690105;
    public static final int text1 = 2131690013;
    public static final int text2 = 2131690103;
    public static final int text_exchangephone_clicked = 2131690058;
    public static final int text_home_clicked = 2131690054;
    public static final int textSpacerNoButtons = 2131689581;
    public static final int thumb = 2131689684;
    public static final int time = 2131690095;
    public static final int title = 2131689571;
    public static final int titleFrame = 2131690036;
    public static final int title_back_iv = 2131690117;
    public static final int title_bar = 2131689629;
    public static final int title_name = 2131689994;
    public static final int title_progress_tv = 2131690116;
    public static final int title_template = 2131689576;
    public static final int toolbar = 2131690222;
    public static final int top = 2131689525;
    public static final int topPanel = 2131689575;
    public static final int top_bar_layout = 2131690109;
    public static final int top_content_layout = 2131689925;
    public static final int top_listview = 2131689927;
    public static final int top_mask = 2131689636;
    public static final int top_mask2 = 2131689635;
    public static final int top_null = 2131689928;
    public static final int top_wait_layout = 2131689930;
    public static final int transfer_count = 2131690187;
    public static final int transfer_info_view = 2131689932;
    public static final int transfer_people = 2131690190;
    public static final int transfer_size = 2131690188;
    public static final int transfered_peoples = 2131690050;
    public static final int transfered_size = 2131690049;
    /**
     * transfered_size_suffix (2131690189) and transfered_size_sufix (2131690048) differ by one
     * letter and are separate fields with far-apart values. Choosing the wrong spelling still
     * compiles but yields a different id. The -sufix one sits with transfered_times (2131690047)
     * and transfered_size (2131690049).
     */
    public static final int transfered_size_suffix = 2131690189;
    public static final int transfered_size_sufix = 2131690048;
    public static final int transfered_times = 2131690047;
    /**
     * tvCheckDlgMessage (2131689697) and cbNotRemind (2131689698) are adjacent values, even though
     * their names sort far apart. bluetooth_send sits just below them at 2131689696.
     */
    public static final int tvCheckDlgMessage = 2131689697;
    public static final int tvConnectAddress = 2131689885;
    public static final int tvConnectStep1 = 2131689884;
    public static final int tvConnectStep2 = 2131689889;
    public static final int tvNetworkHintText = 2131689904;
    public static final int tv_1 = 2131689815;
    /**
     * The umeng_fb_* ids fill 2131690229 to 2131690241 with no gaps and no other names among them.
     * umeng_fb_back is 2131690230, one above umeng_fb_contact_header, and umeng_fb_reply_date, at
     * 2131690241, is the highest of them.
     */
    public static final int umeng_fb_back = 2131690230;
    public static final int umeng_fb_contact_header = 2131690229;
    public static final int umeng_fb_contact_info = 2131690232;
    public static final int umeng_fb_contact_update_at = 2131690233;
    public static final int umeng_fb_conversation_contact_entry = 2131690234;
    public static final int umeng_fb_conversation_list_wrapper = 2131690235;
    public static final int umeng_fb_list_reply_header = 2131690240;
    public static final int umeng_fb_reply_content = 2131690239;
    public static final int umeng_fb_reply_content_wrapper = 2131690237;
    public static final int umeng_fb_reply_date = 2131690241;
    public static final int umeng_fb_reply_list = 2131690236;
    public static final int umeng_fb_save = 2131690231;
    public static final int umeng_fb_send = 2131690238;
    public static final int up = 2131689490;
    public static final int useLogo = 2131689504;
    public static final int user_name = 2131690186;
    public static final int vPager = 2131689911;
    /**
     * The video_* row ids run from 2131690242 to 2131690248 in the order new_badge, icon_item,
     * indicator, duration_item, name, size and check. hotspot_ap and hotspot_address follow at
     * 2131690249 and 2131690250. The list-level video ids are far below: video_content_layout
     * 2131690041, video_listview 2131690042 and video_wait_layout 2131690043.
     */
    public static final int video_check = 2131690248;
    public static final int video_content_layout = 2131690041;
    public static final int video_duration_item = 2131690245;
    public static final int video_icon_item = 2131690243;
    public static final int video_indicator = 2131690244;
    public static final int video_listview = 2131690042;
    public static final int video_name = 2131690246;
    public static final int video_new_badge = 2131690242;
    public static final int video_size = 2131690247;
    public static final int video_wait_layout = 2131690043;
    public static final int view_blank = 2131690204;
    public static final int view_offset_helper = 2131689491;
    public static final int viewfinder_view = 2131689630;
    public static final int viewsContainer = 2131689933;
    public static final int volume_switch = 2131690142;
    public static final int volume_switch_divider = 2131690143;
    public static final int wait_layout = 2131689676;
    public static final int waiting_layer = 2131690210;
    public static final int waiting_linear_part = 2131690219;
    public static final int waiting_load_pb = 2131690149;
    public static final int waiting_pb = 2131690211;
    public static final int waiting_tv = 2131690212;
    public static final int wave_view = 2131689832;
    /**
     * weline_address (2131689886), ap_address (2131689893), wifi_ip_address (2131689888) and
     * hotspot_address (2131690250) are four distinct ids. Code that fills one of these views has
     * to pick the exact name. tvConnectAddress, at 2131689885, is one more separate field just
     * below weline_address.
     */
    public static final int weline_address = 2131689886;
    public static final int weline_pager = 2131690107;
    public static final int wide = 2131689552;
    public static final int wifi_ip_address = 2131689888;
    public static final int wifi_search = 2131689878;
    public static final int withText = 2131689545;
    public static final int wrap_content = 2131689516;
    public static final int xender_path = 2131689773;
    /**
     * xender_title_layer holds 2131689691. It is followed by btn_title_back (2131689692),
     * avatar_iv (2131689693), avatar_bg (2131689694) and avatar_nickname (2131689695). It is not
     * xender_path, which holds 2131689773 next to button_im (2131689774).
     */
    public static final int xender_title_layer = 2131689691;
}
