package sdk.oldproxy;

public final class R {

    public static final class attr {
        public static final int bga_pb_isCapRounded = 2130968640;
        public static final int bga_pb_isHiddenText = 2130968641;
        public static final int bga_pb_mode = 2130968642;
        public static final int bga_pb_radius = 2130968643;
        public static final int bga_pb_reachedColor = 2130968644;
        public static final int bga_pb_reachedHeight = 2130968645;
        public static final int bga_pb_textColor = 2130968646;
        public static final int bga_pb_textMargin = 2130968647;
        public static final int bga_pb_textSize = 2130968648;
        public static final int bga_pb_unReachedColor = 2130968649;
        public static final int bga_pb_unReachedHeight = 2130968650;
        public static final int clear_src = 2130968682;
        public static final int warn_title = 2130969039;

        private attr() {
        }
    }

    public static final class color {
        public static final int ft_component_foundation_color_purple = 2131099815;
        public static final int ft_component_webview_title_color = 2131099816;
        public static final int ft_component_webview_title_textcolor = 2131099817;
        public static final int ft_foundation_dialog_edittext_hinttextcolor = 2131099818;
        public static final int ft_foundation_dialog_edittext_textcolor = 2131099819;
        public static final int ft_foundation_sdk_black = 2131099820;
        public static final int ft_foundation_sdk_blue_new = 2131099821;
        public static final int ft_foundation_sdk_navigation_background = 2131099822;
        public static final int ft_foundation_sdk_page_background = 2131099823;
        public static final int ft_foundation_sdk_sdk_gray = 2131099824;
        public static final int ft_foundation_sdk_title_color = 2131099825;
        public static final int ft_foundation_sdk_title_textcolor = 2131099826;
        public static final int ft_foundation_sdk_transparent = 2131099827;
        public static final int ft_foundation_sdk_white = 2131099828;
        public static final int ft_foundation_transparent_light = 2131099829;
        public static final int ft_tipsdialog_black = 2131099830;
        public static final int ft_tipsdialog_blue = 2131099831;
        public static final int ft_tipsdialog_transparent = 2131099832;
        public static final int ft_tipsdialog_white = 2131099833;
        public static final int negativeButtonColor = 2131099862;
        public static final int positiveButtonColor = 2131099868;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ft_foundation_sdk_font_size10 = 2131165310;
        public static final int ft_foundation_sdk_font_size12 = 2131165311;
        public static final int ft_foundation_sdk_font_size13 = 2131165312;
        public static final int ft_foundation_sdk_font_size14 = 2131165313;
        public static final int ft_foundation_sdk_font_size16 = 2131165314;
        public static final int ft_foundation_sdk_font_size17 = 2131165315;
        public static final int ft_foundation_sdk_font_size18 = 2131165316;
        public static final int ft_foundation_sdk_font_size20 = 2131165317;
        public static final int ft_foundation_sdk_font_size32 = 2131165318;
        public static final int ft_foundation_sdk_font_size6 = 2131165319;
        public static final int ft_foundation_sdk_margin0 = 2131165320;
        public static final int ft_foundation_sdk_margin1 = 2131165321;
        public static final int ft_foundation_sdk_margin10 = 2131165322;
        public static final int ft_foundation_sdk_margin12 = 2131165323;
        public static final int ft_foundation_sdk_margin12_5 = 2131165324;
        public static final int ft_foundation_sdk_margin13 = 2131165325;
        public static final int ft_foundation_sdk_margin15 = 2131165326;
        public static final int ft_foundation_sdk_margin16 = 2131165327;
        public static final int ft_foundation_sdk_margin18 = 2131165328;
        public static final int ft_foundation_sdk_margin18_3 = 2131165329;
        public static final int ft_foundation_sdk_margin2 = 2131165330;
        public static final int ft_foundation_sdk_margin20 = 2131165331;
        public static final int ft_foundation_sdk_margin24 = 2131165332;
        public static final int ft_foundation_sdk_margin25 = 2131165333;
        public static final int ft_foundation_sdk_margin3 = 2131165334;
        public static final int ft_foundation_sdk_margin30 = 2131165335;
        public static final int ft_foundation_sdk_margin4 = 2131165336;
        public static final int ft_foundation_sdk_margin5 = 2131165337;
        public static final int ft_foundation_sdk_margin6 = 2131165338;
        public static final int ft_foundation_sdk_margin7 = 2131165339;
        public static final int ft_foundation_sdk_margin8 = 2131165340;
        public static final int ft_foundation_sdk_margin9 = 2131165341;
        public static final int ft_tipsdialog_font_size14 = 2131165342;
        public static final int ft_tipsdialog_font_size16 = 2131165343;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int anims = 2131230803;
        public static final int ft_component_webview_back = 2131230921;
        public static final int ft_component_webview_close_selector = 2131230922;
        public static final int ft_component_webview_web_view_close = 2131230923;
        public static final int ft_component_webview_web_view_close_press = 2131230924;
        public static final int ft_dialog_scrollbar_style = 2131230925;
        public static final int ft_foundation_sdk_back = 2131230926;
        public static final int ft_foundation_sdk_btn_gray_close_normal = 2131230927;
        public static final int ft_foundation_sdk_btn_gray_close_pressed = 2131230928;
        public static final int ft_foundation_sdk_button_background = 2131230929;
        public static final int ft_foundation_sdk_button_gray_close = 2131230930;
        public static final int ft_foundation_sdk_button_press = 2131230931;
        public static final int ft_foundation_sdk_edittext_backgroud_with_roundcorner = 2131230932;
        public static final int ft_foundation_sdk_edittext_bg = 2131230933;
        public static final int ft_foundation_sdk_edittext_button_bg = 2131230934;
        public static final int ft_foundation_sdk_hide_pwd = 2131230935;
        public static final int ft_foundation_sdk_show_pwd = 2131230936;
        public static final int ft_foundation_smart_dialog_button_selector = 2131230937;
        public static final int ft_tipsdialog_button_selector = 2131230938;
        public static final int ft_tipsdialog_sdk_button_background = 2131230939;
        public static final int ft_tipsdialog_sdk_button_press = 2131230940;
        public static final int ft_tipsdialog_sdk_edittext_backgroud_with_roundcorner = 2131230941;

        private drawable() {
        }
    }

    public static final class id {
        public static final int aaa = 2131296290;
        public static final int bjmgf_sdk_base_dialog_divide_ngandpt = 2131296398;
        public static final int bjmgf_sdk_login_tips_warn_content_tv = 2131296399;
        public static final int bjmgf_sdk_logoId = 2131296400;
        public static final int bjmgf_sdk_smart_dialog_divider = 2131296401;
        public static final int bjmgf_sdk_smart_dialog_main_layout = 2131296402;
        public static final int bjmgf_sdk_smart_dialog_negative = 2131296403;
        public static final int bjmgf_sdk_smart_dialog_positive = 2131296404;
        public static final int bjmgf_sdk_smart_dialog_title = 2131296405;
        public static final int btn_no_back_negativeButton;
        public static final int btn_no_back_positiveButton;
        public static final int btn_ok = 2131296436;
        public static final int circle = 2131296463;
        public static final int comet = 2131296480;
        public static final int et_dialog = 2131296509;
        public static final int ft_component_progress_web_view = 2131296537;
        public static final int ft_component_title_bar_close_img = 2131296538;
        public static final int ft_component_title_text_view = 2131296539;
        public static final int ft_component_webview_activity = 2131296540;
        public static final int ft_component_webview_img_closebutton = 2131296541;
        public static final int ft_cs_sdk_customerCenterLlId = 2131296542;
        public static final int ft_cs_sdk_id_close_customer_center_image_view_icon = 2131296543;
        public static final int ft_foundation_sdk_activity_root = 2131296544;
        public static final int ft_foundation_sdk_dialog_root = 2131296545;
        public static final int ft_foundation_sdk_error_dialog_sure = 2131296546;
        public static final int ft_foundation_sdk_error_dialog_tips = 2131296547;
        public static final int ft_foundation_sdk_finish = 2131296548;
        public static final int ft_foundation_sdk_float_account_manager_backImageViewId = 2131296549;
        public static final int ft_foundation_sdk_float_account_manager_backLlId = 2131296550;
        public static final int ft_foundation_sdk_float_account_manager_navigationLlId = 2131296551;
        public static final int ft_foundation_sdk_float_account_manager_titleTextViewId = 2131296552;
        public static final int ft_ftdialog_normal_content = 2131296553;
        public static final int ft_ftdialog_normal_content_layout = 2131296554;
        public static final int ft_tipsdialog_divide_ngandpt = 2131296555;
        public static final int ft_tipsdialog_no_back_content = 2131296556;
        public static final int ft_tipsdialog_no_back_message = 2131296557;
        public static final int ft_tipsdialog_no_back_negativeButton = 2131296558;
        public static final int ft_tipsdialog_no_back_positiveButton = 2131296559;
        public static final int ft_tipsdialog_no_back_title = 2131296560;
        public static final int ft_tipsdialog_title_image = 2131296561;
        public static final int horizontal = 2131296570;
        public static final int ll_container = 2131296627;
        public static final int ll_no_back_content;
        public static final int onTouchListenerId = 2131296659;
        public static final int placeholder = 2131296668;
        public static final int progressBar2 = 2131296678;
        public static final int system = 2131296753;
        public static final int tv_no_back_message;
        public static final int tv_no_back_title;
        public static final int view_divide_ngandpt;
        public static final int wave = 2131296838;

        // Assigned here so these ids are not compile-time constants
        static {
            btn_no_back_negativeButton = 2131296434;
            btn_no_back_positiveButton = 2131296435;
            ll_no_back_content = 2131296628;
            tv_no_back_message = 2131296792;
            tv_no_back_title = 2131296793;
            view_divide_ngandpt = 2131296830;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int bjmgf_sdk_smart_dialog = 2131492898;
        public static final int ft_component_webview_layout = 2131492918;
        public static final int ft_foundation_layout_edittext = 2131492919;
        public static final int ft_foundation_sdk_activity = 2131492920;
        public static final int ft_foundation_sdk_dialog = 2131492921;
        public static final int ft_foundation_sdk_login_error_dialog = 2131492922;
        public static final int ft_foundation_sdk_page_header = 2131492923;
        public static final int ft_ftdialog_layout = 2131492924;
        public static final int ft_ftdialog_update_layout = 2131492925;
        public static final int ft_tipsdialog_base_dialog = 2131492926;
        public static final int ft_tipsdialog_base_dialog_v2 = 2131492927;
        public static final int ft_tipsdialog_tips_dialog = 2131492928;
        public static final int proxy_dialog_exit_game;
        public static final int show_dialog;

        static {
            proxy_dialog_exit_game = 2131492984;
            show_dialog = 2131492994;
        }

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int dialog = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689504;
        public static final int bjm_proxy_version = 2131689529;
        public static final int cn_exit_cancel = 2131689586;
        public static final int cn_exit_confirm = 2131689587;
        public static final int cn_exit_message = 2131689588;
        public static final int cn_exit_title = 2131689589;
        public static final int ft_component_webview_ClickRetryStr_cn = 2131689909;
        public static final int ft_component_webview_ClickRetryStr_en = 2131689910;
        public static final int ft_component_webview_dock_dialog_btn_cancel_str_cn = 2131689911;
        public static final int ft_component_webview_dock_dialog_btn_cancel_str_en = 2131689912;
        public static final int ft_component_webview_dock_dialog_btn_ok_str_cn = 2131689913;
        public static final int ft_component_webview_dock_dialog_btn_ok_str_en = 2131689914;
        public static final int ft_component_webview_web_view_error_title_cn = 2131689915;
        public static final int ft_component_webview_web_view_error_title_en = 2131689916;
        public static final int ft_component_webview_web_view_net_error_cn = 2131689917;
        public static final int ft_component_webview_web_view_net_error_en = 2131689918;
        public static final int ft_component_webview_web_view_web_error = 2131689919;
        public static final int ft_component_webview_web_view_web_error_web_cannot_find_cn = 2131689920;
        public static final int ft_component_webview_web_view_web_error_web_cannot_find_en = 2131689921;
        public static final int ft_component_webview_web_view_web_leave = 2131689922;
        public static final int ft_component_webview_web_view_wrong_url_cn = 2131689923;
        public static final int ft_component_webview_web_view_wrong_url_en = 2131689924;
        public static final int ft_component_webview_webview = 2131689925;
        public static final int ft_foundation_sdk_dataSubmitingStr = 2131689926;
        public static final int ft_foundation_sdk_date_yestoday = 2131689927;
        public static final int ft_foundation_sdk_dock_dialog_btn_ok_str = 2131689928;
        public static final int ft_foundation_sdk_error_dialog_sure = 2131689929;
        public static final int ft_foundation_sdk_finish = 2131689930;
        public static final int ft_foundation_sdk_floatWindow_accountManagerStr = 2131689931;
        public static final int ft_foundation_sdk_floatWindow_accountManager_info = 2131689932;
        public static final int ft_foundation_sdk_get_sdcard_error_tips_str = 2131689933;
        public static final int ft_foundation_sdk_netWorkErrorStr = 2131689934;
        public static final int ft_foundation_sdk_open_webview = 2131689935;
        public static final int ft_foundation_sdk_pay_result_cancel = 2131689936;
        public static final int ft_foundation_sdk_pay_result_failed = 2131689937;
        public static final int ft_foundation_sdk_pay_result_success = 2131689938;
        public static final int ft_foundation_sdk_photo_exception_hint = 2131689939;
        public static final int ft_foundation_sdk_question_image_pick_error = 2131689940;
        public static final int ft_foundation_sdk_register_screenshot_tips_str = 2131689941;
        public static final int ft_foundation_wran_title = 2131689942;
        public static final int ft_sdk_login_dialog_account_unequal_password_cn = 2131689944;
        public static final int ft_sdk_login_dialog_account_unequal_password_de = 2131689945;
        public static final int ft_sdk_login_dialog_account_unequal_password_en = 2131689946;
        public static final int ft_sdk_login_dialog_account_unequal_password_fr = 2131689947;
        public static final int ft_sdk_login_dialog_account_unequal_password_kr = 2131689948;
        public static final int ft_sdk_login_dialog_account_unequal_password_tw = 2131689949;
        public static final int ft_sdk_login_dialog_confirm_password_unequal_cn = 2131689951;
        public static final int ft_sdk_login_dialog_confirm_password_unequal_de = 2131689952;
        public static final int ft_sdk_login_dialog_confirm_password_unequal_en = 2131689953;
        public static final int ft_sdk_login_dialog_confirm_password_unequal_fr = 2131689954;
        public static final int ft_sdk_login_dialog_confirm_password_unequal_kr = 2131689955;
        public static final int ft_sdk_login_dialog_confirm_password_unequal_tw = 2131689956;
        public static final int ft_sdk_login_dialog_invalid_old_password_cn = 2131689958;
        public static final int ft_sdk_login_dialog_invalid_old_password_de = 2131689959;
        public static final int ft_sdk_login_dialog_invalid_old_password_en = 2131689960;
        public static final int ft_sdk_login_dialog_invalid_old_password_fr = 2131689961;
        public static final int ft_sdk_login_dialog_invalid_old_password_kr = 2131689962;
        public static final int ft_sdk_login_dialog_invalid_old_password_tw = 2131689963;
        public static final int ft_sdk_login_dialog_new_password_unequal_cn = 2131689965;
        public static final int ft_sdk_login_dialog_new_password_unequal_de = 2131689966;
        public static final int ft_sdk_login_dialog_new_password_unequal_en = 2131689967;
        public static final int ft_sdk_login_dialog_new_password_unequal_fr = 2131689968;
        public static final int ft_sdk_login_dialog_new_password_unequal_kr = 2131689969;
        public static final int ft_sdk_login_dialog_new_password_unequal_tw = 2131689970;
        public static final int ft_sdk_new_confirm_text_cn = 2131689972;
        public static final int ft_sdk_new_confirm_text_de = 2131689973;
        public static final int ft_sdk_new_confirm_text_en = 2131689974;
        public static final int ft_sdk_new_confirm_text_fr = 2131689975;
        public static final int ft_sdk_new_confirm_text_kr = 2131689976;
        public static final int ft_sdk_new_confirm_text_tw = 2131689977;
        public static final int ft_sdk_new_text_cn = 2131689979;
        public static final int ft_sdk_new_text_de = 2131689980;
        public static final int ft_sdk_new_text_en = 2131689981;
        public static final int ft_sdk_new_text_fr = 2131689982;
        public static final int ft_sdk_new_text_kr = 2131689983;
        public static final int ft_sdk_new_text_tw = 2131689984;
        public static final int ft_sdk_rule_account_and_password_cn = 2131689986;
        public static final int ft_sdk_rule_account_and_password_de = 2131689987;
        public static final int ft_sdk_rule_account_and_password_en = 2131689988;
        public static final int ft_sdk_rule_account_and_password_fr = 2131689989;
        public static final int ft_sdk_rule_account_and_password_kr = 2131689990;
        public static final int ft_sdk_rule_dialog_wish_account_login_cn = 2131689991;
        public static final int ft_sdk_rule_dialog_wish_account_login_de = 2131689992;
        public static final int ft_sdk_rule_dialog_wish_account_login_en = 2131689993;
        public static final int ft_sdk_rule_dialog_wish_account_login_fr = 2131689994;
        public static final int ft_sdk_rule_dialog_wish_account_login_jp = 2131689995;
        public static final int ft_sdk_rule_dialog_wish_account_login_kr = 2131689996;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_cn = 2131689998;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_de = 2131689999;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_en = 2131690000;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_fr = 2131690001;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_kr = 2131690002;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_cn = 2131690003;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_de = 2131690004;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_en = 2131690005;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_fr = 2131690006;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_jp = 2131690007;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_kr = 2131690008;
        public static final int ft_sdk_rule_login_dialog_account_unequal_password_tw = 2131690009;
        public static final int ft_sdk_rule_login_dialog_check_code_expired_cn = 2131690010;
        public static final int ft_sdk_rule_login_dialog_check_code_expired_de = 2131690011;
        public static final int ft_sdk_rule_login_dialog_check_code_expired_en = 2131690012;
        public static final int ft_sdk_rule_login_dialog_check_code_expired_fr = 2131690013;
        public static final int ft_sdk_rule_login_dialog_check_code_expired_jp = 2131690014;
        public static final int ft_sdk_rule_login_dialog_check_code_expired_kr = 2131690015;
        public static final int ft_sdk_rule_login_dialog_confirm_cn = 2131690016;
        public static final int ft_sdk_rule_login_dialog_confirm_de = 2131690017;
        public static final int ft_sdk_rule_login_dialog_confirm_en = 2131690018;
        public static final int ft_sdk_rule_login_dialog_confirm_fr = 2131690019;
        public static final int ft_sdk_rule_login_dialog_confirm_jp = 2131690020;
        public static final int ft_sdk_rule_login_dialog_confirm_kr = 2131690021;
        public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_cn = 2131690022;
        public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_de = 2131690023;
        public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_en = 2131690024;
        public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_fr = 2131690025;
        public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_jp = 2131690026;
        public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_kr = 2131690027;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_cn = 2131690028;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_de = 2131690029;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_en = 2131690030;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_fr = 2131690031;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_cn = 2131690032;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_de = 2131690033;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_en = 2131690034;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_fr = 2131690035;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_jp = 2131690036;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_kr = 2131690037;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_jp = 2131690038;
        public static final int ft_sdk_rule_login_dialog_correct_check_code_kr = 2131690039;
        public static final int ft_sdk_rule_login_dialog_correct_mail_cn = 2131690040;
        public static final int ft_sdk_rule_login_dialog_correct_mail_de = 2131690041;
        public static final int ft_sdk_rule_login_dialog_correct_mail_en = 2131690042;
        public static final int ft_sdk_rule_login_dialog_correct_mail_fr = 2131690043;
        public static final int ft_sdk_rule_login_dialog_correct_mail_jp = 2131690044;
        public static final int ft_sdk_rule_login_dialog_correct_mail_kr = 2131690045;
        public static final int ft_sdk_rule_login_dialog_correct_password_cn = 2131690046;
        public static final int ft_sdk_rule_login_dialog_correct_password_de = 2131690047;
        public static final int ft_sdk_rule_login_dialog_correct_password_en = 2131690048;
        public static final int ft_sdk_rule_login_dialog_correct_password_fr = 2131690049;
        public static final int ft_sdk_rule_login_dialog_correct_password_jp = 2131690050;
        public static final int ft_sdk_rule_login_dialog_correct_password_kr = 2131690051;
        public static final int ft_sdk_rule_login_dialog_correct_six_check_code_cn = 2131690052;
        public static final int ft_sdk_rule_login_dialog_correct_six_check_code_de = 2131690053;
        public static final int ft_sdk_rule_login_dialog_correct_six_check_code_en = 2131690054;
        public static final int ft_sdk_rule_login_dialog_correct_six_check_code_fr = 2131690055;
        public static final int ft_sdk_rule_login_dialog_correct_six_check_code_jp = 2131690056;
        public static final int ft_sdk_rule_login_dialog_correct_six_check_code_kr = 2131690057;
        public static final int ft_sdk_rule_login_dialog_get_check_code_cn = 2131690058;
        public static final int ft_sdk_rule_login_dialog_get_check_code_de = 2131690059;
        public static final int ft_sdk_rule_login_dialog_get_check_code_en = 2131690060;
        public static final int ft_sdk_rule_login_dialog_get_check_code_fr = 2131690061;
        public static final int ft_sdk_rule_login_dialog_get_check_code_jp = 2131690062;
        public static final int ft_sdk_rule_login_dialog_get_check_code_kr = 2131690063;
        public static final int ft_sdk_rule_login_dialog_invalid_account_cn = 2131690065;
        public static final int ft_sdk_rule_login_dialog_invalid_account_de = 2131690066;
        public static final int ft_sdk_rule_login_dialog_invalid_account_en = 2131690067;
        public static final int ft_sdk_rule_login_dialog_invalid_account_fr = 2131690068;
        public static final int ft_sdk_rule_login_dialog_invalid_account_kr = 2131690069;
        public static final int ft_sdk_rule_login_dialog_invalid_account_length_cn = 2131690071;
        public static final int ft_sdk_rule_login_dialog_invalid_account_length_de = 2131690072;
        public static final int ft_sdk_rule_login_dialog_invalid_account_length_en = 2131690073;
        public static final int ft_sdk_rule_login_dialog_invalid_account_length_fr = 2131690074;
        public static final int ft_sdk_rule_login_dialog_invalid_account_length_kr = 2131690075;
        public static final int ft_sdk_rule_login_dialog_invalid_account_length_tw = 2131690076;
        public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_cn = 2131690078;
        public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_de = 2131690079;
        public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_en = 2131690080;
        public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_fr = 2131690081;
        public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_kr = 2131690082;
        public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_tw = 2131690083;
        public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_cn = 2131690085;
        public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_de = 2131690086;
        public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_en = 2131690087;
        public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_fr = 2131690088;
        public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_kr = 2131690089;
        public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_tw = 2131690090;
        public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_cn = 2131690092;
        public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_de = 2131690093;
        public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_en = 2131690094;
        public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_fr = 2131690095;
        public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_kr = 2131690096;
        public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_tw = 2131690097;
        public static final int ft_sdk_rule_login_dialog_invalid_account_tw = 2131690098;
        public static final int ft_sdk_rule_login_dialog_invalid_check_code_cn = 2131690099;
        public static final int ft_sdk_rule_login_dialog_invalid_check_code_de = 2131690100;
        public static final int ft_sdk_rule_login_dialog_invalid_check_code_en = 2131690101;
        public static final int ft_sdk_rule_login_dialog_invalid_check_code_fr = 2131690102;
        public static final int ft_sdk_rule_login_dialog_invalid_check_code_jp = 2131690103;
        public static final int ft_sdk_rule_login_dialog_invalid_check_code_kr = 2131690104;
        public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_cn = 2131690105;
        public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_de = 2131690106;
        public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_en = 2131690107;
        public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_fr = 2131690108;
        public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_jp = 2131690109;
        public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_kr = 2131690110;
        public static final int ft_sdk_rule_login_dialog_invalid_mail_cn = 2131690111;
        public static final int ft_sdk_rule_login_dialog_invalid_mail_de = 2131690112;
        public static final int ft_sdk_rule_login_dialog_invalid_mail_en = 2131690113;
        public static final int ft_sdk_rule_login_dialog_invalid_mail_fr = 2131690114;
        public static final int ft_sdk_rule_login_dialog_invalid_mail_jp = 2131690115;
        public static final int ft_sdk_rule_login_dialog_invalid_mail_kr = 2131690116;
        public static final int ft_sdk_rule_login_dialog_invalid_password_cn = 2131690118;
        public static final int ft_sdk_rule_login_dialog_invalid_password_de = 2131690119;
        public static final int ft_sdk_rule_login_dialog_invalid_password_en = 2131690120;
        public static final int ft_sdk_rule_login_dialog_invalid_password_fr = 2131690121;
        public static final int ft_sdk_rule_login_dialog_invalid_password_jp = 2131690122;
        public static final int ft_sdk_rule_login_dialog_invalid_password_kr = 2131690123;
        public static final int ft_sdk_rule_login_dialog_invalid_password_length_cn = 2131690125;
        public static final int ft_sdk_rule_login_dialog_invalid_password_length_de = 2131690126;
        public static final int ft_sdk_rule_login_dialog_invalid_password_length_en = 2131690127;
        public static final int ft_sdk_rule_login_dialog_invalid_password_length_fr = 2131690128;
        public static final int ft_sdk_rule_login_dialog_invalid_password_length_jp = 2131690129;
        public static final int ft_sdk_rule_login_dialog_invalid_password_length_kr = 2131690130;
        public static final int ft_sdk_rule_login_dialog_invalid_password_length_tw = 2131690131;
        public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_cn = 2131690133;
        public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_de = 2131690134;
        public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_en = 2131690135;
        public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_fr = 2131690136;
        public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_jp = 2131690137;
        public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_kr = 2131690138;
        public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_tw = 2131690139;
        public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_cn = 2131690141;
        public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_de = 2131690142;
        public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_en = 2131690143;
        public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_fr = 2131690144;
        public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_jp = 2131690145;
        public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_kr = 2131690146;
        public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_tw = 2131690147;
        public static final int ft_sdk_rule_login_dialog_invalid_password_tw = 2131690148;
        public static final int ft_sdk_rule_login_dialog_login_cn = 2131690149;
        public static final int ft_sdk_rule_login_dialog_login_de = 2131690150;
        public static final int ft_sdk_rule_login_dialog_login_en = 2131690151;
        public static final int ft_sdk_rule_login_dialog_login_fr = 2131690152;
        public static final int ft_sdk_rule_login_dialog_login_jp = 2131690153;
        public static final int ft_sdk_rule_login_dialog_login_kr = 2131690154;
        public static final int ft_sdk_rule_login_dialog_mail_cn = 2131690155;
        public static final int ft_sdk_rule_login_dialog_mail_de = 2131690156;
        public static final int ft_sdk_rule_login_dialog_mail_en = 2131690157;
        public static final int ft_sdk_rule_login_dialog_mail_fr = 2131690158;
        public static final int ft_sdk_rule_login_dialog_mail_jp = 2131690159;
        public static final int ft_sdk_rule_login_dialog_mail_kr = 2131690160;
        public static final int ft_sdk_rule_login_dialog_mail_run_out_cn = 2131690161;
        public static final int ft_sdk_rule_login_dialog_mail_run_out_de = 2131690162;
        public static final int ft_sdk_rule_login_dialog_mail_run_out_en = 2131690163;
        public static final int ft_sdk_rule_login_dialog_mail_run_out_fr = 2131690164;
        public static final int ft_sdk_rule_login_dialog_mail_run_out_jp = 2131690165;
        public static final int ft_sdk_rule_login_dialog_mail_run_out_kr = 2131690166;
        public static final int ft_sdk_rule_login_dialog_password_cn = 2131690167;
        public static final int ft_sdk_rule_login_dialog_password_de = 2131690168;
        public static final int ft_sdk_rule_login_dialog_password_en = 2131690169;
        public static final int ft_sdk_rule_login_dialog_password_fr = 2131690170;
        public static final int ft_sdk_rule_login_dialog_password_jp = 2131690171;
        public static final int ft_sdk_rule_login_dialog_password_kr = 2131690172;
        public static final int ft_sdk_rule_login_dialog_send_mail_to_check_cn = 2131690173;
        public static final int ft_sdk_rule_login_dialog_send_mail_to_check_de = 2131690174;
        public static final int ft_sdk_rule_login_dialog_send_mail_to_check_en = 2131690175;
        public static final int ft_sdk_rule_login_dialog_send_mail_to_check_fr = 2131690176;
        public static final int ft_sdk_rule_login_dialog_send_mail_to_check_jp = 2131690177;
        public static final int ft_sdk_rule_login_dialog_send_mail_to_check_kr = 2131690178;
        public static final int ft_sdk_rule_login_dialog_verification_code_cn = 2131690179;
        public static final int ft_sdk_rule_login_dialog_verification_code_de = 2131690180;
        public static final int ft_sdk_rule_login_dialog_verification_code_en = 2131690181;
        public static final int ft_sdk_rule_login_dialog_verification_code_fr = 2131690182;
        public static final int ft_sdk_rule_login_dialog_verification_code_jp = 2131690183;
        public static final int ft_sdk_rule_login_dialog_verification_code_kr = 2131690184;
        public static final int ft_sdk_rule_login_dialog_wait_mail_again_cn = 2131690185;
        public static final int ft_sdk_rule_login_dialog_wait_mail_again_de = 2131690186;
        public static final int ft_sdk_rule_login_dialog_wait_mail_again_en = 2131690187;
        public static final int ft_sdk_rule_login_dialog_wait_mail_again_fr = 2131690188;
        public static final int ft_sdk_rule_login_dialog_wait_mail_again_jp = 2131690189;
        public static final int ft_sdk_rule_login_dialog_wait_mail_again_kr = 2131690190;
        public static final int kr_exit_cancel = 2131690373;
        public static final int kr_exit_confirm = 2131690374;
        public static final int kr_exit_message = 2131690375;
        public static final int kr_exit_title = 2131690376;
        public static final int mLoadingTvStr_cn = 2131690456;
        public static final int mLoadingTvStr_en = 2131690457;
        public static final int permission_msg_ko = 2131690505;
        public static final int permission_msg_tw = 2131690506;
        public static final int permission_msg_us = 2131690507;
        public static final int permission_msg_zh = 2131690508;
        public static final int tw_exit_cancel = 2131690663;
        public static final int tw_exit_confirm = 2131690664;
        public static final int tw_exit_message = 2131690665;
        public static final int tw_exit_title = 2131690666;
        public static final int us_exit_cancel = 2131690764;
        public static final int us_exit_confirm = 2131690765;
        public static final int us_exit_message = 2131690766;
        public static final int us_exit_title = 2131690767;

        private string() {
        }
    }

    public static final class style {
        public static final int commonDialog = 2131755433;
        public static final int ft_foundation_sdk_Dialog = 2131755437;
        public static final int ft_foundation_smart_dialog = 2131755438;
        public static final int ft_tipsdialog_basestyle_Dialog = 2131755439;
        public static final int proxy_basestyle_Dialog;

        static {
            proxy_basestyle_Dialog = 2131755440;
        }

        private style() {
        }
    }

    public static final class styleable {
        public static final int ft_foundation_component_FtProgressBar_bga_pb_isCapRounded = 0;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_isHiddenText = 1;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_mode = 2;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_radius = 3;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_reachedColor = 4;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_reachedHeight = 5;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_textColor = 6;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_textMargin = 7;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_textSize = 8;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_unReachedColor = 9;
        public static final int ft_foundation_component_FtProgressBar_bga_pb_unReachedHeight = 10;
        public static final int ft_foundation_sdk_clearEdit_clear_src = 0;
        public static final int ft_foundation_sdk_clearEdit_warn_title = 1;
        public static final int[] ft_foundation_component_FtProgressBar = {R.attr.bga_pb_isCapRounded, R.attr.bga_pb_isHiddenText, R.attr.bga_pb_mode, R.attr.bga_pb_radius, R.attr.bga_pb_reachedColor, R.attr.bga_pb_reachedHeight, R.attr.bga_pb_textColor, R.attr.bga_pb_textMargin, R.attr.bga_pb_textSize, R.attr.bga_pb_unReachedColor, R.attr.bga_pb_unReachedHeight};
        public static final int[] ft_foundation_sdk_clearEdit = {R.attr.clear_src, R.attr.warn_title};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int update_provider_paths = 2131886085;

        private xml() {
        }
    }

    private R() {
    }
}
