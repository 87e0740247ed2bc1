/*
 * Maps each drawable resource name in this package to a fixed int id, using 498 constants from
 * 0x7f080007 up to 0x7f0801f8. Names appear in ascending character-code order, and each value is
 * one above the value before it. Nothing here computes anything: other code reads these fields and
 * passes the ids where the Android resource APIs expect a drawable id. The class cannot be
 * instantiated or extended. All values share the top byte 0x7f and the next byte 0x08, which in
 * the Android resource id layout mark the package and the resource type, leaving the low 16 bits
 * as the entry index.
 */
package com.obrozo.gradetest;

/**
 * Marked final so no subclass can hide these fields with other values, and the private constructor
 * at the end blocks instances, so the class only holds static values. The '$' is an ordinary Java
 * identifier character, so code must name this class exactly as R$drawable.
 */
public final class R$drawable {
  /**
   * This is the lowest id in the class. 0x7f080007 is 2,131,230,727 in decimal, built from package
   * byte 0x7f, type byte 0x08 and entry index 7. Because the top byte is 0x7f, even the largest
   * value here stays below Integer.MAX_VALUE (0x7fffffff), so each id is a positive int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  
  /**
   * The step of one is visible here: 0x7f080007 + 1 = 0x7f080008, which is entry index 8. No two
   * fields share a value, so any group of them can be case labels in one switch without hitting
   * Java's duplicate-label compile error.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  
  public static final int abc_btn_borderless_material = 0x7f080009;
  
  public static final int abc_btn_check_material = 0x7f08000a;
  
  /**
   * Each field is static final and set from a literal, so it is a compile-time constant. The Java
   * compiler copies the number into each class that reads it, and a changed value reaches a caller
   * only after that caller is recompiled.
   */
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  
  public static final int abc_btn_colored_material = 0x7f08000e;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  
  public static final int abc_btn_radio_material = 0x7f080010;
  
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  
  /**
   * In character order "00001" comes before "00012", so this name follows the one above it. Its
   * entry is 0x15 = 21, one more than the 20 above.
   */
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  
  public static final int abc_cab_background_top_material = 0x7f080017;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  
  public static final int abc_control_background_material = 0x7f080019;
  
  public static final int abc_dialog_material_background = 0x7f08001a;
  
  public static final int abc_edit_text_material = 0x7f08001b;
  
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  
  public static final int abc_ic_clear_material = 0x7f08001e;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  
  public static final int abc_ic_search_api_material = 0x7f080027;
  
  public static final int abc_ic_voice_search_api_material = 0x7f080028;
  
  public static final int abc_item_background_holo_dark = 0x7f080029;
  
  public static final int abc_item_background_holo_light = 0x7f08002a;
  
  public static final int abc_list_divider_material = 0x7f08002b;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
  
  public static final int abc_list_focused_holo = 0x7f08002d;
  
  public static final int abc_list_longpressed_holo = 0x7f08002e;
  
  public static final int abc_list_pressed_holo_dark = 0x7f08002f;
  
  public static final int abc_list_pressed_holo_light = 0x7f080030;
  
  /**
   * A long name does not change the value. This constant is entry 0x31 = 49, which makes it the
   * 43rd field in the class (49 − 7 + 1).
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
  
  public static final int abc_list_selector_holo_dark = 0x7f080035;
  
  public static final int abc_list_selector_holo_light = 0x7f080036;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f080038;
  
  public static final int abc_ratingbar_indicator_material = 0x7f080039;
  
  public static final int abc_ratingbar_material = 0x7f08003a;
  
  public static final int abc_ratingbar_small_material = 0x7f08003b;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
  
  /**
   * The entries for this pair are 0x3d = 61 and 0x3e = 62, and the names order by their last
   * digits, "000" before "005".
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
  
  public static final int abc_seekbar_thumb_material = 0x7f080041;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080042;
  
  public static final int abc_seekbar_track_material = 0x7f080043;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080045;
  
  public static final int abc_star_black_48dp = 0x7f080046;
  
  public static final int abc_star_half_black_48dp = 0x7f080047;
  
  public static final int abc_switch_thumb_material = 0x7f080048;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  
  public static final int abc_tab_indicator_material = 0x7f08004a;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  
  public static final int abc_text_cursor_material = 0x7f08004c;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
  
  public static final int abc_textfield_search_material = 0x7f080054;
  
  /**
   * This closes the run of names that begin with abc_. That run covers entries 7 through 0x55 =
   * 85, which is 85 − 7 + 1 = 79 constants.
   */
  public static final int abc_vector_test = 0x7f080055;
  
  /**
   * This is the first entry after the abc_ run, at 0x56 = 86. It sorts after abc_vector_test
   * because 's' has a higher character code than 'b' at the second letter.
   */
  public static final int assistant = 0x7f080056;
  
  public static final int avd_hide_password = 0x7f080057;
  
  public static final int avd_show_password = 0x7f080058;
  
  /**
   * This is the first bg_ name. A digit right after the prefix sorts ahead of any letter, since
   * '8' (0x38) is below 'a' (0x61). Its entry is 0x59 = 89.
   */
  public static final int bg_80000000_corner5 = 0x7f080059;
  
  public static final int bg_appoint_time_sel = 0x7f08005a;
  
  public static final int bg_appoint_time_unsel = 0x7f08005b;
  
  public static final int bg_appoint_time_unselectable = 0x7f08005c;
  
  public static final int bg_audit_fail = 0x7f08005d;
  
  public static final int bg_auth_fail = 0x7f08005e;
  
  public static final int bg_auth_success = 0x7f08005f;
  
  public static final int bg_b304040f_corner_4 = 0x7f080060;
  
  public static final int bg_blue_shadow_exam_btn = 0x7f080061;
  
  /**
   * This follows bg_blue_shadow_exam_btn because at the first difference '_' (0x5f) is below 'f'
   * (0x66). Its entry is 0x62 = 98.
   */
  public static final int bg_blueff0076ff_corner50 = 0x7f080062;
  
  public static final int bg_border1_corner50_5e6bfe = 0x7f080063;
  
  public static final int bg_border1_corner50_7d7e82 = 0x7f080064;
  
  public static final int bg_change_angle = 0x7f080065;
  
  public static final int bg_change_avatar = 0x7f080066;
  
  public static final int bg_compose_image_container = 0x7f080067;
  
  public static final int bg_confirm_appoint_time = 0x7f080068;
  
  public static final int bg_corner12_white = 0x7f080069;
  
  public static final int bg_corner16_white = 0x7f08006a;
  
  public static final int bg_corner20_border1_5e6bfe = 0x7f08006b;
  
  /**
   * This sorts after bg_corner20_border1_5e6bfe, even though "2" is numerically smaller than "20".
   * Ordering is by character code, and '0' (0x30) precedes '_' (0x5f) at the first difference. Its
   * entry is 0x6c = 108.
   */
  public static final int bg_corner2_border_half_0fff615a = 0x7f08006c;
  
  public static final int bg_corner2_fdf9ee_border_f2e8dc = 0x7f08006d;
  
  public static final int bg_corner3_0f5e6bfe = 0x7f08006e;
  
  public static final int bg_corner4_border1_f1f5f9 = 0x7f08006f;
  
  public static final int bg_corner4_f1f5f9 = 0x7f080070;
  
  public static final int bg_corner4_f8f8f8 = 0x7f080071;
  
  public static final int bg_corner4_ff615a = 0x7f080072;
  
  public static final int bg_corner4_gray_ebebeb = 0x7f080073;
  
  public static final int bg_corner50_5e6bfe = 0x7f080074;
  
  public static final int bg_corner50_blue0076ff = 0x7f080075;
  
  public static final int bg_corner50_blue_border = 0x7f080076;
  
  public static final int bg_corner50_border1_a2a6b8 = 0x7f080077;
  
  public static final int bg_corner50_border1_ff952b = 0x7f080078;
  
  public static final int bg_corner50_border1_white = 0x7f080079;
  
  public static final int bg_corner50_dfe0e6 = 0x7f08007a;
  
  public static final int bg_corner50_f_0076ff_t_00a7ff = 0x7f08007b;
  
  public static final int bg_corner50_f_c9ccd6_t_a2a6b8 = 0x7f08007c;
  
  public static final int bg_corner50_f_ffac2b_t_ff615a = 0x7f08007d;
  
  /**
   * This comes after the three bg_corner50_f_ names because '_' (0x5f) is below 'f' (0x66) at the
   * character that follows "bg_corner50_f". Its entry is 0x7e = 126.
   */
  public static final int bg_corner50_ff6262 = 0x7f08007e;
  
  public static final int bg_corner50_green0f2cd4ad = 0x7f08007f;
  
  public static final int bg_corner50_grey329fa4b4 = 0x7f080080;
  
  public static final int bg_corner50_orangeff890d = 0x7f080081;
  
  public static final int bg_corner50_red10ff6262 = 0x7f080082;
  
  public static final int bg_corner50_redff6262 = 0x7f080083;
  
  public static final int bg_corner50_white = 0x7f080084;
  
  /**
   * The same ordering rule puts every bg_corner50 name before bg_corner5_: the names share
   * "bg_corner5", and then '0' (0x30) precedes '_' (0x5f). Its entry is 0x85 = 133.
   */
  public static final int bg_corner5_border1_a2a6b8 = 0x7f080085;
  
  public static final int bg_corner5_border1_ff952b = 0x7f080086;
  
  public static final int bg_corner8_085e6bfe = 0x7f080087;
  
  public static final int bg_corner8_blue140076ff = 0x7f080088;
  
  public static final int bg_corner8_dfe0e6 = 0x7f080089;
  
  public static final int bg_corner8_ffac2b = 0x7f08008a;
  
  public static final int bg_corner8_red1aff6262 = 0x7f08008b;
  
  public static final int bg_corner8_redffff6262 = 0x7f08008c;
  
  public static final int bg_corner8_white = 0x7f08008d;
  
  /**
   * This sorts after the bg_corner8_ names because '_' (0x5f) is above '8' (0x38) at the character
   * after "bg_corner". Its entry is 0x8e = 142.
   */
  public static final int bg_corner_half_transparent = 0x7f08008e;
  
  public static final int bg_corner_lt_lb_4_white = 0x7f08008f;
  
  public static final int bg_corner_rt_rb_4_border1_white = 0x7f080090;
  
  public static final int bg_dash_line = 0x7f080091;
  
  public static final int bg_dfe0e6_corner5 = 0x7f080092;
  
  public static final int bg_dialog_bottom = 0x7f080093;
  
  public static final int bg_dialog_left_white = 0x7f080094;
  
  public static final int bg_dialog_right_white = 0x7f080095;
  
  public static final int bg_end_record_dialog = 0x7f080096;
  
  public static final int bg_enroll_ing = 0x7f080097;
  
  public static final int bg_enroll_suc_wait_exam_time = 0x7f080098;
  
  public static final int bg_exam_count_down = 0x7f080099;
  
  public static final int bg_exam_score = 0x7f08009a;
  
  public static final int bg_expand_tune = 0x7f08009b;
  
  public static final int bg_f1f0fe_corner8 = 0x7f08009c;
  
  /**
   * This follows bg_f1f0fe_corner8 because '_' (0x5f) is above '1' (0x31), and it precedes
   * bg_fdf6f7_corner5 because '_' is below 'd' (0x64). Its entry is 0x9d = 157.
   */
  public static final int bg_f_4e45ee_t_5e6bfe = 0x7f08009d;
  
  public static final int bg_f_fe9733_t_ffb14b = 0x7f08009e;
  
  public static final int bg_fdf6f7_corner5 = 0x7f08009f;
  
  public static final int bg_fold_tune = 0x7f0800a0;
  
  public static final int bg_force_upgrade = 0x7f0800a1;
  
  public static final int bg_grade_mock = 0x7f0800a2;
  
  public static final int bg_grade_process = 0x7f0800a3;
  
  public static final int bg_img_cover = 0x7f0800a4;
  
  public static final int bg_index_music_basic = 0x7f0800a5;
  
  public static final int bg_interrupted = 0x7f0800a6;
  
  public static final int bg_keep_yourself_in_record = 0x7f0800a7;
  
  public static final int bg_mock_flag = 0x7f0800a8;
  
  public static final int bg_monitor_device_offline = 0x7f0800a9;
  
  public static final int bg_monitor_record_not_submit = 0x7f0800aa;
  
  public static final int bg_monitor_record_submitted = 0x7f0800ab;
  
  public static final int bg_music_basic_confirm_exam_time = 0x7f0800ac;
  
  public static final int bg_music_basic_enroll = 0x7f0800ad;
  
  public static final int bg_music_basic_exam_continue = 0x7f0800ae;
  
  public static final int bg_music_basic_exam_finished = 0x7f0800af;
  
  public static final int bg_music_basic_exam_late = 0x7f0800b0;
  
  public static final int bg_music_basic_exam_not_attend = 0x7f0800b1;
  
  public static final int bg_music_basic_exam_not_start = 0x7f0800b2;
  
  /**
   * In character order "not_start" precedes "note" because '_' (0x5f) is below 'e' (0x65), so this
   * entry, 0xb3 = 179, comes one after 0xb2.
   */
  public static final int bg_music_basic_exam_note = 0x7f0800b3;
  
  public static final int bg_music_basic_exam_start = 0x7f0800b4;
  
  public static final int bg_music_basic_exam_submit_fail = 0x7f0800b5;
  
  public static final int bg_music_basic_exam_submit_suc = 0x7f0800b6;
  
  public static final int bg_music_basic_exam_upload_retry = 0x7f0800b7;
  
  public static final int bg_music_basic_exam_uploading = 0x7f0800b8;
  
  public static final int bg_music_basic_process = 0x7f0800b9;
  
  public static final int bg_next_tune_disable = 0x7f0800ba;
  
  public static final int bg_next_tune_enable = 0x7f0800bb;
  
  public static final int bg_play_view_gradient_panel = 0x7f0800bc;
  
  public static final int bg_play_view_gradient_top = 0x7f0800bd;
  
  public static final int bg_process_step = 0x7f0800be;
  
  public static final int bg_progress = 0x7f0800bf;
  
  public static final int bg_progress_red = 0x7f0800c0;
  
  public static final int bg_reset_mock_layout = 0x7f0800c1;
  
  public static final int bg_round_white = 0x7f0800c2;
  
  public static final int bg_rounded_avatar = 0x7f0800c3;
  
  public static final int bg_selected_cover = 0x7f0800c4;
  
  public static final int bg_subject_index = 0x7f0800c5;
  
  public static final int bg_subject_list = 0x7f0800c6;
  
  public static final int bg_submit_monitor_tip = 0x7f0800c7;
  
  public static final int bg_submit_retry_tv = 0x7f0800c8;
  
  public static final int bg_task_done = 0x7f0800c9;
  
  public static final int bg_task_prepare = 0x7f0800ca;
  
  public static final int bg_task_waiting = 0x7f0800cb;
  
  public static final int bg_type_mock_grade = 0x7f0800cc;
  
  public static final int bg_type_official_grade = 0x7f0800cd;
  
  public static final int bg_upload_item_selected = 0x7f0800ce;
  
  public static final int bg_verify = 0x7f0800cf;
  
  public static final int bg_wait_enroll = 0x7f0800d0;
  
  public static final int bg_zkz = 0x7f0800d1;
  
  /**
   * This ends the bg_ run. That run covers entries 0x59 (89) through 0xd2 (210), which is 210 − 89
   * + 1 = 122 constants.
   */
  public static final int bg_zkz_bk = 0x7f0800d2;
  
  /**
   * This is entry 0xd3 = 211, the first after the bg_ run. Its decimal value is 2,131,230,720 +
   * 211 = 2,131,230,931, where 2,131,230,720 is 0x7f080000.
   */
  public static final int boy_check_box_selector = 0x7f0800d3;
  
  public static final int brvah_sample_footer_loading = 0x7f0800d4;
  
  public static final int brvah_sample_footer_loading_progress = 0x7f0800d5;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f0800d6;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800d7;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800d8;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800d9;
  
  public static final int btn_radio_off_mtrl = 0x7f0800da;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800db;
  
  public static final int btn_radio_on_mtrl = 0x7f0800dc;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800dd;
  
  public static final int circle16_white = 0x7f0800de;
  
  public static final int dash_horizontal = 0x7f0800df;
  
  public static final int dash_vertical = 0x7f0800e0;
  
  public static final int design_bottom_navigation_item_background = 0x7f0800e1;
  
  public static final int design_fab_background = 0x7f0800e2;
  
  public static final int design_ic_visibility = 0x7f0800e3;
  
  public static final int design_ic_visibility_off = 0x7f0800e4;
  
  public static final int design_password_eye = 0x7f0800e5;
  
  public static final int design_snackbar_background = 0x7f0800e6;
  
  public static final int download = 0x7f0800e7;
  
  public static final int exam_task_complete = 0x7f0800e8;
  
  public static final int exit_btn_bg = 0x7f0800e9;
  
  public static final int gender_boy_radio_btn_bg = 0x7f0800ea;
  
  public static final int gender_girl_radio_btn_bg = 0x7f0800eb;
  
  public static final int girl_check_box_selector = 0x7f0800ec;
  
  public static final int horizontal_dash_line_a2a6b8 = 0x7f0800ed;
  
  public static final int ic_arrow_4e45ee_right = 0x7f0800ee;
  
  public static final int ic_arrow_down_0076ff = 0x7f0800ef;
  
  public static final int ic_banner_bottom = 0x7f0800f0;
  
  public static final int ic_calendar_black_24dp = 0x7f0800f1;
  
  public static final int ic_call = 0x7f0800f2;
  
  public static final int ic_call_474747 = 0x7f0800f3;
  
  public static final int ic_clear_black_24dp = 0x7f0800f4;
  
  public static final int ic_customerservice = 0x7f0800f5;
  
  public static final int ic_dianziqin = 0x7f0800f6;
  
  public static final int ic_edit_black_24dp = 0x7f0800f7;
  
  public static final int ic_exam_topic = 0x7f0800f8;
  
  public static final int ic_icon_alipay = 0x7f0800f9;
  
  public static final int ic_icon_back_9fa4b4 = 0x7f0800fa;
  
  public static final int ic_icon_ck = 0x7f0800fb;
  
  public static final int ic_icon_delete = 0x7f0800fc;
  
  public static final int ic_icon_delete_property = 0x7f0800fd;
  
  public static final int ic_icon_id_upload_success = 0x7f0800fe;
  
  /**
   * This is entry 0xff = 255, the largest value that fits in the low byte alone.
   */
  public static final int ic_icon_monishipin_quanxuan = 0x7f0800ff;
  
  /**
   * Here the count carries past the low byte: 0x7f0800ff + 1 = 0x7f080100, entry 256. The entry
   * index therefore spans more than eight bits, and the type byte 0x08 is left unchanged.
   */
  public static final int ic_icon_not_selected = 0x7f080100;
  
  public static final int ic_icon_preview_option = 0x7f080101;
  
  public static final int ic_icon_scts = 0x7f080102;
  
  public static final int ic_icon_selected = 0x7f080103;
  
  public static final int ic_icon_sq = 0x7f080104;
  
  public static final int ic_icon_take_pic = 0x7f080105;
  
  public static final int ic_icon_tip_to_close = 0x7f080106;
  
  public static final int ic_icon_to_scan_record = 0x7f080107;
  
  public static final int ic_icon_upload_success = 0x7f080108;
  
  public static final int ic_icon_wechatpay = 0x7f080109;
  
  public static final int ic_icon_wo_jiantou = 0x7f08010a;
  
  public static final int ic_icon_xuanzhong_nor = 0x7f08010b;
  
  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f08010c;
  
  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f08010d;
  
  /**
   * This pair holds entries 0x10e = 270 and 0x10f = 271, which are 2,131,230,990 and 2,131,230,991
   * in decimal.
   */
  public static final int ic_launcher_background = 0x7f08010e;
  
  public static final int ic_launcher_foreground = 0x7f08010f;
  
  public static final int ic_menu_arrow_down_black_24dp = 0x7f080110;
  
  public static final int ic_menu_arrow_up_black_24dp = 0x7f080111;
  
  public static final int ic_mtrl_checked_circle = 0x7f080112;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f080113;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f080114;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f080115;
  
  public static final int ic_nav_icon_back_white = 0x7f080116;
  
  public static final int ic_qq = 0x7f080117;
  
  /**
   * This is the last ic_ name, at 0x118 = 280. At the third character '_' (0x5f) is below 'o'
   * (0x6f), so each ic_ name sorts ahead of each icon_ name.
   */
  public static final int ic_right_gray_selector = 0x7f080118;
  
  /**
   * This opens the icon_ run at entry 0x119 = 281.
   */
  public static final int icon_appoint_time_sel = 0x7f080119;
  
  public static final int icon_arrow_c9ccd6 = 0x7f08011a;
  
  public static final int icon_arrow_down = 0x7f08011b;
  
  public static final int icon_arrow_right_4e45ee = 0x7f08011c;
  
  public static final int icon_back_to_question = 0x7f08011d;
  
  public static final int icon_back_white = 0x7f08011e;
  
  public static final int icon_batch_name = 0x7f08011f;
  
  public static final int icon_bf = 0x7f080120;
  
  public static final int icon_bk_chenggong = 0x7f080121;
  
  public static final int icon_bk_dengdai = 0x7f080122;
  
  public static final int icon_bk_quxiao = 0x7f080123;
  
  public static final int icon_caution = 0x7f080124;
  
  public static final int icon_certificate_inquiry = 0x7f080125;
  
  public static final int icon_chengji = 0x7f080126;
  
  public static final int icon_ck = 0x7f080127;
  
  public static final int icon_common_countdown = 0x7f080128;
  
  public static final int icon_complete_green = 0x7f080129;
  
  public static final int icon_content_mask = 0x7f08012a;
  
  public static final int icon_content_mask_white = 0x7f08012b;
  
  public static final int icon_content_real = 0x7f08012c;
  
  public static final int icon_content_real_white = 0x7f08012d;
  
  public static final int icon_count_time_black = 0x7f08012e;
  
  public static final int icon_count_time_white_16 = 0x7f08012f;
  
  public static final int icon_cz = 0x7f080130;
  
  public static final int icon_djs = 0x7f080131;
  
  public static final int icon_download_example_video = 0x7f080132;
  
  public static final int icon_ewm = 0x7f080133;
  
  public static final int icon_exam_name = 0x7f080134;
  
  public static final int icon_fail_grey = 0x7f080135;
  
  public static final int icon_fail_red = 0x7f080136;
  
  public static final int icon_fjdx = 0x7f080137;
  
  public static final int icon_gb = 0x7f080138;
  
  public static final int icon_grade_ewm = 0x7f080139;
  
  public static final int icon_grey_arrow_right = 0x7f08013a;
  
  public static final int icon_id_photo_ts = 0x7f08013b;
  
  public static final int icon_kemutishi = 0x7f08013c;
  
  public static final int icon_kjqm = 0x7f08013d;
  
  public static final int icon_kjxz = 0x7f08013e;
  
  public static final int icon_kjzl = 0x7f08013f;
  
  public static final int icon_kong_duanwang = 0x7f080140;
  
  public static final int icon_kong_kaoji = 0x7f080141;
  
  public static final int icon_kong_meibaokao = 0x7f080142;
  
  public static final int icon_kong_meichengji = 0x7f080143;
  
  public static final int icon_kong_wuneirong = 0x7f080144;
  
  public static final int icon_kssj = 0x7f080145;
  
  public static final int icon_ksxz = 0x7f080146;
  
  public static final int icon_log_off = 0x7f080147;
  
  /**
   * This follows icon_log_off because "log_" sorts before "logo", since '_' (0x5f) is below 'o'
   * (0x6f). Its entry is 0x148 = 328.
   */
  public static final int icon_logo_upload = 0x7f080148;
  
  public static final int icon_lz = 0x7f080149;
  
  public static final int icon_nan = 0x7f08014a;
  
  public static final int icon_nv = 0x7f08014b;
  
  public static final int icon_order_audit_fail = 0x7f08014c;
  
  public static final int icon_order_audit_suc = 0x7f08014d;
  
  public static final int icon_order_pre_audit = 0x7f08014e;
  
  public static final int icon_play = 0x7f08014f;
  
  public static final int icon_privacy_check = 0x7f080150;
  
  public static final int icon_privacy_not_check = 0x7f080151;
  
  public static final int icon_psyq = 0x7f080152;
  
  public static final int icon_qhxj = 0x7f080153;
  
  public static final int icon_question_default_sel = 0x7f080154;
  
  public static final int icon_question_sel = 0x7f080155;
  
  public static final int icon_question_sel_nor = 0x7f080156;
  
  public static final int icon_question_unselectable = 0x7f080157;
  
  public static final int icon_record = 0x7f080158;
  
  public static final int icon_record_condition = 0x7f080159;
  
  public static final int icon_retry_submit_white = 0x7f08015a;
  
  public static final int icon_retry_white = 0x7f08015b;
  
  public static final int icon_right_arrow_c9ccd6 = 0x7f08015c;
  
  public static final int icon_right_arrow_grey = 0x7f08015d;
  
  public static final int icon_right_arrow_white = 0x7f08015e;
  
  public static final int icon_rz = 0x7f08015f;
  
  public static final int icon_sample_id_ts = 0x7f080160;
  
  public static final int icon_sccg = 0x7f080161;
  
  public static final int icon_sctx = 0x7f080162;
  
  public static final int icon_shezhi = 0x7f080163;
  
  public static final int icon_sptj = 0x7f080164;
  
  public static final int icon_submit_suc = 0x7f080165;
  
  public static final int icon_switch_camera = 0x7f080166;
  
  public static final int icon_sxewm = 0x7f080167;
  
  public static final int icon_task_complete = 0x7f080168;
  
  public static final int icon_three_oclock = 0x7f080169;
  
  public static final int icon_tjdj = 0x7f08016a;
  
  public static final int icon_triangle_gray = 0x7f08016b;
  
  public static final int icon_ts = 0x7f08016c;
  
  public static final int icon_tstj = 0x7f08016d;
  
  public static final int icon_upload_fail = 0x7f08016e;
  
  public static final int icon_upload_retry = 0x7f08016f;
  
  public static final int icon_verify_fail = 0x7f080170;
  
  public static final int icon_verify_pass = 0x7f080171;
  
  public static final int icon_wait_ticket = 0x7f080172;
  
  public static final int icon_warning = 0x7f080173;
  
  public static final int icon_wcbm = 0x7f080174;
  
  public static final int icon_wcks = 0x7f080175;
  
  public static final int icon_wechat = 0x7f080176;
  
  public static final int icon_white_bg_exclamation = 0x7f080177;
  
  public static final int icon_white_into = 0x7f080178;
  
  public static final int icon_x = 0x7f080179;
  
  public static final int icon_xs = 0x7f08017a;
  
  public static final int icon_xx = 0x7f08017b;
  
  public static final int icon_ytk = 0x7f08017c;
  
  public static final int icon_zd = 0x7f08017d;
  
  public static final int icon_zsgl = 0x7f08017e;
  
  /**
   * This ends the icon_ run. That run covers entries 281 through 0x17f = 383, which is 383 − 281 +
   * 1 = 103 constants.
   */
  public static final int icon_zspz = 0x7f08017f;
  
  /**
   * Here the count crosses another byte boundary in the low 16 bits, from 0x17f to 0x180 (entry
   * 384), with the top two bytes unchanged.
   */
  public static final int indicator_default_drawable = 0x7f080180;
  
  public static final int indicator_select_drawable = 0x7f080181;
  
  /**
   * This opens the jz_ run at entry 0x182 = 386.
   */
  public static final int jz_add_volume = 0x7f080182;
  
  public static final int jz_back_normal = 0x7f080183;
  
  public static final int jz_back_pressed = 0x7f080184;
  
  public static final int jz_back_tiny_normal = 0x7f080185;
  
  public static final int jz_back_tiny_pressed = 0x7f080186;
  
  /**
   * This follows the four jz_back_ names because "back_" sorts before "backw", since '_' is below
   * 'w'. Its entry is 0x187 = 391.
   */
  public static final int jz_backward_icon = 0x7f080187;
  
  public static final int jz_battery_level_10 = 0x7f080188;
  
  /**
   * In character order "100" precedes "30", so jz_battery_level_100 (0x189 = 393) sits ahead of
   * jz_battery_level_30 (0x18a = 394). Id order therefore does not follow the numbers written in
   * the names.
   */
  public static final int jz_battery_level_100 = 0x7f080189;
  
  public static final int jz_battery_level_30 = 0x7f08018a;
  
  public static final int jz_battery_level_50 = 0x7f08018b;
  
  public static final int jz_battery_level_70 = 0x7f08018c;
  
  public static final int jz_battery_level_90 = 0x7f08018d;
  
  public static final int jz_bottom_bg = 0x7f08018e;
  
  public static final int jz_bottom_progress = 0x7f08018f;
  
  public static final int jz_bottom_seek_poster = 0x7f080190;
  
  public static final int jz_bottom_seek_progress = 0x7f080191;
  
  public static final int jz_brightness_video = 0x7f080192;
  
  public static final int jz_clarity_popwindow_bg = 0x7f080193;
  
  public static final int jz_click_back_selector = 0x7f080194;
  
  public static final int jz_click_back_tiny_selector = 0x7f080195;
  
  public static final int jz_click_pause_selector = 0x7f080196;
  
  public static final int jz_click_play_selector = 0x7f080197;
  
  public static final int jz_click_replay_selector = 0x7f080198;
  
  public static final int jz_click_share_selector = 0x7f080199;
  
  public static final int jz_close_volume = 0x7f08019a;
  
  public static final int jz_dialog_progress = 0x7f08019b;
  
  public static final int jz_dialog_progress_bg = 0x7f08019c;
  
  public static final int jz_enlarge = 0x7f08019d;
  
  public static final int jz_forward_icon = 0x7f08019e;
  
  public static final int jz_loading = 0x7f08019f;
  
  public static final int jz_loading_bg = 0x7f0801a0;
  
  public static final int jz_pause_normal = 0x7f0801a1;
  
  public static final int jz_pause_pressed = 0x7f0801a2;
  
  public static final int jz_play_normal = 0x7f0801a3;
  
  public static final int jz_play_pressed = 0x7f0801a4;
  
  public static final int jz_restart_normal = 0x7f0801a5;
  
  public static final int jz_restart_pressed = 0x7f0801a6;
  
  public static final int jz_retry = 0x7f0801a7;
  
  public static final int jz_seek_poster_normal = 0x7f0801a8;
  
  public static final int jz_seek_poster_pressed = 0x7f0801a9;
  
  public static final int jz_share_normal = 0x7f0801aa;
  
  public static final int jz_share_pressed = 0x7f0801ab;
  
  public static final int jz_shrink = 0x7f0801ac;
  
  public static final int jz_title_bg = 0x7f0801ad;
  
  public static final int jz_volume_icon = 0x7f0801ae;
  
  /**
   * This ends the jz_ run. That run covers entries 386 through 0x1af = 431, which is 431 − 386 + 1
   * = 46 constants.
   */
  public static final int jz_volume_progress_bg = 0x7f0801af;
  
  /**
   * This is entry 0x1b0 = 432, the first after the jz_ run.
   */
  public static final int kprogresshud_spinner = 0x7f0801b0;
  
  public static final int login_reg_edit_bottom_line_bg = 0x7f0801b1;
  
  public static final int ltcorner_2_rbcorner_8_color_5e6bfe = 0x7f0801b2;
  
  public static final int mine_bottom_bg = 0x7f0801b3;
  
  /**
   * This begins the mtrl_ names. They run from 0x1b4 = 436 to 0x1bc = 444, which is nine
   * constants.
   */
  public static final int mtrl_dialog_background = 0x7f0801b4;
  
  public static final int mtrl_dropdown_arrow = 0x7f0801b5;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0801b6;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0801b7;
  
  public static final int mtrl_ic_cancel = 0x7f0801b8;
  
  public static final int mtrl_ic_error = 0x7f0801b9;
  
  public static final int mtrl_popupmenu_background = 0x7f0801ba;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0801bb;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0801bc;
  
  public static final int navigation_empty_icon = 0x7f0801bd;
  
  public static final int no_banner = 0x7f0801be;
  
  /**
   * This begins the notification_ names. They run from 0x1bf = 447 to 0x1c9 = 457, which is eleven
   * constants.
   */
  public static final int notification_action_background = 0x7f0801bf;
  
  public static final int notification_bg = 0x7f0801c0;
  
  public static final int notification_bg_low = 0x7f0801c1;
  
  public static final int notification_bg_low_normal = 0x7f0801c2;
  
  public static final int notification_bg_low_pressed = 0x7f0801c3;
  
  public static final int notification_bg_normal = 0x7f0801c4;
  
  public static final int notification_bg_normal_pressed = 0x7f0801c5;
  
  public static final int notification_icon_background = 0x7f0801c6;
  
  public static final int notification_template_icon_bg = 0x7f0801c7;
  
  public static final int notification_template_icon_low_bg = 0x7f0801c8;
  
  public static final int notification_tile_bg = 0x7f0801c9;
  
  /**
   * This sorts after each notification_ name because 'y' (0x79) is above 'i' (0x69) at the sixth
   * character. Its entry is 0x1ca = 458.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f0801ca;
  
  public static final int pay_selector = 0x7f0801cb;
  
  public static final int point7_ff952b = 0x7f0801cc;
  
  public static final int privicy_check_box = 0x7f0801cd;
  
  public static final int recruit_subject_item_bg = 0x7f0801ce;
  
  public static final int retry_round_btn_bg = 0x7f0801cf;
  
  public static final int round_gray_color_btn = 0x7f0801d0;
  
  public static final int round_primary_color_btn = 0x7f0801d1;
  
  public static final int selector_exam = 0x7f0801d2;
  
  public static final int selector_index = 0x7f0801d3;
  
  public static final int selector_mine = 0x7f0801d4;
  
  public static final int selector_pickerview_btn = 0x7f0801d5;
  
  public static final int send_sms_btn_enable_bg = 0x7f0801d6;
  
  public static final int shape_banner_default_indicator = 0x7f0801d7;
  
  public static final int shape_banner_select_indicator = 0x7f0801d8;
  
  public static final int sub_cate_pop_bg = 0x7f0801d9;
  
  public static final int tab_indicator_w14_h3 = 0x7f0801da;
  
  /**
   * This follows tab_indicator_w14_h3 because "tab_" sorts before "tabl", since '_' is below 'l'.
   * Its entry is 0x1db = 475.
   */
  public static final int table_h_divider = 0x7f0801db;
  
  public static final int table_v_divider = 0x7f0801dc;
  
  public static final int take_pic_round_bg = 0x7f0801dd;
  
  /**
   * This follows take_pic_round_bg because '_' precedes 't' after "take_pic". Its entry is 0x1de =
   * 478.
   */
  public static final int take_picture_btn_bg = 0x7f0801de;
  
  public static final int test_custom_background = 0x7f0801df;
  
  public static final int test_level_drawable = 0x7f0801e0;
  
  public static final int tooltip_frame_dark = 0x7f0801e1;
  
  public static final int tooltip_frame_light = 0x7f0801e2;
  
  public static final int top_corner_app_color_bg = 0x7f0801e3;
  
  /**
   * This opens the ucrop_ run at 0x1e4 = 484. The run ends at 0x1f6 = 502, which is 502 − 484 + 1
   * = 19 constants.
   */
  public static final int ucrop_crop = 0x7f0801e4;
  
  public static final int ucrop_ic_angle = 0x7f0801e5;
  
  public static final int ucrop_ic_crop = 0x7f0801e6;
  
  public static final int ucrop_ic_crop_unselected = 0x7f0801e7;
  
  public static final int ucrop_ic_cross = 0x7f0801e8;
  
  public static final int ucrop_ic_done = 0x7f0801e9;
  
  public static final int ucrop_ic_next = 0x7f0801ea;
  
  public static final int ucrop_ic_reset = 0x7f0801eb;
  
  public static final int ucrop_ic_rotate = 0x7f0801ec;
  
  public static final int ucrop_ic_rotate_unselected = 0x7f0801ed;
  
  public static final int ucrop_ic_scale = 0x7f0801ee;
  
  public static final int ucrop_ic_scale_unselected = 0x7f0801ef;
  
  public static final int ucrop_rotate = 0x7f0801f0;
  
  public static final int ucrop_scale = 0x7f0801f1;
  
  public static final int ucrop_shadow_upside = 0x7f0801f2;
  
  public static final int ucrop_vector_ic_crop = 0x7f0801f3;
  
  public static final int ucrop_vector_loader = 0x7f0801f4;
  
  public static final int ucrop_vector_loader_animated = 0x7f0801f5;
  
  public static final int ucrop_wrapper_controls_shape = 0x7f0801f6;
  
  public static final int upload_promise_img_bg = 0x7f0801f7;
  
  /**
   * This is the highest id in the class. 0x7f0801f8 is entry 504, or 2,131,231,224 in decimal, and
   * 504 − 7 + 1 = 498 confirms the field count. The entry index uses nine of its sixteen bits, so
   * it stays well below 0xffff.
   */
  public static final int upload_self_portrait = 0x7f0801f8;
  
  /**
   * A private constructor stops code outside the class from creating instances, and the class
   * declares no instance members or methods. All access goes through the static fields, for
   * example R$drawable.icon_play.
   */
  private R$drawable() {}
}
