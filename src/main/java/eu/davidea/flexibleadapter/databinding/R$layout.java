/*
 * Maps each named layout to a fixed int ID. Every field is a public static final int set from a
 * literal, so each is a compile-time constant that javac copies into any class reading it;
 * changing a value here has no effect on such a class until it is recompiled. The class is final
 * and cannot be instantiated, so its static fields are its only use.
 */
package eu.davidea.flexibleadapter.databinding;

/**
 * All values here share the upper half 0x7f0b, which sets them apart from the 0x7f0f values in
 * R$string; both kinds are plain ints, so passing a layout ID where a string ID is expected still
 * compiles.
 */
public final class R$layout {
  /**
   * Fields are listed in ascending order of value, and no two fields in this class share a value.
   */
  public static final int abc_action_bar_title_item=0x7f0b0000;

  public static final int abc_action_bar_up_container=0x7f0b0001;

  public static final int abc_action_menu_item_layout=0x7f0b0002;

  public static final int abc_action_menu_layout=0x7f0b0003;

  public static final int abc_action_mode_bar=0x7f0b0004;

  public static final int abc_action_mode_close_item_material=0x7f0b0005;

  public static final int abc_activity_chooser_view=0x7f0b0006;

  public static final int abc_activity_chooser_view_list_item=0x7f0b0007;

  public static final int abc_alert_dialog_button_bar_material=0x7f0b0008;

  public static final int abc_alert_dialog_material=0x7f0b0009;

  public static final int abc_alert_dialog_title_material=0x7f0b000a;

  public static final int abc_dialog_title_material=0x7f0b000b;

  public static final int abc_expanded_menu_layout=0x7f0b000c;

  public static final int abc_list_menu_item_checkbox=0x7f0b000d;

  public static final int abc_list_menu_item_icon=0x7f0b000e;

  public static final int abc_list_menu_item_layout=0x7f0b000f;

  public static final int abc_list_menu_item_radio=0x7f0b0010;

  public static final int abc_popup_menu_header_item_layout=0x7f0b0011;

  public static final int abc_popup_menu_item_layout=0x7f0b0012;

  public static final int abc_screen_content_include=0x7f0b0013;

  public static final int abc_screen_simple=0x7f0b0014;

  public static final int abc_screen_simple_overlay_action_mode=0x7f0b0015;

  public static final int abc_screen_toolbar=0x7f0b0016;

  public static final int abc_search_dropdown_item_icons_2line=0x7f0b0017;

  public static final int abc_search_view=0x7f0b0018;

  public static final int abc_select_dialog_material=0x7f0b0019;

  /**
   * The value jumps here from 0x7f0b0019 to 0x7f0b0070, and similar jumps follow, so no ID should
   * be computed from another by adding an offset.
   */
  public static final int design_bottom_navigation_item=0x7f0b0070;

  public static final int design_bottom_sheet_dialog=0x7f0b0071;

  public static final int design_layout_snackbar=0x7f0b0072;

  public static final int design_layout_snackbar_include=0x7f0b0073;

  public static final int design_layout_tab_icon=0x7f0b0074;

  public static final int design_layout_tab_text=0x7f0b0075;

  public static final int design_menu_item_action_area=0x7f0b0076;

  public static final int design_navigation_item=0x7f0b0077;

  public static final int design_navigation_item_header=0x7f0b0078;

  public static final int design_navigation_item_separator=0x7f0b0079;

  public static final int design_navigation_item_subheader=0x7f0b007a;

  public static final int design_navigation_menu=0x7f0b007b;

  public static final int design_navigation_menu_item=0x7f0b007c;

  public static final int design_text_input_password_icon=0x7f0b007d;

  public static final int library_fast_scroller_layout=0x7f0b00b9;

  public static final int notification_action=0x7f0b00da;

  public static final int notification_action_tombstone=0x7f0b00db;

  public static final int notification_media_action=0x7f0b00df;

  public static final int notification_media_cancel_action=0x7f0b00e0;

  public static final int notification_template_big_media=0x7f0b00e1;

  public static final int notification_template_big_media_custom=0x7f0b00e2;

  public static final int notification_template_big_media_narrow=0x7f0b00e3;

  public static final int notification_template_big_media_narrow_custom=0x7f0b00e4;

  public static final int notification_template_custom_big=0x7f0b00e5;

  public static final int notification_template_icon_group=0x7f0b00e6;

  public static final int notification_template_lines_media=0x7f0b00e7;

  public static final int notification_template_media=0x7f0b00e8;

  public static final int notification_template_media_custom=0x7f0b00e9;

  public static final int notification_template_part_chronometer=0x7f0b00ea;

  public static final int notification_template_part_time=0x7f0b00eb;

  public static final int select_dialog_item_material=0x7f0b0114;

  public static final int select_dialog_multichoice_material=0x7f0b0115;

  public static final int select_dialog_singlechoice_material=0x7f0b0116;

  /**
   * Because these are constant variables, they can serve as case labels in a switch over a layout
   * ID, e.g. case R$layout.sticky_header_layout.
   */
  public static final int sticky_header_layout=0x7f0b011d;

  public static final int support_simple_spinner_dropdown_item=0x7f0b0120;

  /**
   * The private, empty constructor stops instances from being created outside the class.
   */
  private R$layout() {
  }
}
