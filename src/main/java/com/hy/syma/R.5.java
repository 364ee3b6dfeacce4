package com.hy.syma;

public final class R {

    public static final class id {
        private id() {}

        public static final int top_line = 2131297715;

        public static final int top_right = 2131297716;

        public static final int trucol_layout = 2131297726;

        public static final int trucol_param = 2131297727;

        public static final int tv = 2131297728;

        public static final int tvState = 2131297729;

        public static final int tv_again = 2131297730;

        public static final int tv_altitude = 2131297731;

        public static final int tv_altitude_max = 2131297732;

        public static final int tv_bat = 2131297733;

        public static final int tv_bottom_tips = 2131297734;

        public static final int tv_cancel = 2131297735;

        public static final int tv_confirm = 2131297736;

        public static final int tv_data = 2131297737;

        public static final int tv_distance = 2131297738;

        public static final int tv_distance_count = 2131297739;

        public static final int tv_horizontal = 2131297740;

        public static final int tv_horizontal_hand = 2131297741;

        public static final int tv_initialize = 2131297742;

        public static final int tv_load = 2131297743;

        public static final int tv_location = 2131297744;

        public static final int tv_location_count = 2131297745;

        public static final int tv_mag = 2131297746;

        public static final int tv_map_draw_text = 2131297747;

        public static final int tv_map_round_text = 2131297748;

        public static final int tv_mode_info = 2131297749;

        public static final int tv_photo = 2131297750;

        public static final int tv_photo_count = 2131297751;

        public static final int tv_rf_bat = 2131297753;

        public static final int tv_search = 2131297754;

        public static final int tv_select_all = 2131297755;

        public static final int tv_select_master_tips = 2131297756;

        public static final int tv_skip = 2131297757;

        public static final int tv_skip_dis = 2131297758;

        public static final int tv_sleep_h = 2131297759;

        public static final int tv_sleep_h_text = 2131297760;

        public static final int tv_sleep_v = 2131297761;

        public static final int tv_sleep_v_text = 2131297762;

        public static final int tv_slide_context = 2131297763;

        public static final int tv_slide_title = 2131297764;

        public static final int tv_speed = 2131297765;

        public static final int tv_speed_h = 2131297766;

        public static final int tv_speed_h_text = 2131297767;

        public static final int tv_speed_max = 2131297768;

        public static final int tv_speed_v = 2131297769;

        public static final int tv_speed_v_text = 2131297770;

        public static final int tv_time = 2131297771;

        public static final int tv_time_count = 2131297772;

        public static final int tv_tips = 2131297773;

        public static final int tv_tips_content = 2131297774;

        public static final int tv_tips_content0 = 2131297775;

        public static final int tv_tips_content1 = 2131297776;

        public static final int tv_tips_content2 = 2131297777;

        public static final int tv_tips_content3 = 2131297778;

        public static final int tv_tips_content4 = 2131297779;

        public static final int tv_title = 2131297780;

        public static final int tv_vertical = 2131297781;

        public static final int tv_vertical_hand = 2131297782;

        public static final int tv_video = 2131297783;

        public static final int tv_video_count = 2131297784;

        public static final int ua_tv = 2131297785;

        public static final int uas_title = 2131297786;

        public static final int uas_tv = 2131297787;

        public static final int uas_type_title = 2131297788;

        public static final int uas_type_tv = 2131297789;

        public static final int uav_id = 2131297790;

        public static final int uav_id_tv = 2131297791;

        public static final int uav_ver = 2131297792;

        public static final int uav_ver_tv = 2131297793;

        public static final int un_lock_text = 2131297794;

        public static final int unit = 2131297797;

        public static final int unit_layout = 2131297798;

        public static final int update_btn = 2131297801;

        public static final int update_home_cancel_img = 2131297802;

        public static final int update_home_layout = 2131297803;

        public static final int update_home_point = 2131297804;

        public static final int update_home_point_iv = 2131297805;

        public static final int update_position_tv = 2131297806;

        public static final int upload_file_btn = 2131297807;

        public static final int user_img = 2131297811;

        public static final int user_layout = 2131297812;

        public static final int user_name_img = 2131297813;

        public static final int user_name_tv = 2131297814;

        public static final int user_select = 2131297815;

        public static final int user_terms_layout = 2131297816;

        public static final int user_terms_tv = 2131297817;

        public static final int user_tv = 2131297818;

        public static final int v_select_master_layout = 2131297819;

        public static final int v_speed_title = 2131297820;

        public static final int v_speed_tv = 2131297821;

        public static final int v_speed_value_tv = 2131297822;

        public static final int verification_et = 2131297823;

        public static final int version = 2131297824;

        public static final int version_img = 2131297825;

        public static final int version_tv = 2131297826;

        public static final int video_img = 2131297827;

        public static final int video_layout = 2131297828;

        public static final int video_sd_tv = 2131297829;

        public static final int video_seekbar = 2131297830;

        public static final int video_tv = 2131297831;

        public static final int video_view = 2131297832;

        public static final int viewPager = 2131297833;

        public static final int view_2 = 2131297834;

        public static final int view_dialog_slideunlock = 2131297841;

        public static final int view_pager = 2131297843;

        public static final int visitor_tv = 2131297846;

        public static final int voice_backward = 2131297847;

        public static final int voice_cantonese_img = 2131297848;

        public static final int voice_cantonese_tv = 2131297849;

        public static final int voice_chinese_img = 2131297850;

        public static final int voice_chinese_tv = 2131297851;

        public static final int voice_english_img = 2131297852;

        public static final int voice_english_tv = 2131297853;

        public static final int voice_forward = 2131297854;

        public static final int voice_landing = 2131297855;

        public static final int voice_left = 2131297856;

        public static final int voice_prompt = 2131297857;

        public static final int voice_prompt_iv = 2131297858;

        public static final int voice_right = 2131297859;

        public static final int voice_stop = 2131297860;

        public static final int voice_take_off = 2131297861;

        public static final int voice_tip_bottom_img = 2131297862;

        public static final int voice_tip_card_view = 2131297863;

        public static final int voice_tip_img = 2131297864;

        public static final int voice_tip_layout = 2131297865;

        public static final int voice_tip_tv = 2131297866;

        public static final int voice_tv_layout = 2131297867;

        public static final int vr_img = 2131297869;

        public static final int web_view = 2131297870;

        public static final int wechat_img = 2131297871;

        public static final int weibo_img = 2131297872;

        public static final int wifi_img = 2131297874;

        public static final int wifi_ssid_tv = 2131297875;

        public static final int wifi_state_tv = 2131297876;

        public static final int wifi_ver = 2131297877;

        public static final int wifi_ver_tv = 2131297878;

        public static final int yellow_img = 2131297884;

        public static final int zoom_anim_iv = 2131297886;

        public static final int zoom_tips_btn = 2131297887;

        public static final int zoom_tips_layout = 2131297888;

        public static final int zoom_tips_text = 2131297889;
    }

    public static final class integer {
        private integer() {}

        public static final int cpv_default_anim_duration = 2131361803;

        public static final int cpv_default_anim_steps = 2131361804;

        public static final int cpv_default_anim_swoop_duration = 2131361805;

        public static final int cpv_default_anim_sync_duration = 2131361806;

        public static final int cpv_default_max_progress = 2131361807;

        public static final int cpv_default_progress = 2131361808;

        public static final int cpv_default_start_angle = 2131361809;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_action = 2131492892;

        public static final int activity_action_vido = 2131492893;

        public static final int activity_bluetooth = 2131492894;

        public static final int activity_bluetooth_main = 2131492895;

        public static final int activity_calibration = 2131492896;

        public static final int activity_calibration_2 = 2131492897;

        public static final int activity_center = 2131492898;

        public static final int activity_change_avatar = 2131492899;

        public static final int activity_explain_5g = 2131492900;

        public static final int activity_explain_app = 2131492901;

        public static final int activity_explain_control = 2131492902;

        public static final int activity_file = 2131492903;

        public static final int activity_flight_record_play = 2131492904;

        public static final int activity_fly_recorder = 2131492905;

        public static final int activity_fly_recorder_new = 2131492906;

        public static final int activity_folder = 2131492907;

        public static final int activity_get_gift = 2131492908;

        public static final int activity_help = 2131492909;

        public static final int activity_image_pager = 2131492910;

        public static final int activity_language = 2131492911;

        public static final int activity_launcher = 2131492912;

        public static final int activity_log = 2131492913;

        public static final int activity_login = 2131492914;

        public static final int activity_mag_calibration = 2131492915;

        public static final int activity_mag_calibration_2 = 2131492916;

        public static final int activity_main = 2131492917;

        public static final int activity_new_main_70 = 2131492918;

        public static final int activity_new_main_70_port = 2131492919;

        public static final int activity_new_main_70_tmp = 2131492920;

        public static final int activity_new_setting = 2131492921;

        public static final int activity_new_start_up = 2131492922;

        public static final int activity_player = 2131492923;

        public static final int activity_policy = 2131492924;

        public static final int activity_preview = 2131492925;

        public static final int activity_recover_plane = 2131492926;

        public static final int activity_register = 2131492927;

        public static final int activity_register_check = 2131492928;

        public static final int activity_replacement = 2131492929;

        public static final int activity_report = 2131492930;

        public static final int activity_retrieve_password = 2131492931;

        public static final int activity_scale_player = 2131492932;

        public static final int activity_send_success = 2131492933;

        public static final int activity_setting = 2131492934;

        public static final int activity_share = 2131492935;

        public static final int activity_show_pdf = 2131492936;

        public static final int activity_showpdf = 2131492937;

        public static final int activity_start_up = 2131492938;

        public static final int activity_support = 2131492939;

        public static final int activity_test_online_music = 2131492940;

        public static final int activity_video_tutorial = 2131492941;

        public static final int dialog_ad = 2131492967;

        public static final int dialog_bluetooth = 2131492968;

        public static final int dialog_calibrat = 2131492969;

        public static final int dialog_calibrate_mag = 2131492970;

        public static final int dialog_calibrate_progress = 2131492971;

        public static final int dialog_calibrate_tips = 2131492972;

        public static final int dialog_check_scorll = 2131492973;

        public static final int dialog_check_scorll_port = 2131492974;

        public static final int dialog_chick = 2131492975;

        public static final int dialog_choice = 2131492976;

        public static final int dialog_connect_tips = 2131492977;

        public static final int dialog_connect_tips_fail = 2131492978;

        public static final int dialog_custom_contact_us = 2131492979;

        public static final int dialog_custom_delect = 2131492980;

        public static final int dialog_custom_progress = 2131492981;

        public static final int dialog_custom_setting = 2131492982;

        public static final int dialog_def_circle_setting = 2131492983;

        public static final int dialog_def_point_setting = 2131492984;

        public static final int dialog_deregister = 2131492985;

        public static final int dialog_detection_progress = 2131492986;

        public static final int dialog_disconnect_tips = 2131492987;

        public static final int dialog_file_info = 2131492988;

        public static final int dialog_fly_setting = 2131492989;

        public static final int dialog_gift = 2131492990;

        public static final int dialog_gohome_tips = 2131492991;

        public static final int dialog_login_tip = 2131492992;

        public static final int dialog_logout = 2131492993;

        public static final int dialog_point_setting = 2131492994;

        public static final int dialog_progress_delay = 2131492995;

        public static final int dialog_select = 2131492996;

        public static final int dialog_select_layout = 2131492997;

        public static final int dialog_setting = 2131492998;

        public static final int dialog_sildeunlock = 2131492999;

        public static final int dialog_start_tips = 2131493000;

        public static final int dialog_switch_5g_wifi = 2131493001;

        public static final int dialog_switch_5g_wifi_result = 2131493002;

        public static final int dialog_tcp_not_connect_tips = 2131493003;

        public static final int dialog_user_privacy = 2131493004;

        public static final int fragment_aac_list = 2131493005;

        public static final int fragment_folder_base = 2131493006;

        public static final int fragment_music_base = 2131493007;

        public static final int fragment_music_home = 2131493008;

        public static final int fragment_music_online = 2131493009;

        public static final int group_text_image = 2131493011;

        public static final int group_video_tutorial = 2131493012;

        public static final int include_ar_frame = 2131493013;

        public static final int include_back_delete_head = 2131493014;

        public static final int include_back_head = 2131493015;

        public static final int include_base = 2131493016;

        public static final int include_base_head = 2131493017;

        public static final int include_camera_setting = 2131493018;

        public static final int include_fly_more = 2131493019;

        public static final int include_fly_setting = 2131493020;

        public static final int include_fly_track = 2131493021;

        public static final int include_gallery = 2131493022;

        public static final int include_main_band = 2131493023;

        public static final int include_map_right = 2131493024;

        public static final int include_map_update_gohome_point = 2131493025;

        public static final int include_mv = 2131493026;

        public static final int include_radar2 = 2131493027;

        public static final int include_remote_id = 2131493028;

        public static final int include_scroll_tips_dialog = 2131493029;

        public static final int include_tips_dialog = 2131493030;

        public static final int include_user_layout = 2131493031;

        public static final int include_user_terms = 2131493032;

        public static final int item_aac = 2131493033;

        public static final int item_area = 2131493034;

        public static final int item_avatar = 2131493035;

        public static final int item_bluetooth_list = 2131493036;

        public static final int item_flyrecorder = 2131493037;

        public static final int item_gallery = 2131493038;

        public static final int item_gallery_foot = 2131493039;

        public static final int item_gallery_head = 2131493040;

        public static final int item_gift = 2131493041;

        public static final int item_image_pager = 2131493042;

        public static final int item_log_select = 2131493043;

        public static final int item_mv_aac = 2131493044;

        public static final int item_mv_filter = 2131493045;

        public static final int item_mv_frame = 2131493046;

        public static final int item_mv_music = 2131493047;

        public static final int item_mv_screen = 2131493048;

        public static final int item_page = 2131493049;

        public static final int item_preview = 2131493050;

        public static final int item_setting_language = 2131493051;

        public static final int item_system_log = 2131493052;

        public static final int item_text = 2131493053;

        public static final int item_tips_dialog = 2131493054;

        public static final int item_wifi = 2131493055;

        public static final int leftpop = 2131493059;

        public static final int popup = 2131493118;

        public static final int rightpop = 2131493119;

        public static final int tab_base = 2131493124;

        public static final int toast_layout = 2131493140;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int drone_bright = 2131623936;

        public static final int drone_dark = 2131623937;

        public static final int h = 2131623938;

        public static final int hsfly2 = 2131623939;

        public static final int ic_launcher = 2131623940;

        public static final int ic_launcher_round = 2131623941;

        public static final int jiaozhuan_s = 2131623942;

        public static final int jiaozhun1 = 2131623943;

        public static final int jiaozhun2 = 2131623944;

        public static final int jiaozhun_h = 2131623945;

        public static final int level1 = 2131623946;

        public static final int level2 = 2131623947;

        public static final int level3 = 2131623948;

        public static final int level4 = 2131623949;

        public static final int level5 = 2131623950;

        public static final int level6 = 2131623951;

        public static final int level7 = 2131623952;

        public static final int logo = 2131623953;

        public static final int s = 2131623955;

        public static final int vertical1 = 2131623956;

        public static final int vertical2 = 2131623957;

        public static final int vertical3 = 2131623958;

        public static final int vertical4 = 2131623959;

        public static final int vertical5 = 2131623960;

        public static final int vertical6 = 2131623961;

        public static final int vertical7 = 2131623962;

        public static final int vertical8 = 2131623963;
    }

    public static final class raw {
        private raw() {}

        public static final int alarm = 2131755008;

        public static final int bubble_200 = 2131755009;

        public static final int button = 2131755010;

        public static final int camera = 2131755011;

        public static final int cn_update_home_locat = 2131755012;

        public static final int di = 2131755013;

        public static final int di_video = 2131755014;

        public static final int du = 2131755015;

        public static final int fly = 2131755016;

        public static final int huaban1 = 2131755017;

        public static final int huaban2 = 2131755018;

        public static final int huaban3 = 2131755019;

        public static final int lookup_2strip = 2131755020;

        public static final int lookup_amatorka = 2131755021;

        public static final int lookup_c8120 = 2131755022;

        public static final int lookup_candlelight = 2131755023;

        public static final int lookup_f6800 = 2131755024;

        public static final int lookup_foggy_night = 2131755025;

        public static final int lookup_folger = 2131755026;

        public static final int lookup_late_sunset = 2131755027;

        public static final int lookup_lenox = 2131755028;

        public static final int lookup_miss_etikate = 2131755029;

        public static final int lookup_neon = 2131755030;

        public static final int lookup_paladin = 2131755031;

        public static final int lookup_pb_basin = 2131755032;

        public static final int lookup_pb_oaxaca = 2131755033;

        public static final int lookup_pb_oslo = 2131755034;

        public static final int lookup_pb_pocatello = 2131755035;

        public static final int lookup_soft_elegance_1 = 2131755036;

        public static final int lookup_soft_elegance_2 = 2131755037;

        public static final int lookup_teal_orange = 2131755038;

        public static final int return_point_refreshed = 2131755039;

        public static final int test_media_11 = 2131755040;

        public static final int tex_a1_1 = 2131755041;

        public static final int tex_a1_2 = 2131755042;

        public static final int tex_a1_3 = 2131755043;

        public static final int tex_a1_4 = 2131755044;

        public static final int tex_a1_5 = 2131755045;

        public static final int tex_a1_6 = 2131755046;

        public static final int tex_a2_1 = 2131755047;

        public static final int tex_a2_2 = 2131755048;

        public static final int tex_a2_3 = 2131755049;

        public static final int tex_a3_1 = 2131755050;

        public static final int tex_a3_2 = 2131755051;

        public static final int tex_a4_1 = 2131755052;

        public static final int tex_a4_2 = 2131755053;

        public static final int tex_a4_3 = 2131755054;

        public static final int tex_a4_4 = 2131755055;

        public static final int tex_a4_5 = 2131755056;

        public static final int tex_a4_6 = 2131755057;

        public static final int tex_a5_1 = 2131755058;

        public static final int tex_a5_2 = 2131755059;

        public static final int tex_a5_3 = 2131755060;

        public static final int tex_a6_1 = 2131755061;

        public static final int tex_a7_1 = 2131755062;

        public static final int tex_a8_1 = 2131755063;

        public static final int tex_a8_2 = 2131755064;

        public static final int tex_a9_1 = 2131755065;
    }

    public static final class string {
        public static final int about = 2131820571;

        public static final int accelerator_mode = 2131820572;

        public static final int account_no_exist = 2131820573;

        public static final int adapt_phone = 2131820574;

        public static final int adapt_phone_failed = 2131820575;

        public static final int adapt_phone_finished = 2131820576;

        public static final int add_day = 2131820577;

        public static final int adjusting_tracking_effect_auto = 2131820578;

        public static final int airborne = 2131820579;

        public static final int all_flight_records = 2131820580;

        public static final int all_photo = 2131820581;

        public static final int angle_control = 2131820582;

        public static final int aoa_disconnect = 2131820583;

        public static final int aoa_disconnect1 = 2131820584;

        public static final int app_explain = 2131820585;

        public static final int app_help = 2131820586;

        public static final int app_name = 2131820587;

        public static final int app_update = 2131820588;

        public static final int app_ver = 2131820589;

        public static final int app_version = 2131820590;

        public static final int ar_0 = 2131820592;

        public static final int ar_1 = 2131820593;

        public static final int ar_2 = 2131820594;

        public static final int ar_3 = 2131820595;

        public static final int ar_4 = 2131820596;

        public static final int ar_5 = 2131820597;

        public static final int ar_6 = 2131820598;

        public static final int ar_7 = 2131820599;

        public static final int ar_8 = 2131820600;

        public static final int ar_9 = 2131820601;

        public static final int attitude = 2131820605;

        public static final int attitude_mode = 2131820606;

        public static final int auto = 2131820607;

        public static final int auto_port_screen = 2131820608;

        public static final int automatic = 2131820609;

        public static final int avatar_preview = 2131820610;

        public static final int bat_low_tips = 2131820611;

        public static final int beginner = 2131820612;

        public static final int beginner_tips = 2131820613;

        public static final int big_cancel = 2131820633;

        public static final int ble_model = 2131820634;

        public static final int blue_label = 2131820635;

        public static final int bluetooth_is_not_enabled = 2131820636;

        public static final int c_cal = 2131820639;

        public static final int c_cal_0 = 2131820640;

        public static final int c_cal_1 = 2131820641;

        public static final int cali_fail = 2131820642;

        public static final int cali_success = 2131820643;

        public static final int cali_time_out = 2131820644;

        public static final int calibrate = 2131820645;

        public static final int calibrate_1 = 2131820646;

        public static final int calibrate_2 = 2131820647;

        public static final int calibrate_3 = 2131820648;

        public static final int calibrate_4 = 2131820649;

        public static final int calibrate_5 = 2131820650;

        public static final int calibrate_6 = 2131820651;

        public static final int calibrate_finished = 2131820652;

        public static final int calibrate_mag = 2131820653;

        public static final int calibrate_mag_1 = 2131820654;
    }
}
