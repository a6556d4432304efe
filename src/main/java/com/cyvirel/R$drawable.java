/*
 * Maps each drawable name to a fixed int id, so other code can name a drawable by a constant
 * instead of a raw number. Every field is a public static final int set from a literal, and the
 * class holds nothing else but a private constructor, so there is no state to set up and no call
 * order to keep. All values share the high half 0x7f08, and they strictly increase in the listed
 * order, which also makes every value distinct. Because each field is a compile-time constant,
 * Java copies its value into every class that reads it when that class is compiled.
 */
package com.cyvirel;

/**
 * Declared final, with only static members and a private constructor, so it works purely as a
 * namespace of numbers. The '$' is a legal character in a Java identifier, and code that reads
 * these fields must spell the class name exactly this way.
 */
public final class R$drawable {
  /**
   * Each id follows the Android resource layout 0xPPTTEEEE. Here 0x7f080006 splits into package
   * byte 0x7f, type byte 0x08 and entry index 0x0006. Because 0x7f is below 0x80 the sign bit
   * stays clear, so every id in this class is a positive int; this one prints as 2131230726 in
   * decimal.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  public static final int abc_btn_borderless_material = 0x7f080008;
  public static final int abc_btn_check_material = 0x7f080009;
  /**
   * Fields are in alphabetical order of name, and the entry index rises with that order. For
   * example, abc_btn_check_material is 0x08, abc_btn_check_to_on_mtrl_000 is 0x09 and
   * abc_btn_check_to_on_mtrl_015 is 0x0a.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  public static final int abc_btn_colored_material = 0x7f08000c;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  public static final int abc_btn_radio_material = 0x7f08000e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  /**
   * Suffixes such as _00001 and _00012 are only part of the identifier and play no part in the
   * value. The id is simply the next entry index, 0x11 and then 0x12.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  public static final int abc_cab_background_top_material = 0x7f080014;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  public static final int abc_control_background_material = 0x7f080016;
  public static final int abc_dialog_material_background = 0x7f080017;
  public static final int abc_edit_text_material = 0x7f080018;
  public static final int abc_ic_ab_back_material = 0x7f080019;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  public static final int abc_ic_clear_material = 0x7f08001b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  public static final int abc_ic_search_api_material = 0x7f080024;
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  public static final int abc_item_background_holo_light = 0x7f08002d;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;
  public static final int abc_list_focused_holo = 0x7f08002f;
  public static final int abc_list_longpressed_holo = 0x7f080030;
  public static final int abc_list_pressed_holo_dark = 0x7f080031;
  public static final int abc_list_pressed_holo_light = 0x7f080032;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
  public static final int abc_list_selector_holo_dark = 0x7f080037;
  public static final int abc_list_selector_holo_light = 0x7f080038;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003a;
  public static final int abc_ratingbar_indicator_material = 0x7f08003b;
  public static final int abc_ratingbar_material = 0x7f08003c;
  public static final int abc_ratingbar_small_material = 0x7f08003d;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;
  public static final int abc_seekbar_thumb_material = 0x7f080043;
  public static final int abc_seekbar_tick_mark_material = 0x7f080044;
  public static final int abc_seekbar_track_material = 0x7f080045;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;
  public static final int abc_spinner_textfield_background_material = 0x7f080047;
  public static final int abc_switch_thumb_material = 0x7f080048;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  public static final int abc_tab_indicator_material = 0x7f08004a;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  public static final int abc_text_cursor_material = 0x7f08004c;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
  public static final int abc_textfield_search_material = 0x7f080057;
  /**
   * abc_vector_test ends the abc_ run at entry 0x58, and the next field jumps to 0x78. The ids are
   * not dense, so no code should get one id by adding an offset to another.
   */
  public static final int abc_vector_test = 0x7f080058;
  public static final int avd_hide_password = 0x7f080078;
  public static final int avd_show_password = 0x7f080079;
  /**
   * The bg_ fields keep rising but in uneven steps (0x83, 0x84, then 0x90). Order, not spacing, is
   * the only pattern the values keep.
   */
  public static final int bg_cancel_zhuanzhu = 0x7f080083;
  public static final int bg_default = 0x7f080084;
  public static final int bg_lock_screen_btn = 0x7f080090;
  public static final int bg_log_item = 0x7f080091;
  public static final int bg_music_item_selected = 0x7f080094;
  public static final int bg_music_item_selector = 0x7f080095;
  public static final int bg_option_settings_et = 0x7f080098;
  public static final int bg_option_settings_window = 0x7f080099;
  public static final int bg_start_zhuanzhu = 0x7f0800ad;
  public static final int bg_white_list_window = 0x7f0800b6;
  /**
   * From design_ on, the entry index is above 0xff, so the low 16 bits need three hex digits. The
   * type byte stays 0x08 throughout, so every field lies in the same type range.
   */
  public static final int design_bottom_navigation_item_background = 0x7f08012d;
  public static final int design_fab_background = 0x7f08012e;
  public static final int design_ic_visibility = 0x7f08012f;
  public static final int design_ic_visibility_off = 0x7f080130;
  public static final int design_password_eye = 0x7f080131;
  public static final int design_snackbar_background = 0x7f080132;
  public static final int dialog_hud = 0x7f080135;
  public static final int dialog_switch_track_selector = 0x7f080137;
  public static final int edit_zhuanzhu = 0x7f08013a;
  /**
   * The ic_ group runs from 0x174 to 0x303 with wide gaps. A value checked against these constants
   * must match one of them exactly, since nearby numbers need not belong to any field in this
   * class.
   */
  public static final int ic_arrow_right = 0x7f080174;
  public static final int ic_close = 0x7f08022e;
  public static final int ic_completed = 0x7f080236;
  public static final int ic_d_thumb = 0x7f08023a;
  public static final int ic_dark_thumb = 0x7f08023d;
  public static final int ic_delete = 0x7f080248;
  public static final int ic_denglu_qq = 0x7f08024a;
  public static final int ic_denglu_weibo = 0x7f08024b;
  public static final int ic_denglu_weixin = 0x7f08024c;
  public static final int ic_denglu_zhifubao = 0x7f08024d;
  public static final int ic_launcher_background = 0x7f080283;
  public static final int ic_music = 0x7f08028b;
  public static final int ic_music_lock_screen = 0x7f08028c;
  public static final int ic_n_music = 0x7f080290;
  public static final int ic_nn_jtzz = 0x7f08029e;
  public static final int ic_nn_ljzz = 0x7f08029f;
  public static final int ic_nn_ts = 0x7f0802a2;
  public static final int ic_qq_common = 0x7f0802b9;
  public static final int ic_selected_bg = 0x7f0802c9;
  public static final int ic_settings = 0x7f0802cc;
  public static final int ic_thumb = 0x7f0802e2;
  public static final int ic_weibo = 0x7f0802f1;
  public static final int ic_weixin = 0x7f0802f2;
  public static final int ic_z_back = 0x7f0802ff;
  public static final int ic_z_close = 0x7f080300;
  public static final int ic_zhifubao = 0x7f080303;
  public static final int icon_back = 0x7f080307;
  public static final int icon_gengduo = 0x7f08030d;
  public static final int icon_jia = 0x7f08030e;
  public static final int icon_jian = 0x7f08030f;
  /**
   * navigation_empty_icon and the notification_ fields sit close together (0x35c, then 0x363 to
   * 0x36e). A new field placed by name between two of them would have to fit the rising order of
   * ids to keep the pattern the rest of the class follows.
   */
  public static final int navigation_empty_icon = 0x7f08035c;
  public static final int notification_action_background = 0x7f080363;
  public static final int notification_bg = 0x7f080364;
  public static final int notification_bg_low = 0x7f080365;
  public static final int notification_bg_low_normal = 0x7f080366;
  public static final int notification_bg_low_pressed = 0x7f080367;
  public static final int notification_bg_normal = 0x7f080368;
  public static final int notification_bg_normal_pressed = 0x7f080369;
  public static final int notification_icon_background = 0x7f08036a;
  public static final int notification_template_icon_bg = 0x7f08036b;
  public static final int notification_template_icon_low_bg = 0x7f08036c;
  public static final int notification_tile_bg = 0x7f08036d;
  public static final int notify_panel_notification_icon_bg = 0x7f08036e;
  public static final int number_picker_divider = 0x7f080376;
  public static final int option_settings_divider = 0x7f080377;
  public static final int progress_hint = 0x7f08038c;
  public static final int satisfied = 0x7f0803a6;
  public static final int seek_bar_blue_style = 0x7f0803aa;
  public static final int seek_bar_thumb_style = 0x7f0803ab;
  /**
   * test and text_cursor take the adjacent entries 0x3be and 0x3bf. Renaming a field breaks every
   * reference by name at compile time. Changing only its value leaves classes compiled earlier
   * holding the old inlined number until they are rebuilt.
   */
  public static final int test = 0x7f0803be;
  public static final int text_cursor = 0x7f0803bf;
  public static final int tooltip_frame_dark = 0x7f0803f4;
  public static final int tooltip_frame_light = 0x7f0803f5;
  /**
   * The wm_ block runs from 0x46d to 0x4b7. Digits inside names, such as 18f, 28f, 100 or _1, are
   * kept as written and have no bearing on the id, which is still just the next entry index.
   */
  public static final int wm_bg_blue_18f_radius_100 = 0x7f08046d;
  public static final int wm_bg_blue_28f_radius_100 = 0x7f08046e;
  public static final int wm_bg_edittext_cursor = 0x7f080472;
  public static final int wm_bg_function_feedback_dialog_cancel_btn = 0x7f080473;
  public static final int wm_bg_function_feedback_dialog_send_btn = 0x7f080474;
  public static final int wm_bg_loading_dialog = 0x7f080476;
  public static final int wm_bg_pay_dialog_pay = 0x7f080477;
  public static final int wm_bg_pay_dialog_suggest = 0x7f080478;
  public static final int wm_bg_phone_login_btn = 0x7f080479;
  public static final int wm_bg_phone_login_get_code = 0x7f08047a;
  public static final int wm_bg_phone_login_input = 0x7f08047b;
  public static final int wm_bg_score_dialog = 0x7f08047c;
  public static final int wm_bg_score_dialog_cancel = 0x7f08047d;
  public static final int wm_bg_score_dialog_sure = 0x7f08047e;
  public static final int wm_bg_stroke_blue_28f_radius_100 = 0x7f08047f;
  public static final int wm_bg_transparent = 0x7f080480;
  public static final int wm_bg_white_dialog = 0x7f080481;
  public static final int wm_dialog_login_bg = 0x7f08048a;
  public static final int wm_dialog_login_btn_bg = 0x7f08048b;
  public static final int wm_dialog_login_change_login_btn_bg = 0x7f08048c;
  public static final int wm_dialog_login_phone_login_btn_bg = 0x7f08048d;
  public static final int wm_dialog_unregister_bg = 0x7f08048e;
  public static final int wm_dialog_unregister_edit_bg = 0x7f08048f;
  /**
   * wm_ic_ali, wm_ic_ali_1 and wm_ic_ali_pay are three separate entries (0x490, 0x491 and 0x492).
   * A shared prefix does not make them aliases, so each must be picked by its own field.
   */
  public static final int wm_ic_ali = 0x7f080490;
  public static final int wm_ic_ali_1 = 0x7f080491;
  public static final int wm_ic_ali_pay = 0x7f080492;
  public static final int wm_ic_awesome = 0x7f080493;
  public static final int wm_ic_awesome_normal = 0x7f080494;
  public static final int wm_ic_awesome_pressed = 0x7f080495;
  public static final int wm_ic_back = 0x7f080496;
  public static final int wm_ic_close = 0x7f08049a;
  public static final int wm_ic_close_1 = 0x7f08049b;
  public static final int wm_ic_delete = 0x7f08049d;
  public static final int wm_ic_email = 0x7f08049e;
  public static final int wm_ic_password_invisible = 0x7f0804a0;
  public static final int wm_ic_password_visible = 0x7f0804a1;
  public static final int wm_ic_pay_choose = 0x7f0804a2;
  public static final int wm_ic_pay_no_choose = 0x7f0804a3;
  public static final int wm_ic_phone = 0x7f0804a4;
  public static final int wm_ic_phone_1 = 0x7f0804a5;
  public static final int wm_ic_phone_login_password = 0x7f0804a6;
  public static final int wm_ic_phone_login_phone = 0x7f0804a7;
  public static final int wm_ic_qq = 0x7f0804a8;
  public static final int wm_ic_stamp = 0x7f0804a9;
  public static final int wm_ic_stamp_normal = 0x7f0804aa;
  public static final int wm_ic_stamp_pressed = 0x7f0804ab;
  public static final int wm_ic_weibo = 0x7f0804ae;
  public static final int wm_ic_wx = 0x7f0804af;
  public static final int wm_ic_wx_1 = 0x7f0804b0;
  public static final int wm_ic_wx_pay = 0x7f0804b1;
  public static final int wm_radius_10_solid_white_bg = 0x7f0804b5;
  public static final int wm_radius_20_solid_white_bg = 0x7f0804b6;
  public static final int wm_selector_blue_x8f_radius_100 = 0x7f0804b7;
  /**
   * zz_switch_thumb and zz_switch_track_selector close the list at 0x4ba and 0x4bb, the largest
   * values here. A range check over every id in this class would therefore run from 0x7f080006 to
   * 0x7f0804bb inclusive, that is 2131230726 to 2131231931 in decimal.
   */
  public static final int zz_switch_thumb = 0x7f0804ba;
  public static final int zz_switch_track_selector = 0x7f0804bb;

  /**
   * The private constructor stops code outside the class from creating an instance with new. The
   * fields are reached only through the class name.
   */
  private R$drawable() {}
}
