/*
 * Maps each named string to a fixed int ID. As in R$layout, every field is a static final int set
 * from a literal, so classes that read these fields get the value inlined when compiled and must
 * be rebuilt to see a change.
 */
package eu.davidea.flexibleadapter.databinding;

/**
 * Every value here starts with 0x7f0f and rises in the order the fields are listed; no two fields
 * share a value.
 */
public final class R$string {
  public static final int abc_action_bar_home_description=0x7f0f001d;

  public static final int abc_action_bar_up_description=0x7f0f001e;

  public static final int abc_action_menu_overflow_description=0x7f0f001f;

  public static final int abc_action_mode_done=0x7f0f0020;

  public static final int abc_activity_chooser_view_see_all=0x7f0f0021;

  public static final int abc_activitychooserview_choose_application=0x7f0f0022;

  public static final int abc_capital_off=0x7f0f0023;

  public static final int abc_capital_on=0x7f0f0024;

  public static final int abc_font_family_body_1_material=0x7f0f0025;

  public static final int abc_font_family_body_2_material=0x7f0f0026;

  public static final int abc_font_family_button_material=0x7f0f0027;

  public static final int abc_font_family_caption_material=0x7f0f0028;

  public static final int abc_font_family_display_1_material=0x7f0f0029;

  public static final int abc_font_family_display_2_material=0x7f0f002a;

  public static final int abc_font_family_display_3_material=0x7f0f002b;

  public static final int abc_font_family_display_4_material=0x7f0f002c;

  public static final int abc_font_family_headline_material=0x7f0f002d;

  public static final int abc_font_family_menu_material=0x7f0f002e;

  public static final int abc_font_family_subhead_material=0x7f0f002f;

  public static final int abc_font_family_title_material=0x7f0f0030;

  public static final int abc_search_hint=0x7f0f0031;

  public static final int abc_searchview_description_clear=0x7f0f0032;

  public static final int abc_searchview_description_query=0x7f0f0033;

  public static final int abc_searchview_description_search=0x7f0f0034;

  public static final int abc_searchview_description_submit=0x7f0f0035;

  public static final int abc_searchview_description_voice=0x7f0f0036;

  public static final int abc_shareactionprovider_share_with=0x7f0f0037;

  public static final int abc_shareactionprovider_share_with_application=0x7f0f0038;

  public static final int abc_toolbar_collapse_description=0x7f0f0039;

  /**
   * Values jump from 0x7f0f0039 to 0x7f0f00bb at this field, so the IDs are not a dense range and
   * should be used only by name.
   */
  public static final int appbar_scrolling_view_behavior=0x7f0f00bb;

  public static final int bottom_sheet_behavior=0x7f0f00d1;

  public static final int character_counter_pattern=0x7f0f010b;

  public static final int password_toggle_content_description=0x7f0f0337;

  public static final int path_password_eye=0x7f0f0338;

  public static final int path_password_eye_mask_strike_through=0x7f0f0339;

  public static final int path_password_eye_mask_visible=0x7f0f033a;

  public static final int path_password_strike_through=0x7f0f033b;

  public static final int search_menu_title=0x7f0f03ca;

  public static final int status_bar_notification_info_overflow=0x7f0f0408;

  /**
   * The private constructor blocks instantiation, so the static fields are the only way to use the
   * class.
   */
  private R$string() {
  }
}
