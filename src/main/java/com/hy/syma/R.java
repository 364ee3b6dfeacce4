package com.hy.syma;

/**
 * Resource identifiers; the nested drawable class holds drawable resource identifier constants.
 */
public final class R {
    public static final class drawable {
        private drawable() {}
        public static final int bg_border_mini=0x7f08009b;
        public static final int bg_border_while=0x7f08009c;
        public static final int bg_border_white=0x7f08009d;
        public static final int bg_border_white2=0x7f08009e;
        public static final int bg_border_white_c=0x7f08009f;
        public static final int bg_dialog_red=0x7f0800a0;
        public static final int bg_dialog_yellow=0x7f0800a1;
        public static final int bg_dianjifenxiang=0x7f0800a2;
        public static final int bg_exit=0x7f0800a3;
        public static final int bg_free=0x7f0800a4;
        public static final int bg_free_pre=0x7f0800a5;
        public static final int bg_gps_fun_layout=0x7f0800a6;
        public static final int bg_gps_info=0x7f0800a7;
        public static final int bg_green_detection=0x7f0800a8;
        public static final int bg_grey_btn=0x7f0800a9;
        public static final int bg_grey_circle=0x7f0800aa;
        public static final int bg_has_slide=0x7f0800ab;
        public static final int bg_landing=0x7f0800ac;
        public static final int bg_lowbat=0x7f0800ad;
        public static final int bg_palm=0x7f0800ae;
        public static final int bg_palm_pre=0x7f0800af;
        public static final int bg_photo_tx=0x7f0800b0;
        public static final int bg_record=0x7f0800b1;
        public static final int bg_red_circle=0x7f0800b2;
        public static final int bg_rocker=0x7f0800b3;
        public static final int bg_rotate=0x7f0800b4;
        public static final int bg_rotate_pre=0x7f0800b5;
        public static final int bg_start=0x7f0800b6;
        public static final int bg_start_model=0x7f0800b7;
        public static final int bg_stop=0x7f0800b8;
        public static final int bg_stop_pre=0x7f0800b9;
        public static final int bg_sub_plus=0x7f0800ba;
        public static final int bg_switch_wifi_layout=0x7f0800bb;
        public static final int bg_trail=0x7f0800bc;
        public static final int bg_trail_layout=0x7f0800bd;
        public static final int bg_trail_pre=0x7f0800be;
        public static final int bg_unfold=0x7f0800bf;
        public static final int bg_video_tx=0x7f0800c0;
        public static final int bg_while_circle=0x7f0800c1;
        public static final int bg_white_btn=0x7f0800c2;
        public static final int bg_wifi=0x7f0800c3;
        public static final int bg_wifi_touch=0x7f0800c4;
        public static final int bg_yellow_btn=0x7f0800c5;
        public static final int bgdenglu=0x7f0800c6;
        public static final int biao2=0x7f0800c7;
        public static final int biao8=0x7f0800c8;
        public static final int bizhang=0x7f0800c9;
        public static final int bizhang_pre=0x7f0800ca;
        public static final int black_yuan=0x7f0800cb;
        public static final int black_yuan_pre=0x7f0800cc;
        public static final int ble_img=0x7f0800cd;
        public static final int ble_img_pre=0x7f0800ce;
        public static final int bt_seekbar=0x7f0800cf;
        public static final int btn_body_feeling1=0x7f0800d0;
        public static final int btn_btn_switch_pre=0x7f0800d1;
        public static final int btn_camera=0x7f0800d2;
        public static final int btn_delete=0x7f0800d7;
        public static final int btn_delete_pre=0x7f0800d8;
        public static final int btn_exit=0x7f0800d9;
        public static final int btn_exit_pre=0x7f0800da;
        public static final int btn_fast_forward=0x7f0800db;
        public static final int btn_fast_forward_pre=0x7f0800dc;
        public static final int btn_flight=0x7f0800dd;
        public static final int btn_flight_mode=0x7f0800de;
        public static final int btn_flight_mode_pre=0x7f0800df;
        public static final int btn_fly_stop=0x7f0800e0;
        public static final int btn_folder=0x7f0800e1;
        public static final int btn_folder_pre=0x7f0800e2;
        public static final int btn_headless_mode=0x7f0800e3;
        public static final int btn_headless_mode_pre=0x7f0800e4;
        public static final int btn_inverted_image=0x7f0800e5;
        public static final int btn_inverted_image_pre=0x7f0800e6;
        public static final int btn_inverted_imagepre=0x7f0800e7;
        public static final int btn_landing=0x7f0800e8;
        public static final int btn_landing_pre=0x7f0800e9;
        public static final int btn_left=0x7f0800ea;
        public static final int btn_left_pre=0x7f0800eb;
        public static final int btn_master=0x7f0800ec;
        public static final int btn_master_mode=0x7f0800ed;
        public static final int btn_master_mode_pre=0x7f0800ee;
        public static final int btn_menu=0x7f0800ef;
        public static final int btn_menu_pre=0x7f0800f0;
        public static final int btn_nothead=0x7f0800f1;
        public static final int btn_nothead_pre=0x7f0800f2;
        public static final int btn_on1=0x7f0800f3;
        public static final int btn_on1_pre=0x7f0800f4;
        public static final int btn_on2=0x7f0800f5;
        public static final int btn_on2_pre=0x7f0800f6;
        public static final int btn_palm=0x7f0800f7;
        public static final int btn_play=0x7f0800f8;
        public static final int btn_play_pre=0x7f0800f9;
        public static final int btn_qiehuan=0x7f0800fa;
        public static final int btn_qiehuan_pre=0x7f0800fb;
        public static final int btn_return=0x7f080100;
        public static final int btn_return_pre=0x7f080101;
        public static final int btn_right=0x7f080102;
        public static final int btn_right_pre=0x7f080103;
        public static final int btn_rising=0x7f080104;
        public static final int btn_rising_pre=0x7f080105;
        public static final int btn_rocker=0x7f080106;
        public static final int btn_screenshots=0x7f080107;
        public static final int btn_screenshots_pre=0x7f080108;
        public static final int btn_speed100=0x7f080109;
        public static final int btn_speed30=0x7f08010a;
        public static final int btn_speed50=0x7f08010b;
        public static final int btn_speed60=0x7f08010c;
        public static final int btn_speed_100=0x7f08010d;
        public static final int btn_speed_100_pre=0x7f08010e;
        public static final int btn_speed_30=0x7f08010f;
        public static final int btn_speed_30_pre=0x7f080110;
        public static final int btn_speed_60=0x7f080111;
        public static final int btn_speed_60_pre=0x7f080112;
        public static final int btn_start=0x7f080113;
        public static final int btn_start_pre=0x7f080114;
        public static final int btn_stop=0x7f080115;
        public static final int btn_stop_pre=0x7f080116;
        public static final int btn_suspended=0x7f080117;
        public static final int btn_suspended_pre=0x7f080118;
        public static final int btn_switch=0x7f080119;
        public static final int btn_take_off=0x7f08011a;
        public static final int btn_take_off_pre=0x7f08011b;
        public static final int btn_takeoff=0x7f08011c;
        public static final int btn_under_the=0x7f08011d;
        public static final int btn_under_the1=0x7f08011e;
        public static final int btn_under_the1_pre=0x7f08011f;
        public static final int btn_under_the_pre=0x7f080120;
        public static final int btn_video=0x7f080121;
        public static final int btn_video_mv=0x7f080122;
        public static final int btn_video_start=0x7f080123;
        public static final int btn_video_suspended=0x7f080124;
        public static final int btn_video_suspended_pre=0x7f080125;
        public static final int btn_vr=0x7f080126;
        public static final int btn_vr_pre=0x7f080127;
        public static final int caidan=0x7f080128;
        public static final int caidan2=0x7f080129;
        public static final int caidan2_press=0x7f08012a;
        public static final int caidan_bg=0x7f08012b;
        public static final int caidan_press=0x7f08012c;
        public static final int cali_btn=0x7f08012d;
        public static final int calibrate=0x7f08012e;
        public static final int calibrate_bg=0x7f08012f;
        public static final int calibrate_btn=0x7f080130;
        public static final int calibrate_control1=0x7f080131;
        public static final int calibrate_control2=0x7f080132;
        public static final int calibrate_fast=0x7f080133;
        public static final int calibrate_level=0x7f080134;
        public static final int calibrate_vertical=0x7f080135;
        public static final int camera_down=0x7f080136;
        public static final int camera_gimbal_scale2=0x7f080137;
        public static final int camera_up=0x7f080138;
        public static final int canshu_bg=0x7f080139;
        public static final int canshu_bg2=0x7f08013a;
        public static final int caokongye_09=0x7f08013b;
        public static final int caokongye_105=0x7f08013c;
        public static final int caokongye_11=0x7f08013d;
        public static final int caokongye_13=0x7f08013e;
        public static final int caokongye_146=0x7f08013f;
        public static final int caokongye_149=0x7f080140;
        public static final int caokongye_15=0x7f080141;
        public static final int caokongye_21=0x7f080142;
        public static final int caokongye_25=0x7f080143;
        public static final int caokongye_29=0x7f080144;
        public static final int caokongye_49=0x7f080145;
        public static final int caokongye_70=0x7f080146;
        public static final int caokongye_91=0x7f080147;
        public static final int caozuo=0x7f080148;
        public static final int centre=0x7f080149;
        public static final int centre_press=0x7f08014a;
        public static final int charge=0x7f08014b;
        public static final int charge1=0x7f08014c;
        public static final int check=0x7f08014d;
        public static final int chongtian=0x7f08014e;
        public static final int chongtian_pre=0x7f08014f;
        public static final int choose_body_feeling=0x7f080150;
        public static final int choose_body_feeling_pre=0x7f080151;
        public static final int choose_classic=0x7f080152;
        public static final int choose_classic_pre=0x7f080153;
        public static final int choose_rocker=0x7f080154;
        public static final int choose_rocker_pre=0x7f080155;
        public static final int circle_bg=0x7f080156;
        public static final int circle_btn=0x7f080157;
        public static final int circle_btn_pre=0x7f080158;
        public static final int circle_o1=0x7f080159;
        public static final int circle_o1_pre=0x7f08015a;
        public static final int circle_o2=0x7f08015b;
        public static final int circle_o2_pre=0x7f08015c;
        public static final int circle_phone=0x7f08015d;
        public static final int circle_phone_btn=0x7f08015e;
        public static final int circle_phone_pre=0x7f08015f;
        public static final int circle_tips_img=0x7f080160;
        public static final int close=0x7f080161;
        public static final int close2=0x7f080162;
        public static final int close_circle=0x7f080163;
        public static final int close_go_home=0x7f080164;
        public static final int close_gps_follow=0x7f080165;
        public static final int close_way_point=0x7f080166;
        public static final int contral_takeoff_box=0x7f08017a;
        public static final int contral_takeoff_circle_bg=0x7f08017b;
        public static final int dian=0x7f080185;
        public static final int dianbg=0x7f080186;
        public static final int dianbg_01=0x7f080187;
        public static final int dianbg_02=0x7f080188;
        public static final int dianbg_03=0x7f080189;
        public static final int dianbg_04=0x7f08018a;
        public static final int dianbg_05=0x7f08018b;
        public static final int dianbg_06=0x7f08018c;
        public static final int dianbg_07=0x7f08018d;
        public static final int dianbg_08=0x7f08018e;
        public static final int dianbg_09=0x7f08018f;
        public static final int dianbg_10=0x7f080190;
        public static final int dianbg_11=0x7f080191;
        public static final int dianbg_12=0x7f080192;
        public static final int dianbg_13=0x7f080193;
        public static final int dianbg_14=0x7f080194;
        public static final int dianbg_15=0x7f080195;
        public static final int dianbg_16=0x7f080196;
        public static final int dianbg_17=0x7f080197;
        public static final int dianbg_18=0x7f080198;
        public static final int dianbg_19=0x7f080199;
        public static final int dianbg_20=0x7f08019a;
        public static final int dianbg_21=0x7f08019b;
        public static final int dianbg_22=0x7f08019c;
        public static final int dianbg_23=0x7f08019d;
        public static final int dianbg_24=0x7f08019e;
        public static final int dianbg_25=0x7f08019f;
        public static final int dianbg_26=0x7f0801a0;
        public static final int dianbg_27=0x7f0801a1;
        public static final int dianbg_28=0x7f0801a2;
        public static final int dianbg_29=0x7f0801a3;
        public static final int dianbg_30=0x7f0801a4;
        public static final int dianbg_31=0x7f0801a5;
        public static final int dianbg_32=0x7f0801a6;
        public static final int dianbg_33=0x7f0801a7;
        public static final int dianbg_34=0x7f0801a8;
        public static final int dianbg_35=0x7f0801a9;
        public static final int dianbg_36=0x7f0801aa;
        public static final int dianbg_37=0x7f0801ab;
        public static final int dianbg_38=0x7f0801ac;
        public static final int dianbg_39=0x7f0801ad;
        public static final int dianbg_4=0x7f0801ae;
        public static final int dianbg_40=0x7f0801af;
        public static final int dianbg_41=0x7f0801b0;
        public static final int dianbg_42=0x7f0801b1;
        public static final int dianbg_43=0x7f0801b2;
        public static final int dianbg_44=0x7f0801b3;
        public static final int dianbg_45=0x7f0801b4;
        public static final int dianbg_46=0x7f0801b5;
        public static final int dianbg_47=0x7f0801b6;
        public static final int dianbg_48=0x7f0801b7;
        public static final int dianbg_49=0x7f0801b8;
        public static final int dianbg_50=0x7f0801b9;
        public static final int dianchi_h_0=0x7f0801ba;
        public static final int dianchi_h_1=0x7f0801bb;
        public static final int dianchi_h_2=0x7f0801bc;
        public static final int dianchi_h_3=0x7f0801bd;
        public static final int dianchi_h_4=0x7f0801be;
        public static final int dianchi_h_5=0x7f0801bf;
        public static final int dianchi_hu_0=0x7f0801c0;
        public static final int dianchi_hu_1=0x7f0801c1;
        public static final int dianchi_hu_2=0x7f0801c2;
        public static final int dianchi_hu_3=0x7f0801c3;
        public static final int dianchi_hu_4=0x7f0801c4;
        public static final int dianchi_hu_5=0x7f0801c5;
        public static final int dianchi_l_1=0x7f0801c6;
        public static final int dianchi_l_2=0x7f0801c7;
        public static final int dianchi_l_3=0x7f0801c8;
        public static final int dianchi_l_4=0x7f0801c9;
        public static final int dianchi_l_5=0x7f0801ca;
        public static final int dianliang=0x7f0801cb;
        public static final int dianliang1_1=0x7f0801cc;
        public static final int dianliang1_2=0x7f0801cd;
        public static final int dianliang1_3=0x7f0801ce;
        public static final int dianliang2=0x7f0801cf;
        public static final int dianliang3=0x7f0801d0;
        public static final int dianliang4=0x7f0801d1;
        public static final int dingwei=0x7f0801d2;
        public static final int dingwei_press=0x7f0801d3;
        public static final int direction=0x7f0801d4;
        public static final int ditu=0x7f0801d5;
        public static final int ditu2_icon01=0x7f0801d6;
        public static final int ditu2_icon01_pre=0x7f0801d7;
        public static final int ditu2_icon02=0x7f0801d8;
        public static final int ditu2_icon02_pre=0x7f0801d9;
        public static final int ditu2_icon04=0x7f0801da;
        public static final int ditu2_icon04_pre=0x7f0801db;
        public static final int ditu2_icon05=0x7f0801dc;
        public static final int ditu2_icon06=0x7f0801dd;
        public static final int ditu2_icon07=0x7f0801de;
        public static final int ditu2_icon08=0x7f0801df;
        public static final int ditu2_icon08_pre=0x7f0801e0;
        public static final int ditu_bg=0x7f0801e1;
        public static final int ditu_icon01=0x7f0801e2;
        public static final int ditu_icon011=0x7f0801e3;
        public static final int ditu_icon01_pre=0x7f0801e4;
        public static final int ditu_icon02=0x7f0801e5;
        public static final int ditu_icon02_pre=0x7f0801e6;
        public static final int ditu_icon03=0x7f0801e7;
        public static final int ditu_icon04=0x7f0801e8;
        public static final int ditu_icon05=0x7f0801e9;
        public static final int ditu_icon06=0x7f0801ea;
        public static final int ditu_icon07=0x7f0801eb;
        public static final int ditu_icon08=0x7f0801ec;
        public static final int ditu_icon09=0x7f0801ed;
        public static final int ditu_icon09_pre=0x7f0801ee;
        public static final int ditu_icon10=0x7f0801ef;
        public static final int ditu_icon10_pre=0x7f0801f0;
        public static final int down_img=0x7f0801f1;
        public static final int dragon=0x7f0801f2;
        public static final int du=0x7f0801f3;
        public static final int eptz_yuan=0x7f0801f4;
        public static final int error_img=0x7f0801f5;
        public static final int error_img_pre=0x7f0801f6;
        public static final int explain1=0x7f0801f7;
        public static final int f11_bg2=0x7f0801f8;
        public static final int f11_bofang=0x7f0801f9;
        public static final int f11_kongzhi=0x7f0801fa;
        public static final int f11_kusng=0x7f0801fb;
        public static final int f11_shipin=0x7f0801fc;
        public static final int f11_shuoming=0x7f0801fd;
        public static final int f11_xiala=0x7f0801fe;
        public static final int f11_zanting=0x7f0801ff;
        public static final int f7_gpsgensui=0x7f080200;
        public static final int f7_gpsgensui_pre=0x7f080201;
        public static final int f7_hangxian=0x7f080202;
        public static final int f7_hangxian_pre=0x7f080203;
        public static final int f7_huanrao=0x7f080204;
        public static final int f7_huanrao_pre=0x7f080205;
        public static final int f7_icon01=0x7f080206;
        public static final int f7_icon02=0x7f080207;
        public static final int f7_icon03=0x7f080208;
        public static final int f7_icon04=0x7f080209;
        public static final int f7_icon05=0x7f08020a;
        public static final int f7_icon06=0x7f08020b;
        public static final int f7_icon07=0x7f08020c;
        public static final int f7_icon11=0x7f08020d;
        public static final int f7_icon12=0x7f08020e;
        public static final int f7_icon13=0x7f08020f;
        public static final int f7_icon14=0x7f080210;
        public static final int f7_icon15=0x7f080211;
        public static final int f7_icon_back=0x7f080212;
        public static final int f7_icon_back_2=0x7f080213;
        public static final int f7_jiaodu=0x7f080214;
        public static final int f7_jiaodu_pre=0x7f080215;
        public static final int f7_jindu1=0x7f080216;
        public static final int f7_jindu2=0x7f080217;
        public static final int f7_kuang1=0x7f080218;
        public static final int f7_kuang2=0x7f080219;
        public static final int f7_kuang2_pre=0x7f08021a;
        public static final int f7_kuang3=0x7f08021b;
        public static final int f7_luyin=0x7f08021c;
        public static final int f7_luyin_pre=0x7f08021d;
        public static final int f7_more=0x7f08021e;
        public static final int f7_off=0x7f08021f;
        public static final int f7_on=0x7f080220;
        public static final int f7_shuping=0x7f080221;
        public static final int f7_shuping_pre=0x7f080222;
        public static final int f7_sudu_100=0x7f080223;
        public static final int f7_sudu_100_pre=0x7f080224;
        public static final int f7_sudu_50=0x7f080225;
        public static final int f7_sudu_50_pre=0x7f080226;
        public static final int f7_texiao=0x7f080227;
        public static final int f7_texiao_pre=0x7f080228;
        public static final int f7_vr=0x7f080229;
        public static final int f7_vr_pre=0x7f08022a;
        public static final int f7_xiahuaxian=0x7f08022b;
        public static final int f7_xiala=0x7f08022c;
        public static final int f7_xian2=0x7f08022d;
        public static final int f7_yaogan=0x7f08022e;
        public static final int f7_yaogan_pre=0x7f08022f;
        public static final int f7_yejian=0x7f080230;
        public static final int f7_yejian_pre=0x7f080231;
        public static final int f7_yuan1=0x7f080232;
        public static final int f7mini_caokong_100icon06=0x7f080233;
        public static final int f7mini_caokong_100icon06_pre=0x7f080234;
        public static final int f7mini_caokong_50icon06=0x7f080235;
        public static final int f7mini_caokong_50icon06_pre=0x7f080236;
        public static final int f7mini_caokong_bianjiao1=0x7f080237;
        public static final int f7mini_caokong_bianjiao2=0x7f080238;
        public static final int f7mini_caokong_dianliang1=0x7f080239;
        public static final int f7mini_caokong_dianliang2=0x7f08023a;
        public static final int f7mini_caokong_dianliang2_1=0x7f08023b;
        public static final int f7mini_caokong_dianliang3=0x7f08023c;
        public static final int f7mini_caokong_dianliang3_1=0x7f08023d;
        public static final int f7mini_caokong_dianliang4=0x7f08023e;
        public static final int f7mini_caokong_dici1=0x7f08023f;
        public static final int f7mini_caokong_fanhang=0x7f080240;
        public static final int f7mini_caokong_fanhang_pre=0x7f080241;
        public static final int f7mini_caokong_fanhui=0x7f080242;
        public static final int f7mini_caokong_feixing1=0x7f080243;
        public static final int f7mini_caokong_feixing2=0x7f080244;
        public static final int f7mini_caokong_feixing3=0x7f080245;
        public static final int f7mini_caokong_feixing4=0x7f080246;
        public static final int f7mini_caokong_feixing5=0x7f080247;
        public static final int f7mini_caokong_hd1=0x7f080248;
        public static final int f7mini_caokong_hd2=0x7f080249;
        public static final int f7mini_caokong_hd3=0x7f08024a;
        public static final int f7mini_caokong_hd4=0x7f08024b;
        public static final int f7mini_caokong_hd5=0x7f08024c;
        public static final int f7mini_caokong_icon01=0x7f08024d;
        public static final int f7mini_caokong_icon01_pre=0x7f08024e;
        public static final int f7mini_caokong_icon02=0x7f08024f;
        public static final int f7mini_caokong_icon02_pre=0x7f080250;
        public static final int f7mini_caokong_icon03=0x7f080251;
        public static final int f7mini_caokong_icon03_pre=0x7f080252;
        public static final int f7mini_caokong_icon04=0x7f080253;
        public static final int f7mini_caokong_icon04_pre=0x7f080254;
        public static final int f7mini_caokong_icon05=0x7f080255;
        public static final int f7mini_caokong_icon05_pre=0x7f080256;
        public static final int f7mini_caokong_icon07=0x7f080257;
        public static final int f7mini_caokong_icon07_pre=0x7f080258;
        public static final int f7mini_caokong_icon08=0x7f080259;
        public static final int f7mini_caokong_icon08_pre=0x7f08025a;
        public static final int f7mini_caokong_jiangluo=0x7f08025b;
        public static final int f7mini_caokong_jiangluo1=0x7f08025c;
        public static final int f7mini_caokong_jiangluo_pre=0x7f08025d;
        public static final int f7mini_caokong_kuang01=0x7f08025e;
        public static final int f7mini_caokong_kuang02=0x7f08025f;
        public static final int f7mini_caokong_luxiang=0x7f080260;
        public static final int f7mini_caokong_luxiang_pre=0x7f080261;
        public static final int f7mini_caokong_more=0x7f080262;
        public static final int f7mini_caokong_more1=0x7f080263;
        public static final int f7mini_caokong_more_pre=0x7f080264;
        public static final int f7mini_caokong_paizhao1=0x7f080265;
        public static final int f7mini_caokong_photo=0x7f080266;
        public static final int f7mini_caokong_qifei=0x7f080267;
        public static final int f7mini_caokong_qifei1=0x7f080268;
        public static final int f7mini_caokong_qifei_pre=0x7f080269;
        public static final int f7mini_caokong_sd=0x7f08026a;
        public static final int f7mini_caokong_sd2=0x7f08026b;
        public static final int f7mini_caokong_shezhi=0x7f08026c;
        public static final int f7mini_caokong_tiao01=0x7f08026d;
        public static final int f7mini_caokong_video=0x7f08026e;
        public static final int f7mini_caokong_video_photo=0x7f08026f;
        public static final int f7mini_caokong_zhaop=0x7f080270;
        public static final int f7mini_feixingtx=0x7f080271;
        public static final int f7mini_feixingtx_pre=0x7f080272;
        public static final int f7mini_jiaozhun01=0x7f080273;
        public static final int f7mini_jiaozhun02=0x7f080274;
        public static final int f7mini_jiaozhun03=0x7f080275;
        public static final int f7mini_jiaozhun04=0x7f080276;
        public static final int f7mini_qidongye=0x7f080277;
        public static final int f7mini_shouye_icon01=0x7f080278;
        public static final int f7mini_shouye_icon02=0x7f080279;
        public static final int f7mini_shouye_icon03=0x7f08027a;
        public static final int f7mini_shouye_kuang1=0x7f08027b;
        public static final int f7mini_shouye_xiala=0x7f08027c;
        public static final int f_10=0x7f08027d;
        public static final int f_14=0x7f08027e;
        public static final int fangxiang1=0x7f08027f;
        public static final int fangxiang3=0x7f080280;
        public static final int fanhang=0x7f080281;
        public static final int fanhang_bg_disabled=0x7f080282;
        public static final int fanhang_bg_selected=0x7f080283;
        public static final int fanhang_btn=0x7f080284;
        public static final int fanhang_btn_bg=0x7f080285;
        public static final int fanhang_btn_bg2=0x7f080286;
        public static final int fanhang_normal=0x7f080287;
        public static final int fanhang_pic1=0x7f080288;
        public static final int fanhang_pic2=0x7f080289;
        public static final int fanhang_pre=0x7f08028a;
        public static final int fanhang_press=0x7f08028b;
        public static final int fanhang_selected=0x7f08028c;
        public static final int fanhui=0x7f08028d;
        public static final int fanhui3=0x7f08028e;
        public static final int fanhui_404=0x7f08028f;
        public static final int fanzhuan=0x7f080290;
        public static final int fanzhuan_press=0x7f080291;
        public static final int fb_07=0x7f080292;
        public static final int feedback_success=0x7f080293;
        public static final int fei=0x7f080294;
        public static final int fei_bg=0x7f080295;
        public static final int fei_normal=0x7f080296;
        public static final int fei_press=0x7f080297;
        public static final int fei_selected=0x7f080298;
        public static final int feidianliang=0x7f080299;
        public static final int feidianliang0=0x7f08029a;
        public static final int feidianliang1=0x7f08029b;
        public static final int feidianliang2=0x7f08029c;
        public static final int feidianliang3=0x7f08029d;
        public static final int feidianliang4=0x7f08029e;
        public static final int feiji=0x7f08029f;
        public static final int feiji2=0x7f0802a0;
        public static final int feiji3=0x7f0802a1;
        public static final int feixing=0x7f0802a2;
        public static final int feixingbg=0x7f0802a3;
        public static final int feixingjilu=0x7f0802a4;
        public static final int feixingjilu_pre=0x7f0802a5;
        public static final int fil_=0x7f0802a6;
        public static final int fil_0=0x7f0802a7;
        public static final int fil_1=0x7f0802a8;
        public static final int fil_10=0x7f0802a9;
        public static final int fil_11=0x7f0802aa;
        public static final int fil_12=0x7f0802ab;
        public static final int fil_13=0x7f0802ac;
        public static final int fil_14=0x7f0802ad;
        public static final int fil_15=0x7f0802ae;
        public static final int fil_16=0x7f0802af;
        public static final int fil_17=0x7f0802b0;
        public static final int fil_2=0x7f0802b1;
        public static final int fil_3=0x7f0802b2;
        public static final int fil_4=0x7f0802b3;
        public static final int fil_5=0x7f0802b4;
        public static final int fil_6=0x7f0802b5;
        public static final int fil_7=0x7f0802b6;
        public static final int fil_8=0x7f0802b7;
        public static final int fil_9=0x7f0802b8;
        public static final int file_blue=0x7f0802b9;
        public static final int flit=0x7f0802ba;
        public static final int flit_press=0x7f0802bb;
        public static final int fly_03=0x7f0802bc;
        public static final int fly_06=0x7f0802bd;
        public static final int fly_09=0x7f0802be;
        public static final int fly_12=0x7f0802bf;
        public static final int fly_fanhui=0x7f0802c0;
        public static final int fly_kuang1=0x7f0802c1;
        public static final int fly_kuang2=0x7f0802c2;
        public static final int fly_recorder_img=0x7f0802c3;
        public static final int fly_shouji=0x7f0802c4;
        public static final int fly_youxiang=0x7f0802c5;
        public static final int folder_img=0x7f0802c6;
        public static final int follow_mode_gps=0x7f0802c7;
        public static final int free_bg=0x7f0802c8;
        public static final int free_gift_big=0x7f0802c9;
        public static final int free_gift_big_bg=0x7f0802ca;
        public static final int fuzhuxian=0x7f0802cb;
        public static final int fuzhuxian1=0x7f0802cc;
        public static final int fuzhuxian2=0x7f0802cd;
        public static final int fuzhuxian3=0x7f0802ce;
        public static final int fuzhuxian_pre=0x7f0802cf;
        public static final int gen_del=0x7f0802d0;
        public static final int gen_del_press=0x7f0802d1;
        public static final int gen_pic=0x7f0802d2;
        public static final int gen_que=0x7f0802d3;
        public static final int gen_que_press=0x7f0802d4;
        public static final int genbg=0x7f0802d5;
        public static final int gengduo=0x7f0802d6;
        public static final int gengduo_pre=0x7f0802d7;
        public static final int gengzong_normal=0x7f0802d8;
        public static final int gengzong_press=0x7f0802d9;
        public static final int getback=0x7f0802da;
        public static final int getback_1=0x7f0802db;
        public static final int gift_bar=0x7f0802dc;
        public static final int gift_battry=0x7f0802dd;
        public static final int gift_bg=0x7f0802de;
        public static final int gift_h=0x7f0802df;
        public static final int gift_icon=0x7f0802e0;
        public static final int gift_line=0x7f0802e1;
        public static final int gift_next=0x7f0802e2;
        public static final int gift_sd=0x7f0802e3;
        public static final int gift_t=0x7f0802e4;
        public static final int gongnengshuoming=0x7f0802e5;
        public static final int gou=0x7f0802e8;
        public static final int gou2=0x7f0802e9;
        public static final int gou2_pre=0x7f0802ea;
        public static final int gou_blue=0x7f0802eb;
        public static final int gou_pre=0x7f0802ec;
        public static final int gouxuan=0x7f0802ed;
        public static final int gouxuan_pre=0x7f0802ee;
        public static final int gps=0x7f0802ef;
        public static final int gps_30=0x7f0802f0;
        public static final int gps_follow_btn=0x7f0802f1;
        public static final int gps_img=0x7f0802f2;
        public static final int gps_ok=0x7f0802f3;
        public static final int gps_ok_pre=0x7f0802f4;
        public static final int gps_press=0x7f0802f5;
        public static final int gps_red_img=0x7f0802f6;
        public static final int gps_stop=0x7f0802f7;
        public static final int gps_stop_pre=0x7f0802f8;
        public static final int gps_track_bg=0x7f0802f9;
        public static final int guanbi=0x7f0802fa;
        public static final int guanbi1=0x7f0802fb;
        public static final int guanbi2=0x7f0802fc;
        public static final int guiji=0x7f0802fd;
        public static final int guiji_pre=0x7f0802fe;
        public static final int haiba=0x7f0802ff;
        public static final int hand=0x7f080300;
        public static final int hang_bi=0x7f080301;
        public static final int hang_bi_press=0x7f080302;
        public static final int hang_del=0x7f080303;
        public static final int hang_del2=0x7f080304;
        public static final int hang_del2_press=0x7f080305;
        public static final int hang_del3=0x7f080306;
        public static final int hang_del3_press=0x7f080307;
        public static final int hang_del_all=0x7f080308;
        public static final int hang_del_all_pre=0x7f080309;
        public static final int hang_del_one=0x7f08030a;
        public static final int hang_del_one_pre=0x7f08030b;
        public static final int hang_del_press=0x7f08030c;
        public static final int hang_fa=0x7f08030d;
        public static final int hang_fa_pre=0x7f08030e;
        public static final int hang_fa_press=0x7f08030f;
        public static final int hang_hang_bg=0x7f080310;
        public static final int hang_set=0x7f080311;
        public static final int hang_set_press=0x7f080312;
        public static final int hangdian_bg=0x7f080313;
        public static final int help=0x7f080314;
        public static final int help1=0x7f080315;
        public static final int help10=0x7f080316;
        public static final int help2=0x7f080317;
        public static final int help3=0x7f080318;
        public static final int help4=0x7f080319;
        public static final int help5=0x7f08031a;
        public static final int help6=0x7f08031b;
        public static final int help7=0x7f08031c;
        public static final int help8=0x7f08031d;
        public static final int help9=0x7f08031e;
        public static final int hf2_feixingjilu_icon01=0x7f08031f;
        public static final int hf2_feixingjilu_icon02=0x7f080320;
        public static final int hf2_feixingjilu_icon03=0x7f080321;
        public static final int hf2_feixingjilu_icon04=0x7f080322;
        public static final int hf2_feixingjilu_icon05=0x7f080323;
        public static final int hf2_feixingjilu_icon06=0x7f080324;
        public static final int hf2_feixingjilu_icon07=0x7f080325;
        public static final int hf2_more_chongtian=0x7f080326;
        public static final int hf2_more_chongtian_pre=0x7f080327;
        public static final int hf2_more_fanhang=0x7f080328;
        public static final int hf2_more_fanhang2=0x7f080329;
        public static final int hf2_more_fanhang2_pre=0x7f08032a;
        public static final int hf2_more_fanhang_pre=0x7f08032b;
        public static final int hf2_more_gpsgensui=0x7f08032c;
        public static final int hf2_more_gpsgensui_pre=0x7f08032d;
        public static final int hf2_more_huanraofeixing=0x7f08032e;
        public static final int hf2_more_huanraofeixing_pre=0x7f08032f;
        public static final int hf2_more_jianyuan=0x7f080330;
        public static final int hf2_more_jianyuan_pre=0x7f080331;
        public static final int hf2_more_jiguangbizhang=0x7f080332;
        public static final int hf2_more_jiguangbizhang_pre=0x7f080333;
        public static final int hf2_more_luxuan=0x7f080334;
        public static final int hf2_more_luxuan_pre=0x7f080335;
        public static final int hf2_more_mv=0x7f080336;
        public static final int hf2_more_mv_pre=0x7f080337;
        public static final int hf2_more_shuping=0x7f080338;
        public static final int hf2_more_shuping_pre=0x7f080339;
        public static final int hf2_more_sport=0x7f08033a;
        public static final int hf2_more_sport_pre=0x7f08033b;
        public static final int hf2_more_texiaofeixing=0x7f08033c;
        public static final int hf2_more_texiaofeixing_pre=0x7f08033d;
        public static final int hf2_more_yuyin=0x7f08033e;
        public static final int hf2_more_yuyin_pre=0x7f08033f;
        public static final int hf_chongtian=0x7f080340;
        public static final int hf_ditu_feiji1=0x7f080341;
        public static final int hf_jianyun=0x7f080342;
        public static final int hf_luoxuan=0x7f080343;
        public static final int hf_main_shezhi=0x7f080344;
        public static final int home=0x7f080345;
        public static final int home_img=0x7f080346;
        public static final int hong=0x7f080347;
        public static final int hongdian=0x7f080348;
        public static final int houzi=0x7f080349;
        public static final int hs790_album_photo=0x7f08034a;
        public static final int hs790_album_photo_pre=0x7f08034b;
        public static final int hs790_album_video=0x7f08034c;
        public static final int hs790_album_video_pre=0x7f08034d;
        public static final int hs790_control_album=0x7f08034e;
        public static final int hs790_control_album_pre=0x7f08034f;
        public static final int hs790_control_bg=0x7f080350;
        public static final int hs790_control_btn_photo=0x7f080351;
        public static final int hs790_control_btn_video=0x7f080352;
        public static final int hs790_control_btn_video_recording=0x7f080353;
        public static final int hs790_control_g_electricquantity0=0x7f080354;
        public static final int hs790_control_g_electricquantity1=0x7f080355;
        public static final int hs790_control_g_electricquantity2=0x7f080356;
        public static final int hs790_control_g_electricquantity3=0x7f080357;
        public static final int hs790_control_g_electricquantity4=0x7f080358;
        public static final int hs790_control_gesture=0x7f080359;
        public static final int hs790_control_gesture1=0x7f08035a;
        public static final int hs790_control_more=0x7f08035b;
        public static final int hs790_control_more_away=0x7f08035c;
        public static final int hs790_control_more_away_pre=0x7f08035d;
        public static final int hs790_control_more_gpstracking=0x7f08035e;
        public static final int hs790_control_more_gpstracking_pre=0x7f08035f;
        public static final int hs790_control_more_pre=0x7f080360;
        public static final int hs790_control_more_spiral=0x7f080361;
        public static final int hs790_control_more_spiral_pre=0x7f080362;
        public static final int hs790_control_more_surround=0x7f080363;
        public static final int hs790_control_more_surround_pre=0x7f080364;
        public static final int hs790_control_more_tothesky=0x7f080365;
        public static final int hs790_control_more_tothesky_pre=0x7f080366;
        public static final int hs790_control_oneclicktoreturn=0x7f080367;
        public static final int hs790_control_oneclicktoreturn_pre=0x7f080368;
        public static final int hs790_control_plane=0x7f080369;
        public static final int hs790_control_plane_g_0=0x7f08036a;
        public static final int hs790_control_plane_g_1=0x7f08036b;
        public static final int hs790_control_plane_g_2=0x7f08036c;
        public static final int hs790_control_plane_g_3=0x7f08036d;
        public static final int hs790_control_plane_g_4=0x7f08036e;
        public static final int hs790_control_plane_r_0=0x7f08036f;
        public static final int hs790_control_plane_r_1=0x7f080370;
        public static final int hs790_control_plane_r_2=0x7f080371;
        public static final int hs790_control_plane_r_3=0x7f080372;
        public static final int hs790_control_plane_r_4=0x7f080373;
        public static final int hs790_control_plane_y_0=0x7f080374;
        public static final int hs790_control_plane_y_1=0x7f080375;
        public static final int hs790_control_plane_y_2=0x7f080376;
        public static final int hs790_control_plane_y_3=0x7f080377;
        public static final int hs790_control_plane_y_4=0x7f080378;
        public static final int hs790_control_r_electricquantity0=0x7f080379;
        public static final int hs790_control_r_electricquantity0r=0x7f08037a;
        public static final int hs790_control_r_electricquantity1=0x7f08037b;
        public static final int hs790_control_r_electricquantity2=0x7f08037c;
        public static final int hs790_control_r_electricquantity3=0x7f08037d;
        public static final int hs790_control_r_electricquantity4=0x7f08037e;
        public static final int hs790_control_return=0x7f08037f;
        public static final int hs790_control_return_pre=0x7f080380;
        public static final int hs790_control_rocker_g_0=0x7f080381;
        public static final int hs790_control_rocker_g_1=0x7f080382;
        public static final int hs790_control_rocker_g_2=0x7f080383;
        public static final int hs790_control_rocker_g_3=0x7f080384;
        public static final int hs790_control_rocker_g_4=0x7f080385;
        public static final int hs790_control_rocker_r_0=0x7f080386;
        public static final int hs790_control_rocker_r_1=0x7f080387;
        public static final int hs790_control_rocker_r_2=0x7f080388;
        public static final int hs790_control_rocker_r_3=0x7f080389;
        public static final int hs790_control_rocker_r_4=0x7f08038a;
        public static final int hs790_control_rocker_y_0=0x7f08038b;
        public static final int hs790_control_rocker_y_1=0x7f08038c;
        public static final int hs790_control_rocker_y_2=0x7f08038d;
        public static final int hs790_control_rocker_y_3=0x7f08038e;
        public static final int hs790_control_rocker_y_4=0x7f08038f;
        public static final int hs790_control_sd=0x7f080390;
        public static final int hs790_control_sd1=0x7f080391;
        public static final int hs790_control_set=0x7f080392;
        public static final int hs790_control_set_pre=0x7f080393;
        public static final int hs790_control_setup_auxiliaryline1=0x7f080394;
        public static final int hs790_control_setup_auxiliaryline1_pre=0x7f080395;
        public static final int hs790_control_setup_auxiliaryline2=0x7f080396;
        public static final int hs790_control_setup_auxiliaryline2_pre=0x7f080397;
        public static final int hs790_control_setup_auxiliaryline3=0x7f080398;
        public static final int hs790_control_setup_auxiliaryline3_pre=0x7f080399;
        public static final int hs790_control_setup_kuang1=0x7f08039a;
        public static final int hs790_control_setup_kuang1_pre=0x7f08039b;
        public static final int hs790_control_setup_kuang2=0x7f08039c;
        public static final int hs790_control_setup_more=0x7f08039d;
        public static final int hs790_control_setup_more_1=0x7f08039e;
        public static final int hs790_control_statusbar_g=0x7f08039f;
        public static final int hs790_control_statusbar_r=0x7f0803a0;
        public static final int hs790_control_statusbar_y=0x7f0803a1;
        public static final int hs790_control_switch_photo=0x7f0803a2;
        public static final int hs790_control_switch_video=0x7f0803a3;
        public static final int hs790_control_turnland=0x7f0803a4;
        public static final int hs790_control_turnland_pre=0x7f0803a5;
        public static final int hs790_control_turnoff=0x7f0803a6;
        public static final int hs790_control_turnoff_land=0x7f0803a7;
        public static final int hs790_control_turnoff_land_pre=0x7f0803a8;
        public static final int hs790_control_turnoff_pre=0x7f0803a9;
        public static final int hs790_control_wifi1=0x7f0803aa;
        public static final int hs790_control_wifi2=0x7f0803ab;
        public static final int hs790_control_wifi3=0x7f0803ac;
        public static final int hs790_control_wifi4=0x7f0803ad;
        public static final int hs790_control_y_electricquantity0=0x7f0803ae;
        public static final int hs790_control_y_electricquantity1=0x7f0803af;
        public static final int hs790_control_y_electricquantity2=0x7f0803b0;
        public static final int hs790_control_y_electricquantity3=0x7f0803b1;
        public static final int hs790_control_y_electricquantity4=0x7f0803b2;
        public static final int hs790_home_btn_album=0x7f0803b3;
        public static final int hs790_home_btn_album_pre=0x7f0803b4;
        public static final int hs790_home_btn_explanation=0x7f0803b5;
        public static final int hs790_home_btn_explanation_pre=0x7f0803b6;
        public static final int hs790_home_btn_personalcentre=0x7f0803b7;
        public static final int hs790_home_btn_personalcentre_pre=0x7f0803b8;
        public static final int hs790_home_check=0x7f0803b9;
        public static final int hs790_home_check_pressed=0x7f0803ba;
        public static final int hs790_home_kuang1=0x7f0803bb;
        public static final int hs790_home_kuang1_down=0x7f0803bc;
        public static final int hs790_home_kuang2=0x7f0803bd;
        public static final int hs790_home_logo=0x7f0803be;
        public static final int hs790_home_page=0x7f0803bf;
        public static final int hs790_home_page_pre=0x7f0803c0;
        public static final int hs790_operationinstructions_app=0x7f0803c1;
        public static final int hs790_operationinstructions_icon01=0x7f0803c2;
        public static final int hs790_operationinstructions_icon02=0x7f0803c3;
        public static final int hs790_operationinstructions_video=0x7f0803c4;
        public static final int hs790_personalcentre_heads=0x7f0803c5;
        public static final int hs790_personalcentre_icon01=0x7f0803c6;
        public static final int hs790_personalcentre_icon02=0x7f0803c7;
        public static final int hs790_personalcentre_icon03=0x7f0803c8;
        public static final int hs790_personalcentre_icon04=0x7f0803c9;
        public static final int hs790_personalcentre_icon05=0x7f0803ca;
        public static final int hs790_personalcentre_icon06=0x7f0803cb;
        public static final int hs790_personalcentre_switch=0x7f0803cc;
        public static final int hs790_personalcentre_switch1=0x7f0803cd;
        public static final int hs790_return=0x7f0803ce;
        public static final int hs_bg=0x7f0803cf;
        public static final int hs_facebook=0x7f0803d0;
        public static final int hs_kuang=0x7f0803d1;
        public static final int hs_lianxi=0x7f0803d2;
        public static final int hs_shezhi=0x7f0803d3;
        public static final int hs_shuoming=0x7f0803d4;
        public static final int hs_sirius_bg=0x7f0803d5;
        public static final int hs_sirius_mail1=0x7f0803d6;
        public static final int hs_sirius_mail2=0x7f0803d7;
        public static final int hs_sirius_photo1=0x7f0803d8;
        public static final int hs_sirius_photo2=0x7f0803d9;
        public static final int hs_sirius_service1=0x7f0803da;
        public static final int hs_sirius_service2=0x7f0803db;
        public static final int hs_xiangce=0x7f0803dc;
        public static final int hs_yaokong=0x7f0803dd;
        public static final int src_chongtian = 0x7f0805c3;
        public static final int src_choose = 0x7f0805c4;
        public static final int src_choose_body_feeling = 0x7f0805c5;
        public static final int src_choose_btn = 0x7f0805c6;
        public static final int src_choose_classic = 0x7f0805c7;
        public static final int src_choose_disabled = 0x7f0805c8;
        public static final int src_choose_enabled = 0x7f0805c9;
        public static final int src_choose_rocker = 0x7f0805ca;
        public static final int src_classic_down = 0x7f0805cb;
        public static final int src_classic_left = 0x7f0805cc;
        public static final int src_classic_left_down = 0x7f0805cd;
        public static final int src_classic_left_up = 0x7f0805ce;
        public static final int src_classic_right = 0x7f0805cf;
        public static final int src_classic_up = 0x7f0805d0;
        public static final int src_control_on_off = 0x7f0805d1;
        public static final int src_delete = 0x7f0805d2;
        public static final int src_drop_down = 0x7f0805d3;
        public static final int src_drop_up = 0x7f0805d4;
        public static final int src_eptz = 0x7f0805d5;
        public static final int src_error = 0x7f0805d6;
        public static final int src_exit = 0x7f0805d7;
        public static final int src_firmware = 0x7f0805d8;
        public static final int src_firmware_update = 0x7f0805d9;
        public static final int src_flip = 0x7f0805da;
        public static final int src_fold_btn = 0x7f0805db;
        public static final int src_fold_text = 0x7f0805dc;
        public static final int src_folder = 0x7f0805dd;
        public static final int src_folder_cancel_btn = 0x7f0805de;
        public static final int src_folder_delete_btn = 0x7f0805df;
        public static final int src_folder_select_btn = 0x7f0805e0;
        public static final int src_go_home = 0x7f0805e1;
        public static final int src_gou = 0x7f0805e2;
        public static final int src_gps_btn = 0x7f0805e3;
        public static final int src_gps_circle_o1 = 0x7f0805e4;
        public static final int src_gps_circle_o2 = 0x7f0805e5;
        public static final int src_gps_circle_phont = 0x7f0805e6;
        public static final int src_gps_circle_phont790 = 0x7f0805e7;
        public static final int src_gps_control = 0x7f0805e8;
        public static final int src_gps_encircle = 0x7f0805e9;
        public static final int src_gps_ok = 0x7f0805ea;
        public static final int src_gps_pan = 0x7f0805eb;
        public static final int src_gps_send = 0x7f0805ec;
        public static final int src_gps_set = 0x7f0805ed;
        public static final int src_gps_stop = 0x7f0805ee;
        public static final int src_gps_track = 0x7f0805ef;
        public static final int src_gps_track790 = 0x7f0805f0;
        public static final int src_gps_waypoint = 0x7f0805f1;
        public static final int src_head = 0x7f0805f2;
        public static final int src_help_circle = 0x7f0805f3;
        public static final int src_helper_grids = 0x7f0805f4;
        public static final int src_info = 0x7f0805f5;
        public static final int src_jianyuan = 0x7f0805f6;
        public static final int src_jilu = 0x7f0805f7;
        public static final int src_kuang2 = 0x7f0805f8;
        public static final int src_kuang2_text = 0x7f0805f9;
        public static final int src_landing = 0x7f0805fa;
        public static final int src_luoxuan = 0x7f0805fb;
        public static final int src_map_clear_all = 0x7f0805fc;
        public static final int src_map_clear_one = 0x7f0805fd;
        public static final int src_map_draw = 0x7f0805fe;
        public static final int src_map_location = 0x7f0805ff;
        public static final int src_map_model = 0x7f080600;
        public static final int src_map_plane = 0x7f080601;
        public static final int src_map_position = 0x7f080602;
        public static final int src_max = 0x7f080603;
        public static final int src_menu = 0x7f080604;
        public static final int src_menu_port = 0x7f080605;
        public static final int src_mode_fight = 0x7f080606;
        public static final int src_mode_master = 0x7f080607;
        public static final int src_mv_filter = 0x7f080608;
        public static final int src_mv_game = 0x7f080609;
        public static final int src_mv_music = 0x7f08060a;
        public static final int src_mv_rand = 0x7f08060b;
        public static final int src_mv_rotate = 0x7f08060c;
        public static final int src_mv_take_photo = 0x7f08060d;
        public static final int src_mv_video = 0x7f08060e;
        public static final int src_next = 0x7f08060f;
        public static final int src_night_model = 0x7f080610;
        public static final int src_on_off = 0x7f080611;
        public static final int src_open = 0x7f080612;
        public static final int src_perspective = 0x7f080613;
        public static final int src_play = 0x7f080614;
        public static final int src_play_gallery = 0x7f080615;
        public static final int src_port = 0x7f080616;
        public static final int src_record_voice = 0x7f080617;
        public static final int src_remote_id = 0x7f080618;
        public static final int src_search_cancel = 0x7f080619;
        public static final int src_search_invalidate = 0x7f08061a;
        public static final int src_search_phone = 0x7f08061b;
        public static final int src_search_plane = 0x7f08061c;
        public static final int src_select = 0x7f08061d;
        public static final int src_select3 = 0x7f08061e;
        public static final int src_select_bleak = 0x7f08061f;
        public static final int src_select_port = 0x7f080620;
        public static final int src_set_btn = 0x7f080621;
        public static final int src_set_btn1 = 0x7f080622;
        public static final int src_set_hand_mode = 0x7f080623;
        public static final int src_set_select = 0x7f080624;
        public static final int src_setting = 0x7f080625;
        public static final int src_setting_btn = 0x7f080626;
        public static final int src_share = 0x7f080627;
        public static final int src_speed_100 = 0x7f080628;
        public static final int src_speed_30 = 0x7f080629;
        public static final int src_speed_60 = 0x7f08062a;
        public static final int src_speed_text_select = 0x7f08062b;
        public static final int src_start = 0x7f08062c;
        public static final int src_start_btn = 0x7f08062d;
        public static final int src_step_btn = 0x7f08062e;
        public static final int src_stop = 0x7f08062f;
        public static final int src_stunt_fly = 0x7f080630;
        public static final int src_submit = 0x7f080631;
        public static final int src_submit_white = 0x7f080632;
        public static final int src_suspended = 0x7f080633;
        public static final int src_tab_tv_select = 0x7f080634;
        public static final int src_take_off = 0x7f080635;
        public static final int src_take_photo = 0x7f080636;
        public static final int src_text_main_select = 0x7f080637;
        public static final int src_text_video_select = 0x7f080638;
        public static final int src_text_view_select = 0x7f080639;
        public static final int src_text_w_b = 0x7f08063a;
        public static final int src_tf_photo = 0x7f08063b;
        public static final int src_tf_video = 0x7f08063c;
        public static final int src_trail = 0x7f08063d;
        public static final int src_unlock = 0x7f08063e;
        public static final int src_video = 0x7f08063f;
        public static final int src_video_btn = 0x7f080640;
        public static final int src_video_tutorial = 0x7f080641;
        public static final int src_vr = 0x7f080642;
        public static final int src_vr790 = 0x7f080643;
        public static final int src_weixin_circle = 0x7f080644;
        public static final int src_weixin_friend = 0x7f080645;
        public static final int start_btn = 0x7f080646;
        public static final int start_btn_pre = 0x7f080647;
        public static final int start_normal = 0x7f080648;
        public static final int start_play_btn = 0x7f080649;
        public static final int start_press = 0x7f08064a;
        public static final int start_set = 0x7f08064b;
        public static final int start_up_btn = 0x7f08064c;
        public static final int start_wifi_bg = 0x7f08064d;
        public static final int startup_bg = 0x7f08064e;
        public static final int statusbar_bg = 0x7f08064f;
        public static final int stop = 0x7f080650;
        public static final int stop_btn = 0x7f080651;
        public static final int stop_press = 0x7f080652;
        public static final int sudu = 0x7f080653;
        public static final int switch_camera_img = 0x7f080654;
        public static final int switch_record = 0x7f080655;
        public static final int swith_camera = 0x7f080656;
        public static final int t_03 = 0x7f080657;
        public static final int t_06 = 0x7f080658;
        public static final int t_09 = 0x7f080659;
        public static final int t_12 = 0x7f08065a;
        public static final int t_15 = 0x7f08065b;
        public static final int tex_a1_1 = 0x7f08065d;
        public static final int tex_a1_2 = 0x7f08065e;
        public static final int tex_a1_3 = 0x7f08065f;
        public static final int tex_a1_4 = 0x7f080660;
        public static final int tex_a1_5 = 0x7f080661;
        public static final int tex_a1_6 = 0x7f080662;
        public static final int tex_a2_1 = 0x7f080663;
        public static final int tex_a2_2 = 0x7f080664;
        public static final int tex_a2_3 = 0x7f080665;
        public static final int tex_a3_1 = 0x7f080666;
        public static final int tex_a3_2 = 0x7f080667;
        public static final int tex_a4_1 = 0x7f080668;
        public static final int tex_a4_2 = 0x7f080669;
        public static final int tex_a4_3 = 0x7f08066a;
        public static final int tex_a4_4 = 0x7f08066b;
        public static final int tex_a4_5 = 0x7f08066c;
        public static final int tex_a4_6 = 0x7f08066d;
        public static final int tex_a5_1 = 0x7f08066e;
        public static final int tex_a5_2 = 0x7f08066f;
        public static final int tex_a5_3 = 0x7f080670;
        public static final int tex_a6_1 = 0x7f080671;
        public static final int tex_a7_1 = 0x7f080672;
        public static final int tex_a8_1 = 0x7f080673;
        public static final int tex_a9_1 = 0x7f080674;
        public static final int the_progress_bar = 0x7f080675;
        public static final int the_progress_bar_pre = 0x7f080676;
        public static final int tiao = 0x7f080677;
        public static final int tigan_pic1 = 0x7f080678;
        public static final int tigan_pic2 = 0x7f080679;
        public static final int tigan_pic3 = 0x7f08067a;
        public static final int tigan_pic4 = 0x7f08067b;
        public static final int tips_img = 0x7f08067c;
        public static final int touxiang = 0x7f08067f;
        public static final int touxiang0 = 0x7f080680;
        public static final int touxiang1 = 0x7f080681;
        public static final int touxiang2 = 0x7f080682;
        public static final int touxiang3 = 0x7f080683;
        public static final int touxiang4 = 0x7f080684;
        public static final int touxiang5 = 0x7f080685;
        public static final int touxiang6 = 0x7f080686;
        public static final int touxiang7 = 0x7f080687;
        public static final int touxiang8 = 0x7f080688;
        public static final int track_line_btn = 0x7f080689;
        public static final int track_mode_line = 0x7f08068a;
        public static final int track_mode_waypoint = 0x7f08068b;
        public static final int track_waypoint_btn = 0x7f08068c;
        public static final int unlock = 0x7f08068d;
        public static final int unlock_pre = 0x7f08068e;
        public static final int up_img = 0x7f08068f;
        public static final int upgrade_bg = 0x7f080690;
        public static final int upgrade_bg2 = 0x7f080691;
        public static final int upgrade_btn_normal = 0x7f080692;
        public static final int upgrade_btn_press = 0x7f080693;
        public static final int upgrade_normal = 0x7f080694;
        public static final int upgrade_pic1 = 0x7f080695;
        public static final int upgrade_pic2 = 0x7f080696;
        public static final int upgrade_pic3 = 0x7f080697;
        public static final int upgrade_pic4 = 0x7f080698;
        public static final int upgrade_press = 0x7f080699;
        public static final int upgrade_tags_bg = 0x7f08069a;
        public static final int v_flip = 0x7f08069b;
        public static final int v_flip_pre = 0x7f08069c;
        public static final int v_head = 0x7f08069d;
        public static final int v_head_pre = 0x7f08069e;
        public static final int v_max = 0x7f08069f;
        public static final int v_max_pre = 0x7f0806a0;
        public static final int v_menu = 0x7f0806a1;
        public static final int v_menu_pre = 0x7f0806a2;
        public static final int vr = 0x7f0806a3;
        public static final int vr_pre = 0x7f0806a4;
        public static final int vr_press = 0x7f0806a5;
        public static final int warning_bg = 0x7f0806a6;
        public static final int warning_ic = 0x7f0806a7;
        public static final int warning_ic2 = 0x7f0806a8;
        public static final int warning_ic3 = 0x7f0806a9;
        public static final int waypoint_tips_img = 0x7f0806aa;
        public static final int weibo = 0x7f0806ab;
        public static final int weixin = 0x7f0806ac;
        public static final int weixing = 0x7f0806ad;
        public static final int weixing1 = 0x7f0806ae;
        public static final int weixing1_33 = 0x7f0806af;
        public static final int weixing_33 = 0x7f0806b0;
        public static final int wenjianjia = 0x7f0806b1;
        public static final int wenjianjia_press = 0x7f0806b2;
        public static final int wf31_back = 0x7f0806b3;
        public static final int wf31_back_pre = 0x7f0806b4;
        public static final int wf31_electricity1_red_00 = 0x7f0806b5;
        public static final int wf31_electricity1_red_01 = 0x7f0806b6;
        public static final int wf31_electricity1_red_02 = 0x7f0806b7;
        public static final int wf31_electricity1_red_03 = 0x7f0806b8;
        public static final int wf31_electricity1_red_04 = 0x7f0806b9;
        public static final int wf31_electricity1_red_05 = 0x7f0806ba;
        public static final int wf31_electricity1_white_00 = 0x7f0806bb;
        public static final int wf31_electricity1_white_01 = 0x7f0806bc;
        public static final int wf31_electricity1_white_02 = 0x7f0806bd;
        public static final int wf31_electricity1_white_03 = 0x7f0806be;
        public static final int wf31_electricity1_white_04 = 0x7f0806bf;
        public static final int wf31_electricity1_white_05 = 0x7f0806c0;
        public static final int wf31_electricity1_yellow_00 = 0x7f0806c1;
        public static final int wf31_electricity1_yellow_01 = 0x7f0806c2;
        public static final int wf31_electricity1_yellow_02 = 0x7f0806c3;
        public static final int wf31_electricity1_yellow_03 = 0x7f0806c4;
        public static final int wf31_electricity1_yellow_04 = 0x7f0806c5;
        public static final int wf31_electricity1_yellow_05 = 0x7f0806c6;
        public static final int wf31_electricity2_red = 0x7f0806c7;
        public static final int wf31_electricity2_white = 0x7f0806c8;
        public static final int wf31_electricity2_yellow = 0x7f0806c9;
        public static final int wf31_electricity3_red_00 = 0x7f0806ca;
        public static final int wf31_electricity3_red_01 = 0x7f0806cb;
        public static final int wf31_electricity3_red_02 = 0x7f0806cc;
        public static final int wf31_electricity3_red_03 = 0x7f0806cd;
        public static final int wf31_electricity3_red_04 = 0x7f0806ce;
        public static final int wf31_electricity3_red_05 = 0x7f0806cf;
        public static final int wf31_electricity3_white_00 = 0x7f0806d0;
        public static final int wf31_electricity3_white_01 = 0x7f0806d1;
        public static final int wf31_electricity3_white_02 = 0x7f0806d2;
        public static final int wf31_electricity3_white_03 = 0x7f0806d3;
        public static final int wf31_electricity3_white_04 = 0x7f0806d4;
        public static final int wf31_electricity3_white_05 = 0x7f0806d5;
        public static final int wf31_electricity3_yellow_00 = 0x7f0806d6;
        public static final int wf31_electricity3_yellow_01 = 0x7f0806d7;
        public static final int wf31_electricity3_yellow_02 = 0x7f0806d8;
        public static final int wf31_electricity3_yellow_03 = 0x7f0806d9;
        public static final int wf31_electricity3_yellow_04 = 0x7f0806da;
        public static final int wf31_electricity3_yellow_05 = 0x7f0806db;
        public static final int wf31_gesture1 = 0x7f0806dc;
        public static final int wf31_gesture2 = 0x7f0806dd;
        public static final int wf31_gesture3 = 0x7f0806de;
        public static final int wf31_head1 = 0x7f0806df;
        public static final int wf31_head2 = 0x7f0806e0;
        public static final int wf31_home_album = 0x7f0806e1;
        public static final int wf31_home_album_pre = 0x7f0806e2;
        public static final int wf31_home_instructions = 0x7f0806e3;
        public static final int wf31_home_instructions_pre = 0x7f0806e4;
        public static final int wf31_more = 0x7f0806e5;
        public static final int wf31_more_bg = 0x7f0806e6;
        public static final int wf31_more_icon01 = 0x7f0806e7;
        public static final int wf31_more_icon01_pre = 0x7f0806e8;
        public static final int wf31_more_icon02 = 0x7f0806e9;
        public static final int wf31_more_icon02_pre = 0x7f0806ea;
        public static final int wf31_more_icon03 = 0x7f0806eb;
        public static final int wf31_more_icon03_pre = 0x7f0806ec;
        public static final int wf31_more_icon05 = 0x7f0806ed;
        public static final int wf31_more_icon05_pre = 0x7f0806ee;
        public static final int wf31_more_pre = 0x7f0806ef;
        public static final int wf31_photo = 0x7f0806f0;
        public static final int wf31_photo_pre = 0x7f0806f1;
        public static final int wf31_record = 0x7f0806f2;
        public static final int wf31_record_pre = 0x7f0806f3;
        public static final int wf31_return = 0x7f0806f4;
        public static final int wf31_return_pre = 0x7f0806f5;
        public static final int wf31_sdcard01 = 0x7f0806f6;
        public static final int wf31_sdcard02 = 0x7f0806f7;
        public static final int wf31_set = 0x7f0806f8;
        public static final int wf31_set_bg = 0x7f0806f9;
        public static final int wf31_set_pre = 0x7f0806fa;
        public static final int wf31_signal_red_01 = 0x7f0806fb;
        public static final int wf31_signal_red_02 = 0x7f0806fc;
        public static final int wf31_signal_red_03 = 0x7f0806fd;
        public static final int wf31_signal_red_04 = 0x7f0806fe;
        public static final int wf31_signal_white_01 = 0x7f0806ff;
        public static final int wf31_signal_white_02 = 0x7f080700;
        public static final int wf31_signal_white_04 = 0x7f080701;
        public static final int wf31_signal_whitel_03 = 0x7f080702;
        public static final int wf31_signal_yellow_01 = 0x7f080703;
        public static final int wf31_signal_yellow_02 = 0x7f080704;
        public static final int wf31_signal_yellow_03 = 0x7f080705;
        public static final int wf31_signal_yellow_04 = 0x7f080706;
        public static final int wf31_speed_100 = 0x7f080707;
        public static final int wf31_speed_100_pre = 0x7f080708;
        public static final int wf31_speed_30 = 0x7f080709;
        public static final int wf31_speed_30_pre = 0x7f08070a;
        public static final int wf31_speed_50 = 0x7f08070b;
        public static final int wf31_speed_50_pre = 0x7f08070c;
        public static final int wf31_status_bar_green = 0x7f08070d;
        public static final int wf31_status_bar_red = 0x7f08070e;
        public static final int wf31_status_bar_yellow = 0x7f08070f;
        public static final int wf31_switch01 = 0x7f080710;
        public static final int wf31_switch01_pre = 0x7f080711;
        public static final int wf31_switch02 = 0x7f080712;
        public static final int wf31_switch02_pre = 0x7f080713;
        public static final int wf31_takeoff_landing1 = 0x7f080714;
        public static final int wf31_takeoff_landing1_pre = 0x7f080715;
        public static final int wf31_takeoff_landing2 = 0x7f080716;
        public static final int wf31_takeoff_landing2_pre = 0x7f080717;
        public static final int wf31_takephoto = 0x7f080718;
        public static final int wf31_video1 = 0x7f080719;
        public static final int wf31_video2 = 0x7f08071a;
        public static final int wf31_video3 = 0x7f08071b;
        public static final int wifi = 0x7f08071c;
        public static final int wifi0 = 0x7f08071d;
        public static final int wifi1 = 0x7f08071e;
        public static final int wifi2 = 0x7f08071f;
        public static final int wifi3 = 0x7f080720;
        public static final int wifi4 = 0x7f080721;
        public static final int wifi_03 = 0x7f080722;
        public static final int wifi_05 = 0x7f080723;
        public static final int wifi_07 = 0x7f080724;
        public static final int wifi_09 = 0x7f080725;
        public static final int wifi_bg = 0x7f080726;
        public static final int wifi_img_default = 0x7f080727;
        public static final int xiala = 0x7f080728;
        public static final int xiala1 = 0x7f080729;
        public static final int xialaxian = 0x7f08072a;
        public static final int xian = 0x7f08072b;
        public static final int xian2 = 0x7f08072c;
        public static final int xiangce = 0x7f08072d;
        public static final int xiangce_pre = 0x7f08072e;
        public static final int xiangji = 0x7f08072f;
        public static final int xiangji_press = 0x7f080730;
        public static final int xianzhong = 0x7f080731;
        public static final int xiazai = 0x7f080732;
        public static final int xiazai_photo = 0x7f080733;
        public static final int xiazai_photo_pre = 0x7f080734;
        public static final int xiazai_video = 0x7f080735;
        public static final int xiguan_disabled = 0x7f080736;
        public static final int xiguan_selected = 0x7f080737;
        public static final int xingren = 0x7f080738;
        public static final int xingren_pre = 0x7f080739;
        public static final int xinlin_xiangce_luxiang = 0x7f08073a;
        public static final int xinlin_xiangce_luxiang_pre = 0x7f08073b;
        public static final int xinlin_xiangce_luxiang_tf = 0x7f08073c;
        public static final int xinlin_xiangce_luxiang_tf_pre = 0x7f08073d;
        public static final int xinlin_xiangce_zhaopian = 0x7f08073e;
        public static final int xinlin_xiangce_zhaopian_pre = 0x7f08073f;
        public static final int xinlin_xiangce_zhaopian_tf = 0x7f080740;
        public static final int xinlin_xiangce_zhaopian_tf_pre = 0x7f080741;
        public static final int xiongmao = 0x7f080742;
        public static final int xiugai = 0x7f080743;
        public static final int xl_yejian_mode = 0x7f080744;
        public static final int xl_yejian_mode_pre = 0x7f080745;
        public static final int xuanzhong = 0x7f080746;
        public static final int xuanzhuan = 0x7f080747;
        public static final int xunhang_icon07 = 0x7f080748;
        public static final int xunhang_icon071 = 0x7f080749;
        public static final int xxx_03 = 0x7f08074a;
        public static final int xxx_06 = 0x7f08074b;
        public static final int xxx_08 = 0x7f08074c;
        public static final int xxx_08_03 = 0x7f08074d;
        public static final int xxx_10 = 0x7f08074e;
        public static final int y_03 = 0x7f08074f;
        public static final int y_05 = 0x7f080750;
        public static final int yaogan_bg = 0x7f080751;
        public static final int yaogan_left_down = 0x7f080752;
        public static final int yaogan_left_left = 0x7f080753;
        public static final int yaogan_left_right = 0x7f080754;
        public static final int yaogan_left_up = 0x7f080755;
        public static final int yaogan_pic = 0x7f080756;
        public static final int yaogan_pic2 = 0x7f080757;
        public static final int yaogan_right_down = 0x7f080758;
        public static final int yaogan_right_left = 0x7f080759;
        public static final int yaogan_right_right = 0x7f08075a;
        public static final int yaogan_right_up = 0x7f08075b;
        public static final int yaokong = 0x7f08075c;
        public static final int yaokong_bg = 0x7f08075d;
        public static final int yaokongshuoming = 0x7f08075e;
        public static final int yes = 0x7f08075f;
        public static final int yinfu = 0x7f080760;
        public static final int yingwu = 0x7f080761;
        public static final int youjiantou = 0x7f080762;
        public static final int yuan1 = 0x7f080763;
        public static final int yuan2 = 0x7f080764;
        public static final int yuanpan = 0x7f080765;

        public static final int yuanpan1=0x7f080766;
        public static final int yuanxin=0x7f080767;
        public static final int yulan1_play=0x7f080768;
        public static final int yulan_detect=0x7f080769;
        public static final int yulan_down=0x7f08076a;
        public static final int yulan_stop=0x7f08076b;
        public static final int yulan_up=0x7f08076c;
        public static final int yuntai=0x7f08076d;
        public static final int yuntai_pre=0x7f08076e;
        public static final int zhinanzhen=0x7f080770;
        public static final int zhinanzhen_press=0x7f080771;
        public static final int zhubg=0x7f080772;
        public static final int zhurengensui=0x7f080773;
        public static final int zhurengensui_pre=0x7f080774;
        public static final int zhuyi=0x7f080775;
        public static final int zz_settings_tab_user_default1=0x7f0807bb;
    }
    public static final class id {
        private id() {}
        public static final int account_layout=0x7f090030;
        public static final int action_anim_iv=0x7f090032;
        public static final int add_img=0x7f090056;
        public static final int add_line=0x7f090057;
        public static final int all_flight_records=0x7f09005d;
        public static final int alt_speed_title=0x7f09005e;
        public static final int alt_speed_tv=0x7f09005f;
        public static final int alt_title=0x7f090060;
        public static final int alt_tv=0x7f090061;
        public static final int app_help=0x7f090068;
        public static final int app_ver=0x7f090069;
        public static final int app_ver_tv=0x7f09006a;
        public static final int app_version_tv=0x7f09006b;
        public static final int ar_img=0x7f09006c;
        public static final int area_content_layout=0x7f09006e;
        public static final int area_drop_layout=0x7f09006f;
        public static final int area_layout=0x7f090070;
        public static final int area_name=0x7f090071;
        public static final int area_recyclerView=0x7f090072;
        public static final int area_select_ll=0x7f090073;
        public static final int attitude_card_view=0x7f09007d;
        public static final int attitude_img=0x7f09007e;
        public static final int attitude_tv=0x7f09007f;
        public static final int au_tv=0x7f090080;
        public static final int avatar_img=0x7f090085;
        public static final int avatar_img_select=0x7f090086;
        public static final int b_info=0x7f090087;
        public static final int b_mac=0x7f090088;
        public static final int b_name=0x7f090089;
        public static final int back2_img=0x7f09008a;
        public static final int back_img=0x7f09008b;
        public static final int back_layout=0x7f09008c;
        public static final int band_chart_view=0x7f09008d;
        public static final int bat_iv=0x7f090090;
        public static final int bat_progress=0x7f090091;
        public static final int bat_tv=0x7f090092;
        public static final int before_tv=0x7f090093;
        public static final int bg_img=0x7f09009e;
        public static final int ble_iv=0x7f09009f;
        public static final int bottom_layout=0x7f0900a2;
        public static final int bottom_tv=0x7f0900a4;
        public static final int bt_switch=0x7f0900a6;
        public static final int btn_search=0x7f0900a7;
        public static final int ca_tv=0x7f0900a9;
        public static final int cali_tips=0x7f0900aa;
        public static final int calibrate_anim_iv=0x7f0900ab;
        public static final int calibrate_btn=0x7f0900ac;
        public static final int calibrate_mag_btn=0x7f0900ad;
        public static final int calibrate_mag_tips2=0x7f0900ae;
        public static final int calibrate_mag_tips3=0x7f0900af;
        public static final int calibrate_mag_tips4=0x7f0900b0;
        public static final int calibrate_mag_title=0x7f0900b1;
        public static final int calibrate_tips1=0x7f0900b2;
        public static final int calibrate_tips2=0x7f0900b3;
        public static final int calibrate_tips3=0x7f0900b4;
        public static final int calibrate_tips4=0x7f0900b5;
        public static final int calibrate_title=0x7f0900b6;
        public static final int calibrate_tv=0x7f0900b7;
        public static final int calibrate_tv1=0x7f0900b8;
        public static final int calibrate_tv2=0x7f0900b9;
        public static final int calibrate_tv3=0x7f0900ba;
        public static final int camera_info_title=0x7f0900bb;
        public static final int camera_info_tv=0x7f0900bc;
        public static final int camera_shade=0x7f0900bd;
        public static final int cancel_account_img=0x7f0900be;
        public static final int cancel_account_layout=0x7f0900bf;
        public static final int cancel_account_tv=0x7f0900c0;
        public static final int cancel_btn=0x7f0900c2;
        public static final int cancel_create_img=0x7f0900c4;
        public static final int cancel_create_layout=0x7f0900c5;
        public static final int cancel_create_tv=0x7f0900c6;
        public static final int cancel_img=0x7f0900c7;
        public static final int cancel_layout=0x7f0900c8;
        public static final int cancel_tv=0x7f0900c9;
        public static final int caozuo_img=0x7f0900ca;
        public static final int caozuo_tv=0x7f0900cb;
        public static final int card_view=0x7f0900cc;
        public static final int center_h_guide_line=0x7f0900cf;
        public static final int center_layout=0x7f0900d1;
        public static final int center_left_guide_line=0x7f0900d2;
        public static final int center_line=0x7f0900d3;
        public static final int center_right_guide_line=0x7f0900d4;
        public static final int center_v_guide_line=0x7f0900d5;
        public static final int change_camera=0x7f0900d9;
        public static final int channel_tv=0x7f0900da;
        public static final int check_privacy_select=0x7f0900db;
        public static final int check_tv=0x7f0900dc;
        public static final int chinese_tv=0x7f0900df;
        public static final int circle_height_edit=0x7f0900e7;
        public static final int circle_height_seekbar=0x7f0900e8;
        public static final int circle_height_text=0x7f0900e9;
        public static final int circle_height_unit=0x7f0900ea;
        public static final int circle_img=0x7f0900eb;
        public static final int circle_radius_edit=0x7f0900ec;
        public static final int circle_radius_seekbar=0x7f0900ed;
        public static final int circle_radius_text=0x7f0900ee;
        public static final int circle_radius_unit=0x7f0900ef;
        public static final int circle_set_bg=0x7f0900f0;
        public static final int circle_speed_edit=0x7f0900f1;
        public static final int circle_speed_seekbar=0x7f0900f2;
        public static final int circle_speed_text=0x7f0900f3;
        public static final int circle_speed_unit=0x7f0900f4;
        public static final int cl_map_draw_layout_bg=0x7f0900f5;
        public static final int cl_map_round_layout_bg=0x7f0900f6;
        public static final int clear_cash_img=0x7f0900f7;
        public static final int clear_cash_tv=0x7f0900f8;
        public static final int close_full=0x7f0900fd;
        public static final int close_iv=0x7f0900fe;
        public static final int cn_tv=0x7f0900ff;
        public static final int code_128_img=0x7f090100;
        public static final int code_img=0x7f090101;
        public static final int code_layout=0x7f090102;
        public static final int constraintLayout=0x7f090107;
        public static final int constraint_layout=0x7f090108;
        public static final int contact_us=0x7f090109;
        public static final int contact_us_button_iv=0x7f09010b;
        public static final int content_tv=0x7f09010f;
        public static final int continue_tv=0x7f090111;
        public static final int control_btn=0x7f090112;
        public static final int control_img=0x7f090113;
        public static final int create_back_tv=0x7f090117;
        public static final int create_et=0x7f090118;
        public static final int create_next_tv=0x7f090119;
        public static final int create_num_tv=0x7f09011a;
        public static final int create_title=0x7f09011b;
        public static final int create_tv=0x7f09011c;
        public static final int cylinder_edit=0x7f090120;
        public static final int cylinder_seekbar=0x7f090121;
        public static final int cylinder_text=0x7f090122;
        public static final int cylinder_unit=0x7f090123;
        public static final int date_title=0x7f090126;
        public static final int date_tv=0x7f090127;
        public static final int de_tv=0x7f090128;
        public static final int def_hight_seekber=0x7f09012c;
        public static final int def_point_bg=0x7f09012d;
        public static final int def_speed_seekber=0x7f09012e;
        public static final int delete_1_img=0x7f090130;
        public static final int delete_2_img=0x7f090131;
        public static final int delete_3_img=0x7f090132;
        public static final int delete_img=0x7f090133;
        public static final int delete_img1=0x7f090134;
        public static final int delete_img2=0x7f090135;
        public static final int delete_img3=0x7f090136;
        public static final int delete_img4=0x7f090137;
        public static final int delete_layout=0x7f090138;
        public static final int delete_tv=0x7f090139;
        public static final int deregister_tv=0x7f09013b;
        public static final int describe_card=0x7f09013c;
        public static final int describe_et=0x7f09013d;
        public static final int dialog_tips_layout=0x7f090144;
        public static final int dis_speed_title=0x7f090147;
        public static final int dis_speed_tv=0x7f090148;
        public static final int dis_title=0x7f090149;
        public static final int dis_tv=0x7f09014a;
        public static final int dist_add=0x7f090150;
        public static final int dist_cut=0x7f090151;
        public static final int distance_seek_bar=0x7f090152;
        public static final int distance_tv=0x7f090153;
        public static final int distance_value_tv=0x7f090154;
        public static final int divider_img=0x7f090155;
        public static final int download_bg=0x7f090156;
        public static final int download_img=0x7f090157;
        public static final int download_layout=0x7f090158;
        public static final int download_progress=0x7f090159;
        public static final int download_progress_tv=0x7f09015a;
        public static final int download_tv=0x7f09015b;
        public static final int drone_bat_value=0x7f090164;
        public static final int drone_iv=0x7f090165;
        public static final int drone_model_bg=0x7f090166;
        public static final int drone_model_tv=0x7f090167;
        public static final int drone_version_tv=0x7f090168;
        public static final int drop_down_img=0x7f090169;
        public static final int duration_title=0x7f09016b;
        public static final int duration_tv=0x7f09016c;
        public static final int elevation_title=0x7f090172;
        public static final int elevation_tv=0x7f090173;
        public static final int email_card=0x7f090174;
        public static final int email_content_layout=0x7f090175;
        public static final int email_et=0x7f090176;
        public static final int email_go_img=0x7f090177;
        public static final int email_layout=0x7f090178;
        public static final int en_tv=0x7f090179;
        public static final int english_tv=0x7f09017d;
        public static final int eptz_roll_layout=0x7f090180;
        public static final int eptz_ver=0x7f090181;
        public static final int eptz_ver_tv=0x7f090182;
        public static final int error_iv=0x7f090183;
        public static final int es_tv=0x7f090184;
        public static final int eu_tv=0x7f090185;
        public static final int explain_5g_tv=0x7f090189;
        public static final int explain_app_tv=0x7f09018a;
        public static final int explain_control_tv=0x7f09018b;
        public static final int facebook_btn=0x7f09018c;
        public static final int feedback_layout=0x7f09018e;
        public static final int file_btn=0x7f09018f;
        public static final int filter_img=0x7f090195;
        public static final int filter_name_tv=0x7f090196;
        public static final int filter_select_img=0x7f090197;
        public static final int find_btn=0x7f090198;
        public static final int find_by_map=0x7f090199;
        public static final int find_drone=0x7f09019a;
        public static final int find_page_btn=0x7f09019b;
        public static final int firm_ver=0x7f09019c;
        public static final int firmware_version_tv=0x7f09019d;
        public static final int fl_dialog=0x7f0901a0;
        public static final int flight_anim_iv=0x7f0901a3;
        public static final int flight_distance=0x7f0901a4;
        public static final int flight_distance_tv=0x7f0901a5;
        public static final int flight_mode_tv=0x7f0901a6;
        public static final int flight_mode_view=0x7f0901a7;
        public static final int flight_recode_img=0x7f0901a8;
        public static final int flight_recode_tv=0x7f0901a9;
        public static final int flight_recorder_img=0x7f0901aa;
        public static final int flight_recycler_view=0x7f0901ab;
        public static final int flight_time=0x7f0901ac;
        public static final int flight_time_tv=0x7f0901ad;
        public static final int flights=0x7f0901ae;
        public static final int flights_tv=0x7f0901af;
        public static final int fly_info_layout=0x7f0901b4;
        public static final int fly_recorder_rv=0x7f0901b5;
        public static final int fly_truco1_img=0x7f0901b6;
        public static final int fly_truco2_img=0x7f0901b7;
        public static final int fly_truco3_img=0x7f0901b8;
        public static final int fold_main_layout=0x7f0901b9;
        public static final int folder_img=0x7f0901ba;
        public static final int foot_tv=0x7f0901bb;
        public static final int forgot_password_tv=0x7f0901bd;
        public static final int format_title=0x7f0901be;
        public static final int format_tv=0x7f0901bf;
        public static final int fr_tv=0x7f0901c0;
        public static final int frame=0x7f0901c5;
        public static final int frame_tv=0x7f0901c6;
        public static final int full_screen_tips=0x7f0901c7;
        public static final int full_tips=0x7f0901c8;
        public static final int full_title=0x7f0901c9;
        public static final int gallery_img=0x7f0901ca;
        public static final int gallery_text=0x7f0901cb;
        public static final int get_verification_tv=0x7f0901cc;
        public static final int getback=0x7f0901cd;
        public static final int getback_tv=0x7f0901ce;
        public static final int gif_view=0x7f0901d1;
        public static final int gift_img=0x7f0901d2;
        public static final int glxs=0x7f0901d3;
        public static final int go2_img=0x7f0901d4;
        public static final int go_img=0x7f0901d5;
        public static final int go_iv=0x7f0901d6;
        public static final int gohome_add=0x7f0901d7;
        public static final int gohome_cut=0x7f0901d8;
        public static final int gohome_height_def_tv=0x7f0901d9;
        public static final int gohome_height_seek_bar=0x7f0901da;
        public static final int gohome_height_title=0x7f0901db;
        public static final int gohome_height_tv=0x7f0901dc;
        public static final int gohome_tips=0x7f0901dd;
        public static final int got_privacy_tv=0x7f0901df;
        public static final int got_user_tv=0x7f0901e0;
        public static final int gps_data_text=0x7f0901e1;
        public static final int gps_info_layout=0x7f0901e2;
        public static final int gps_iv=0x7f0901e3;
        public static final int gps_landing_tips=0x7f0901e4;
        public static final int gps_quality_tv=0x7f0901e5;
        public static final int gps_tv=0x7f0901e6;
        public static final int gray_img=0x7f0901e9;
        public static final int group_layout=0x7f0901eb;
        public static final int guide_line_1=0x7f0901ed;
        public static final int guide_line_2=0x7f0901ee;
        public static final int guide_line_72=0x7f0901ef;
        public static final int guide_line_bottom=0x7f0901f0;
        public static final int guide_line_center=0x7f0901f1;
        public static final int guide_line_five=0x7f0901f2;
        public static final int guide_line_four=0x7f0901f3;
        public static final int guide_line_h_center=0x7f0901f4;
        public static final int guide_line_left=0x7f0901f5;
        public static final int guide_line_left1=0x7f0901f6;
        public static final int guide_line_left2=0x7f0901f7;
        public static final int guide_line_right=0x7f0901f8;
        public static final int guide_line_six=0x7f0901f9;
        public static final int guide_line_three=0x7f0901fa;
        public static final int guide_line_top=0x7f0901fb;
        public static final int guideline=0x7f0901fc;
        public static final int h_speed_title=0x7f0901fd;
        public static final int h_speed_tv=0x7f0901fe;
        public static final int h_speed_value_tv=0x7f0901ff;
        public static final int hacky_view_pager=0x7f090200;
        public static final int head_tv=0x7f090201;
        public static final int height_add=0x7f090203;
        public static final int height_cut=0x7f090204;
        public static final int height_seek_bar=0x7f090205;
        public static final int height_title=0x7f090206;
        public static final int height_tv=0x7f090207;
        public static final int height_value_tv=0x7f090208;
        public static final int help=0x7f090209;
        public static final int help_and_feedback_img=0x7f09020a;
        public static final int help_and_feedback_tv=0x7f09020b;
        public static final int help_item_1=0x7f09020d;
        public static final int help_item_2=0x7f09020e;
        public static final int help_item_3=0x7f09020f;
        public static final int help_item_4=0x7f090210;
        public static final int help_item_5=0x7f090211;
        public static final int help_item_6=0x7f090212;
        public static final int help_line_h=0x7f090213;
        public static final int help_line_v=0x7f090214;
        public static final int help_manual=0x7f090215;
        public static final int help_video=0x7f090218;
        public static final int helper_grids_img=0x7f090219;
        public static final int helper_grids_img2=0x7f09021a;
        public static final int helper_grids_img2_pre=0x7f09021b;
        public static final int helper_grids_img3=0x7f09021c;
        public static final int helper_grids_img3_pre=0x7f09021d;
        public static final int helper_grids_img_pre=0x7f09021e;
        public static final int helper_grids_tv=0x7f09021f;
        public static final int helper_grids_view=0x7f090220;
        public static final int hight_edit=0x7f090222;
        public static final int hight_text=0x7f090223;
        public static final int home_layout=0x7f090226;
        public static final int hs175_tv=0x7f090228;
        public static final int hs175d_tv=0x7f090229;
        public static final int hs175g_tv=0x7f09022a;
        public static final int hs460_tv=0x7f09022b;
        public static final int hw_acc_tips=0x7f09022c;
        public static final int id_iv=0x7f090231;
        public static final int image=0x7f090235;
        public static final int imageView=0x7f090236;
        public static final int imageView2=0x7f090237;
        public static final int image_band_tv=0x7f090238;
        public static final int image_band_value_tv=0x7f090239;
        public static final int image_clear_cash=0x7f09023a;
        public static final int image_flight_recode=0x7f09023b;
        public static final int image_help_and_feedback=0x7f09023c;
        public static final int image_language=0x7f09023d;
        public static final int image_ratio_layout=0x7f09023f;
        public static final int image_ratio_tv=0x7f090240;
        public static final int image_ratio_tv1=0x7f090241;
        public static final int image_ratio_tv2=0x7f090242;
        public static final int image_ratio_tv3=0x7f090243;
        public static final int image_recover_plane=0x7f090244;
        public static final int image_transmission_tv=0x7f090248;
        public static final int image_transmission_tv1=0x7f090249;
        public static final int image_transmission_tv2=0x7f09024a;
        public static final int image_transmission_tv3=0x7f09024b;
        public static final int image_version=0x7f09024c;
        public static final int img=0x7f09024d;
        public static final int img0=0x7f09024e;
        public static final int img1=0x7f09024f;
        public static final int img2=0x7f090250;
        public static final int img3=0x7f090251;
        public static final int img5=0x7f090252;
        public static final int img_view=0x7f090253;
        public static final int include=0x7f090254;
        public static final int include2=0x7f090255;
        public static final int index_total_tv=0x7f090256;
        public static final int indicator=0x7f090257;
        public static final int info_btn=0x7f090259;
        public static final int info_img=0x7f09025a;
        public static final int info_layout=0x7f09025b;
        public static final int info_tv=0x7f09025c;
        public static final int init_5g_layout=0x7f09025d;
        public static final int it_tv=0x7f090264;
        public static final int item1=0x7f090266;
        public static final int item2=0x7f090267;
        public static final int item3=0x7f090268;
        public static final int item_checkbox=0x7f090269;
        public static final int item_dialog_bg=0x7f09026a;
        public static final int item_dialog_layout=0x7f09026b;
        public static final int item_divider_img=0x7f09026c;
        public static final int item_iv_select=0x7f09026d;
        public static final int item_layout=0x7f09026e;
        public static final int item_main=0x7f09026f;
        public static final int item_textView=0x7f090270;
        public static final int item_top=0x7f090271;
        public static final int item_tv_altitude=0x7f090273;
        public static final int item_tv_data=0x7f090274;
        public static final int item_tv_distance=0x7f090275;
        public static final int item_tv_location=0x7f090276;
        public static final int item_tv_photo=0x7f090277;
        public static final int item_tv_speed=0x7f090278;
        public static final int item_tv_time=0x7f090279;
        public static final int item_tv_video=0x7f09027a;
        public static final int iv_back=0x7f09027b;
        public static final int iv_bat=0x7f09027c;
        public static final int iv_circle_tips=0x7f09027d;
        public static final int iv_clockwise_round_btn=0x7f09027e;
        public static final int iv_delete=0x7f09027f;
        public static final int iv_draw_tips=0x7f090280;
        public static final int iv_exit_btn=0x7f090281;
        public static final int iv_gps_track_btn=0x7f090282;
        public static final int iv_height_plus=0x7f090283;
        public static final int iv_height_sub=0x7f090284;
        public static final int iv_img=0x7f090285;
        public static final int iv_mag=0x7f090286;
        public static final int iv_map_clear_btn=0x7f090287;
        public static final int iv_map_draw_btn=0x7f090288;
        public static final int iv_map_draw_layout=0x7f090289;
        public static final int iv_map_draw_layout_btn=0x7f09028a;
        public static final int iv_map_round_direction_btn=0x7f09028b;
        public static final int iv_map_round_layout=0x7f09028c;
        public static final int iv_map_round_send_btn=0x7f09028d;
        public static final int iv_map_send_btn=0x7f09028e;
        public static final int iv_master_track_btn=0x7f09028f;
        public static final int iv_radius_plus=0x7f090291;
        public static final int iv_radius_sub=0x7f090292;
        public static final int iv_rc_bat=0x7f090293;
        public static final int iv_recycler=0x7f090294;
        public static final int iv_rf_bat=0x7f090295;
        public static final int iv_select=0x7f090296;
        public static final int jieshao_img=0x7f090297;
        public static final int jieshao_tv=0x7f090298;
        public static final int jp_tv=0x7f090299;
        public static final int k2_img=0x7f09029c;
        public static final int k2_layout=0x7f09029d;
        public static final int k2_tv=0x7f09029e;
        public static final int kmh_tv=0x7f09029f;
        public static final int kuang=0x7f0902a0;
        public static final int landing_tips=0x7f0902a2;
        public static final int language_card_view=0x7f0902a3;
        public static final int language_choose_tv=0x7f0902a4;
        public static final int language_img=0x7f0902a5;
        public static final int language_layout=0x7f0902a6;
        public static final int language_list_card_view=0x7f0902a7;
        public static final int language_list_rv=0x7f0902a8;
        public static final int language_select_layout=0x7f0902a9;
        public static final int language_title=0x7f0902aa;
        public static final int language_tv=0x7f0902ab;
        public static final int last_tv=0x7f0902ac;
        public static final int lat_title=0x7f0902ad;
        public static final int lat_tv=0x7f0902ae;
        public static final int left=0x7f0902b4;
        public static final int left_1_layout=0x7f0902b6;
        public static final int left_2_layout=0x7f0902b7;
        public static final int left_btn=0x7f0902b8;
        public static final int left_hand_tv=0x7f0902b9;
        public static final int left_layout=0x7f0902ba;
        public static final int left_line=0x7f0902bb;
        public static final int lefttext=0x7f0902bc;
        public static final int line1=0x7f0902be;
        public static final int line2=0x7f0902bf;
        public static final int line3=0x7f0902c0;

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
        private string() {}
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
    }
    public static final class style {
        private style() {}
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
    }
    public static final class styleable {
        private styleable() {}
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
    }
    public static final class xml {
        private xml() {}
        public static final int accessory_filter = 2132017152;
        public static final int network_security_config = 2132017154;
        public static final int provider_paths = 2132017155;
    }
}
