/*
 * Maps 359 string resource names to the integer IDs that Android's resource lookups take. Every ID
 * has package byte 0x7f and type byte 0x11, and its low 16 bits give the entry's index in
 * byte-wise name order, from PEditText at 0 to year at 0x166. App strings and strings with library
 * prefixes such as abc_, exo_, mtrl_ and umeng_ share that single sorted sequence, so one new name
 * can shift the IDs of everything after it. Lookups resolve these IDs against the compiled
 * resource table, so each value must match that table's entry for the name.
 */
package com.nf.android.eoa;

/**
 * All members are static final int constants, so javac copies each value into every class that
 * reads it, and classes compiled earlier keep the old number if a value here changes. Each ID is
 * positive because 0x7f in the top byte leaves the sign bit clear, and none equals 0, which
 * Android uses to mean no resource.
 */
public final class R$string {
  /**
   * PEditText takes index 0 because uppercase 'P' (0x50) orders before every lowercase letter
   * (0x61 and up), so it precedes abc_action_bar_home_description at 0x7f110001.
   */
  public static final int PEditText = 0x7f110000;

  /**
   * The AppCompat abc_ strings fill indexes 1 to 0x1b (27 entries) without a gap because no other
   * name sorts between them; a new name placed among them would push each later abc_ ID, and every
   * ID after that, up by one.
   */
  public static final int abc_action_bar_home_description = 0x7f110001;

  public static final int abc_action_bar_up_description = 0x7f110002;

  public static final int abc_action_menu_overflow_description = 0x7f110003;

  public static final int abc_action_mode_done = 0x7f110004;

  public static final int abc_activity_chooser_view_see_all = 0x7f110005;

  public static final int abc_activitychooserview_choose_application = 0x7f110006;

  public static final int abc_capital_off = 0x7f110007;

  public static final int abc_capital_on = 0x7f110008;

  public static final int abc_menu_alt_shortcut_label = 0x7f110009;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000b;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000c;

  public static final int abc_menu_function_shortcut_label = 0x7f11000d;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000e;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000f;

  public static final int abc_menu_space_shortcut_label = 0x7f110010;

  public static final int abc_menu_sym_shortcut_label = 0x7f110011;

  public static final int abc_prepend_shortcut_label = 0x7f110012;

  public static final int abc_search_hint = 0x7f110013;

  public static final int abc_searchview_description_clear = 0x7f110014;

  public static final int abc_searchview_description_query = 0x7f110015;

  public static final int abc_searchview_description_search = 0x7f110016;

  public static final int abc_searchview_description_submit = 0x7f110017;

  public static final int abc_searchview_description_voice = 0x7f110018;

  public static final int abc_shareactionprovider_share_with = 0x7f110019;

  public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;

  public static final int abc_toolbar_collapse_description = 0x7f11001b;

  /**
   * about follows the last abc_ entry at 0x1c; a name such as abd would sort between them ('c'
   * before 'd' before 'o'), take 0x1c itself and move about to 0x1d.
   */
  public static final int about = 0x7f11001c;

  public static final int add_contact = 0x7f11001d;

  public static final int add_contact_bottom_submit = 0x7f11001e;

  public static final int add_customer = 0x7f11001f;

  public static final int add_customer_contact_title = 0x7f110020;

  public static final int add_customer_submit = 0x7f110021;

  public static final int add_department_hint = 0x7f110022;

  public static final int add_edu_back = 0x7f110023;

  public static final int add_family_background = 0x7f110024;

  public static final int add_reimburse = 0x7f110025;

  public static final int add_work_experience = 0x7f110026;

  public static final int address_detail = 0x7f110027;

  public static final int advice = 0x7f110028;

  public static final int agree = 0x7f110029;

  public static final int agreement = 0x7f11002a;

  public static final int app_name = 0x7f11002b;

  /**
   * appbar_scrolling_view_behavior and the later *_behavior strings (bottom_sheet,
   * hide_bottom_view_on_scroll and the two fab_transformation_ ones) come from Material
   * Components, where they name CoordinatorLayout behavior classes; only name order places them
   * among app strings.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f11002c;

  public static final int appear_submit = 0x7f11002d;

  public static final int apply_submit = 0x7f11002e;

  public static final int apply_transfer_insurance = 0x7f11002f;

  public static final int approve = 0x7f110030;

  public static final int approver = 0x7f110031;

  public static final int attendance_setting = 0x7f110032;

  public static final int basic_information = 0x7f110033;

  public static final int birthday_ = 0x7f110034;

  public static final int bottom_sheet_behavior = 0x7f110035;

  public static final int call = 0x7f110036;

  public static final int camera_permission_required = 0x7f110037;

  public static final int cancel = 0x7f110038;

  public static final int character_counter_content_description = 0x7f110039;

  public static final int character_counter_overflowed_content_description = 0x7f11003a;

  public static final int character_counter_pattern = 0x7f11003b;

  public static final int chip_text = 0x7f11003c;

  public static final int clear_text_end_icon_content_description = 0x7f11003d;

  public static final int company = 0x7f11003e;

  public static final int company_info = 0x7f11003f;

  public static final int company_page = 0x7f110040;

  public static final int confirm = 0x7f110041;

  public static final int connect_conflict = 0x7f110042;

  public static final int copier = 0x7f110043;

  public static final int current_version = 0x7f110044;

  public static final int customer_company_address = 0x7f110045;

  public static final int customer_company_area = 0x7f110046;

  public static final int customer_company_fax = 0x7f110047;

  public static final int customer_company_mail = 0x7f110048;

  public static final int customer_company_name = 0x7f110049;

  public static final int customer_company_netaddress = 0x7f11004a;

  public static final int customer_company_phone = 0x7f11004b;

  public static final int customer_company_remark = 0x7f11004c;

  public static final int customer_company_tel = 0x7f11004d;

  public static final int customer_contact_info = 0x7f11004e;

  public static final int customer_detail = 0x7f11004f;

  public static final int customer_opt_del = 0x7f110050;

  public static final int customer_opt_mod = 0x7f110051;

  public static final int customer_opt_share = 0x7f110052;

  public static final int customer_share = 0x7f110053;

  public static final int customer_state = 0x7f110054;

  public static final int customer_state_dialgo_title = 0x7f110055;

  /**
   * cv_app_name (0x56) is its own entry, separate from app_name at 0x2b, so reading one never
   * yields the other's text.
   */
  public static final int cv_app_name = 0x7f110056;

  /**
   * Time units are scattered by name order (day 0x57, hour 0xc4, minute 0xd9, month 0xde, year
   * 0x166), so no unit's ID can be derived from another's with a fixed offset.
   */
  public static final int day = 0x7f110057;

  public static final int delete_conversation = 0x7f110058;

  public static final int delete_conversation_messages = 0x7f110059;

  public static final int departure_time = 0x7f11005a;

  public static final int digits = 0x7f11005b;

  /**
   * dl_cancel and dl_ok are adjacent (0x5c, 0x5d) only through their shared dl_ prefix, and they
   * are distinct from cancel at 0x38 and ok at 0x106.
   */
  public static final int dl_cancel = 0x7f11005c;

  public static final int dl_ok = 0x7f11005d;

  public static final int download_progress = 0x7f11005e;

  public static final int download_success = 0x7f11005f;

  public static final int duty = 0x7f110060;

  public static final int edit_customer_contact_title = 0x7f110061;

  public static final int educ_background = 0x7f110062;

  public static final int end_time = 0x7f110063;

  public static final int entrytable = 0x7f110064;

  public static final int error_icon_content_description = 0x7f110065;

  public static final int exit_group = 0x7f110066;

  /**
   * The ExoPlayer exo_ strings run unbroken from 0x67 to 0x8e, 40 IDs in all.
   * exposed_dropdown_menu_content_description follows at 0x8f because, after the shared "ex", the
   * 'p' of exposed sorts after the 'o' of exo_.
   */
  public static final int exo_controls_fastforward_description = 0x7f110067;

  public static final int exo_controls_fullscreen_description = 0x7f110068;

  public static final int exo_controls_hide = 0x7f110069;

  public static final int exo_controls_next_description = 0x7f11006a;

  public static final int exo_controls_pause_description = 0x7f11006b;

  public static final int exo_controls_play_description = 0x7f11006c;

  public static final int exo_controls_previous_description = 0x7f11006d;

  public static final int exo_controls_repeat_all_description = 0x7f11006e;

  public static final int exo_controls_repeat_off_description = 0x7f11006f;

  public static final int exo_controls_repeat_one_description = 0x7f110070;

  public static final int exo_controls_rewind_description = 0x7f110071;

  public static final int exo_controls_show = 0x7f110072;

  public static final int exo_controls_shuffle_off_description = 0x7f110073;

  public static final int exo_controls_shuffle_on_description = 0x7f110074;

  public static final int exo_controls_stop_description = 0x7f110075;

  public static final int exo_controls_vr_description = 0x7f110076;

  public static final int exo_download_completed = 0x7f110077;

  public static final int exo_download_description = 0x7f110078;

  public static final int exo_download_downloading = 0x7f110079;

  public static final int exo_download_failed = 0x7f11007a;

  public static final int exo_download_notification_channel_name = 0x7f11007b;

  public static final int exo_download_removing = 0x7f11007c;

  public static final int exo_item_list = 0x7f11007d;

  public static final int exo_track_bitrate = 0x7f11007e;

  public static final int exo_track_mono = 0x7f11007f;

  public static final int exo_track_resolution = 0x7f110080;

  public static final int exo_track_role_alternate = 0x7f110081;

  public static final int exo_track_role_closed_captions = 0x7f110082;

  public static final int exo_track_role_commentary = 0x7f110083;

  public static final int exo_track_role_supplementary = 0x7f110084;

  public static final int exo_track_selection_auto = 0x7f110085;

  public static final int exo_track_selection_none = 0x7f110086;

  public static final int exo_track_selection_title_audio = 0x7f110087;

  public static final int exo_track_selection_title_text = 0x7f110088;

  public static final int exo_track_selection_title_video = 0x7f110089;

  public static final int exo_track_stereo = 0x7f11008a;

  public static final int exo_track_surround = 0x7f11008b;

  /**
   * Both surround variants follow plain exo_track_surround, whose name is their prefix, and
   * 5_point_1 precedes 7_point_1 because the digit '5' sorts before '7'.
   */
  public static final int exo_track_surround_5_point_1 = 0x7f11008c;

  public static final int exo_track_surround_7_point_1 = 0x7f11008d;

  public static final int exo_track_unknown = 0x7f11008e;

  public static final int exposed_dropdown_menu_content_description = 0x7f11008f;

  public static final int fab_transformation_scrim_behavior = 0x7f110090;

  public static final int fab_transformation_sheet_behavior = 0x7f110091;

  public static final int family_information = 0x7f110092;

  public static final int find_password = 0x7f110093;

  public static final int find_password_other = 0x7f110094;

  public static final int finish = 0x7f110095;

  public static final int finish_other = 0x7f110096;

  /**
   * Weekday names sort alphabetically, not in week order: fri 0x97, mon 0xdd, sat 0x12a, sun
   * 0x13e, thu 0x152, tue 0x155, wed 0x163. A day's ID therefore cannot be found by adding a day
   * offset to mon, and each must be referenced by its own name.
   */
  public static final int fri = 0x7f110097;

  public static final int gender_ = 0x7f110098;

  public static final int gongjijin_xieyi = 0x7f110099;

  public static final int group_select = 0x7f11009a;

  public static final int help = 0x7f11009b;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f11009c;

  /**
   * The 38 hint_ entries fill 0x9d to 0xc2; hint_card comes first because 'c' is the lowest
   * following letter among them and 'a' precedes 'h' in hint_choice.
   */
  public static final int hint_card = 0x7f11009d;

  public static final int hint_choice = 0x7f11009e;

  public static final int hint_company_name = 0x7f11009f;

  public static final int hint_confirm_password = 0x7f1100a0;

  /**
   * Field labels and their hints keep no fixed distance. customer_company_address 0x45 and
   * hint_customer_company_address 0xa1 differ by 0x5c, but customer_company_remark 0x4c and its
   * hint 0xa7 differ by 0x5b, because customer_company_phone (0x4b) has no hint_ counterpart. Hint
   * IDs must therefore be named, not computed from label IDs.
   */
  public static final int hint_customer_company_address = 0x7f1100a1;

  public static final int hint_customer_company_area = 0x7f1100a2;

  public static final int hint_customer_company_fax = 0x7f1100a3;

  public static final int hint_customer_company_mail = 0x7f1100a4;

  public static final int hint_customer_company_name = 0x7f1100a5;

  public static final int hint_customer_company_netaddress = 0x7f1100a6;

  public static final int hint_customer_company_remark = 0x7f1100a7;

  public static final int hint_customer_company_tel = 0x7f1100a8;

  public static final int hint_customer_contact_birthday = 0x7f1100a9;

  public static final int hint_customer_contact_mail = 0x7f1100aa;

  public static final int hint_customer_contact_name = 0x7f1100ab;

  public static final int hint_customer_contact_phone = 0x7f1100ac;

  public static final int hint_customer_contact_qq = 0x7f1100ad;

  public static final int hint_customer_contact_tel = 0x7f1100ae;

  public static final int hint_customer_contact_weixin = 0x7f1100af;

  public static final int hint_customer_share = 0x7f1100b0;

  public static final int hint_customer_state = 0x7f1100b1;

  public static final int hint_duty = 0x7f1100b2;

  public static final int hint_feedback = 0x7f1100b3;

  public static final int hint_gender = 0x7f1100b4;

  public static final int hint_input_comfire_password = 0x7f1100b5;

  public static final int hint_input_confirm_new_password = 0x7f1100b6;

  public static final int hint_input_dep_name = 0x7f1100b7;

  public static final int hint_input_new_password = 0x7f1100b8;

  public static final int hint_input_old_password = 0x7f1100b9;

  public static final int hint_modify_mobile = 0x7f1100ba;

  public static final int hint_name = 0x7f1100bb;

  public static final int hint_password = 0x7f1100bc;

  public static final int hint_phone = 0x7f1100bd;

  public static final int hint_real_name = 0x7f1100be;

  public static final int hint_register_password = 0x7f1100bf;

  public static final int hint_register_password_other = 0x7f1100c0;

  public static final int hint_task_desc = 0x7f1100c1;

  public static final int hint_task_name = 0x7f1100c2;

  public static final int hobbies = 0x7f1100c3;

  public static final int hour = 0x7f1100c4;

  public static final int icon_content_description = 0x7f1100c5;

  public static final int img_loading = 0x7f1100c6;

  public static final int input_code = 0x7f1100c7;

  public static final int input_company = 0x7f1100c8;

  public static final int input_content = 0x7f1100c9;

  public static final int input_phone_number = 0x7f1100ca;

  public static final int input_receiver = 0x7f1100cb;

  public static final int input_sdcard_tip = 0x7f1100cc;

  public static final int last_unpunch_in = 0x7f1100cd;

  public static final int leave = 0x7f1100ce;

  /**
   * The header labels run from 0xcf to 0xd1, and listview_loading follows at 0xd2; header_hint_
   * sorts before header_last_ because 'h' precedes 'l'.
   */
  public static final int listview_header_hint_normal = 0x7f1100cf;

  public static final int listview_header_hint_release = 0x7f1100d0;

  public static final int listview_header_last_time = 0x7f1100d1;

  public static final int listview_loading = 0x7f1100d2;

  public static final int loading_done = 0x7f1100d3;

  public static final int login = 0x7f1100d4;

  public static final int logout = 0x7f1100d5;

  public static final int logoutting = 0x7f1100d6;

  public static final int mark_info = 0x7f1100d7;

  public static final int member_info = 0x7f1100d8;

  public static final int minute = 0x7f1100d9;

  public static final int mod_customer = 0x7f1100da;

  public static final int modify_mobile = 0x7f1100db;

  public static final int modify_password = 0x7f1100dc;

  public static final int mon = 0x7f1100dd;

  public static final int month = 0x7f1100de;

  /**
   * Only the numberless badge description is a plain string. The counted one,
   * mtrl_badge_content_description, is a plural with ID 0x7f0f0000, so the two differ in type byte
   * as well as index and need different lookups.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1100df;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1100e0;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1100e1;

  public static final int mtrl_picker_a11y_next_month = 0x7f1100e2;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1100e3;

  public static final int mtrl_picker_announce_current_selection = 0x7f1100e4;

  public static final int mtrl_picker_cancel = 0x7f1100e5;

  public static final int mtrl_picker_confirm = 0x7f1100e6;

  public static final int mtrl_picker_date_header_selected = 0x7f1100e7;

  public static final int mtrl_picker_date_header_title = 0x7f1100e8;

  public static final int mtrl_picker_date_header_unselected = 0x7f1100e9;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1100ea;

  public static final int mtrl_picker_invalid_format = 0x7f1100eb;

  public static final int mtrl_picker_invalid_format_example = 0x7f1100ec;

  public static final int mtrl_picker_invalid_format_use = 0x7f1100ed;

  public static final int mtrl_picker_invalid_range = 0x7f1100ee;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1100ef;

  public static final int mtrl_picker_out_of_range = 0x7f1100f0;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100f1;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100f2;

  public static final int mtrl_picker_range_header_selected = 0x7f1100f3;

  public static final int mtrl_picker_range_header_title = 0x7f1100f4;

  public static final int mtrl_picker_range_header_unselected = 0x7f1100f5;

  public static final int mtrl_picker_save = 0x7f1100f6;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1100f7;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100f8;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100f9;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1100fa;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1100fb;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1100fc;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1100fd;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1100fe;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1100ff;

  /**
   * mtrl_picker_toggle_to_year_selection is index 0x100 = 256. The entry count passes 0xff here
   * and simply carries into the next hex digit, since the entry field spans the full low 16 bits
   * (up to 65,535 per type).
   */
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110100;

  public static final int my_customer = 0x7f110101;

  public static final int need_to_post = 0x7f110102;

  public static final int next = 0x7f110103;

  public static final int nomore_loading = 0x7f110104;

  public static final int obtain_auth_code = 0x7f110105;

  public static final int ok = 0x7f110106;

  /**
   * ok_ (0x107) comes directly after ok (0x106) because a name that is a prefix of another sorts
   * first; they are separate entries with separate IDs.
   */
  public static final int ok_ = 0x7f110107;

  /**
   * The duration choices are not contiguous. one_day 0x108 and one_week 0x109 sit together, but
   * three_day is 0x150 and two_week is 0x156, because names beginning with 'th' and 'tw' sort much
   * later.
   */
  public static final int one_day = 0x7f110108;

  public static final int one_week = 0x7f110109;

  public static final int password_toggle_content_description = 0x7f11010a;

  public static final int path_password_eye = 0x7f11010b;

  public static final int path_password_eye_mask_strike_through = 0x7f11010c;

  public static final int path_password_eye_mask_visible = 0x7f11010d;

  public static final int path_password_strike_through = 0x7f11010e;

  public static final int phone_number = 0x7f11010f;

  public static final int post_address = 0x7f110110;

  public static final int post_failed = 0x7f110111;

  public static final int post_info = 0x7f110112;

  public static final int postting = 0x7f110113;

  public static final int preview = 0x7f110114;

  public static final int previewtext = 0x7f110115;

  public static final int prompt = 0x7f110116;

  public static final int prove_open = 0x7f110117;

  public static final int prove_type = 0x7f110118;

  public static final int provident_fund = 0x7f110119;

  /**
   * The six pull_to_refresh_ labels form two triples, with from_bottom_ first because 'f' sorts
   * before 'p'. Each triple orders pull, refreshing and release, so every top label is exactly 3
   * above its bottom twin; for example, pull_to_refresh_pull_label 0x11d − 3 = 0x11a.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f11011a;

  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f11011b;

  public static final int pull_to_refresh_from_bottom_release_label = 0x7f11011c;

  public static final int pull_to_refresh_pull_label = 0x7f11011d;

  public static final int pull_to_refresh_refreshing_label = 0x7f11011e;

  public static final int pull_to_refresh_release_label = 0x7f11011f;

  public static final int qq_ = 0x7f110120;

  public static final int receiver = 0x7f110121;

  /**
   * refresh_done (0x122) and refreshing (0x123) are string entries, while the refresh_ images in
   * the mipmap type carry type byte 0x0e, so matching names in two types yield different IDs.
   */
  public static final int refresh_done = 0x7f110122;

  public static final int refreshing = 0x7f110123;

  public static final int register = 0x7f110124;

  public static final int register_new = 0x7f110125;

  public static final int report_type = 0x7f110126;

  public static final int rule_date = 0x7f110127;

  public static final int rule_name = 0x7f110128;

  public static final int rule_time = 0x7f110129;

  public static final int sat = 0x7f11012a;

  public static final int search = 0x7f11012b;

  public static final int search_menu_title = 0x7f11012c;

  public static final int select = 0x7f11012d;

  public static final int select_post_address = 0x7f11012e;

  public static final int select_time = 0x7f11012f;

  public static final int server_exption = 0x7f110130;

  public static final int set_ip_config = 0x7f110131;

  public static final int setting = 0x7f110132;

  public static final int shared_customer = 0x7f110133;

  public static final int shengyubaoxian_xieyi = 0x7f110134;

  public static final int shifting_gear_letter = 0x7f110135;

  public static final int sorroy = 0x7f110136;

  public static final int start_time = 0x7f110137;

  public static final int start_time_error = 0x7f110138;

  public static final int status_bar_notification_info_overflow = 0x7f110139;

  /**
   * sub_task_detail, sub_task_list and sub_task_status sort under 's' at 0x13a–0x13c, away from
   * task_detail 0x146 and task_status 0x14a. A sub-task ID is therefore not a fixed offset from
   * its task counterpart: the gap is 0xc for detail but 0xe for status.
   */
  public static final int sub_task_detail = 0x7f11013a;

  public static final int sub_task_list = 0x7f11013b;

  public static final int sub_task_status = 0x7f11013c;

  public static final int submit = 0x7f11013d;

  public static final int sun = 0x7f11013e;

  public static final int sure_exit_app = 0x7f11013f;

  /**
   * The five tab_ labels hold consecutive IDs 0x140 to 0x144 in name order (business, contact, me,
   * msg, work); that sequence comes from sorting alone, not from any position in the interface.
   */
  public static final int tab_business = 0x7f110140;

  public static final int tab_contact = 0x7f110141;

  public static final int tab_me = 0x7f110142;

  public static final int tab_msg = 0x7f110143;

  public static final int tab_work = 0x7f110144;

  public static final int task = 0x7f110145;

  public static final int task_detail = 0x7f110146;

  public static final int task_director = 0x7f110147;

  public static final int task_process_record = 0x7f110148;

  public static final int task_recode = 0x7f110149;

  public static final int task_status = 0x7f11014a;

  public static final int task_sub_title = 0x7f11014b;

  public static final int task_target = 0x7f11014c;

  public static final int task_type = 0x7f11014d;

  public static final int task_update = 0x7f11014e;

  public static final int this_month = 0x7f11014f;

  public static final int three_day = 0x7f110150;

  public static final int ths_feedback = 0x7f110151;

  public static final int thu = 0x7f110152;

  public static final int title = 0x7f110153;

  public static final int today = 0x7f110154;

  public static final int tue = 0x7f110155;

  public static final int two_week = 0x7f110156;

  /**
   * The six umeng_socialize_shareto entries run from 0x157 to 0x15c, ordered by the letters after
   * shareto (douban through twitter).
   */
  public static final int umeng_socialize_sharetodouban = 0x7f110157;

  public static final int umeng_socialize_sharetolinkin = 0x7f110158;

  public static final int umeng_socialize_sharetorenren = 0x7f110159;

  public static final int umeng_socialize_sharetosina = 0x7f11015a;

  public static final int umeng_socialize_sharetotencent = 0x7f11015b;

  public static final int umeng_socialize_sharetotwitter = 0x7f11015c;

  public static final int unagree = 0x7f11015d;

  public static final int unit = 0x7f11015e;

  public static final int unlimit = 0x7f11015f;

  public static final int update_head = 0x7f110160;

  public static final int user_agree = 0x7f110161;

  public static final int verification_information = 0x7f110162;

  public static final int wed = 0x7f110163;

  public static final int weixin_ = 0x7f110164;

  public static final int work_experience = 0x7f110165;

  /**
   * year holds the last index, 0x166 = 358. With PEditText at 0 that gives 359 strings, and a new
   * name sorting after year would take 0x7f110167 without moving any existing ID.
   */
  public static final int year = 0x7f110166;
}
