package com.jalvivel.sdkrule;

public final class R {
	private R() {}

	public static final class string{
		/**以下是弹出dialog文字*/
	    /*======================================以下为账号密码不匹配====================================*/
	    /**繁体*/
	    public static final int ft_sdk_login_dialog_account_unequal_password_tw=2131689949;
	    /**简体*/
	    public static final int ft_sdk_login_dialog_account_unequal_password_cn=2131689944;
	    /**英文*/
	    public static final int ft_sdk_login_dialog_account_unequal_password_en=2131689946;
	    /**法语*/
	    public static final int ft_sdk_login_dialog_account_unequal_password_fr=2131689947;
	    /**德语*/
	    public static final int ft_sdk_login_dialog_account_unequal_password_de=2131689945;
	    /**韩语*/
	    public static final int ft_sdk_login_dialog_account_unequal_password_kr=2131689948;
	    /*===========================================以下为两次密码不一致===============================================*/
	    /**繁体*/
	    public static final int ft_sdk_login_dialog_confirm_password_unequal_tw=2131689956;
	    /**简体*/
	    public static final int ft_sdk_login_dialog_confirm_password_unequal_cn=2131689951;
	    /**英文*/
	    public static final int ft_sdk_login_dialog_confirm_password_unequal_en=2131689953;
	    /**法语*/
	    public static final int ft_sdk_login_dialog_confirm_password_unequal_fr=2131689954;
	    /**德语*/
	    public static final int ft_sdk_login_dialog_confirm_password_unequal_de=2131689952;
	    /**韩语*/
	    public static final int ft_sdk_login_dialog_confirm_password_unequal_kr=2131689955;
	    /**========================================以下为原始密码错误===================================*/
	    /**繁体*/
	    public static final int ft_sdk_login_dialog_invalid_old_password_tw=2131689963;
	    /**简体*/
	    public static final int ft_sdk_login_dialog_invalid_old_password_cn=2131689958;
	    /**英文*/
	    public static final int ft_sdk_login_dialog_invalid_old_password_en=2131689960;
	    /**法语*/
	    public static final int ft_sdk_login_dialog_invalid_old_password_fr=2131689961;
	    /**德语*/
	    public static final int ft_sdk_login_dialog_invalid_old_password_de=2131689959;
	    /**韩语*/
	    public static final int ft_sdk_login_dialog_invalid_old_password_kr=2131689962;
	    /*==========================================以下为两次密码不一样==================================*/
	    /**繁体*/
	    public static final int ft_sdk_login_dialog_new_password_unequal_tw=2131689970;
	    /**简体*/
	    public static final int ft_sdk_login_dialog_new_password_unequal_cn=2131689965;
	    /**英文*/
	    public static final int ft_sdk_login_dialog_new_password_unequal_en=2131689967;
	    /**法语*/
	    public static final int ft_sdk_login_dialog_new_password_unequal_fr=2131689968;
	    /**德语*/
	    public static final int ft_sdk_login_dialog_new_password_unequal_de=2131689966;
	    /**韩语*/
	    public static final int ft_sdk_login_dialog_new_password_unequal_kr=2131689969;
	  
	    /*===========================================以下为新密码==========================================*/
	    /**繁体*/
	    public static final int ft_sdk_new_text_tw=2131689984;
	    /**简体*/
	    public static final int ft_sdk_new_text_cn=2131689979;
	    /**英文*/
	    public static final int ft_sdk_new_text_en=2131689981;
	    /**法语*/
	    public static final int ft_sdk_new_text_fr=2131689982;
	    /**德语*/
	    public static final int ft_sdk_new_text_de=2131689980;
	    /**韩语*/
	    public static final int ft_sdk_new_text_kr=2131689983;
	    
	    /*===========================================以下为确认新密码=====================================*/
	    /**繁体*/
	    public static final int ft_sdk_new_confirm_text_tw=2131689977;
	    /**简体*/
	    public static final int ft_sdk_new_confirm_text_cn=2131689972;
	    /**英文*/
	    public static final int ft_sdk_new_confirm_text_en=2131689974;
	    /**法语*/
	    public static final int ft_sdk_new_confirm_text_fr=2131689975;
	    /**德语*/
	    public static final int ft_sdk_new_confirm_text_de=2131689973;
	    /**韩语*/
	    public static final int ft_sdk_new_confirm_text_kr=2131689976;
	  
	    /*===========================================以下为规则界面=======================================*/
	    /**韩文*/
	    public static final int ft_sdk_rule_account_and_password_kr=2131689990;
	    /**英文*/
	    public static final int ft_sdk_rule_account_and_password_en=2131689988;
	    /**法语*/
	    public static final int ft_sdk_rule_account_and_password_fr=2131689989;
	    /**德语*/
	    public static final int ft_sdk_rule_account_and_password_de=2131689987;
	    /**简体*/
	    public static final int ft_sdk_rule_account_and_password_cn=2131689986;
	    
	    /*===========================================以下为账号登录入口文字=================================*/
	    /**英文*/
	    public static final int ft_sdk_rule_dialog_wish_account_login_en=2131689993;
	    /**法语*/
	    public static final int ft_sdk_rule_dialog_wish_account_login_fr=2131689994;
	    /**德语*/
	    public static final int ft_sdk_rule_dialog_wish_account_login_de=2131689992;
	    /**中文*/
	    public static final int ft_sdk_rule_dialog_wish_account_login_cn=2131689991;
	    /**日文*/
	    public static final int ft_sdk_rule_dialog_wish_account_login_jp=2131689995;
	    /**韩文*/
	    public static final int ft_sdk_rule_dialog_wish_account_login_kr=2131689996;
	    
	    /*===========================================以下为账号密码匹配失败提醒文字=================================*/
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_tw=2131690009;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_cn=2131689998;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_en=2131690000;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_fr=2131690001;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_de=2131689999;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_kr=2131690002;
	    /*===========================================以下为忘记密码界面弹出文字==================================*/
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_tw=2131690098;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_cn=2131690065;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_en=2131690067;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_fr=2131690068;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_de=2131690066;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_kr=2131690069;
	    /*==========================================以下为密码框为空提示===========================================*/
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_tw=2131690148;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_cn=2131690118;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_en=2131690120;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_fr=2131690121;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_jp=2131690122;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_de=2131690119;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_kr=2131690123;
	  
	    
	    /*======================================以下为发送到邮箱按钮文字================================================*/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_get_check_code_cn=2131690058;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_get_check_code_en=2131690060;
	    /**法文*/
	    public static final int ft_sdk_rule_login_dialog_get_check_code_fr=2131690061;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_get_check_code_jp=2131690062;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_get_check_code_de=2131690059;
	    /**韩文*/
	    public static final int ft_sdk_rule_login_dialog_get_check_code_kr=2131690063;
	    /*======================================忘记密码界面验证码=====================================================*/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_verification_code_cn=2131690179;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_verification_code_en=2131690181;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_verification_code_fr=2131690182;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_verification_code_de=2131690180;
	    /**日语*/
	    public static final int ft_sdk_rule_login_dialog_verification_code_jp=2131690183;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_verification_code_kr=2131690184;
	    /*=====================================忘记密码界面频率文字============================================*/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_wait_mail_again_cn=2131690185;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_wait_mail_again_en=2131690187;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_wait_mail_again_fr=2131690188;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_wait_mail_again_de=2131690186;
	    /**日语*/
	    public static final int ft_sdk_rule_login_dialog_wait_mail_again_jp=2131690189;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_wait_mail_again_kr=2131690190;
	    /*=====================================忘记密码界面验证码过期文字============================================*/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_check_code_expired_cn=2131690010;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_check_code_expired_en=2131690012;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_check_code_expired_fr=2131690013;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_check_code_expired_de=2131690011;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_check_code_expired_jp=2131690014;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_check_code_expired_kr=2131690015;
	    /**======================================忘记密码界面邮箱地址输入框提示文字======================================**/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_mail_cn=2131690155;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_mail_en=2131690157;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_mail_fr=2131690158;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_mail_jp=2131690159;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_mail_de=2131690156;
	    /**韩文*/
	    public static final int ft_sdk_rule_login_dialog_mail_kr=2131690160;
	    /**======================================以下为确认密码框提示================================**/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_confirm_cn=2131690016;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_confirm_en=2131690018;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_confirm_fr=2131690019;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_confirm_jp=2131690020;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_confirm_de=2131690017;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_confirm_kr=2131690021;
	    
	    /**======================================以下为确认密码和新密码不一致提示================================**/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_cn=2131690022;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_en=2131690024;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_fr=2131690025;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_jp=2131690026;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_de=2131690023;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_confirm_password_unequal_kr=2131690027;
	    /**======================================以下为邮箱地址格式不对错误提示====================================================*/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_mail_cn=2131690111;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_mail_en=2131690113;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_mail_fr=2131690114;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_mail_jp=2131690115;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_mail_de=2131690112;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_mail_kr=2131690116;

	    /**=======================================以下为验证码错误提示=========================================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_check_code_fr=2131690102;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_check_code_jp=2131690103;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_check_code_de=2131690100;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_check_code_kr=2131690104;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_check_code_en=2131690101;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_check_code_cn=2131690099;
	    /**=========================================以下为验证码正确提示========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_fr=2131690031;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_jp=2131690038;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_de=2131690029;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_kr=2131690039;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_en=2131690030;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_cn=2131690028;
	    /**=========================================以下为邮件验证码正确提示========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_fr=2131690035;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_jp=2131690036;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_de=2131690033;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_kr=2131690037;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_en=2131690034;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_correct_check_code_in_mail_cn=2131690032;
	    /**=========================================以下为六位验证码提示========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_correct_six_check_code_fr=2131690055;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_correct_six_check_code_jp=2131690056;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_correct_six_check_code_de=2131690053;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_correct_six_check_code_kr=2131690057;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_correct_six_check_code_en=2131690054;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_correct_six_check_code_cn=2131690052;
	    /**==========================================以下为邮箱地址正确提示==========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_correct_mail_fr=2131690043;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_correct_mail_jp=2131690044;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_correct_mail_de=2131690041;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_correct_mail_kr=2131690045;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_correct_mail_en=2131690042;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_correct_mail_cn=2131690040;
	    /**==========================================以下为密码正确提示==========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_correct_password_fr=2131690049;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_correct_password_jp=2131690050;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_correct_password_de=2131690047;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_correct_password_kr=2131690051;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_correct_password_en=2131690048;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_correct_password_cn=2131690046;
	    /**==========================================以下为确认密码错误提示==========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_fr=2131690108;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_jp=2131690109;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_de=2131690106;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_kr=2131690110;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_en=2131690107;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_confirm_password_cn=2131690105;
	    /**==========================================以下为邮件次数用完提示==========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_mail_run_out_fr=2131690164;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_mail_run_out_jp=2131690165;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_mail_run_out_de=2131690162;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_mail_run_out_kr=2131690166;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_mail_run_out_en=2131690163;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_mail_run_out_cn=2131690161;
	    /**==========================================以下为密码输入框提示文字==========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_password_fr=2131690170;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_password_jp=2131690171;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_password_de=2131690168;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_password_kr=2131690172;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_password_en=2131690169;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_password_cn=2131690167;
	    /**==========================================以下为发送邮件验证提示==========================================*/
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_send_mail_to_check_fr=2131690176;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_send_mail_to_check_jp=2131690177;
	    /**德文*/
	    public static final int ft_sdk_rule_login_dialog_send_mail_to_check_de=2131690174;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_send_mail_to_check_kr=2131690178;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_send_mail_to_check_en=2131690175;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_send_mail_to_check_cn=2131690173;
	    

	    /*===============================================账号查询页=========================================*/
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_tw=2131690097;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_cn=2131690092;
	    /**英语 */
	    public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_en=2131690094;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_fr=2131690095;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_de=2131690093;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_special_symbol_kr=2131690096;
	    
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_tw=2131690083;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_cn=2131690078;
	    /**英语 */
	    public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_en=2131690080;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_fr=2131690081;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_de=2131690079;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_no_letter_kr=2131690082;
	    /*==================================请检查你输入的账号和密码=================================================*/
	    /**英语 */
	    public static final int ft_sdk_rule_login_dialog_invalid_account_length_en=2131690073;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_length_kr=2131690075;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_length_de=2131690072;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_length_cn=2131690071;
	     /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_length_fr=2131690074;
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_length_tw=2131690076;
	    
	    /*============================================以下为密码长度提示========================================*/
	    /**英语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_length_en=2131690127;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_length_kr=2131690130;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_length_de=2131690126;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_length_cn=2131690125;
	     /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_length_fr=2131690128;
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_length_tw=2131690131;
	    /**日语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_length_jp=2131690129;
	    
	    /**英语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_en=2131690143;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_kr=2131690146;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_de=2131690142;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_cn=2131690141;
	     /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_fr=2131690144;
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_tw=2131690147;
	    /**日语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_special_symbol_jp=2131690145;
	    
	    /*=============================================重新登录账号的时候,弹出提示======================================*/
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_cn=2131690003;
	    /**英文*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_en=2131690005;
	    /**法语*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_fr=2131690006;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_de=2131690004;
	    /**日文*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_jp=2131690007;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_account_unequal_password_relogin_kr=2131690008;
	    
	    
	    /*===========================================以下为输入的密码重复提示======================================================================*/
	    /**英语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_en=2131690135;
	    /**韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_kr=2131690138;
	    /**德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_de=2131690134;
	    /**简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_cn=2131690133;
	     /**法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_fr=2131690136;
	    /**繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_tw=2131690139;
	    /**日语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_password_same_letter_jp=2131690137;
	    
	    
	    /*======================================以下为账号重复提示=============================================================*/
	    /*英语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_en=2131690087;
	    /*韩语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_kr=2131690089;
	    /*德语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_de=2131690086;
	    /*简体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_cn=2131690085;
	     /*法语*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_fr=2131690088;
	    /*繁体*/
	    public static final int ft_sdk_rule_login_dialog_invalid_account_same_letter_tw=2131690090;

	    private string() {}
	}
}
