/*
 * Maps layout names to int resource IDs, one public constant per layout, so code can name a layout
 * by a compile-time int. Down the list the values rise strictly in the same order as the names, so
 * no two names share a value. Every value lies between 0x7F0B0000 and 0x7F0BFFFF, so all of them
 * have the type byte 0x0B. No methods or state exist here; the class only holds the constants and
 * is never instantiated.
 */
package com.cyvirel;

/**
 * Because every field is a static final int set to a literal, the compiler copies each value into
 * any class that reads it, so a changed value here reaches a caller only when that caller is
 * compiled again.
 */
public final class R$layout {
    /**
     * Worked example of the resource ID layout: 2131427328 is 0x7F0B0000, which is package byte
     * 0x7F, type byte 0x0B and entry index 0.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    /**
     * This run is contiguous: abc_tooltip is 26 above the first value, 0x7F0B001A, entry index 26.
     */
    public static final int abc_tooltip = 2131427354;

    /**
     * The value jumps from 2131427354 to 2131427408, which is entry index 80, so code must not
     * derive one layout ID from another by adding an offset.
     */
    public static final int activity_zhuan_zhu = 2131427408;

    public static final int activity_zhuan_zhu_log = 2131427409;

    /**
     * The design_ entries take consecutive values from 2131427440 to 2131427453, entry indexes 112
     * to 125.
     */
    public static final int design_bottom_navigation_item = 2131427440;
    public static final int design_bottom_sheet_dialog = 2131427441;
    public static final int design_layout_snackbar = 2131427442;
    public static final int design_layout_snackbar_include = 2131427443;
    public static final int design_layout_tab_icon = 2131427444;
    public static final int design_layout_tab_text = 2131427445;
    public static final int design_menu_item_action_area = 2131427446;
    public static final int design_navigation_item = 2131427447;
    public static final int design_navigation_item_header = 2131427448;
    public static final int design_navigation_item_separator = 2131427449;
    public static final int design_navigation_item_subheader = 2131427450;
    public static final int design_navigation_menu = 2131427451;
    public static final int design_navigation_menu_item = 2131427452;
    public static final int design_text_input_password_icon = 2131427453;
    public static final int forced_lock_screen_float_view = 2131427472;
    public static final int fragment_survey = 2131427482;

    public static final int item_music_layout = 2131427492;

    public static final int layout_survey_dialog = 2131427503;
    /**
     * notification_action_tombstone is 2131427547 and notification_media_action is 2131427551, so
     * the notification_ values are not one unbroken run.
     */
    public static final int notification_action = 2131427546;
    public static final int notification_action_tombstone = 2131427547;
    public static final int notification_media_action = 2131427551;
    public static final int notification_media_cancel_action = 2131427552;
    public static final int notification_template_big_media = 2131427553;
    public static final int notification_template_big_media_custom = 2131427554;
    public static final int notification_template_big_media_narrow = 2131427555;
    public static final int notification_template_big_media_narrow_custom = 2131427556;
    public static final int notification_template_custom_big = 2131427557;
    public static final int notification_template_icon_group = 2131427558;
    public static final int notification_template_lines_media = 2131427559;
    public static final int notification_template_media = 2131427560;
    public static final int notification_template_media_custom = 2131427561;
    public static final int notification_template_part_chronometer = 2131427562;
    public static final int notification_template_part_time = 2131427563;
    public static final int option_music_dialog_view = 2131427565;
    public static final int option_settings_dialog_view = 2131427566;
    public static final int select_dialog_item_material = 2131427604;
    public static final int select_dialog_multichoice_material = 2131427605;
    public static final int select_dialog_singlechoice_material = 2131427606;
    public static final int support_simple_spinner_dropdown_item = 2131427616;
    public static final int time_view = 2131427620;
    public static final int times_tips_popup_view = 2131427622;
    public static final int white_list_item_layout = 2131427664;
    public static final int white_list_poput_view = 2131427665;
    public static final int wm_activity_feedback = 2131427668;
    public static final int wm_activity_find_account = 2131427669;
    public static final int wm_activity_login = 2131427670;


    /**
     * Blank lines carry no meaning: wm_activity_reset_pwd (2131427671) directly follows
     * wm_activity_login (2131427670).
     */
    public static final int wm_activity_reset_pwd = 2131427671;
    public static final int wm_activity_splash = 2131427672;
    public static final int wm_activity_unregister = 2131427673;
    public static final int wm_activity_verify_phone = 2131427674;
    public static final int wm_activity_web = 2131427675;


    public static final int wm_dialog_account_login = 2131427677;

    public static final int wm_dialog_bind_phone = 2131427679;

    public static final int wm_dialog_function_assess = 2131427681;
    public static final int wm_dialog_function_feedback = 2131427682;
    public static final int wm_dialog_last_login = 2131427683;

    public static final int wm_dialog_loading = 2131427684;
    public static final int wm_dialog_login = 2131427685;
    public static final int wm_dialog_login2 = 2131427686;

    public static final int wm_dialog_pay = 2131427687;

    public static final int wm_dialog_permission_tip = 2131427688;
    public static final int wm_dialog_policy_description = 2131427689;
    /**
     * Here the value steps by 2, from 2131427689 to 2131427691.
     */
    public static final int wm_dialog_policy_update_and_check = 2131427691;

    public static final int wm_dialog_score = 2131427692;

    public static final int wm_dialog_unregister = 2131427693;
    public static final int wm_dialog_update = 2131427694;

    public static final int wm_dialog_vip_overdue_notice = 2131427696;


    /**
     * The highest value, 0x7F0B0173 (entry index 371), stays below Integer.MAX_VALUE, so every ID
     * fits as a positive int.
     */
    public static final int wm_layout_permission_item = 2131427699;

    /**
     * A private constructor and the final class modifier keep this a pure holder of constants that
     * cannot be created or extended.
     */
    private R$layout() {
    }
}
