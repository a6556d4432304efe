/*
 * Maps string resource names to int IDs, one public constant per string, so code can pass a string
 * by its compile-time int. Down the list the values rise strictly in the same text order as the
 * names, so every value is distinct. Each one lies between 0x7F0F0000 and 0x7F0FFFFF. Since layout
 * IDs use type byte 0x0B and raw IDs use 0x0E, a string ID never equals a layout or raw ID. No
 * methods or state exist here, only constants.
 */
package com.cyvirel;

/**
 * Because the values are constant ints with no duplicates, they can serve as case labels in one
 * switch; if two names shared a value, such a switch would fail to compile.
 */
public final class R$string {

    /**
     * Worked example: 2131689501 is 0x7F0F001D, type byte 0x0F and entry index 29, so string
     * indexes here do not start at 0.
     */
    public static final int abc_action_bar_home_description = 2131689501;
    public static final int abc_action_bar_up_description = 2131689502;
    public static final int abc_action_menu_overflow_description = 2131689503;
    public static final int abc_action_mode_done = 2131689504;
    public static final int abc_activity_chooser_view_see_all = 2131689505;
    public static final int abc_activitychooserview_choose_application = 2131689506;
    public static final int abc_capital_off = 2131689507;
    public static final int abc_capital_on = 2131689508;
    public static final int abc_font_family_body_1_material = 2131689509;
    public static final int abc_font_family_body_2_material = 2131689510;
    public static final int abc_font_family_button_material = 2131689511;
    public static final int abc_font_family_caption_material = 2131689512;
    public static final int abc_font_family_display_1_material = 2131689513;
    public static final int abc_font_family_display_2_material = 2131689514;
    public static final int abc_font_family_display_3_material = 2131689515;
    public static final int abc_font_family_display_4_material = 2131689516;
    public static final int abc_font_family_headline_material = 2131689517;
    public static final int abc_font_family_menu_material = 2131689518;
    public static final int abc_font_family_subhead_material = 2131689519;
    public static final int abc_font_family_title_material = 2131689520;
    public static final int abc_search_hint = 2131689521;
    public static final int abc_searchview_description_clear = 2131689522;
    public static final int abc_searchview_description_query = 2131689523;
    public static final int abc_searchview_description_search = 2131689524;
    public static final int abc_searchview_description_submit = 2131689525;
    public static final int abc_searchview_description_voice = 2131689526;
    public static final int abc_shareactionprovider_share_with = 2131689527;
    public static final int abc_shareactionprovider_share_with_application = 2131689528;
    /**
     * The 29 abc_ values from 2131689501 to 2131689529 are consecutive, entry indexes 29 through
     * 57 (0x39).
     */
    public static final int abc_toolbar_collapse_description = 2131689529;
    /**
     * The value jumps by 128 to 2131689657, entry index 185, so string IDs cannot be computed from
     * one another by an offset.
     */
    public static final int app_name = 2131689657;
    public static final int appbar_scrolling_view_behavior = 2131689659;
    public static final int begin_to_focus = 2131689675;
    public static final int bottom_sheet_behavior = 2131689681;
    public static final int cancel = 2131689721;
    public static final int character_counter_pattern = 2131689739;
    public static final int determine_the_exit = 2131689827;
    public static final int float_window = 2131689915;
    public static final int go_set_float_window = 2131689943;
    /**
     * Order follows the names as text: highest_price sorts before lowest_price, so it has the
     * smaller value, 2131689975 against 2131690179.
     */
    public static final int highest_price = 2131689975;
    public static final int lowest_price = 2131690179;
    public static final int minutes = 2131690195;
    public static final int no_float_window_permission_prompt = 2131690234;
    public static final int not_music_playing = 2131690238;
    public static final int ok = 2131690266;
    public static final int password_toggle_content_description = 2131690295;
    public static final int path_password_eye = 2131690296;
    public static final int path_password_eye_mask_strike_through = 2131690297;
    public static final int path_password_eye_mask_visible = 2131690298;
    public static final int path_password_strike_through = 2131690299;
    public static final int please_manually = 2131690349;
    public static final int search_menu_title = 2131690442;
    public static final int skip = 2131690498;
    public static final int status_bar_notification_info_overflow = 2131690504;

    /**
     * The three survey values 2131690514, 2131690515 and 2131690516 are consecutive and sort by
     * name, so survey_tip2 comes after survey_tip.
     */
    public static final int survey = 2131690514;
    public static final int survey_tip = 2131690515;
    public static final int survey_tip2 = 2131690516;

    public static final int time_lock = 2131690538;
    public static final int time_to_complete = 2131690540;
    public static final int tip = 2131690543;
    /**
     * The last two entries before the wm_ group are 2131690674 and 2131690679, a step of 5.
     */
    public static final int want_to_continue = 2131690674;
    public static final int will_start_locking = 2131690679;

    /**
     * The wm_ group starts at 2131690680, one above will_start_locking, and keeps rising without a
     * break in order through wm_wx_login_fail.
     */
    public static final int wm_accept = 2131690680;
    public static final int wm_ali_login_fail = 2131690681;
    public static final int wm_allowed = 2131690682;
    public static final int wm_antihijacking_wraning = 2131690683;
    public static final int wm_auth_local_phone = 2131690684;

    /**
     * There is a step of 2 from wm_auth_local_phone (2131690684) to this entry (2131690686).
     */
    public static final int wm_awesome_or_stamp_dialog_awesome = 2131690686;
    public static final int wm_awesome_or_stamp_dialog_stamp = 2131690687;
    public static final int wm_bind = 2131690688;
    public static final int wm_bind_local_phone_number_one_key = 2131690689;
    public static final int wm_bind_phone_number = 2131690690;
    public static final int wm_bind_phone_number_function = 2131690691;
    public static final int wm_bind_phone_number_think_again = 2131690692;
    /**
     * wm_bind and its seven wm_bind_phone_number variants run from 2131690688 to 2131690693
     * together with the one-key entry, since the names sort in this order.
     */
    public static final int wm_bind_phone_number_tips = 2131690693;

    /**
     * wm_code comes in at 2131690698, five above the last bind entry, and wm_commit_survey follows
     * directly at 2131690699.
     */
    public static final int wm_code = 2131690698;
    public static final int wm_commit_survey = 2131690699;


    /**
     * The five wm_dialog_vip_overdue_notice_ values run from 2131690717 to 2131690721; the suffix
     * i_konw is the name as it stands and must be used exactly as spelled.
     */
    public static final int wm_dialog_vip_overdue_notice_content = 2131690717;
    public static final int wm_dialog_vip_overdue_notice_continue = 2131690718;
    public static final int wm_dialog_vip_overdue_notice_i_konw = 2131690719;
    public static final int wm_dialog_vip_overdue_notice_not_notice = 2131690720;
    public static final int wm_dialog_vip_overdue_notice_title = 2131690721;

    /**
     * The wm_feedback_ entries hold 15 consecutive values, 2131690722 to 2131690736, and
     * wm_find_account_ carries straight on at 2131690737.
     */
    public static final int wm_feedback_commit = 2131690722;
    public static final int wm_feedback_commit_loading_text = 2131690723;
    public static final int wm_feedback_contact_input_not_match = 2131690724;
    public static final int wm_feedback_contact_input_tip = 2131690725;
    public static final int wm_feedback_contact_placeholder = 2131690726;
    public static final int wm_feedback_contact_tip = 2131690727;
    public static final int wm_feedback_contact_us = 2131690728;
    public static final int wm_feedback_content_input_tip = 2131690729;
    public static final int wm_feedback_desc = 2131690730;
    public static final int wm_feedback_email_contact = 2131690731;
    public static final int wm_feedback_fail = 2131690732;
    public static final int wm_feedback_input_placeholder = 2131690733;
    public static final int wm_feedback_please_select_email_app = 2131690734;
    public static final int wm_feedback_success = 2131690735;
    public static final int wm_feedback_title = 2131690736;

    /**
     * The wm_find_account_ names take 2131690737 to 2131690750 with no break, which includes the
     * result_tip entries after the blank line.
     */
    public static final int wm_find_account_account = 2131690737;
    public static final int wm_find_account_change_login_way = 2131690738;
    public static final int wm_find_account_loading = 2131690739;
    public static final int wm_find_account_login = 2131690740;
    public static final int wm_find_account_no_input = 2131690741;
    public static final int wm_find_account_oldid = 2131690742;
    public static final int wm_find_account_order_desc = 2131690743;
    public static final int wm_find_account_order_input_hint = 2131690744;
    public static final int wm_find_account_order_number = 2131690745;
    public static final int wm_find_account_phone = 2131690746;
    public static final int wm_find_account_query = 2131690747;

    public static final int wm_find_account_result_tip = 2131690748;
    public static final int wm_find_account_result_tip_detail = 2131690749;
    public static final int wm_find_account_title = 2131690750;
    /**
     * The seven wm_function_feedback_dialog_ values run from 2131690751 to 2131690757.
     */
    public static final int wm_function_feedback_dialog_cancel = 2131690751;
    public static final int wm_function_feedback_dialog_contact = 2131690752;
    public static final int wm_function_feedback_dialog_contact_hint = 2131690753;
    public static final int wm_function_feedback_dialog_desc = 2131690754;
    public static final int wm_function_feedback_dialog_desc_hint = 2131690755;
    public static final int wm_function_feedback_dialog_send = 2131690756;
    public static final int wm_function_feedback_dialog_title = 2131690757;

    /**
     * The base name sorts before its _countdown variant, so wm_get_phone_code is 2131690758 and
     * wm_get_phone_code_countdown is 2131690759.
     */
    public static final int wm_get_phone_code = 2131690758;
    public static final int wm_get_phone_code_countdown = 2131690759;

    public static final int wm_input_phone_code_hint = 2131690760;
    public static final int wm_input_phone_hint = 2131690761;
    public static final int wm_input_pwd_hint = 2131690762;

    /**
     * There is a step of 2 from wm_input_pwd_hint (2131690762) to wm_is_login (2131690764).
     */
    public static final int wm_is_login = 2131690764;
    public static final int wm_loading = 2131690765;
    public static final int wm_login = 2131690766;
    public static final int wm_login_account = 2131690767;


    /**
     * The value rises by 4, from wm_login_account (2131690767) to 2131690771. From here the
     * wm_login_ names continue without a break to wm_login_way at 2131690802.
     */
    public static final int wm_login_dialog_ali = 2131690771;
    public static final int wm_login_dialog_change_login = 2131690772;
    public static final int wm_login_dialog_last_login_way = 2131690773;
    public static final int wm_login_dialog_phone = 2131690774;
    public static final int wm_login_dialog_phone_login = 2131690775;
    public static final int wm_login_dialog_qq = 2131690776;
    public static final int wm_login_dialog_title = 2131690777;
    public static final int wm_login_dialog_use_last_login_way = 2131690778;
    public static final int wm_login_dialog_weibo = 2131690779;
    public static final int wm_login_dialog_wx = 2131690780;
    public static final int wm_login_fill_verification_code = 2131690781;
    public static final int wm_login_first = 2131690782;
    public static final int wm_login_forget_pwd = 2131690783;
    public static final int wm_login_input_phone_number = 2131690784;
    public static final int wm_login_last_way = 2131690785;
    public static final int wm_login_local_phone_number_one_key = 2131690786;
    public static final int wm_login_missing = 2131690787;
    public static final int wm_login_one_key = 2131690788;
    public static final int wm_login_other_way = 2131690789;
    public static final int wm_login_password = 2131690790;
    public static final int wm_login_phone_number = 2131690791;
    /**
     * wm_login_private_protocol_tips is 2131690792, halfway through that unbroken wm_login_ run.
     */
    public static final int wm_login_private_protocol_tips = 2131690792;
    public static final int wm_login_retry = 2131690793;
    public static final int wm_login_send_verification_code = 2131690794;
    public static final int wm_login_sms = 2131690795;
    public static final int wm_login_success = 2131690796;
    public static final int wm_login_sure = 2131690797;
    public static final int wm_login_third_sdk_tips = 2131690798;
    public static final int wm_login_tip = 2131690799;
    public static final int wm_login_title = 2131690800;
    public static final int wm_login_verification_code = 2131690801;
    public static final int wm_login_way = 2131690802;
    /**
     * The wm_network_ to wm_password entries continue the run from 2131690803 to 2131690809.
     */
    public static final int wm_network_env_not_support = 2131690803;
    public static final int wm_network_error = 2131690804;
    public static final int wm_no_market_installed = 2131690805;
    public static final int wm_not_allowed = 2131690806;
    public static final int wm_one_key_bind_cancel = 2131690807;
    public static final int wm_one_key_login_cancel = 2131690808;
    public static final int wm_password = 2131690809;
    /**
     * The wm_pay_dialog_ values run from 2131690810 to 2131690821, and
     * wm_pay_success_update_failure follows at 2131690822.
     */
    public static final int wm_pay_dialog_ali = 2131690810;
    public static final int wm_pay_dialog_amount = 2131690811;
    public static final int wm_pay_dialog_login_pay = 2131690812;
    public static final int wm_pay_dialog_pay = 2131690813;
    public static final int wm_pay_dialog_pay_cancel = 2131690814;
    public static final int wm_pay_dialog_pay_fail = 2131690815;
    public static final int wm_pay_dialog_permanent_vip_tip = 2131690816;
    public static final int wm_pay_dialog_qq = 2131690817;
    public static final int wm_pay_dialog_suggest = 2131690818;
    public static final int wm_pay_dialog_title = 2131690819;
    public static final int wm_pay_dialog_weibo = 2131690820;
    public static final int wm_pay_dialog_wx = 2131690821;
    public static final int wm_pay_success_update_failure = 2131690822;

    /**
     * wm_permission_refuse_forever is 2131690823 and wm_permission_tip_dialog_sure is 2131690824,
     * still with no gap.
     */
    public static final int wm_permission_refuse_forever = 2131690823;

    public static final int wm_permission_tip_dialog_sure = 2131690824;
    public static final int wm_phone = 2131690825;


    /**
     * The nine wm_privacy_dialog_ entries from agree to disagree take 2131690829 to 2131690837.
     */
    public static final int wm_privacy_dialog_agree = 2131690829;
    public static final int wm_privacy_dialog_check_content_1 = 2131690830;
    public static final int wm_privacy_dialog_check_content_2 = 2131690831;
    public static final int wm_privacy_dialog_check_content_3 = 2131690832;
    public static final int wm_privacy_dialog_content_1 = 2131690833;
    public static final int wm_privacy_dialog_content_2 = 2131690834;
    public static final int wm_privacy_dialog_content_3 = 2131690835;
    public static final int wm_privacy_dialog_content_4 = 2131690836;
    public static final int wm_privacy_dialog_disagree = 2131690837;
    /**
     * disagree_tip jumps by 10 to 2131690847, although it follows disagree in the list.
     */
    public static final int wm_privacy_dialog_disagree_tip = 2131690847;

    public static final int wm_privacy_dialog_tips = 2131690850;
    public static final int wm_privacy_dialog_title = 2131690851;

    /**
     * The three update_content values run from 2131690852 to 2131690854, and the value then jumps
     * to wm_privacy_policy at 2131690860.
     */
    public static final int wm_privacy_dialog_update_content_1 = 2131690852;
    public static final int wm_privacy_dialog_update_content_2 = 2131690853;
    public static final int wm_privacy_dialog_update_content_3 = 2131690854;
    public static final int wm_privacy_policy = 2131690860;
    public static final int wm_privacy_policy_rules = 2131690861;
    /**
     * The eight wm_progress_dialog_ values run from 2131690863 to 2131690870, sorted by the suffix
     * after the prefix.
     */
    public static final int wm_progress_dialog_get_code_loading = 2131690863;
    public static final int wm_progress_dialog_login_loading = 2131690864;
    public static final int wm_progress_dialog_pay_loading = 2131690865;
    public static final int wm_progress_dialog_pay_loading_confirm = 2131690866;
    public static final int wm_progress_dialog_register_loading = 2131690867;
    public static final int wm_progress_dialog_reset_pwd_loading = 2131690868;
    public static final int wm_progress_dialog_unregister_loading = 2131690869;
    public static final int wm_progress_dialog_verify_phone_loading = 2131690870;
    public static final int wm_pwd = 2131690871;
    /**
     * The seven wm_qq_login_ values run from 2131690872 to 2131690878.
     */
    public static final int wm_qq_login_auth_cancel = 2131690872;
    public static final int wm_qq_login_auth_error = 2131690873;
    public static final int wm_qq_login_auth_success = 2131690874;
    public static final int wm_qq_login_lose_appid = 2131690875;
    public static final int wm_qq_login_userinfo_cancel = 2131690876;
    public static final int wm_qq_login_userinfo_error = 2131690877;
    public static final int wm_qq_login_userinfo_success = 2131690878;
    public static final int wm_refuse = 2131690879;
    /**
     * The wm_reset_pwd_ entries take 2131690880 to 2131690884, and
     * wm_retry_get_phone_code_countdown follows at 2131690885.
     */
    public static final int wm_reset_pwd_new_pwd_hint = 2131690880;
    public static final int wm_reset_pwd_new_pwd_hint_1 = 2131690881;
    public static final int wm_reset_pwd_old_not_equal_new = 2131690882;
    public static final int wm_reset_pwd_sure = 2131690883;
    public static final int wm_reset_pwd_title = 2131690884;
    public static final int wm_retry_get_phone_code_countdown = 2131690885;

    /**
     * There is a step of 2 from 2131690885 to wm_score_dialog_cancel at 2131690887.
     */
    public static final int wm_score_dialog_cancel = 2131690887;
    public static final int wm_score_dialog_content = 2131690888;
    public static final int wm_score_dialog_sure = 2131690889;
    public static final int wm_share_fail = 2131690890;
    public static final int wm_share_success = 2131690891;
    /**
     * The wm_survey_ entries run from 2131690892 to 2131690894, followed directly by
     * wm_terms_of_service at 2131690895.
     */
    public static final int wm_survey_ad = 2131690892;
    public static final int wm_survey_fee = 2131690893;
    public static final int wm_survey_price_section = 2131690894;
    public static final int wm_terms_of_service = 2131690895;
    public static final int wm_tip = 2131690896;

    public static final int wm_unregister_agree_tip = 2131690897;

    /**
     * Names sort as text, not as numbers: wm_unregister_content_1 is 2131690898, content_10 is
     * 2131690899 and content_2 is 2131690900, so a loop over the suffixes 1 to 10 cannot step
     * through consecutive IDs.
     */
    public static final int wm_unregister_content_1 = 2131690898;
    public static final int wm_unregister_content_10 = 2131690899;
    public static final int wm_unregister_content_2 = 2131690900;
    public static final int wm_unregister_content_3 = 2131690901;
    public static final int wm_unregister_content_4 = 2131690902;
    public static final int wm_unregister_content_5 = 2131690903;
    public static final int wm_unregister_content_6 = 2131690904;
    public static final int wm_unregister_content_7 = 2131690905;
    public static final int wm_unregister_content_8 = 2131690906;
    /**
     * content_9 ends that series at 2131690907, and the wm_unregister_dialog_ entries carry on
     * from 2131690908.
     */
    public static final int wm_unregister_content_9 = 2131690907;
    public static final int wm_unregister_dialog_cancel = 2131690908;
    public static final int wm_unregister_dialog_error = 2131690909;
    public static final int wm_unregister_dialog_i_agree = 2131690910;
    public static final int wm_unregister_dialog_message = 2131690911;

    /**
     * The blank line hides no step: second_tip (2131690912) directly follows message (2131690911).
     */
    public static final int wm_unregister_dialog_second_tip = 2131690912;
    public static final int wm_unregister_dialog_success = 2131690913;
    public static final int wm_unregister_dialog_sure = 2131690914;
    public static final int wm_unregister_next_step = 2131690915;
    public static final int wm_unregister_title = 2131690916;
    /**
     * The four wm_update_dialog_ values run from 2131690917 to 2131690920.
     */
    public static final int wm_update_dialog_cancel = 2131690917;
    public static final int wm_update_dialog_has_new_version = 2131690918;
    public static final int wm_update_dialog_update = 2131690919;
    public static final int wm_update_dialog_update_logs = 2131690920;
    public static final int wm_use_mobile_data = 2131690921;
    public static final int wm_user_protocol = 2131690922;
    public static final int wm_verify_phone_tip = 2131690923;
    public static final int wm_verify_phone_title = 2131690924;
    public static final int wm_verify_phone_verify = 2131690925;
    /**
     * A shorter name sorts before its longer forms, so wm_vip_timeExpire is 2131690926, _overdue
     * is 2131690927 and _permanent is 2131690928.
     */
    public static final int wm_vip_timeExpire = 2131690926;
    public static final int wm_vip_timeExpire_overdue = 2131690927;
    public static final int wm_vip_timeExpire_permanent = 2131690928;
    /**
     * The final wm_ entries run from 2131690929 to 2131690932, and that closes the wm_ group.
     */
    public static final int wm_wb_login_auth_cancel = 2131690929;
    public static final int wm_wb_login_auth_error = 2131690930;
    public static final int wm_wx_auth_not_support = 2131690931;
    public static final int wm_wx_login_fail = 2131690932;

    /**
     * yuan_symbol jumps by 20 to 2131690952, entry index 1480.
     */
    public static final int yuan_symbol = 2131690952;
    /**
     * zhuan_a comes before zhuan_aa because it is a prefix of it. The two-letter names zhuan_aa to
     * zhuan_aj fill 2131690959 to 2131690967 before zhuan_b at 2131690968.
     */
    public static final int zhuan_a = 2131690958;
    public static final int zhuan_aa = 2131690959;
    public static final int zhuan_ab = 2131690960;
    public static final int zhuan_ac = 2131690961;
    public static final int zhuan_ad = 2131690962;
    public static final int zhuan_ae = 2131690963;
    public static final int zhuan_af = 2131690964;
    public static final int zhuan_ag = 2131690965;
    public static final int zhuan_ah = 2131690966;
    /**
     * zhuan_ah (2131690966) and zhuan_aj (2131690967) hold consecutive values.
     */
    public static final int zhuan_aj = 2131690967;
    public static final int zhuan_b = 2131690968;
    public static final int zhuan_c = 2131690969;
    public static final int zhuan_d = 2131690970;
    public static final int zhuan_e = 2131690971;
    public static final int zhuan_f = 2131690972;
    public static final int zhuan_g = 2131690973;
    public static final int zhuan_h = 2131690974;
    public static final int zhuan_i = 2131690975;
    public static final int zhuan_j = 2131690976;
    public static final int zhuan_k = 2131690977;
    public static final int zhuan_l = 2131690978;
    public static final int zhuan_m = 2131690979;
    public static final int zhuan_n = 2131690980;
    public static final int zhuan_o = 2131690981;
    public static final int zhuan_p = 2131690982;
    public static final int zhuan_q = 2131690983;
    /**
     * zhuan_q (2131690983) and zhuan_u (2131690984) also hold consecutive values.
     */
    public static final int zhuan_u = 2131690984;
    public static final int zhuan_v = 2131690985;
    public static final int zhuan_w = 2131690986;
    public static final int zhuan_x = 2131690987;
    public static final int zhuan_y = 2131690988;
    /**
     * The highest value, 2131690989, is 0x7F0F05ED (entry index 1517), still well below
     * Integer.MAX_VALUE.
     */
    public static final int zhuan_z = 2131690989;

    /**
     * The private constructor means this class can never be instantiated; code reads its constants
     * statically.
     */
    private R$string() {
    }
}
