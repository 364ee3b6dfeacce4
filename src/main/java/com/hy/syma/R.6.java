package com.hy.syma;

/**
 * Resource identifier constants for string, style, styleable and xml resources.
 */
public final class R {

	public static final class string {
    public static final int not_sd = 2131821233;

    public static final int not_verification = 2131821234;

    public static final int novice_mode = 2131821235;

    public static final int now_locat = 2131821236;
    public static final int ok = 2131821237;

    public static final int on_max_distance = 2131821238;
    public static final int on_max_height = 2131821239;
    public static final int on_the_ground = 2131821240;
    public static final int one = 2131821241;

    // online_music
    public static final int online_music = 2131821242;

    // open
    public static final int open = 2131821243;
    public static final int open_gps = 2131821244;
    public static final int open_gps_tips = 2131821245;

    public static final int open_tips = 2131821246;
    public static final int open_vison_follow_tips = 2131821247;
    public static final int open_vison_follow_tips1 = 2131821248;

    public static final int operating_instruction = 2131821249;

    public static final int operation_instruction_video = 2131821250;
    public static final int operation_onterface_ntroduction = 2131821251;

    public static final int optical_mode = 2131821252;
    public static final int paired = 2131821253;
    public static final int palm_follow_tips = 2131821254;
    public static final int palm_track_roll_tips = 2131821255;

    public static final int parameter = 2131821256;
    public static final int parameter_display = 2131821257;
    public static final int password_8_to_16 = 2131821258;
    public static final int pdf_error = 2131821264;
    public static final int permission = 2131821265;
    public static final int permission_get_tips = 2131821266;
    public static final int perspective_setting = 2131821267;
    public static final int phone_format_error = 2131821268;
    public static final int photo = 2131821269;
    public static final int photo_folder = 2131821270;
    public static final int photo_sd_folder = 2131821271;
    public static final int photos = 2131821272;


    public static final int place_the_drone = 2131821273;
    public static final int please_choose = 2131821274;
    public static final int please_click_to_agree = 2131821275;
    public static final int please_draw = 2131821276;
    public static final int please_enter_email = 2131821277;
    public static final int please_enter_the_description = 2131821278;
    public static final int point_fly = 2131821279;
    public static final int policy_agree_text = 2131821280;
    public static final int policy_no_text = 2131821281;
    public static final int policy_notice_text = 2131821282;
    public static final int policy_notice_text_and = 2131821283;
    public static final int policy_notice_text_before = 2131821284;
    public static final int policy_notice_text_read = 2131821285;
    public static final int policy_notice_text_user = 2131821286;
    public static final int policy_privacy_text = 2131821287;
    public static final int policy_privacy_title = 2131821288;
    public static final int port = 2131821289;
    public static final int portrait_default = 2131821290;
    public static final int power_overload = 2131821291;
    public static final int pre_flight_check_0 = 2131821292;
    public static final int pre_flight_check_1 = 2131821293;
    public static final int pre_flight_check_2 = 2131821294;
    public static final int pre_flight_check_3 = 2131821295;
    public static final int pre_flight_check_4 = 2131821296;
    public static final int pre_flight_check_5 = 2131821297;
    public static final int previous = 2131821298;
    public static final int print_example = 2131821299;
    public static final int print_fail = 2131821300;
    public static final int print_menu = 2131821301;
    public static final int print_pdf = 2131821302;
    public static final int print_state = 2131821303;
    public static final int print_success = 2131821304;
    public static final int print_xml = 2131821305;

    public static final int proeller_fail = 2131821306;

    public static final int ptz_calibrate_ok = 2131821307;
    public static final int ptz_calibrating = 2131821308;
    public static final int ptz_ver = 2131821309;

    // pwd_check_error
    public static final int pwd_check_error = 2131821310;

    // quick_start
    public static final int quick_start = 2131821311;


    public static final int rapid_replacement = 2131821312;

    public static final int rc_disconnect = 2131821313;

    public static final int rc_ver = 2131821314;

    // re_take_pic
    public static final int re_take_pic = 2131821315;

    public static final int ready_fly = 2131821316;
    public static final int ready_to_fly = 2131821317;

    public static final int record = 2131821318;
    public static final int record_1 = 2131821319;
    public static final int record_audio = 2131821320;
    public static final int record_end_tips = 2131821321;
    public static final int record_info = 2131821322;
    public static final int record_off_tv = 2131821323;

    // record_on_tv
    public static final int record_on_tv = 2131821324;

    public static final int record_roll_tips = 2131821325;

    // recording_cant_change
    public static final int recording_cant_change = 2131821326;

    public static final int recover_plane = 2131821327;

    // register
    public static final int register = 2131821328;

    // register_count
    public static final int register_count = 2131821329;

    // register_date
    public static final int register_date = 2131821330;

    // register_phone_info
    public static final int register_phone_info = 2131821331;

    // register_success
    public static final int register_success = 2131821332;

    // register_type_email
    public static final int register_type_email = 2131821333;

    // register_type_phone
    public static final int register_type_phone = 2131821334;

    // remote_control
    public static final int remote_control = 2131821335;

    // remote_control_calibration
    public static final int remote_control_calibration = 2131821336;

    public static final int remote_id_system_received_data_exception_error = 2131821338;
    public static final int remote_id_system_has_failed = 2131821337;

    // repeat_register
    public static final int repeat_register = 2131821339;

    // replacement
    public static final int replacement = 2131821340;

    // restart_effect
    public static final int restart_effect = 2131821373;

    // retrieve_password_success
    public static final int retrieve_password_success = 2131821375;

    // return_home
    public static final int return_home = 2131821377;

    public static final int rf_bat_low = 2131821378;
    public static final int rid = 2131821379;
    public static final int rid_success = 2131821380;
    public static final int right_hand = 2131821381;
    public static final int rocker = 2131821382;
    public static final int round = 2131821383;
    public static final int round_no_15 = 2131821384;
    public static final int round_roll_tips = 2131821385;
    public static final int route_exceeds_max_distance = 2131821386;

    public static final int safe_ = 2131821387;

    public static final int save = 2131821388;
    public static final int save_set = 2131821389;
    public static final int save_success = 2131821390;
    public static final int saved_and_rerecord = 2131821391;
    public static final int saving = 2131821392;
    public static final int scan_connect = 2131821393;

    // scope_ft
    public static final int scope_ft = 2131821394;

    // scope_m
    public static final int scope_m = 2131821395;

    // sd
    public static final int sd = 2131821396;

    public static final int sd_memory = 2131821397;

    public static final int search_bt = 2131821398;
    // search_music
    public static final int search_music = 2131821400;
    public static final int search_nothing = 2131821401;
    public static final int searching = 2131821402;

    public static final int second_fragment_label = 2131821403;
    // select
    public static final int select = 2131821405;
    // select_all
    public static final int select_all = 2131821406;
    public static final int select_files = 2131821407;

    public static final int select_master_tips = 2131821408;

    // self
    public static final int self = 2131821409;
    public static final int send_emergency = 2131821410;
    public static final int send_fail = 2131821411;

    // send_success
    public static final int send_success = 2131821412;

    // send_time_out
    public static final int send_time_out = 2131821413;

    // sending
    public static final int sending = 2131821414;

    // sending_verification_code
    public static final int sending_verification_code = 2131821415;

    // sent_successfully
    public static final int sent_successfully = 2131821416;
    public static final int serial_device = 2131821417;

    // set_5g_fail
    public static final int set_5g_fail = 2131821418;

    // set_channel_fail
    public static final int set_channel_fail = 2131821419;

    // set_channel_ing
    public static final int set_channel_ing = 2131821420;

    // set_channel_success
    public static final int set_channel_success = 2131821421;
    public static final int set_home_location = 2131821422;

    // set_success
    public static final int set_success = 2131821423;
    public static final int set_success_tips = 2131821424;
    public static final int set_success_tips1 = 2131821425;

    // setting
    public static final int setting = 2131821426;

    // sftp_avail_version
    public static final int sftp_avail_version = 2131821427;
    public static final int sftp_download = 2131821428;
    public static final int sftp_download_failed = 2131821429;
    public static final int sftp_download_failed_try_again = 2131821430;
    public static final int sftp_download_size = 2131821431;
    public static final int sftp_download_successfully = 2131821432;
    public static final int sftp_downloading = 2131821433;
    public static final int sftp_is_maintaining = 2131821434;
    public static final int sftp_net_wrong = 2131821435;

    // share
    public static final int share = 2131821436;
    public static final int share_cancelled = 2131821437;
    public static final int share_failed = 2131821438;
    public static final int share_max_9 = 2131821439;
    public static final int share_successfully = 2131821440;
    public static final int share_to = 2131821441;
    public static final int signal_too_weak = 2131821442;
    public static final int signal_weak = 2131821443;
    public static final int skip = 2131821444;

    public static final int sky_fly_tips = 2131821445;

    public static final int software_update_failed = 2131821446;
    public static final int software_update_failed_update_again = 2131821447;
    public static final int software_update_successfully = 2131821448;
    public static final int software_updating = 2131821449;
    public static final int somatosensory = 2131821450;
    public static final int sound = 2131821451;

    public static final int specialfly = 2131821452;

    public static final int spectrum = 2131821453;
    public static final int spectrum_mini = 2131821454;

    public static final int spectrum_tips1 = 2131821455;

    public static final int spectrum_tips2 = 2131821456;
    public static final int spectrum_tips3 = 2131821457;
    public static final int spectrum_tips4 = 2131821458;
    public static final int spectrum_tips5 = 2131821459;

    public static final int speed = 2131821460;

    public static final int speed_h = 2131821461;

    public static final int speed_hundred = 2131821462;

    public static final int speed_l = 2131821463;

    public static final int speed_sixty = 2131821464;

    public static final int speed_thirty = 2131821465;

    public static final int spira_fly_tips = 2131821466;

    public static final int spiral = 2131821467;

    public static final int sport = 2131821468;

    public static final int stabilitation = 2131821469;

    public static final int stable = 2131821470;

    // standing_time
    public static final int standing_time = 2131821471;

    public static final int start = 2131821473;
    public static final int start_fly = 2131821474;
    public static final int start_surround = 2131821475;

    // start_tips
    public static final int start_tips = 2131821476;
    public static final int start_tips1 = 2131821477;
    public static final int start_tips_text1 = 2131821478;
    public static final int start_tips_text2 = 2131821479;
    public static final int start_tips_text3 = 2131821480;

    public static final int start_waypaint = 2131821481;

    public static final int start_xy_cali = 2131821482;
    public static final int start_z_cali = 2131821483;

    public static final int status_error = 2131821485;

    public static final int status_fail = 2131821486;
    public static final int status_feed = 2131821487;
    public static final int status_normal = 2131821488;
    public static final int status_open = 2131821489;
    public static final int status_out_of_paper = 2131821490;
    public static final int status_overheated = 2131821491;
    public static final int steam_and_record_config = 2131821492;
    public static final int step_1 = 2131821493;
    public static final int step_2 = 2131821494;
    public static final int step_3 = 2131821495;

    public static final int stop = 2131821496;
    public static final int stop_record = 2131821497;
    public static final int stop_return = 2131821498;
    public static final int stop_tips = 2131821499;

    // storage_manager
    public static final int storage_manager = 2131821500;

    // storage_settings
    public static final int storage_settings = 2131821501;

    // str_no_serialport
    public static final int str_no_serialport = 2131821502;

    public static final int stunt_fly = 2131821503;

    // submission_successful
    public static final int submission_successful = 2131821504;

    // submit
    public static final int submit = 2131821505;

    // submit2
    public static final int submit2 = 2131821506;

    public static final int submit_clear_cash = 2131821507;
    public static final int submit_logout = 2131821508;

    // subtitle
    public static final int subtitle = 2131821509;

    // success_to_upload
    public static final int success_to_upload = 2131821510;

    // support
    public static final int support = 2131821511;
    public static final int support_1 = 2131821512;
    public static final int support_10 = 2131821513;
    public static final int support_11 = 2131821514;
    public static final int support_12 = 2131821515;
    public static final int support_13 = 2131821516;
    public static final int support_14 = 2131821517;
    public static final int support_15 = 2131821518;
    public static final int support_2 = 2131821519;
    public static final int support_3 = 2131821520;
    public static final int support_4 = 2131821521;
    public static final int support_5 = 2131821522;
    public static final int support_6 = 2131821523;
    public static final int support_7 = 2131821524;
    public static final int support_8 = 2131821525;
    public static final int support_9 = 2131821526;

    public static final int surround_exit = 2131821536;

    public static final int switch_camera_tips = 2131821537;
    public static final int switch_camera_tips1 = 2131821538;
    public static final int switch_record_tips = 2131821539;
    public static final int switch_valid_network = 2131821540;
    public static final int switch_wifi_tips = 2131821541;

    // system_album
    public static final int system_album = 2131821542;

    // system_item_kb
    public static final int system_item_kb = 2131821543;

    // system_item_mb
    public static final int system_item_mb = 2131821544;

    public static final int take_off = 2131821545;
    public static final int take_off_locat = 2131821546;
    public static final int take_photo = 2131821547;
    public static final int take_photo_success = 2131821548;
    public static final int temp_height_stop_record = 2131821549;

    // tex_a0_0
    public static final int tex_a0_0 = 2131821550;

    // tex_a1_1
    public static final int tex_a1_1 = 2131821551;

    // tex_a1_2
    public static final int tex_a1_2 = 2131821552;

    // tex_a1_3
    public static final int tex_a1_3 = 2131821553;

    // tex_a1_4
    public static final int tex_a1_4 = 2131821554;

    // tex_a1_5
    public static final int tex_a1_5 = 2131821555;

    // tex_a1_6
    public static final int tex_a1_6 = 2131821556;

    // tex_a2_1
    public static final int tex_a2_1 = 2131821557;

    // tex_a2_2
    public static final int tex_a2_2 = 2131821558;

    // tex_a2_3
    public static final int tex_a2_3 = 2131821559;

    // tex_a3_1
    public static final int tex_a3_1 = 2131821560;

    // tex_a3_2
    public static final int tex_a3_2 = 2131821561;

    // tex_a4_1
    public static final int tex_a4_1 = 2131821562;

    // tex_a4_2
    public static final int tex_a4_2 = 2131821563;

    // tex_a4_3
    public static final int tex_a4_3 = 2131821564;

    // tex_a4_4
    public static final int tex_a4_4 = 2131821565;

    // tex_a4_5
    public static final int tex_a4_5 = 2131821566;

    // tex_a4_6
    public static final int tex_a4_6 = 2131821567;

    // tex_a5_1
    public static final int tex_a5_1 = 2131821568;

    // tex_a5_2
    public static final int tex_a5_2 = 2131821569;

    // tex_a5_3
    public static final int tex_a5_3 = 2131821570;

    // tex_a6_1
    public static final int tex_a6_1 = 2131821571;

    // tex_a7_1
    public static final int tex_a7_1 = 2131821572;

    // tex_a8_1
    public static final int tex_a8_1 = 2131821573;

    // tex_a9_1
    public static final int tex_a9_1 = 2131821574;

    // tf_format
    public static final int tf_format = 2131821575;

    // tf_format2
    public static final int tf_format2 = 2131821576;

    // tf_format_cancel
    public static final int tf_format_cancel = 2131821577;

    // tf_format_fall
    public static final int tf_format_fall = 2131821578;

    // tf_format_in
    public static final int tf_format_in = 2131821579;
    // tf_format_short
    public static final int tf_format_short = 2131821580;
    // tf_format_success
    public static final int tf_format_success = 2131821581;
    // the_camera
    public static final int the_camera = 2131821582;

    // there_is_nothing
    public static final int there_is_nothing = 2131821583;

    // time
    public static final int time = 2131821584;

    // time_indicator
    public static final int time_indicator = 2131821585;
    public static final int tip = 2131821586;

    public static final int tips = 2131821587;

    // title_activity_action
    public static final int title_activity_action = 2131821588;

    // title_activity_main
    public static final int title_activity_main = 2131821589;
    public static final int top_speed = 2131821590;

    // total_distance
    public static final int total_distance = 2131821591;

    // total_flight_time
    public static final int total_flight_time = 2131821592;

    // total_flights
    public static final int total_flights = 2131821593;

    public static final int track = 2131821594;

    // track_main_tips
    public static final int track_main_tips = 2131821595;

    public static final int trun_back = 2131821596;

    // try_again
    public static final int try_again = 2131821597;

    public static final int two = 2131821598;

    /**
     * uav_id
     */
    public static final int uav_id = 2131821599;

    /**
     * uav_ver
     */
    public static final int uav_ver = 2131821600;

    // undefine
    public static final int undefine = 2131821601;

    // unit
    public static final int unit = 2131821602;

    // unknown
    public static final int unknown = 2131821603;

    // unlock
    public static final int unlock = 2131821604;

    // unlock_takeoff_tips
    public static final int unlock_takeoff_tips = 2131821605;

    public static final int unpaired = 2131821606;
    public static final int update_home_location = 2131821607;
    public static final int update_home_location_tips = 2131821608;

    // usb_label
    public static final int usb_label = 2131821609;

    // use
    public static final int use = 2131821610;

    // user_deregister
    public static final int user_deregister = 2131821611;

    // user_deregister_cancel
    public static final int user_deregister_cancel = 2131821612;

    // user_deregister_submit
    public static final int user_deregister_submit = 2131821613;

    // user_deregister_tip
    public static final int user_deregister_tip = 2131821614;

    // user_id_null
    public static final int user_id_null = 2131821615;

    // user_notice_text
    public static final int user_notice_text = 2131821616;

    // user_notice_title
    public static final int user_notice_title = 2131821617;

    public static final int user_out = 2131821618;

    public static final int user_privacy = 2131821619;
    public static final int user_privacy2 = 2131821620;

    // user_pwd_error
    public static final int user_pwd_error = 2131821621;

    // user_pwd_null
    public static final int user_pwd_null = 2131821622;

    public static final int v_speed = 2131821623;

    // verification_error
    public static final int verification_error = 2131821624;

    // verification_max_error
    public static final int verification_max_error = 2131821625;

    // verifying
    public static final int verifying = 2131821626;

    // vertical_calibration_ok
    public static final int vertical_calibration_ok = 2131821627;

    // vertical_speed
    public static final int vertical_speed = 2131821628;

    // video
    public static final int video = 2131821629;

    // video_folder
    public static final int video_folder = 2131821630;

    // video_sd_folder
    public static final int video_sd_folder = 2131821631;

    // video_setting
    public static final int video_setting = 2131821632;

    // video_share
    public static final int video_share = 2131821633;

    // video_should_not
    public static final int video_should_not = 2131821634;

    // video_tutorial
    public static final int video_tutorial = 2131821635;

    // videos
    public static final int videos = 2131821636;

    // view_details
    public static final int view_details = 2131821641;

    // view_messages
    public static final int view_messages = 2131821642;

    // viewpager_indicator
    public static final int viewpager_indicator = 2131821643;

    // vision_format
    public static final int vision_format = 2131821644;

    // vision_format_tips
    public static final int vision_format_tips = 2131821645;

    public static final int vision_track_tips = 2131821646;
    public static final int vision_track_tips1 = 2131821647;

    // visitor_mode
    public static final int visitor_mode = 2131821648;

    // voice_cantonese
    public static final int voice_cantonese = 2131821649;

    // voice_cantonese_empty
    public static final int voice_cantonese_empty = 2131821650;

    // voice_chinese
    public static final int voice_chinese = 2131821651;

    // voice_chinese_empty
    public static final int voice_chinese_empty = 2131821652;

    // voice_english
    public static final int voice_english = 2131821653;

    // voice_english_empty
    public static final int voice_english_empty = 2131821654;

    // voice_prompt
    public static final int voice_prompt = 2131821655;

    // voice_tip
    public static final int voice_tip = 2131821656;

    // vr
    public static final int vr = 2131821657;

    // vr_model
    public static final int vr_model = 2131821658;

    // waiting_for_signal
    public static final int waiting_for_signal = 2131821659;

    public static final int way = 2131821660;

    public static final int way_paint_tips = 2131821661;
    // waypaint_cant_add
    public static final int waypaint_cant_add = 2131821662;
    // waypaint_cant_set
    public static final int waypaint_cant_set = 2131821663;
    public static final int waypaint_exit = 2131821664;
    public static final int waypoint_roll_tips = 2131821665;

    public static final int waypoint_set = 2131821666;

    public static final int we_chat_circle = 2131821667;
    public static final int we_chat_friend = 2131821668;

    public static final int wifi = 2131821671;
    public static final int wifi_ver = 2131821672;
    // yes
    public static final int yes = 2131821673;

    // zoom
    public static final int zoom = 2131821678;

    private string() {}
}

public static final class style { 
public static final int AppTheme = 2131886088; 
public static final int Dialog_FullScreen = 2131886316; 
public static final int MyFullScreenTheme = 2131886328; 
public static final int MyFullScreenTheme_AppBarOverlay = 2131886329; 
public static final int MyFullScreenTheme_NoActionBar = 2131886330; 
public static final int MyFullScreenTheme_PopupOverlay = 2131886331; 
public static final int TabTextStyle = 2131886384; 
public static final int Theme_MyTheme = 2131886562; 
public static final int Translucent_Origin = 2131886613; 
public static final int UniversalDialong = 2131886614; 
public static final int video_seekBar = 2131886881;
private style() {} 
} 

public static final class styleable { 
public static final int[] CircularProgressView = { 
2130968836, 2130968837, 2130968838, 2130968839, 
2130968840, 2130968841, 2130968842, 2130968843, 
2130968844, 2130968845, 2130968846 
};

public static final int CircularProgressView_cpv_animAutostart = 0; 
public static final int CircularProgressView_cpv_animDuration = 1; 
public static final int CircularProgressView_cpv_animSteps = 2; 
public static final int CircularProgressView_cpv_animSwoopDuration = 3; 
public static final int CircularProgressView_cpv_animSyncDuration = 4; 
public static final int CircularProgressView_cpv_color = 5; 
public static final int CircularProgressView_cpv_indeterminate = 6; 
public static final int CircularProgressView_cpv_maxProgress = 7; 
public static final int CircularProgressView_cpv_progress = 8; 
public static final int CircularProgressView_cpv_startAngle = 9; 
public static final int CircularProgressView_cpv_thickness = 10;

public static final int[] ImageViewWithText = { 
2130969028, 2130969029, 2130969154, 2130969424, 
2130969566, 2130969567, 2130969568, 2130969569, 
2130969570, 2130969670, 2130969671 
};

public static final int ImageViewWithText_image_padding = 0; 
public static final int ImageViewWithText_image_src = 1; 
public static final int ImageViewWithText_layout_orientation = 2; 
public static final int ImageViewWithText_select_state = 3; 
public static final int ImageViewWithText_text_color = 4; 
public static final int ImageViewWithText_text_content = 5; 
public static final int ImageViewWithText_text_hint = 6; 
public static final int ImageViewWithText_text_padding = 7; 
public static final int ImageViewWithText_text_size = 8; 
public static final int ImageViewWithText_yellow_padding = 9; 
public static final int ImageViewWithText_yellow_visible = 10;

public static final int[] MarqueeTextView = { 
2130969417, 2130969418, 2130969419 
};

public static final int MarqueeTextView_scroll_first_delay = 0; 
public static final int MarqueeTextView_scroll_interval = 1; 
public static final int MarqueeTextView_scroll_mode = 2;

public static final int[] SlideUnlockView = { 
2130968749, 2130969283, 2130969317, 2130969452, 
2130969453, 2130969454, 2130969455, 2130969456, 
2130969476 
};

public static final int SlideUnlockView_circle_color = 0; 
public static final int SlideUnlockView_orientation = 1; 
public static final int SlideUnlockView_pointer_image = 2; 
public static final int SlideUnlockView_slide_background = 3; 
public static final int SlideUnlockView_slide_color = 4; 
public static final int SlideUnlockView_slide_text = 5; 
public static final int SlideUnlockView_slide_text_color = 6; 
public static final int SlideUnlockView_slide_text_size = 7; 
public static final int SlideUnlockView_state = 8;
private styleable() {} 
} 

public static final class xml { 
public static final int accessory_filter = 2132017152; 
public static final int network_security_config = 2132017154; 
public static final int provider_paths = 2132017155;
private xml() {} 
} 
}
