/*
 * Defines a flat table of named int constants and nothing else apart from a private constructor,
 * so there is no state, logic or call order to respect. The values start at 0x7f0a0000 on ALT and
 * rise by exactly one per field, ending at 0x7f0a05bf on zoom_layout_tip, so no two fields share a
 * value and the upper sixteen bits are the same throughout. Fields appear in plain character-code
 * order of their names: uppercase letters come before '_', and '_' comes before lowercase letters
 * and after digits. A field's number therefore follows from where its name sorts, not from any
 * digit inside the name. Each field is a compile-time constant, so other classes get the number
 * built in when they compile, and a changed value only reaches them once they are recompiled.
 */
package com.lorvorio.hbo;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated from outside, and every field is read statically, as in R$id.title. The '$' is an
 * ordinary identifier character in Java, so the class name is used exactly as written.
 */
public final class R$id {
  /**
   * ALT holds the lowest value, 0x7f0a0000, which is 2131361792 in decimal. Subtracting it from
   * any other field gives that field's zero-based position in this listing; for example,
   * zoom_layout_tip minus ALT is 0x5bf, or 1471. Even the highest value, 2131363263, stays below
   * Integer.MAX_VALUE (2147483647). Every field is therefore a positive int, and a check such as
   * id > 0 holds for all of them.
   */
  public static final int ALT = 0x7f0a0000;
  
  /**
   * BOTTOM_END (0x01) sorts before BOTTOM_START (0x02) because 'E' comes before 'S'. TOP_END
   * (0x14) and TOP_START (0x15) follow the same rule. Code that assumes a START constant is
   * smaller than its END partner gets the opposite result here.
   */
  public static final int BOTTOM_END = 0x7f0a0001;
  
  public static final int BOTTOM_START = 0x7f0a0002;
  
  /**
   * The four BaseQuickAdapter_ fields take 0x03 through 0x06. They sit after BOTTOM_START because
   * the second character 'a' (97) sorts after 'O' (79), and before CTRL because 'B' precedes 'C'.
   * Their suffixes run in alphabetical order: databinding, dragging, swiping, viewholder.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f0a0003;
  
  public static final int BaseQuickAdapter_dragging_support = 0x7f0a0004;
  
  public static final int BaseQuickAdapter_swiping_support = 0x7f0a0005;
  
  public static final int BaseQuickAdapter_viewholder_support = 0x7f0a0006;
  
  public static final int CTRL = 0x7f0a0007;
  
  /**
   * FILL (0x7f0a0008) and the lowercase fill further down (0x7f0a025e) are two separate fields,
   * because Java names are case-sensitive. Writing one where the other was meant compiles without
   * any warning but gives a number 0x256 (598) away. The same trap exists for several other pairs
   * below whose names differ only in case or underscores.
   */
  public static final int FILL = 0x7f0a0008;
  
  public static final int FUNCTION = 0x7f0a0009;
  
  /**
   * Full (0x0a) and Half (0x0b) are adjacent, so Full + 1 == Half. Full sorts after FUNCTION
   * because at the second character 'U' (85) comes before 'u' (117), and Half sorts before META
   * because 'H' precedes 'M'.
   */
  public static final int Full = 0x7f0a000a;
  
  public static final int Half = 0x7f0a000b;
  
  public static final int META = 0x7f0a000c;
  
  public static final int NO_DEBUG = 0x7f0a000d;
  
  public static final int SHIFT = 0x7f0a000e;
  
  public static final int SHOW_ALL = 0x7f0a000f;
  
  public static final int SHOW_PATH = 0x7f0a0010;
  
  public static final int SHOW_PROGRESS = 0x7f0a0011;
  
  public static final int STROKE = 0x7f0a0012;
  
  public static final int SYM = 0x7f0a0013;
  
  public static final int TOP_END = 0x7f0a0014;
  
  public static final int TOP_START = 0x7f0a0015;
  
  /**
   * View_over_layout (0x16) is the last name that starts with an uppercase letter. The
   * all-lowercase view sits much further down at 0x7f0a0594. The two are unrelated values, and
   * choosing between them depends on the exact spelling.
   */
  public static final int View_over_layout = 0x7f0a0016;
  
  /**
   * a_treat_not_to_be_missed_text is the first lowercase name. Its value, 0x17 (23), equals the
   * number of capitalised fields above it, because the values run without gaps from ALT. Every
   * later field's low bits likewise count how many fields precede it.
   */
  public static final int a_treat_not_to_be_missed_text = 0x7f0a0017;
  
  public static final int above_age_layout = 0x7f0a0018;
  
  public static final int accelerate = 0x7f0a0019;
  
  /**
   * accessibility_action_clickable_span (0x1a) sorts before the accessibility_custom_action_ run
   * because 'a' precedes 'c' at the first differing character after the shared "accessibility_"
   * prefix.
   */
  public static final int accessibility_action_clickable_span = 0x7f0a001a;
  
  /**
   * The thirty-two accessibility_custom_action_ fields use the suffixes 0 through 31 and fill 0x1b
   * through 0x3a. They are ordered as text, not as numbers, so arithmetic on them fails. For
   * example, accessibility_custom_action_0 + 2 is 0x1d, which is accessibility_custom_action_10,
   * not _2. Mapping an index n to its field needs an explicit table or switch.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a001b;
  
  /**
   * accessibility_custom_action_1 (0x1c) is followed directly by _10 through _19 (0x1d to 0x26).
   * In character order, "1" is a prefix of "10", and a shorter prefix always sorts before its
   * extensions.
   */
  public static final int accessibility_custom_action_1 = 0x7f0a001c;
  
  public static final int accessibility_custom_action_10 = 0x7f0a001d;
  
  public static final int accessibility_custom_action_11 = 0x7f0a001e;
  
  public static final int accessibility_custom_action_12 = 0x7f0a001f;
  
  public static final int accessibility_custom_action_13 = 0x7f0a0020;
  
  public static final int accessibility_custom_action_14 = 0x7f0a0021;
  
  public static final int accessibility_custom_action_15 = 0x7f0a0022;
  
  public static final int accessibility_custom_action_16 = 0x7f0a0023;
  
  public static final int accessibility_custom_action_17 = 0x7f0a0024;
  
  public static final int accessibility_custom_action_18 = 0x7f0a0025;
  
  public static final int accessibility_custom_action_19 = 0x7f0a0026;
  
  /**
   * accessibility_custom_action_2 lands at 0x27, right after _19 at 0x26. _20 through _29 then
   * follow as 0x28 to 0x31, so _2 and _3 are 0x0b apart instead of 1.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0027;
  
  public static final int accessibility_custom_action_20 = 0x7f0a0028;
  
  public static final int accessibility_custom_action_21 = 0x7f0a0029;
  
  public static final int accessibility_custom_action_22 = 0x7f0a002a;
  
  public static final int accessibility_custom_action_23 = 0x7f0a002b;
  
  public static final int accessibility_custom_action_24 = 0x7f0a002c;
  
  public static final int accessibility_custom_action_25 = 0x7f0a002d;
  
  public static final int accessibility_custom_action_26 = 0x7f0a002e;
  
  public static final int accessibility_custom_action_27 = 0x7f0a002f;
  
  public static final int accessibility_custom_action_28 = 0x7f0a0030;
  
  public static final int accessibility_custom_action_29 = 0x7f0a0031;
  
  /**
   * accessibility_custom_action_3 (0x32) is followed by _30 and _31 (0x33 and 0x34) before _4
   * appears at 0x35. From _4 onward the single-digit suffixes are consecutive again.
   */
  public static final int accessibility_custom_action_3 = 0x7f0a0032;
  
  public static final int accessibility_custom_action_30 = 0x7f0a0033;
  
  public static final int accessibility_custom_action_31 = 0x7f0a0034;
  
  public static final int accessibility_custom_action_4 = 0x7f0a0035;
  
  public static final int accessibility_custom_action_5 = 0x7f0a0036;
  
  public static final int accessibility_custom_action_6 = 0x7f0a0037;
  
  public static final int accessibility_custom_action_7 = 0x7f0a0038;
  
  public static final int accessibility_custom_action_8 = 0x7f0a0039;
  
  /**
   * accessibility_custom_action_9 (0x3a) closes the run. The range 0x1b..0x3a holds exactly
   * thirty-two values, so every suffix from 0 to 31 is present once. Only _4 through _9 happen to
   * follow numeric order.
   */
  public static final int accessibility_custom_action_9 = 0x7f0a003a;
  
  /**
   * action0 (0x3b) sorts before action_bar because the digit '0' (48) comes before '_' (95). The
   * similar-looking actions sits at 0x4d, eighteen values later, so the two names cannot be
   * swapped.
   */
  public static final int action0 = 0x7f0a003b;
  
  /**
   * action_bar (0x3c) is directly followed by the fields whose names extend it (activity_content,
   * container, root, spinner, subtitle, title, up to 0x42). A name always sorts before its own
   * extensions, so a prefix and its children stay contiguous.
   */
  public static final int action_bar = 0x7f0a003c;
  
  public static final int action_bar_activity_content = 0x7f0a003d;
  
  public static final int action_bar_container = 0x7f0a003e;
  
  public static final int action_bar_root = 0x7f0a003f;
  
  public static final int action_bar_spinner = 0x7f0a0040;
  
  public static final int action_bar_subtitle = 0x7f0a0041;
  
  public static final int action_bar_title = 0x7f0a0042;
  
  public static final int action_container = 0x7f0a0043;
  
  public static final int action_context_bar = 0x7f0a0044;
  
  public static final int action_divider = 0x7f0a0045;
  
  public static final int action_image = 0x7f0a0046;
  
  public static final int action_menu_divider = 0x7f0a0047;
  
  public static final int action_menu_presenter = 0x7f0a0048;
  
  public static final int action_mode_bar = 0x7f0a0049;
  
  public static final int action_mode_bar_stub = 0x7f0a004a;
  
  public static final int action_mode_close_button = 0x7f0a004b;
  
  public static final int action_text = 0x7f0a004c;
  
  /**
   * actions (0x4d) follows action_text (0x4c) and all other action_ names, because 's' (115) sorts
   * after '_' (95). A lookup that searches for names starting with "action_" therefore does not
   * reach it.
   */
  public static final int actions = 0x7f0a004d;
  
  public static final int activity_chooser_view_content = 0x7f0a004e;
  
  /**
   * The ad_ fields run from 0x4f to 0x55. add (0x56) comes after all of them because '_' sorts
   * before 'd'. An alphabetical group is only contiguous when the separator character is included
   * in the prefix.
   */
  public static final int ad_background_image_view = 0x7f0a004f;
  
  public static final int ad_container = 0x7f0a0050;
  
  public static final int ad_image_view = 0x7f0a0051;
  
  public static final int ad_in_progress_label = 0x7f0a0052;
  
  public static final int ad_label = 0x7f0a0053;
  
  public static final int ad_skip_button = 0x7f0a0054;
  
  public static final int ad_skip_text = 0x7f0a0055;
  
  public static final int add = 0x7f0a0056;
  
  public static final int adjust_height = 0x7f0a0057;
  
  public static final int adjust_width = 0x7f0a0058;
  
  public static final int alertTitle = 0x7f0a0059;
  
  public static final int aligned = 0x7f0a005a;
  
  public static final int all = 0x7f0a005b;
  
  public static final int all_views = 0x7f0a005c;
  
  public static final int always = 0x7f0a005d;
  
  public static final int animateToEnd = 0x7f0a005e;
  
  public static final int animateToStart = 0x7f0a005f;
  
  public static final int another = 0x7f0a0060;
  
  public static final int app_bar_layout = 0x7f0a0061;
  
  public static final int applicable_taxes_line = 0x7f0a0062;
  
  public static final int asConfigured = 0x7f0a0063;
  
  public static final int async = 0x7f0a0064;
  
  public static final int audio_checkbox = 0x7f0a0065;
  
  public static final int audio_list_view = 0x7f0a0066;
  
  public static final int audio_text = 0x7f0a0067;
  
  public static final int auto = 0x7f0a0068;
  
  public static final int autoComplete = 0x7f0a0069;
  
  public static final int autoCompleteToEnd = 0x7f0a006a;
  
  public static final int autoCompleteToStart = 0x7f0a006b;
  
  public static final int auto_radio_btn = 0x7f0a006c;
  
  public static final int automatic = 0x7f0a006d;
  
  public static final int awards = 0x7f0a006e;
  
  public static final int awards_group = 0x7f0a006f;
  
  /**
   * back (0x70) is one of several unrelated ids whose names contain "back": btn_back 0x9c, ib_back
   * 0x28e, player_iv_back 0x3ce and tv_back 0x500. Their values are far apart because each sorts
   * under its own leading prefix.
   */
  public static final int back = 0x7f0a0070;
  
  public static final int background_image_view = 0x7f0a0071;
  
  public static final int background_place_holder_image_view = 0x7f0a0072;
  
  public static final int banner_dot_layout = 0x7f0a0073;
  
  public static final int barrier = 0x7f0a0074;
  
  public static final int baseline = 0x7f0a0075;
  
  /**
   * been_created_tip (0x76) and been_created_tip2 (0x77) are adjacent. The unsuffixed name comes
   * first, so the "2" variant is always the plain name plus one in this pair.
   */
  public static final int been_created_tip = 0x7f0a0076;
  
  public static final int been_created_tip2 = 0x7f0a0077;
  
  public static final int beginOnFirstDraw = 0x7f0a0078;
  
  public static final int beginning = 0x7f0a0079;
  
  public static final int below_age_layout = 0x7f0a007a;
  
  public static final int bg_duration_continue_watch = 0x7f0a007b;
  
  public static final int bgaqrcode_camera_preview = 0x7f0a007c;
  
  /**
   * billing_information_tv1 to tv5 are consecutive (0x7d to 0x81). For n from 1 to 5,
   * billing_information_tv1 + (n - 1) gives tvn; for example, tv1 + 4 = 0x81 = tv5. This holds
   * only because all suffixes are single digits.
   */
  public static final int billing_information_tv1 = 0x7f0a007d;
  
  public static final int billing_information_tv2 = 0x7f0a007e;
  
  public static final int billing_information_tv3 = 0x7f0a007f;
  
  public static final int billing_information_tv4 = 0x7f0a0080;
  
  public static final int billing_information_tv5 = 0x7f0a0081;
  
  /**
   * billing_ticket_layout (0x82) follows the billing_information_ run because 'i' precedes 't'. It
   * is one past billing_information_tv5 and is not a sixth text field.
   */
  public static final int billing_ticket_layout = 0x7f0a0082;
  
  public static final int blocking = 0x7f0a0083;
  
  public static final int blurLayout = 0x7f0a0084;
  
  public static final int blurLayout_view = 0x7f0a0085;
  
  public static final int blurred_background_image_view = 0x7f0a0086;
  
  public static final int bottom = 0x7f0a0087;
  
  public static final int bottom_gray_line = 0x7f0a0088;
  
  public static final int bottom_layout = 0x7f0a0089;
  
  public static final int bounce = 0x7f0a008a;
  
  public static final int box_count = 0x7f0a008b;
  
  /**
   * braze_content_cards_swipe_container (0x8c) and braze_feed_swipe_container (0x8d) sort under
   * "b". The com_braze_ fields begin much later, at 0x12b. Searching by the com_braze_ prefix
   * alone does not find these two.
   */
  public static final int braze_content_cards_swipe_container = 0x7f0a008c;
  
  public static final int braze_feed_swipe_container = 0x7f0a008d;
  
  public static final int browser_actions_header_text = 0x7f0a008e;
  
  public static final int browser_actions_menu_item_icon = 0x7f0a008f;
  
  public static final int browser_actions_menu_item_text = 0x7f0a0090;
  
  public static final int browser_actions_menu_items = 0x7f0a0091;
  
  public static final int browser_actions_menu_view = 0x7f0a0092;
  
  /**
   * bt_cancel (0x93) is one of many cancel-named ids: btnCancel 0x97, btn_cancel 0x9f,
   * cancel_action 0xe4, cancel_button 0xe5 and tv_cancel 0x505. Each is a distinct value, so
   * picking the wrong spelling compiles cleanly but refers to a different id.
   */
  public static final int bt_cancel = 0x7f0a0093;
  
  public static final int bt_language_close = 0x7f0a0094;
  
  public static final int bt_pause = 0x7f0a0095;
  
  public static final int btn = 0x7f0a0096;
  
  /**
   * btnCancel (0x97) and btnSubmit (0x98) sort before btn_1 because uppercase 'C' and 'S' come
   * before '_'. btnCancel and btn_cancel differ only in case and underscore, yet their values are
   * eight apart.
   */
  public static final int btnCancel = 0x7f0a0097;
  
  public static final int btnSubmit = 0x7f0a0098;
  
  /**
   * btn_1 (0x99) and btn_2 (0x9a) come before every btn_ name that continues with a letter,
   * because digits sort before letters. btn_1 + 1 == btn_2.
   */
  public static final int btn_1 = 0x7f0a0099;
  
  public static final int btn_2 = 0x7f0a009a;
  
  public static final int btn_add_list = 0x7f0a009b;
  
  public static final int btn_back = 0x7f0a009c;
  
  public static final int btn_browse = 0x7f0a009d;
  
  public static final int btn_browse_collection = 0x7f0a009e;
  
  /**
   * btn_cancel (0x9f) is immediately followed by btn_cancel_download (0xa0), its prefix extension.
   * btn_change (0xa1) only comes after that whole group.
   */
  public static final int btn_cancel = 0x7f0a009f;
  
  public static final int btn_cancel_download = 0x7f0a00a0;
  
  public static final int btn_change = 0x7f0a00a1;
  
  public static final int btn_close = 0x7f0a00a2;
  
  public static final int btn_confirm = 0x7f0a00a3;
  
  public static final int btn_continue = 0x7f0a00a4;
  
  public static final int btn_delete_my_account = 0x7f0a00a5;
  
  public static final int btn_done = 0x7f0a00a6;
  
  public static final int btn_download_more = 0x7f0a00a7;
  
  public static final int btn_extra = 0x7f0a00a8;
  
  public static final int btn_forget_pin = 0x7f0a00a9;
  
  /**
   * btn_full_screen_btn1 (0xaa) and btn_full_screen_btn2 (0xab) are adjacent. The similarly
   * suffixed update_full_screen_btn1 and update_full_screen_btn2 sit at 0x58c and 0x58d, so the
   * two pairs cannot be told apart by suffix alone.
   */
  public static final int btn_full_screen_btn1 = 0x7f0a00aa;
  
  public static final int btn_full_screen_btn2 = 0x7f0a00ab;
  
  public static final int btn_go_find_watch = 0x7f0a00ac;
  
  /**
   * btn_go_started (0xad) and btn_go_started2 (0xae) follow the rule that an unsuffixed name sorts
   * just before its numbered variant. This gives btn_go_started + 1 == btn_go_started2.
   */
  public static final int btn_go_started = 0x7f0a00ad;
  
  public static final int btn_go_started2 = 0x7f0a00ae;
  
  public static final int btn_limit = 0x7f0a00af;
  
  public static final int btn_login = 0x7f0a00b0;
  
  public static final int btn_logout = 0x7f0a00b1;
  
  public static final int btn_next = 0x7f0a00b2;
  
  public static final int btn_not_now = 0x7f0a00b3;
  
  /**
   * btn_ok (0xb4) and btn_okay (0xb5) differ by two letters and by one in value. The extended name
   * sorts right after the shorter one because "ok" is a prefix of "okay".
   */
  public static final int btn_ok = 0x7f0a00b4;
  
  public static final int btn_okay = 0x7f0a00b5;
  
  public static final int btn_pay_now = 0x7f0a00b6;
  
  public static final int btn_play_from_beginning = 0x7f0a00b7;
  
  public static final int btn_play_nextepisode = 0x7f0a00b8;
  
  public static final int btn_play_now = 0x7f0a00b9;
  
  public static final int btn_playing = 0x7f0a00ba;
  
  public static final int btn_read_more = 0x7f0a00bb;
  
  public static final int btn_remove_from_row = 0x7f0a00bc;
  
  public static final int btn_run = 0x7f0a00bd;
  
  public static final int btn_save = 0x7f0a00be;
  
  public static final int btn_save_changes = 0x7f0a00bf;
  
  public static final int btn_save_new_pin = 0x7f0a00c0;
  
  public static final int btn_send = 0x7f0a00c1;
  
  public static final int btn_share = 0x7f0a00c2;
  
  /**
   * btn_show_episode (0xc3) and btn_show_episodes (0xc4) differ only by a trailing 's' and are
   * adjacent. iv_show_episode at 0x2e7 is a separate, unrelated value.
   */
  public static final int btn_show_episode = 0x7f0a00c3;
  
  public static final int btn_show_episodes = 0x7f0a00c4;
  
  public static final int btn_sign_in = 0x7f0a00c5;
  
  public static final int btn_sign_out = 0x7f0a00c6;
  
  public static final int btn_sign_up = 0x7f0a00c7;
  
  public static final int btn_skip = 0x7f0a00c8;
  
  public static final int btn_start = 0x7f0a00c9;
  
  public static final int btn_start_download = 0x7f0a00ca;
  
  public static final int btn_start_icon = 0x7f0a00cb;
  
  public static final int btn_start_stream = 0x7f0a00cc;
  
  public static final int btn_start_text = 0x7f0a00cd;
  
  /**
   * btn_subscribe (0xce) precedes btn_subscribe_now (0xcf). The subscribe-related group_subscribe
   * (0x27b) and layout_subscription_now (0x30a) are scattered elsewhere according to their own
   * leading words.
   */
  public static final int btn_subscribe = 0x7f0a00ce;
  
  public static final int btn_subscribe_now = 0x7f0a00cf;
  
  public static final int btn_sunset_download = 0x7f0a00d0;
  
  public static final int btn_update = 0x7f0a00d1;
  
  public static final int btn_upload_file = 0x7f0a00d2;
  
  public static final int btn_watch_later = 0x7f0a00d3;
  
  /**
   * button (0xd4) is followed by buttonPanel (0xd5) before button_0 (0xd6), because 'P' (80) sorts
   * before '_' (95). buttons_layout (0xe1) follows every button_ name, because 's' sorts after
   * '_'.
   */
  public static final int button = 0x7f0a00d4;
  
  public static final int buttonPanel = 0x7f0a00d5;
  
  /**
   * button_0 through button_3 are consecutive (0xd6 to 0xd9), so button_0 + n equals button_n for
   * n from 0 to 3. This works only because the suffixes are single digits, unlike the
   * accessibility_custom_action_ run above.
   */
  public static final int button_0 = 0x7f0a00d6;
  
  public static final int button_1 = 0x7f0a00d7;
  
  public static final int button_2 = 0x7f0a00d8;
  
  public static final int button_3 = 0x7f0a00d9;
  
  public static final int button_episode_list = 0x7f0a00da;
  
  public static final int button_later = 0x7f0a00db;
  
  public static final int button_left = 0x7f0a00dc;
  
  public static final int button_no = 0x7f0a00dd;
  
  public static final int button_play_pause_toggle = 0x7f0a00de;
  
  public static final int button_rate_app = 0x7f0a00df;
  
  public static final int button_right = 0x7f0a00e0;
  
  public static final int buttons_layout = 0x7f0a00e1;
  
  public static final int cache_measures = 0x7f0a00e2;
  
  public static final int calligraphy_tag_id = 0x7f0a00e3;
  
  public static final int cancel_action = 0x7f0a00e4;
  
  public static final int cancel_button = 0x7f0a00e5;
  
  /**
   * cast (0xe6) is followed by nine cast_button_type_ fields from 0xe7 to 0xef, ordered
   * alphabetically by suffix. Any numbers inside those suffixes play no part in the ordering.
   */
  public static final int cast = 0x7f0a00e6;
  
  public static final int cast_button_type_closed_caption = 0x7f0a00e7;
  
  public static final int cast_button_type_custom = 0x7f0a00e8;
  
  public static final int cast_button_type_empty = 0x7f0a00e9;
  
  public static final int cast_button_type_forward_30_seconds = 0x7f0a00ea;
  
  public static final int cast_button_type_mute_toggle = 0x7f0a00eb;
  
  public static final int cast_button_type_play_pause_toggle = 0x7f0a00ec;
  
  public static final int cast_button_type_rewind_30_seconds = 0x7f0a00ed;
  
  public static final int cast_button_type_skip_next = 0x7f0a00ee;
  
  public static final int cast_button_type_skip_previous = 0x7f0a00ef;
  
  /**
   * The cast_device_chooser_ fields fill 0xf0 to 0xf7. cast_device_chooser_zero_devices and
   * cast_device_chooser_zero_devices_status are the last pair, with the longer name one higher.
   */
  public static final int cast_device_chooser_learn_more = 0x7f0a00f0;
  
  public static final int cast_device_chooser_list = 0x7f0a00f1;
  
  public static final int cast_device_chooser_progress_bar = 0x7f0a00f2;
  
  public static final int cast_device_chooser_search_status = 0x7f0a00f3;
  
  public static final int cast_device_chooser_searching = 0x7f0a00f4;
  
  public static final int cast_device_chooser_title = 0x7f0a00f5;
  
  public static final int cast_device_chooser_zero_devices = 0x7f0a00f6;
  
  public static final int cast_device_chooser_zero_devices_status = 0x7f0a00f7;
  
  public static final int cast_featurehighlight_help_text_body_view = 0x7f0a00f8;
  
  public static final int cast_featurehighlight_help_text_header_view = 0x7f0a00f9;
  
  public static final int cast_featurehighlight_view = 0x7f0a00fa;
  
  public static final int cast_group = 0x7f0a00fb;
  
  public static final int cast_notification_id = 0x7f0a00fc;
  
  public static final int cast_seek_bar = 0x7f0a00fd;
  
  public static final int cast_title = 0x7f0a00fe;
  
  public static final int cb_below = 0x7f0a00ff;
  
  public static final int cb_receive = 0x7f0a0100;
  
  public static final int cb_send = 0x7f0a0101;
  
  public static final int cb_terms_policy = 0x7f0a0102;
  
  public static final int cb_years = 0x7f0a0103;
  
  /**
   * center (0x104), center_horizontal (0x105) and center_vertical (0x106) are consecutive. The
   * same word order makes clip_horizontal and clip_vertical adjacent (0x126, 0x127), as well as
   * fill_horizontal and fill_vertical (0x25f, 0x260).
   */
  public static final int center = 0x7f0a0104;
  
  public static final int center_horizontal = 0x7f0a0105;
  
  public static final int center_vertical = 0x7f0a0106;
  
  public static final int chain = 0x7f0a0107;
  
  public static final int chains = 0x7f0a0108;
  
  public static final int character = 0x7f0a0109;
  
  public static final int checkbox = 0x7f0a010a;
  
  public static final int checked = 0x7f0a010b;
  
  /**
   * chinese_checkbox (0x10c) is followed by chinese_tv (0x10d), because "checkbox" sorts before
   * "tv". The same checkbox + 1 == tv relation holds for chinese_tw (0x10e/0x10f), english
   * (0x20e/0x20f), indonesia (0x2a3/0x2a4), malay (0x32a/0x32b) and thailand (0x4be/0x4bf).
   */
  public static final int chinese_checkbox = 0x7f0a010c;
  
  public static final int chinese_tv = 0x7f0a010d;
  
  public static final int chinese_tw_checkbox = 0x7f0a010e;
  
  public static final int chinese_tw_tv = 0x7f0a010f;
  
  /**
   * chip (0x110) is followed by chip1 to chip3 (0x111 to 0x113) and then chip_group (0x114). Here
   * chip + n equals chipn for n from 1 to 3, but chip + 4 is chip_group.
   */
  public static final int chip = 0x7f0a0110;
  
  public static final int chip1 = 0x7f0a0111;
  
  public static final int chip2 = 0x7f0a0112;
  
  public static final int chip3 = 0x7f0a0113;
  
  public static final int chip_group = 0x7f0a0114;
  
  public static final int chronometer = 0x7f0a0115;
  
  public static final int circle_billing_selector = 0x7f0a0116;
  
  /**
   * The cl_ fields run without interruption from cl_birthday (0x117) to cl_root (0x123). Inserting
   * another cl_ name in sorted position would shift every later field if the values were
   * reassigned in order.
   */
  public static final int cl_birthday = 0x7f0a0117;
  
  public static final int cl_bottom = 0x7f0a0118;
  
  public static final int cl_email = 0x7f0a0119;
  
  public static final int cl_feel = 0x7f0a011a;
  
  public static final int cl_head = 0x7f0a011b;
  
  public static final int cl_left = 0x7f0a011c;
  
  public static final int cl_login = 0x7f0a011d;
  
  public static final int cl_name = 0x7f0a011e;
  
  public static final int cl_no_login = 0x7f0a011f;
  
  public static final int cl_pwd = 0x7f0a0120;
  
  public static final int cl_random = 0x7f0a0121;
  
  public static final int cl_receive = 0x7f0a0122;
  
  public static final int cl_root = 0x7f0a0123;
  
  public static final int clear_text = 0x7f0a0124;
  
  public static final int clicker_iv_icon_info = 0x7f0a0125;
  
  public static final int clip_horizontal = 0x7f0a0126;
  
  public static final int clip_vertical = 0x7f0a0127;
  
  public static final int close = 0x7f0a0128;
  
  public static final int collapseActionView = 0x7f0a0129;
  
  public static final int color = 0x7f0a012a;
  
  /**
   * The com_braze_ run starts here at 0x12b and ends at com_braze_webview_activity_webview
   * (0x195), spanning 107 consecutive values. Sub-groups such as content_cards, feed and
   * inappmessage are contiguous only because each shares the full prefix up to its next
   * underscore.
   */
  public static final int com_braze_banner_image_card_imageview_stub = 0x7f0a012b;
  
  public static final int com_braze_captioned_image_card_domain = 0x7f0a012c;
  
  public static final int com_braze_captioned_image_card_image = 0x7f0a012d;
  
  public static final int com_braze_captioned_image_card_imageview_stub = 0x7f0a012e;
  
  public static final int com_braze_captioned_image_card_title_container = 0x7f0a012f;
  
  public static final int com_braze_captioned_image_description = 0x7f0a0130;
  
  public static final int com_braze_captioned_image_title = 0x7f0a0131;
  
  public static final int com_braze_content_cards = 0x7f0a0132;
  
  public static final int com_braze_content_cards_action_hint = 0x7f0a0133;
  
  public static final int com_braze_content_cards_banner_image_card_image = 0x7f0a0134;
  
  public static final int com_braze_content_cards_captioned_image_card_image = 0x7f0a0135;
  
  public static final int com_braze_content_cards_captioned_image_card_image_container = 0x7f0a0136;
  
  public static final int com_braze_content_cards_captioned_image_description = 0x7f0a0137;
  
  public static final int com_braze_content_cards_captioned_image_title = 0x7f0a0138;
  
  public static final int com_braze_content_cards_network_unavailable = 0x7f0a0139;
  
  public static final int com_braze_content_cards_pinned_icon = 0x7f0a013a;
  
  public static final int com_braze_content_cards_recycler = 0x7f0a013b;
  
  public static final int com_braze_content_cards_short_news_card_description = 0x7f0a013c;
  
  public static final int com_braze_content_cards_short_news_card_image = 0x7f0a013d;
  
  public static final int com_braze_content_cards_short_news_card_image_container = 0x7f0a013e;
  
  public static final int com_braze_content_cards_short_news_card_title = 0x7f0a013f;
  
  public static final int com_braze_content_cards_text_announcement_card_description = 0x7f0a0140;
  
  public static final int com_braze_content_cards_text_announcement_card_title = 0x7f0a0141;
  
  public static final int com_braze_content_cards_unread_bar = 0x7f0a0142;
  
  public static final int com_braze_feed = 0x7f0a0143;
  
  public static final int com_braze_feed_empty_feed = 0x7f0a0144;
  
  public static final int com_braze_feed_loading_spinner = 0x7f0a0145;
  
  public static final int com_braze_feed_network_error = 0x7f0a0146;
  
  public static final int com_braze_feed_root = 0x7f0a0147;
  
  public static final int com_braze_feed_transparent_full_bounds_container_view = 0x7f0a0148;
  
  /**
   * The com_braze_inappmessage_ names begin with button_background_ripple_internal_gradient at
   * 0x149, ahead of full, html, modal and slideup, which follow in that order. The slideup group
   * ends at 0x175, just before the inline_image_push names.
   */
  public static final int com_braze_inappmessage_button_background_ripple_internal_gradient = 0x7f0a0149;
  
  public static final int com_braze_inappmessage_full = 0x7f0a014a;
  
  public static final int com_braze_inappmessage_full_all_content_parent = 0x7f0a014b;
  
  public static final int com_braze_inappmessage_full_button_dual_one = 0x7f0a014c;
  
  public static final int com_braze_inappmessage_full_button_dual_two = 0x7f0a014d;
  
  public static final int com_braze_inappmessage_full_button_layout_dual = 0x7f0a014e;
  
  public static final int com_braze_inappmessage_full_button_layout_single = 0x7f0a014f;
  
  public static final int com_braze_inappmessage_full_button_single_one = 0x7f0a0150;
  
  public static final int com_braze_inappmessage_full_close_button = 0x7f0a0151;
  
  public static final int com_braze_inappmessage_full_frame = 0x7f0a0152;
  
  public static final int com_braze_inappmessage_full_header_text = 0x7f0a0153;
  
  public static final int com_braze_inappmessage_full_imageview = 0x7f0a0154;
  
  public static final int com_braze_inappmessage_full_message = 0x7f0a0155;
  
  public static final int com_braze_inappmessage_full_scrollview = 0x7f0a0156;
  
  public static final int com_braze_inappmessage_full_text_and_button_content_parent = 0x7f0a0157;
  
  public static final int com_braze_inappmessage_full_text_layout = 0x7f0a0158;
  
  public static final int com_braze_inappmessage_html = 0x7f0a0159;
  
  public static final int com_braze_inappmessage_html_full = 0x7f0a015a;
  
  public static final int com_braze_inappmessage_html_full_webview = 0x7f0a015b;
  
  public static final int com_braze_inappmessage_html_webview = 0x7f0a015c;
  
  public static final int com_braze_inappmessage_modal = 0x7f0a015d;
  
  public static final int com_braze_inappmessage_modal_button_dual_one = 0x7f0a015e;
  
  public static final int com_braze_inappmessage_modal_button_dual_two = 0x7f0a015f;
  
  public static final int com_braze_inappmessage_modal_button_layout_dual = 0x7f0a0160;
  
  public static final int com_braze_inappmessage_modal_button_layout_single = 0x7f0a0161;
  
  public static final int com_braze_inappmessage_modal_button_single_one = 0x7f0a0162;
  
  public static final int com_braze_inappmessage_modal_close_button = 0x7f0a0163;
  
  public static final int com_braze_inappmessage_modal_container = 0x7f0a0164;
  
  public static final int com_braze_inappmessage_modal_frame = 0x7f0a0165;
  
  public static final int com_braze_inappmessage_modal_graphic_bound = 0x7f0a0166;
  
  public static final int com_braze_inappmessage_modal_header_text = 0x7f0a0167;
  
  public static final int com_braze_inappmessage_modal_icon = 0x7f0a0168;
  
  public static final int com_braze_inappmessage_modal_image_layout = 0x7f0a0169;
  
  public static final int com_braze_inappmessage_modal_imageview = 0x7f0a016a;
  
  public static final int com_braze_inappmessage_modal_message = 0x7f0a016b;
  
  public static final int com_braze_inappmessage_modal_scrollview = 0x7f0a016c;
  
  public static final int com_braze_inappmessage_modal_text_and_button_layout = 0x7f0a016d;
  
  public static final int com_braze_inappmessage_modal_text_layout = 0x7f0a016e;
  
  public static final int com_braze_inappmessage_slideup = 0x7f0a016f;
  
  public static final int com_braze_inappmessage_slideup_chevron = 0x7f0a0170;
  
  public static final int com_braze_inappmessage_slideup_container = 0x7f0a0171;
  
  public static final int com_braze_inappmessage_slideup_icon = 0x7f0a0172;
  
  public static final int com_braze_inappmessage_slideup_image_layout = 0x7f0a0173;
  
  public static final int com_braze_inappmessage_slideup_imageview = 0x7f0a0174;
  
  public static final int com_braze_inappmessage_slideup_message = 0x7f0a0175;
  
  public static final int com_braze_inline_image_push_app_icon = 0x7f0a0176;
  
  public static final int com_braze_inline_image_push_app_name_text = 0x7f0a0177;
  
  public static final int com_braze_inline_image_push_content_text = 0x7f0a0178;
  
  public static final int com_braze_inline_image_push_header_text_divider = 0x7f0a0179;
  
  public static final int com_braze_inline_image_push_layout = 0x7f0a017a;
  
  public static final int com_braze_inline_image_push_side_image = 0x7f0a017b;
  
  public static final int com_braze_inline_image_push_text_area = 0x7f0a017c;
  
  public static final int com_braze_inline_image_push_text_area_header_layout = 0x7f0a017d;
  
  public static final int com_braze_inline_image_push_time_text = 0x7f0a017e;
  
  public static final int com_braze_inline_image_push_title_text = 0x7f0a017f;
  
  public static final int com_braze_inline_image_title_content_layout = 0x7f0a0180;
  
  public static final int com_braze_newsfeed_item_read_indicator_image_switcher = 0x7f0a0181;
  
  public static final int com_braze_short_news_card_description = 0x7f0a0182;
  
  public static final int com_braze_short_news_card_domain = 0x7f0a0183;
  
  public static final int com_braze_short_news_card_image = 0x7f0a0184;
  
  public static final int com_braze_short_news_card_imageview_stub = 0x7f0a0185;
  
  public static final int com_braze_short_news_card_title = 0x7f0a0186;
  
  public static final int com_braze_story_button_next = 0x7f0a0187;
  
  public static final int com_braze_story_button_previous = 0x7f0a0188;
  
  public static final int com_braze_story_full_layout = 0x7f0a0189;
  
  public static final int com_braze_story_image_view = 0x7f0a018a;
  
  public static final int com_braze_story_relative_layout = 0x7f0a018b;
  
  public static final int com_braze_story_text_view = 0x7f0a018c;
  
  public static final int com_braze_story_text_view_container = 0x7f0a018d;
  
  public static final int com_braze_story_text_view_small = 0x7f0a018e;
  
  public static final int com_braze_story_text_view_small_container = 0x7f0a018f;
  
  public static final int com_braze_stubbed_feed_image_view = 0x7f0a0190;
  
  public static final int com_braze_stubbed_feed_image_view_parent = 0x7f0a0191;
  
  public static final int com_braze_text_announcement_card_description = 0x7f0a0192;
  
  public static final int com_braze_text_announcement_card_domain = 0x7f0a0193;
  
  public static final int com_braze_text_announcement_card_title = 0x7f0a0194;
  
  public static final int com_braze_webview_activity_webview = 0x7f0a0195;
  
  /**
   * The five com_facebook_ fields fill 0x196 to 0x19a. They come right after the last com_braze_
   * field because 'f' follows 'b'.
   */
  public static final int com_facebook_device_auth_instructions = 0x7f0a0196;
  
  public static final int com_facebook_fragment_container = 0x7f0a0197;
  
  public static final int com_facebook_login_fragment_progress_bar = 0x7f0a0198;
  
  public static final int com_facebook_smart_instructions_0 = 0x7f0a0199;
  
  public static final int com_facebook_smart_instructions_or = 0x7f0a019a;
  
  public static final int confirm_button = 0x7f0a019b;
  
  public static final int confirmation_code = 0x7f0a019c;
  
  public static final int contact = 0x7f0a019d;
  
  public static final int container = 0x7f0a019e;
  
  public static final int container_all = 0x7f0a019f;
  
  public static final int container_current = 0x7f0a01a0;
  
  public static final int container_fragment = 0x7f0a01a1;
  
  public static final int container_ll = 0x7f0a01a2;
  
  public static final int container_view = 0x7f0a01a3;
  
  public static final int content = 0x7f0a01a4;
  
  public static final int contentPanel = 0x7f0a01a5;
  
  public static final int content_blurLayout = 0x7f0a01a6;
  
  public static final int content_container = 0x7f0a01a7;
  
  public static final int content_image = 0x7f0a01a8;
  
  public static final int content_layout = 0x7f0a01a9;
  
  /**
   * The continue_popup_ fields are consecutive from 0x1aa to 0x1af. The related-looking
   * root_continuewatch_tip (0x407) and tv_left_continue_watch (0x52e) sort elsewhere.
   */
  public static final int continue_popup_background_root = 0x7f0a01aa;
  
  public static final int continue_popup_close = 0x7f0a01ab;
  
  public static final int continue_popup_dialog_root = 0x7f0a01ac;
  
  public static final int continue_popup_iv = 0x7f0a01ad;
  
  public static final int continue_popup_rv = 0x7f0a01ae;
  
  public static final int continue_popup_time = 0x7f0a01af;
  
  public static final int controller_playing_body = 0x7f0a01b0;
  
  public static final int controller_playing_title = 0x7f0a01b1;
  
  public static final int controllers = 0x7f0a01b2;
  
  public static final int coordinator = 0x7f0a01b3;
  
  /**
   * cos (0x1b4) and sin (0x453) are far apart. No relation between paired names can be inferred
   * from their numbers.
   */
  public static final int cos = 0x7f0a01b4;
  
  public static final int count = 0x7f0a01b5;
  
  public static final int custom = 0x7f0a01b6;
  
  public static final int customPanel = 0x7f0a01b7;
  
  public static final int cut = 0x7f0a01b8;
  
  public static final int dark = 0x7f0a01b9;
  
  public static final int data_saver_dismiss_layout = 0x7f0a01ba;
  
  public static final int data_saver_dismiss_tv = 0x7f0a01bb;
  
  public static final int data_saver_radio = 0x7f0a01bc;
  
  /**
   * Time-unit names are scattered by spelling: date 0x1bd, day 0x1bf, hour 0x28b, min 0x33a, month
   * 0x340, second 0x445, time 0x4c7 and year 0x5b6. Their order in value does not follow unit
   * size.
   */
  public static final int date = 0x7f0a01bd;
  
  public static final int date_picker_actions = 0x7f0a01be;
  
  public static final int day = 0x7f0a01bf;
  
  public static final int decelerate = 0x7f0a01c0;
  
  public static final int decelerateAndComplete = 0x7f0a01c1;
  
  public static final int decor_content_parent = 0x7f0a01c2;
  
  public static final int default_activity_button = 0x7f0a01c3;
  
  public static final int delete = 0x7f0a01c4;
  
  public static final int delete_account_detail_sv = 0x7f0a01c5;
  
  public static final int delete_btn = 0x7f0a01c6;
  
  public static final int deltaRelative = 0x7f0a01c7;
  
  public static final int demote_common_words = 0x7f0a01c8;
  
  public static final int demote_rfc822_hostnames = 0x7f0a01c9;
  
  public static final int dependency_ordering = 0x7f0a01ca;
  
  public static final int desc = 0x7f0a01cb;
  
  public static final int design_bottom_sheet = 0x7f0a01cc;
  
  public static final int design_menu_item_action_area = 0x7f0a01cd;
  
  public static final int design_menu_item_action_area_stub = 0x7f0a01ce;
  
  public static final int design_menu_item_text = 0x7f0a01cf;
  
  public static final int design_navigation_view = 0x7f0a01d0;
  
  public static final int detailMiniController = 0x7f0a01d1;
  
  public static final int detail_line1 = 0x7f0a01d2;
  
  public static final int detail_line2 = 0x7f0a01d3;
  
  public static final int dialog_button = 0x7f0a01d4;
  
  public static final int dialog_content = 0x7f0a01d5;
  
  public static final int dialog_in_app_rating_body = 0x7f0a01d6;
  
  public static final int dialog_in_app_rating_title = 0x7f0a01d7;
  
  public static final int dialog_logout_remove_download_content = 0x7f0a01d8;
  
  public static final int dialog_logout_remove_download_root_title = 0x7f0a01d9;
  
  public static final int dialog_logout_remove_download_title = 0x7f0a01da;
  
  public static final int dialog_message_icon_content = 0x7f0a01db;
  
  public static final int dialog_title = 0x7f0a01dc;
  
  public static final int dice = 0x7f0a01dd;
  
  public static final int dice_image = 0x7f0a01de;
  
  public static final int dice_title = 0x7f0a01df;
  
  public static final int dimensions = 0x7f0a01e0;
  
  public static final int direct = 0x7f0a01e1;
  
  public static final int directed_content = 0x7f0a01e2;
  
  public static final int directed_group = 0x7f0a01e3;
  
  public static final int directed_title = 0x7f0a01e4;
  
  public static final int disableHome = 0x7f0a01e5;
  
  public static final int disablePostScroll = 0x7f0a01e6;
  
  public static final int disableScroll = 0x7f0a01e7;
  
  public static final int done = 0x7f0a01e8;
  
  public static final int dont_have_an_account = 0x7f0a01e9;
  
  public static final int download = 0x7f0a01ea;
  
  public static final int download_btn = 0x7f0a01eb;
  
  public static final int download_click = 0x7f0a01ec;
  
  public static final int download_container = 0x7f0a01ed;
  
  /**
   * In the download_count_ run (0x1ee to 0x1f5), each name with a _value suffix comes directly
   * after its base name. For example, download_count_downloaded_on_this_device (0x1f0) + 1 gives
   * download_count_downloaded_on_this_device_value (0x1f1).
   */
  public static final int download_count_downloaded_on_other_devices = 0x7f0a01ee;
  
  public static final int download_count_downloaded_on_other_devices_value = 0x7f0a01ef;
  
  public static final int download_count_downloaded_on_this_device = 0x7f0a01f0;
  
  public static final int download_count_downloaded_on_this_device_value = 0x7f0a01f1;
  
  public static final int download_count_layout = 0x7f0a01f2;
  
  public static final int download_count_to_clear_in_settings = 0x7f0a01f3;
  
  public static final int download_count_total_downloads_remaining = 0x7f0a01f4;
  
  public static final int download_count_total_downloads_remaining_value = 0x7f0a01f5;
  
  public static final int download_play_tip_content = 0x7f0a01f6;
  
  public static final int download_play_tip_title = 0x7f0a01f7;
  
  public static final int download_recyclerview = 0x7f0a01f8;
  
  /**
   * dragDown to dragUp (0x1f9 to 0x1fe) are ordered Down, End, Left, Right, Start, Up. This is
   * alphabetical, not a direction cycle, so stepping through the values does not rotate direction.
   */
  public static final int dragDown = 0x7f0a01f9;
  
  public static final int dragEnd = 0x7f0a01fa;
  
  public static final int dragLeft = 0x7f0a01fb;
  
  public static final int dragRight = 0x7f0a01fc;
  
  public static final int dragStart = 0x7f0a01fd;
  
  public static final int dragUp = 0x7f0a01fe;
  
  public static final int drop = 0x7f0a01ff;
  
  public static final int dropdown_menu = 0x7f0a0200;
  
  public static final int duration = 0x7f0a0201;
  
  /**
   * easeIn (0x202), easeInOut (0x203) and easeOut (0x204) are consecutive. easeInOut sits between
   * the other two because it extends the name easeIn.
   */
  public static final int easeIn = 0x7f0a0202;
  
  public static final int easeInOut = 0x7f0a0203;
  
  public static final int easeOut = 0x7f0a0204;
  
  public static final int edit = 0x7f0a0205;
  
  public static final int edit_query = 0x7f0a0206;
  
  public static final int email = 0x7f0a0207;
  
  public static final int empty_container = 0x7f0a0208;
  
  /**
   * end (0x209) and start (0x46d) differ by 0x264, and so do end_text and start_text (0x20c,
   * 0x470) as well as end_text_container and start_text_container (0x20d, 0x471). That equal gap
   * holds only because exactly two names sort between each base name and its _text form.
   */
  public static final int end = 0x7f0a0209;
  
  public static final int end_layout = 0x7f0a020a;
  
  public static final int end_padder = 0x7f0a020b;
  
  public static final int end_text = 0x7f0a020c;
  
  public static final int end_text_container = 0x7f0a020d;
  
  public static final int english_checkbox = 0x7f0a020e;
  
  public static final int english_tv = 0x7f0a020f;
  
  public static final int enterAlways = 0x7f0a0210;
  
  public static final int enterAlwaysCollapsed = 0x7f0a0211;
  
  public static final int episode_count = 0x7f0a0212;
  
  public static final int error_body = 0x7f0a0213;
  
  /**
   * error_icon (0x214) and error_icon2 (0x215) are adjacent, giving error_icon + 1 == error_icon2.
   * error_layout follows at 0x216.
   */
  public static final int error_icon = 0x7f0a0214;
  
  public static final int error_icon2 = 0x7f0a0215;
  
  public static final int error_layout = 0x7f0a0216;
  
  public static final int error_tip = 0x7f0a0217;
  
  public static final int error_title = 0x7f0a0218;
  
  /**
   * et (0x219) is followed by seven et_ fields up to et_pwd (0x220). exitUntilCollapsed (0x221)
   * follows them because 'x' sorts after 't'.
   */
  public static final int et = 0x7f0a0219;
  
  public static final int et_current_pwd = 0x7f0a021a;
  
  public static final int et_device_name = 0x7f0a021b;
  
  public static final int et_email = 0x7f0a021c;
  
  public static final int et_name = 0x7f0a021d;
  
  public static final int et_new_pwd = 0x7f0a021e;
  
  public static final int et_pin = 0x7f0a021f;
  
  public static final int et_pwd = 0x7f0a0220;
  
  public static final int exitUntilCollapsed = 0x7f0a0221;
  
  /**
   * The exo_ fields run from exo_ad_overlay (0x222) to exo_vr (0x258). Related-looking names such
   * as exo_lock (0x237) and exo_unlock (0x257) are therefore far apart.
   */
  public static final int exo_ad_overlay = 0x7f0a0222;
  
  public static final int exo_artwork = 0x7f0a0223;
  
  public static final int exo_basic_controls = 0x7f0a0224;
  
  public static final int exo_bottom_bar = 0x7f0a0225;
  
  public static final int exo_buffering = 0x7f0a0226;
  
  public static final int exo_center_view = 0x7f0a0227;
  
  public static final int exo_center_view_background = 0x7f0a0228;
  
  public static final int exo_check = 0x7f0a0229;
  
  public static final int exo_content_frame = 0x7f0a022a;
  
  public static final int exo_controller = 0x7f0a022b;
  
  public static final int exo_controller_placeholder = 0x7f0a022c;
  
  /**
   * exo_duration (0x22d) and exo_duration0 (0x22e) are adjacent because the digit suffix extends
   * the name. The same pattern gives exo_position 0x243, exo_position0 0x244 and exo_position1
   * 0x245.
   */
  public static final int exo_duration = 0x7f0a022d;
  
  public static final int exo_duration0 = 0x7f0a022e;
  
  public static final int exo_embedded_transport_controls = 0x7f0a022f;
  
  public static final int exo_error_message = 0x7f0a0230;
  
  public static final int exo_extra_controls = 0x7f0a0231;
  
  public static final int exo_extra_controls_scroll_view = 0x7f0a0232;
  
  public static final int exo_ffwd = 0x7f0a0233;
  
  public static final int exo_ffwd_with_amount = 0x7f0a0234;
  
  public static final int exo_fullscreen = 0x7f0a0235;
  
  public static final int exo_icon = 0x7f0a0236;
  
  public static final int exo_lock = 0x7f0a0237;
  
  public static final int exo_lock_textview = 0x7f0a0238;
  
  public static final int exo_main_text = 0x7f0a0239;
  
  public static final int exo_minimal_controls = 0x7f0a023a;
  
  public static final int exo_next = 0x7f0a023b;
  
  public static final int exo_overflow_hide = 0x7f0a023c;
  
  public static final int exo_overflow_show = 0x7f0a023d;
  
  public static final int exo_overlay = 0x7f0a023e;
  
  public static final int exo_pause = 0x7f0a023f;
  
  public static final int exo_play = 0x7f0a0240;
  
  public static final int exo_play_pause = 0x7f0a0241;
  
  public static final int exo_player_view = 0x7f0a0242;
  
  /**
   * exo_position_seekbar (0x246) comes after exo_position1 (0x245), because '1' (49) sorts before
   * '_' (95). A numbered variant precedes an underscored extension of the same base name.
   */
  public static final int exo_position = 0x7f0a0243;
  
  public static final int exo_position0 = 0x7f0a0244;
  
  public static final int exo_position1 = 0x7f0a0245;
  
  public static final int exo_position_seekbar = 0x7f0a0246;
  
  public static final int exo_prev = 0x7f0a0247;
  
  public static final int exo_progress = 0x7f0a0248;
  
  public static final int exo_progress_placeholder = 0x7f0a0249;
  
  public static final int exo_repeat_toggle = 0x7f0a024a;
  
  public static final int exo_rew = 0x7f0a024b;
  
  public static final int exo_rew_with_amount = 0x7f0a024c;
  
  public static final int exo_settings = 0x7f0a024d;
  
  public static final int exo_settings_listview = 0x7f0a024e;
  
  public static final int exo_shuffle = 0x7f0a024f;
  
  public static final int exo_shutter = 0x7f0a0250;
  
  public static final int exo_sub_text = 0x7f0a0251;
  
  public static final int exo_subtitle = 0x7f0a0252;
  
  public static final int exo_subtitles = 0x7f0a0253;
  
  public static final int exo_text = 0x7f0a0254;
  
  public static final int exo_time = 0x7f0a0255;
  
  public static final int exo_track_selection_view = 0x7f0a0256;
  
  public static final int exo_unlock = 0x7f0a0257;
  
  public static final int exo_vr = 0x7f0a0258;
  
  public static final int expand_activities_button = 0x7f0a0259;
  
  public static final int expanded_controller_layout = 0x7f0a025a;
  
  public static final int expanded_menu = 0x7f0a025b;
  
  public static final int expires = 0x7f0a025c;
  
  public static final int fade = 0x7f0a025d;
  
  /**
   * fill (0x25e) is followed by fill_horizontal, fill_vertical and then filled (0x261). filled
   * comes last because 'e' sorts after '_'. The uppercase FILL at 0x08 is unrelated.
   */
  public static final int fill = 0x7f0a025e;
  
  public static final int fill_horizontal = 0x7f0a025f;
  
  public static final int fill_vertical = 0x7f0a0260;
  
  public static final int filled = 0x7f0a0261;
  
  public static final int fit = 0x7f0a0262;
  
  public static final int fitToContents = 0x7f0a0263;
  
  public static final int fixed = 0x7f0a0264;
  
  public static final int fixed_height = 0x7f0a0265;
  
  public static final int fixed_width = 0x7f0a0266;
  
  public static final int fl = 0x7f0a0267;
  
  public static final int fl_container = 0x7f0a0268;
  
  public static final int fl_right = 0x7f0a0269;
  
  public static final int flip = 0x7f0a026a;
  
  public static final int floating = 0x7f0a026b;
  
  public static final int forever = 0x7f0a026c;
  
  public static final int format = 0x7f0a026d;
  
  /**
   * free_7_day_layout (0x26e) sorts before free_layout (0x26f) because '7' precedes 'l'. The
   * digits in the name carry no meaning for the value.
   */
  public static final int free_7_day_layout = 0x7f0a026e;
  
  public static final int free_layout = 0x7f0a026f;
  
  public static final int free_title_main = 0x7f0a0270;
  
  public static final int free_trial_left_count = 0x7f0a0271;
  
  public static final int gallery_left_layout = 0x7f0a0272;
  
  public static final int ghost_view = 0x7f0a0273;
  
  public static final int ghost_view_holder = 0x7f0a0274;
  
  public static final int glide_custom_view_target_tag = 0x7f0a0275;
  
  public static final int go_back_to = 0x7f0a0276;
  
  public static final int gone = 0x7f0a0277;
  
  public static final int graph = 0x7f0a0278;
  
  public static final int graph_wrap = 0x7f0a0279;
  
  public static final int group_divider = 0x7f0a027a;
  
  public static final int group_subscribe = 0x7f0a027b;
  
  public static final int grouping = 0x7f0a027c;
  
  public static final int groups = 0x7f0a027d;
  
  public static final int guideLineBottom = 0x7f0a027e;
  
  public static final int guideline = 0x7f0a027f;
  
  public static final int guideline_middle = 0x7f0a0280;
  
  public static final int had_billing_layout = 0x7f0a0281;
  
  public static final int half_guideline = 0x7f0a0282;
  
  public static final int hardware = 0x7f0a0283;
  
  public static final int head_device = 0x7f0a0284;
  
  public static final int hideable = 0x7f0a0285;
  
  public static final int hierarchy = 0x7f0a0286;
  
  public static final int home = 0x7f0a0287;
  
  public static final int homeAsUp = 0x7f0a0288;
  
  public static final int honorRequest = 0x7f0a0289;
  
  /**
   * horizontal (0x28a) and vertical (0x592) are far apart, just as invisible (0x2ae), gone (0x277)
   * and visible (0x5ac) are. Code must use each name directly and not derive one from another.
   */
  public static final int horizontal = 0x7f0a028a;
  
  public static final int hour = 0x7f0a028b;
  
  public static final int html = 0x7f0a028c;
  
  /**
   * The ib_ fields are consecutive from ib_add (0x28d) to ib_share (0x294). icon at 0x295 follows
   * because 'c' comes after 'b'.
   */
  public static final int ib_add = 0x7f0a028d;
  
  public static final int ib_back = 0x7f0a028e;
  
  public static final int ib_close_nav = 0x7f0a028f;
  
  public static final int ib_delete = 0x7f0a0290;
  
  public static final int ib_edit = 0x7f0a0291;
  
  public static final int ib_nav = 0x7f0a0292;
  
  public static final int ib_search = 0x7f0a0293;
  
  public static final int ib_share = 0x7f0a0294;
  
  public static final int icon = 0x7f0a0295;
  
  public static final int icon_group = 0x7f0a0296;
  
  public static final int icon_logo = 0x7f0a0297;
  
  public static final int icon_only = 0x7f0a0298;
  
  public static final int icon_play = 0x7f0a0299;
  
  public static final int icon_uri = 0x7f0a029a;
  
  public static final int icon_view = 0x7f0a029b;
  
  public static final int ifRoom = 0x7f0a029c;
  
  public static final int ignore = 0x7f0a029d;
  
  public static final int ignoreRequest = 0x7f0a029e;
  
  public static final int image = 0x7f0a029f;
  
  public static final int image_advisory = 0x7f0a02a0;
  
  public static final int image_caption_view = 0x7f0a02a1;
  
  public static final int index_entity_types = 0x7f0a02a2;
  
  public static final int indonesia_checkbox = 0x7f0a02a3;
  
  public static final int indonesia_tv = 0x7f0a02a4;
  
  public static final int info = 0x7f0a02a5;
  
  public static final int inline = 0x7f0a02a6;
  
  public static final int inside = 0x7f0a02a7;
  
  public static final int instant_message = 0x7f0a02a8;
  
  public static final int intent_action = 0x7f0a02a9;
  
  public static final int intent_activity = 0x7f0a02aa;
  
  public static final int intent_data = 0x7f0a02ab;
  
  public static final int intent_data_id = 0x7f0a02ac;
  
  public static final int intent_extra_data = 0x7f0a02ad;
  
  public static final int invisible = 0x7f0a02ae;
  
  public static final int isexpand = 0x7f0a02af;
  
  public static final int italic = 0x7f0a02b0;
  
  public static final int item_more_item_content = 0x7f0a02b1;
  
  public static final int item_more_item_title_content = 0x7f0a02b2;
  
  public static final int item_more_item_title_image = 0x7f0a02b3;
  
  public static final int item_pop_menu_bottom_line = 0x7f0a02b4;
  
  public static final int item_pop_menu_icon = 0x7f0a02b5;
  
  public static final int item_pop_menu_icon_layout = 0x7f0a02b6;
  
  public static final int item_pop_menu_tv = 0x7f0a02b7;
  
  public static final int item_touch_helper_previous_elevation = 0x7f0a02b8;
  
  /**
   * iv (0x2b9) comes directly before the iv_ run, which ends at iv_zoom (0x2ef). Every iv_ field
   * therefore lies between iv + 1 and iv + 0x36.
   */
  public static final int iv = 0x7f0a02b9;
  
  public static final int iv_bg = 0x7f0a02ba;
  
  public static final int iv_birthday = 0x7f0a02bb;
  
  public static final int iv_close = 0x7f0a02bc;
  
  public static final int iv_current_pwd = 0x7f0a02bd;
  
  public static final int iv_custom_tab = 0x7f0a02be;
  
  public static final int iv_delete = 0x7f0a02bf;
  
  public static final int iv_device_icon = 0x7f0a02c0;
  
  public static final int iv_dice = 0x7f0a02c1;
  
  public static final int iv_email = 0x7f0a02c2;
  
  public static final int iv_episode = 0x7f0a02c3;
  
  public static final int iv_episode_inside = 0x7f0a02c4;
  
  /**
   * iv_forward (0x2c5) and iv_forward2 (0x2c6) form the same adjacent pair as iv_rewind and
   * iv_rewind2 (0x2e4, 0x2e5), layout_forward and layout_forward2 (0x304, 0x305), layout_rewind
   * and layout_rewind2 (0x308, 0x309), and tv_forward and tv_forward2 (0x51e, 0x51f).
   */
  public static final int iv_forward = 0x7f0a02c5;
  
  public static final int iv_forward2 = 0x7f0a02c6;
  
  public static final int iv_home = 0x7f0a02c7;
  
  public static final int iv_icon_info = 0x7f0a02c8;
  
  public static final int iv_icon_more = 0x7f0a02c9;
  
  public static final int iv_icon_more_layout = 0x7f0a02ca;
  
  public static final int iv_icon_themed_more = 0x7f0a02cb;
  
  public static final int iv_image = 0x7f0a02cc;
  
  public static final int iv_item_drama_movie = 0x7f0a02cd;
  
  public static final int iv_item_main_viewpager = 0x7f0a02ce;
  
  public static final int iv_item_share = 0x7f0a02cf;
  
  public static final int iv_keyart = 0x7f0a02d0;
  
  public static final int iv_light = 0x7f0a02d1;
  
  public static final int iv_lock = 0x7f0a02d2;
  
  public static final int iv_lock_inside = 0x7f0a02d3;
  
  /**
   * iv_logo (0x2d4), iv_logo2 (0x2d5) and iv_logo3 (0x2d6) are consecutive. The unsuffixed name
   * fills the place a "1" would take, so iv_logo + 2 equals iv_logo3.
   */
  public static final int iv_logo = 0x7f0a02d4;
  
  public static final int iv_logo2 = 0x7f0a02d5;
  
  public static final int iv_logo3 = 0x7f0a02d6;
  
  public static final int iv_more = 0x7f0a02d7;
  
  public static final int iv_name = 0x7f0a02d8;
  
  public static final int iv_new_pwd = 0x7f0a02d9;
  
  public static final int iv_next_episode = 0x7f0a02da;
  
  public static final int iv_next_episode_inside = 0x7f0a02db;
  
  public static final int iv_operator = 0x7f0a02dc;
  
  public static final int iv_picture = 0x7f0a02dd;
  
  public static final int iv_pip = 0x7f0a02de;
  
  public static final int iv_point = 0x7f0a02df;
  
  public static final int iv_popular_more = 0x7f0a02e0;
  
  public static final int iv_pwd = 0x7f0a02e1;
  
  public static final int iv_quality = 0x7f0a02e2;
  
  public static final int iv_quality_inside = 0x7f0a02e3;
  
  public static final int iv_rewind = 0x7f0a02e4;
  
  public static final int iv_rewind2 = 0x7f0a02e5;
  
  public static final int iv_shake = 0x7f0a02e6;
  
  public static final int iv_show_episode = 0x7f0a02e7;
  
  public static final int iv_subscription_processing = 0x7f0a02e8;
  
  public static final int iv_subtitle = 0x7f0a02e9;
  
  public static final int iv_subtitle_inside = 0x7f0a02ea;
  
  public static final int iv_sunset_logo = 0x7f0a02eb;
  
  public static final int iv_thumbnail = 0x7f0a02ec;
  
  public static final int iv_title = 0x7f0a02ed;
  
  public static final int iv_voice = 0x7f0a02ee;
  
  public static final int iv_zoom = 0x7f0a02ef;
  
  /**
   * jumpToEnd (0x2f0) precedes jumpToStart (0x2f1). The same End-before-Start order holds for
   * animateToEnd/animateToStart (0x5e, 0x5f), autoCompleteToEnd/autoCompleteToStart (0x6a, 0x6b)
   * and transitionToEnd/transitionToStart (0x4eb, 0x4ec).
   */
  public static final int jumpToEnd = 0x7f0a02f0;
  
  public static final int jumpToStart = 0x7f0a02f1;
  
  public static final int keyart_description = 0x7f0a02f2;
  
  public static final int keyart_title = 0x7f0a02f3;
  
  public static final int labeled = 0x7f0a02f4;
  
  public static final int lang = 0x7f0a02f5;
  
  public static final int language_setting = 0x7f0a02f6;
  
  public static final int largeLabel = 0x7f0a02f7;
  
  public static final int large_icon_uri = 0x7f0a02f8;
  
  public static final int layout = 0x7f0a02f9;
  
  public static final int layout_bottom = 0x7f0a02fa;
  
  public static final int layout_bottom_buttons = 0x7f0a02fb;
  
  public static final int layout_detail_image = 0x7f0a02fc;
  
  public static final int layout_detail_info = 0x7f0a02fd;
  
  public static final int layout_detail_more = 0x7f0a02fe;
  
  public static final int layout_detail_movie_info = 0x7f0a02ff;
  
  public static final int layout_detail_top = 0x7f0a0300;
  
  public static final int layout_double_click = 0x7f0a0301;
  
  public static final int layout_drop_down_menu = 0x7f0a0302;
  
  public static final int layout_empty = 0x7f0a0303;
  
  public static final int layout_forward = 0x7f0a0304;
  
  public static final int layout_forward2 = 0x7f0a0305;
  
  public static final int layout_keyart_text = 0x7f0a0306;
  
  public static final int layout_middle = 0x7f0a0307;
  
  public static final int layout_rewind = 0x7f0a0308;
  
  public static final int layout_rewind2 = 0x7f0a0309;
  
  public static final int layout_subscription_now = 0x7f0a030a;
  
  public static final int layout_text_bottom = 0x7f0a030b;
  
  public static final int layout_top = 0x7f0a030c;
  
  public static final int left = 0x7f0a030d;
  
  public static final int light = 0x7f0a030e;
  
  /**
   * line (0x30f) is followed by line1 to line5 (0x310 to 0x314). line + n gives linen for n from 1
   * to 5, but line + 6 is linear (0x315), not a sixth line.
   */
  public static final int line = 0x7f0a030f;
  
  public static final int line1 = 0x7f0a0310;
  
  public static final int line2 = 0x7f0a0311;
  
  public static final int line3 = 0x7f0a0312;
  
  public static final int line4 = 0x7f0a0313;
  
  public static final int line5 = 0x7f0a0314;
  
  public static final int linear = 0x7f0a0315;
  
  public static final int listMode = 0x7f0a0316;
  
  public static final int list_item = 0x7f0a0317;
  
  /**
   * live_indicator_dot (0x318) and live_indicator_text (0x319) precede live_indicators (0x31a).
   * The plural sorts after every underscored extension because 's' comes after '_'.
   */
  public static final int live_indicator_dot = 0x7f0a0318;
  
  public static final int live_indicator_text = 0x7f0a0319;
  
  public static final int live_indicators = 0x7f0a031a;
  
  public static final int live_tv_hide = 0x7f0a031b;
  
  public static final int ll_below = 0x7f0a031c;
  
  public static final int ll_years = 0x7f0a031d;
  
  public static final int load_more_load_end_view = 0x7f0a031e;
  
  public static final int load_more_load_fail_view = 0x7f0a031f;
  
  public static final int load_more_loading_view = 0x7f0a0320;
  
  public static final int loading_indicator = 0x7f0a0321;
  
  public static final int loading_layout_progressbar = 0x7f0a0322;
  
  public static final int loading_progress = 0x7f0a0323;
  
  public static final int loading_text = 0x7f0a0324;
  
  public static final int lock_layout = 0x7f0a0325;
  
  public static final int lottie_layer_name = 0x7f0a0326;
  
  public static final int main = 0x7f0a0327;
  
  public static final int main_tablayout = 0x7f0a0328;
  
  public static final int main_viewpager = 0x7f0a0329;
  
  public static final int malay_checkbox = 0x7f0a032a;
  
  public static final int malay_tv = 0x7f0a032b;
  
  public static final int manage_et_pin = 0x7f0a032c;
  
  public static final int manage_subscription = 0x7f0a032d;
  
  public static final int masked = 0x7f0a032e;
  
  public static final int match_global_nicknames = 0x7f0a032f;
  
  public static final int may_also_like_close = 0x7f0a0330;
  
  public static final int may_also_like_layout = 0x7f0a0331;
  
  public static final int may_also_like_rv = 0x7f0a0332;
  
  public static final int media_actions = 0x7f0a0333;
  
  public static final int media_controller_compat_view_tag = 0x7f0a0334;
  
  public static final int media_route_button = 0x7f0a0335;
  
  public static final int media_route_button_bg_animation = 0x7f0a0336;
  
  public static final int media_route_menu_item = 0x7f0a0337;
  
  public static final int message = 0x7f0a0338;
  
  public static final int middle = 0x7f0a0339;
  
  /**
   * min (0x33a) and mini (0x33b) are adjacent only because one name is a prefix of the other.
   * mini_controller_end_credit (0x33c) begins the next group.
   */
  public static final int min = 0x7f0a033a;
  
  public static final int mini = 0x7f0a033b;
  
  public static final int mini_controller_end_credit = 0x7f0a033c;
  
  public static final int mini_controller_end_credit_tv = 0x7f0a033d;
  
  public static final int mini_controller_skip_intro = 0x7f0a033e;
  
  public static final int mini_controller_touch_icon = 0x7f0a033f;
  
  public static final int month = 0x7f0a0340;
  
  public static final int month_grid = 0x7f0a0341;
  
  public static final int month_navigation_bar = 0x7f0a0342;
  
  public static final int month_navigation_fragment_toggle = 0x7f0a0343;
  
  public static final int month_navigation_next = 0x7f0a0344;
  
  public static final int month_navigation_previous = 0x7f0a0345;
  
  public static final int month_title = 0x7f0a0346;
  
  public static final int monthly_price_tv = 0x7f0a0347;
  
  public static final int more = 0x7f0a0348;
  
  public static final int more_rv = 0x7f0a0349;
  
  public static final int motion_base = 0x7f0a034a;
  
  /**
   * The mr_ fields run from mr_art (0x34b) to mr_volume_slider (0x380) without interruption.
   * mr_cast_, mr_chooser_, mr_control_ and mr_picker_ are contiguous sub-runs within that span.
   */
  public static final int mr_art = 0x7f0a034b;
  
  public static final int mr_cast_checkbox = 0x7f0a034c;
  
  public static final int mr_cast_close_button = 0x7f0a034d;
  
  public static final int mr_cast_divider = 0x7f0a034e;
  
  public static final int mr_cast_group_icon = 0x7f0a034f;
  
  public static final int mr_cast_group_name = 0x7f0a0350;
  
  public static final int mr_cast_group_progress_bar = 0x7f0a0351;
  
  public static final int mr_cast_header_name = 0x7f0a0352;
  
  public static final int mr_cast_list = 0x7f0a0353;
  
  public static final int mr_cast_meta_art = 0x7f0a0354;
  
  public static final int mr_cast_meta_background = 0x7f0a0355;
  
  public static final int mr_cast_meta_black_scrim = 0x7f0a0356;
  
  public static final int mr_cast_meta_subtitle = 0x7f0a0357;
  
  public static final int mr_cast_meta_title = 0x7f0a0358;
  
  public static final int mr_cast_mute_button = 0x7f0a0359;
  
  public static final int mr_cast_route_icon = 0x7f0a035a;
  
  public static final int mr_cast_route_name = 0x7f0a035b;
  
  public static final int mr_cast_route_progress_bar = 0x7f0a035c;
  
  public static final int mr_cast_stop_button = 0x7f0a035d;
  
  public static final int mr_cast_volume_layout = 0x7f0a035e;
  
  public static final int mr_cast_volume_slider = 0x7f0a035f;
  
  public static final int mr_chooser_close = 0x7f0a0360;
  
  public static final int mr_chooser_list = 0x7f0a0361;
  
  public static final int mr_chooser_route_desc = 0x7f0a0362;
  
  public static final int mr_chooser_route_icon = 0x7f0a0363;
  
  public static final int mr_chooser_route_name = 0x7f0a0364;
  
  public static final int mr_chooser_route_progress_bar = 0x7f0a0365;
  
  public static final int mr_chooser_title = 0x7f0a0366;
  
  public static final int mr_close = 0x7f0a0367;
  
  public static final int mr_control_divider = 0x7f0a0368;
  
  public static final int mr_control_playback_ctrl = 0x7f0a0369;
  
  public static final int mr_control_subtitle = 0x7f0a036a;
  
  public static final int mr_control_title = 0x7f0a036b;
  
  public static final int mr_control_title_container = 0x7f0a036c;
  
  public static final int mr_custom_control = 0x7f0a036d;
  
  public static final int mr_default_control = 0x7f0a036e;
  
  public static final int mr_dialog_area = 0x7f0a036f;
  
  public static final int mr_expandable_area = 0x7f0a0370;
  
  public static final int mr_group_expand_collapse = 0x7f0a0371;
  
  public static final int mr_group_volume_route_name = 0x7f0a0372;
  
  public static final int mr_media_main_control = 0x7f0a0373;
  
  public static final int mr_name = 0x7f0a0374;
  
  public static final int mr_picker_close_button = 0x7f0a0375;
  
  public static final int mr_picker_header_name = 0x7f0a0376;
  
  public static final int mr_picker_list = 0x7f0a0377;
  
  public static final int mr_picker_route_icon = 0x7f0a0378;
  
  public static final int mr_picker_route_name = 0x7f0a0379;
  
  public static final int mr_picker_route_progress_bar = 0x7f0a037a;
  
  public static final int mr_playback_control = 0x7f0a037b;
  
  public static final int mr_title_bar = 0x7f0a037c;
  
  public static final int mr_volume_control = 0x7f0a037d;
  
  public static final int mr_volume_group_list = 0x7f0a037e;
  
  public static final int mr_volume_item_icon = 0x7f0a037f;
  
  public static final int mr_volume_slider = 0x7f0a0380;
  
  /**
   * The mtrl_ fields occupy 0x381 to 0x395. They sit after the mr_ run because 't' sorts after 'r'
   * at the second letter.
   */
  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0381;
  
  public static final int mtrl_calendar_days_of_week = 0x7f0a0382;
  
  public static final int mtrl_calendar_frame = 0x7f0a0383;
  
  public static final int mtrl_calendar_main_pane = 0x7f0a0384;
  
  public static final int mtrl_calendar_months = 0x7f0a0385;
  
  public static final int mtrl_calendar_selection_frame = 0x7f0a0386;
  
  public static final int mtrl_calendar_text_input_frame = 0x7f0a0387;
  
  public static final int mtrl_calendar_year_selector_frame = 0x7f0a0388;
  
  public static final int mtrl_card_checked_layer_id = 0x7f0a0389;
  
  public static final int mtrl_child_content_container = 0x7f0a038a;
  
  public static final int mtrl_internal_children_alpha_tag = 0x7f0a038b;
  
  public static final int mtrl_motion_snapshot_view = 0x7f0a038c;
  
  public static final int mtrl_picker_fullscreen = 0x7f0a038d;
  
  public static final int mtrl_picker_header = 0x7f0a038e;
  
  public static final int mtrl_picker_header_selection_text = 0x7f0a038f;
  
  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0390;
  
  public static final int mtrl_picker_header_toggle = 0x7f0a0391;
  
  public static final int mtrl_picker_text_input_date = 0x7f0a0392;
  
  public static final int mtrl_picker_text_input_range_end = 0x7f0a0393;
  
  public static final int mtrl_picker_text_input_range_start = 0x7f0a0394;
  
  public static final int mtrl_picker_title_text = 0x7f0a0395;
  
  public static final int multiply = 0x7f0a0396;
  
  public static final int navigation_header_container = 0x7f0a0397;
  
  public static final int never = 0x7f0a0398;
  
  public static final int next_billing_date_body = 0x7f0a0399;
  
  public static final int next_billing_date_title = 0x7f0a039a;
  
  public static final int noScroll = 0x7f0a039b;
  
  public static final int no_pay_layout = 0x7f0a039c;
  
  public static final int no_valid_tv = 0x7f0a039d;
  
  public static final int none = 0x7f0a039e;
  
  public static final int normal = 0x7f0a039f;
  
  public static final int notification_background = 0x7f0a03a0;
  
  public static final int notification_main_column = 0x7f0a03a1;
  
  public static final int notification_main_column_container = 0x7f0a03a2;
  
  /**
   * off (0x3a3) and on (0x3ab) are eight apart. A boolean mapping between them needs both names
   * written out.
   */
  public static final int off = 0x7f0a03a3;
  
  /**
   * offer_body_1 to offer_body_3 are consecutive (0x3a4 to 0x3a6), followed by offer_title
   * (0x3a7).
   */
  public static final int offer_body_1 = 0x7f0a03a4;
  
  public static final int offer_body_2 = 0x7f0a03a5;
  
  public static final int offer_body_3 = 0x7f0a03a6;
  
  public static final int offer_title = 0x7f0a03a7;
  
  public static final int offline = 0x7f0a03a8;
  
  public static final int omnibox_title_section = 0x7f0a03a9;
  
  public static final int omnibox_url_section = 0x7f0a03aa;
  
  public static final int on = 0x7f0a03ab;
  
  public static final int one = 0x7f0a03ac;
  
  public static final int only_pay_when_over = 0x7f0a03ad;
  
  public static final int open_graph = 0x7f0a03ae;
  
  public static final int operator_rv = 0x7f0a03af;
  
  /**
   * options1 to options3 are consecutive (0x3b0 to 0x3b2). options1 + 3 is optionspicker (0x3b3),
   * not a fourth option.
   */
  public static final int options1 = 0x7f0a03b0;
  
  public static final int options2 = 0x7f0a03b1;
  
  public static final int options3 = 0x7f0a03b2;
  
  public static final int optionspicker = 0x7f0a03b3;
  
  public static final int outline = 0x7f0a03b4;
  
  public static final int outmost_container = 0x7f0a03b5;
  
  public static final int packed = 0x7f0a03b6;
  
  public static final int page = 0x7f0a03b7;
  
  public static final int pageIndicatorView = 0x7f0a03b8;
  
  public static final int parallax = 0x7f0a03b9;
  
  public static final int parent = 0x7f0a03ba;
  
  public static final int parentPanel = 0x7f0a03bb;
  
  public static final int parentRelative = 0x7f0a03bc;
  
  public static final int parent_matrix = 0x7f0a03bd;
  
  public static final int password_toggle = 0x7f0a03be;
  
  public static final int path = 0x7f0a03bf;
  
  public static final int pathRelative = 0x7f0a03c0;
  
  public static final int payment_method_body = 0x7f0a03c1;
  
  public static final int payment_method_title = 0x7f0a03c2;
  
  public static final int pb = 0x7f0a03c3;
  
  public static final int pb_progress = 0x7f0a03c4;
  
  public static final int peekHeight = 0x7f0a03c5;
  
  public static final int percent = 0x7f0a03c6;
  
  public static final int pin = 0x7f0a03c7;
  
  public static final int plain = 0x7f0a03c8;
  
  public static final int play = 0x7f0a03c9;
  
  public static final int play_from_begin_and_remove_row_layout = 0x7f0a03ca;
  
  public static final int play_from_beginning_left = 0x7f0a03cb;
  
  public static final int play_from_beginning_right = 0x7f0a03cc;
  
  public static final int playback_data_usage_layout = 0x7f0a03cd;
  
  public static final int player_iv_back = 0x7f0a03ce;
  
  public static final int player_top_layout = 0x7f0a03cf;
  
  public static final int playing_content_layout = 0x7f0a03d0;
  
  public static final int popular_downloads_bg = 0x7f0a03d1;
  
  public static final int popular_downloads_group = 0x7f0a03d2;
  
  public static final int popview_cw_tips_front_icon = 0x7f0a03d3;
  
  public static final int popview_cw_tips_front_top = 0x7f0a03d4;
  
  public static final int popview_cw_tips_front_tv = 0x7f0a03d5;
  
  public static final int popview_cw_tips_front_white_bg = 0x7f0a03d6;
  
  public static final int position = 0x7f0a03d7;
  
  public static final int postLayout = 0x7f0a03d8;
  
  public static final int price_text = 0x7f0a03d9;
  
  public static final int price_text_before = 0x7f0a03da;
  
  public static final int privacy_text = 0x7f0a03db;
  
  public static final int processing_layout = 0x7f0a03dc;
  
  /**
   * progressBar (0x3dd) and progress_bar (0x3de) differ only in case and underscore and are
   * adjacent values. A mix-up is off by one and easy to miss. The pattern repeats for
   * roundProgressBar and round_progress_bar (0x40a, 0x40b).
   */
  public static final int progressBar = 0x7f0a03dd;
  
  public static final int progress_bar = 0x7f0a03de;
  
  public static final int progress_bar_layout = 0x7f0a03df;
  
  public static final int progress_circular = 0x7f0a03e0;
  
  public static final int progress_horizontal = 0x7f0a03e1;
  
  public static final int prompt = 0x7f0a03e2;
  
  public static final int quality_layout_tip = 0x7f0a03e3;
  
  public static final int radio = 0x7f0a03e4;
  
  public static final int random_search_text = 0x7f0a03e5;
  
  public static final int rating = 0x7f0a03e6;
  
  public static final int rating_body = 0x7f0a03e7;
  
  public static final int rating_body_detail = 0x7f0a03e8;
  
  public static final int rating_group = 0x7f0a03e9;
  
  public static final int rating_line = 0x7f0a03ea;
  
  public static final int rating_title = 0x7f0a03eb;
  
  public static final int ratio = 0x7f0a03ec;
  
  public static final int rb = 0x7f0a03ed;
  
  public static final int rb_content = 0x7f0a03ee;
  
  /**
   * read_text1 (0x3ef) and read_text2 (0x3f0) are consecutive. recommend (0x3f1) follows because
   * 'c' comes after 'a' at the third letter.
   */
  public static final int read_text1 = 0x7f0a03ef;
  
  public static final int read_text2 = 0x7f0a03f0;
  
  public static final int recommend = 0x7f0a03f1;
  
  public static final int rectangles = 0x7f0a03f2;
  
  public static final int recycler_cover_flow = 0x7f0a03f3;
  
  public static final int red_dot = 0x7f0a03f4;
  
  /**
   * remove_all_btn (0x3f5) precedes the six remove_from_row_ fields (0x3f6 to 0x3fb).
   * btn_remove_from_row at 0xbc is a separate value.
   */
  public static final int remove_all_btn = 0x7f0a03f5;
  
  public static final int remove_from_row_body = 0x7f0a03f6;
  
  public static final int remove_from_row_left = 0x7f0a03f7;
  
  public static final int remove_from_row_no_btn = 0x7f0a03f8;
  
  public static final int remove_from_row_right = 0x7f0a03f9;
  
  public static final int remove_from_row_title = 0x7f0a03fa;
  
  public static final int remove_from_row_yes_btn = 0x7f0a03fb;
  
  public static final int reset_pin = 0x7f0a03fc;
  
  public static final int restart = 0x7f0a03fd;
  
  public static final int result_count = 0x7f0a03fe;
  
  public static final int reverse = 0x7f0a03ff;
  
  public static final int reverseSawtooth = 0x7f0a0400;
  
  public static final int rfc822 = 0x7f0a0401;
  
  public static final int right = 0x7f0a0402;
  
  public static final int right_icon = 0x7f0a0403;
  
  public static final int right_side = 0x7f0a0404;
  
  public static final int right_top_checkbox = 0x7f0a0405;
  
  public static final int root = 0x7f0a0406;
  
  public static final int root_continuewatch_tip = 0x7f0a0407;
  
  public static final int root_home_collection_genre = 0x7f0a0408;
  
  public static final int root_layout = 0x7f0a0409;
  
  public static final int roundProgressBar = 0x7f0a040a;
  
  public static final int round_progress_bar = 0x7f0a040b;
  
  public static final int rounded = 0x7f0a040c;
  
  public static final int row_index_key = 0x7f0a040d;
  
  public static final int rpbar_player_delay = 0x7f0a040e;
  
  /**
   * rv (0x40f) is followed by the rv_ fields, which end at rv_topbar (0x42b). As with iv, the bare
   * name is one below the first prefixed field.
   */
  public static final int rv = 0x7f0a040f;
  
  public static final int rv_audio_selector = 0x7f0a0410;
  
  public static final int rv_audios = 0x7f0a0411;
  
  public static final int rv_awards = 0x7f0a0412;
  
  public static final int rv_cast = 0x7f0a0413;
  
  public static final int rv_content = 0x7f0a0414;
  
  public static final int rv_content_play = 0x7f0a0415;
  
  public static final int rv_custom_tabs = 0x7f0a0416;
  
  public static final int rv_device = 0x7f0a0417;
  
  public static final int rv_drama_movie = 0x7f0a0418;
  
  public static final int rv_episode = 0x7f0a0419;
  
  public static final int rv_episode_download_list = 0x7f0a041a;
  
  public static final int rv_extra = 0x7f0a041b;
  
  public static final int rv_image = 0x7f0a041c;
  
  public static final int rv_info = 0x7f0a041d;
  
  public static final int rv_live_content = 0x7f0a041e;
  
  public static final int rv_live_epg = 0x7f0a041f;
  
  public static final int rv_live_head_icon = 0x7f0a0420;
  
  public static final int rv_menu = 0x7f0a0421;
  
  public static final int rv_movie = 0x7f0a0422;
  
  public static final int rv_quality = 0x7f0a0423;
  
  public static final int rv_result = 0x7f0a0424;
  
  public static final int rv_right = 0x7f0a0425;
  
  public static final int rv_season = 0x7f0a0426;
  
  public static final int rv_series = 0x7f0a0427;
  
  public static final int rv_share = 0x7f0a0428;
  
  public static final int rv_subtitles = 0x7f0a0429;
  
  public static final int rv_text = 0x7f0a042a;
  
  public static final int rv_topbar = 0x7f0a042b;
  
  public static final int save_non_transition_alpha = 0x7f0a042c;
  
  public static final int save_overlay_view = 0x7f0a042d;
  
  public static final int sawtooth = 0x7f0a042e;
  
  public static final int sb_light = 0x7f0a042f;
  
  public static final int sb_voice = 0x7f0a0430;
  
  public static final int scale = 0x7f0a0431;
  
  public static final int scale_down = 0x7f0a0432;
  
  public static final int screen = 0x7f0a0433;
  
  /**
   * The scroll names show the full sort rule: scroll 0x434, scrollIndicatorDown 0x435,
   * scrollIndicatorUp 0x436, scrollView 0x437, scroll_view 0x438, scrollable 0x439. Uppercase 'I'
   * and 'V' sort before '_', and '_' sorts before 'a'.
   */
  public static final int scroll = 0x7f0a0434;
  
  public static final int scrollIndicatorDown = 0x7f0a0435;
  
  public static final int scrollIndicatorUp = 0x7f0a0436;
  
  public static final int scrollView = 0x7f0a0437;
  
  public static final int scroll_view = 0x7f0a0438;
  
  public static final int scrollable = 0x7f0a0439;
  
  public static final int search = 0x7f0a043a;
  
  public static final int search_badge = 0x7f0a043b;
  
  public static final int search_bar = 0x7f0a043c;
  
  public static final int search_button = 0x7f0a043d;
  
  public static final int search_close_btn = 0x7f0a043e;
  
  public static final int search_edit_frame = 0x7f0a043f;
  
  public static final int search_go_btn = 0x7f0a0440;
  
  public static final int search_mag_icon = 0x7f0a0441;
  
  public static final int search_plate = 0x7f0a0442;
  
  public static final int search_src_text = 0x7f0a0443;
  
  public static final int search_voice_btn = 0x7f0a0444;
  
  public static final int second = 0x7f0a0445;
  
  /**
   * seek_bar (0x446) and seek_bar_indicators (0x447) come before seekbar_thumbnail (0x448),
   * because '_' (95) sorts before 'b' (98). Names with and without the underscore are therefore
   * separate fields.
   */
  public static final int seek_bar = 0x7f0a0446;
  
  public static final int seek_bar_indicators = 0x7f0a0447;
  
  public static final int seekbar_thumbnail = 0x7f0a0448;
  
  public static final int seekbar_thumbnail_layout = 0x7f0a0449;
  
  public static final int select_dialog_listview = 0x7f0a044a;
  
  public static final int selected = 0x7f0a044b;
  
  public static final int shadow_zhanwei = 0x7f0a044c;
  
  public static final int share = 0x7f0a044d;
  
  public static final int share_window = 0x7f0a044e;
  
  public static final int shortcut = 0x7f0a044f;
  
  public static final int showCustom = 0x7f0a0450;
  
  public static final int showHome = 0x7f0a0451;
  
  public static final int showTitle = 0x7f0a0452;
  
  public static final int sin = 0x7f0a0453;
  
  public static final int skipCollapsed = 0x7f0a0454;
  
  public static final int skip_intro = 0x7f0a0455;
  
  public static final int skus_layout = 0x7f0a0456;
  
  public static final int slide = 0x7f0a0457;
  
  public static final int slide_to_seek = 0x7f0a0458;
  
  public static final int smallLabel = 0x7f0a0459;
  
  public static final int snackbar_action = 0x7f0a045a;
  
  public static final int snackbar_text = 0x7f0a045b;
  
  public static final int snap = 0x7f0a045c;
  
  public static final int snapMargins = 0x7f0a045d;
  
  public static final int software = 0x7f0a045e;
  
  public static final int something_else_like_this_layout = 0x7f0a045f;
  
  public static final int spacer = 0x7f0a0460;
  
  public static final int spherical_gl_surface_view = 0x7f0a0461;
  
  public static final int splash_iv = 0x7f0a0462;
  
  public static final int spline = 0x7f0a0463;
  
  public static final int split_action_bar = 0x7f0a0464;
  
  public static final int spread = 0x7f0a0465;
  
  public static final int spread_inside = 0x7f0a0466;
  
  public static final int square = 0x7f0a0467;
  
  public static final int square_gradient_view = 0x7f0a0468;
  
  public static final int src_atop = 0x7f0a0469;
  
  public static final int src_in = 0x7f0a046a;
  
  public static final int src_over = 0x7f0a046b;
  
  public static final int standard = 0x7f0a046c;
  
  public static final int start = 0x7f0a046d;
  
  public static final int startHorizontal = 0x7f0a046e;
  
  public static final int startVertical = 0x7f0a046f;
  
  public static final int start_text = 0x7f0a0470;
  
  public static final int start_text_container = 0x7f0a0471;
  
  public static final int staticLayout = 0x7f0a0472;
  
  public static final int staticPostLayout = 0x7f0a0473;
  
  public static final int status_bar_latest_event_content = 0x7f0a0474;
  
  public static final int status_text = 0x7f0a0475;
  
  public static final int stop = 0x7f0a0476;
  
  public static final int stop_casting = 0x7f0a0477;
  
  public static final int streams_text = 0x7f0a0478;
  
  public static final int stretch = 0x7f0a0479;
  
  public static final int submenuarrow = 0x7f0a047a;
  
  public static final int submit_area = 0x7f0a047b;
  
  public static final int subtitle_btn = 0x7f0a047c;
  
  public static final int subtitle_view = 0x7f0a047d;
  
  /**
   * success_layout (0x47e) and success_layout2 (0x47f) are adjacent, and success_message (0x480)
   * follows them.
   */
  public static final int success_layout = 0x7f0a047e;
  
  public static final int success_layout2 = 0x7f0a047f;
  
  public static final int success_message = 0x7f0a0480;
  
  public static final int support_atmos = 0x7f0a0481;
  
  public static final int support_dolby = 0x7f0a0482;
  
  public static final int surface_view = 0x7f0a0483;
  
  public static final int swap = 0x7f0a0484;
  
  public static final int swipe_refresh_layout = 0x7f0a0485;
  
  public static final int switch_auto_play = 0x7f0a0486;
  
  public static final int switch_flow_warning = 0x7f0a0487;
  
  public static final int switch_layout = 0x7f0a0488;
  
  public static final int switch_wifi_only = 0x7f0a0489;
  
  public static final int synopsis = 0x7f0a048a;
  
  public static final int tabMode = 0x7f0a048b;
  
  public static final int tab_host = 0x7f0a048c;
  
  /**
   * tag (0x48d) is followed by the fourteen tag_ fields up to tag_window_insets_animation_callback
   * (0x49b). These values are ordinary ints, like every other field here.
   */
  public static final int tag = 0x7f0a048d;
  
  public static final int tag_accessibility_actions = 0x7f0a048e;
  
  public static final int tag_accessibility_clickable_spans = 0x7f0a048f;
  
  public static final int tag_accessibility_heading = 0x7f0a0490;
  
  public static final int tag_accessibility_pane_title = 0x7f0a0491;
  
  public static final int tag_layout_helper_bg = 0x7f0a0492;
  
  public static final int tag_on_apply_window_listener = 0x7f0a0493;
  
  public static final int tag_on_receive_content_listener = 0x7f0a0494;
  
  public static final int tag_on_receive_content_mime_types = 0x7f0a0495;
  
  public static final int tag_screen_reader_focusable = 0x7f0a0496;
  
  public static final int tag_state_description = 0x7f0a0497;
  
  public static final int tag_transition_group = 0x7f0a0498;
  
  public static final int tag_unhandled_key_event_manager = 0x7f0a0499;
  
  public static final int tag_unhandled_key_listeners = 0x7f0a049a;
  
  public static final int tag_window_insets_animation_callback = 0x7f0a049b;
  
  public static final int terms_conditions_text = 0x7f0a049c;
  
  public static final int test_checkbox_android_button_tint = 0x7f0a049d;
  
  public static final int test_checkbox_app_button_tint = 0x7f0a049e;
  
  public static final int test_radiobutton_android_button_tint = 0x7f0a049f;
  
  public static final int test_radiobutton_app_button_tint = 0x7f0a04a0;
  
  /**
   * text (0x4a1), text1 (0x4a2) and text2 (0x4a3) are consecutive, but text + 3 is textEnd
   * (0x4a4). Uppercase suffixes such as textSpacerNoButtons and textTitle follow before any text_
   * name.
   */
  public static final int text = 0x7f0a04a1;
  
  public static final int text1 = 0x7f0a04a2;
  
  public static final int text2 = 0x7f0a04a3;
  
  public static final int textEnd = 0x7f0a04a4;
  
  public static final int textSpacerNoButtons = 0x7f0a04a5;
  
  public static final int textSpacerNoTitle = 0x7f0a04a6;
  
  public static final int textStart = 0x7f0a04a7;
  
  public static final int textTitle = 0x7f0a04a8;
  
  public static final int text_bottom_line = 0x7f0a04a9;
  
  public static final int text_free = 0x7f0a04aa;
  
  public static final int text_hbo_go = 0x7f0a04ab;
  
  public static final int text_input_end_icon = 0x7f0a04ac;
  
  public static final int text_input_start_icon = 0x7f0a04ad;
  
  public static final int text_list_view = 0x7f0a04ae;
  
  public static final int text_taxes = 0x7f0a04af;
  
  /**
   * text_thank_you (0x4b0) through text_thank_you6 (0x4b5) are consecutive. The base name has no
   * "1", so text_thank_you + (n - 1) gives text_thank_youn for n from 2 to 6.
   */
  public static final int text_thank_you = 0x7f0a04b0;
  
  public static final int text_thank_you2 = 0x7f0a04b1;
  
  public static final int text_thank_you3 = 0x7f0a04b2;
  
  public static final int text_thank_you4 = 0x7f0a04b3;
  
  public static final int text_thank_you5 = 0x7f0a04b4;
  
  public static final int text_thank_you6 = 0x7f0a04b5;
  
  public static final int text_used = 0x7f0a04b6;
  
  /**
   * The textinput_ fields (0x4b7 to 0x4bc) come after every text_ name, because 'i' sorts after
   * '_'. texture_view (0x4bd) comes next, since 'u' follows 'i'.
   */
  public static final int textinput_counter = 0x7f0a04b7;
  
  public static final int textinput_error = 0x7f0a04b8;
  
  public static final int textinput_helper_text = 0x7f0a04b9;
  
  public static final int textinput_placeholder = 0x7f0a04ba;
  
  public static final int textinput_prefix_text = 0x7f0a04bb;
  
  public static final int textinput_suffix_text = 0x7f0a04bc;
  
  public static final int texture_view = 0x7f0a04bd;
  
  public static final int thailand_checkbox = 0x7f0a04be;
  
  public static final int thailand_tv = 0x7f0a04bf;
  
  /**
   * thank_you_body1 (0x4c0) and thank_you_body2 (0x4c1) are adjacent. They belong to a different
   * prefix from text_thank_you and share no numbering with it.
   */
  public static final int thank_you_body1 = 0x7f0a04c0;
  
  public static final int thank_you_body2 = 0x7f0a04c1;
  
  public static final int thank_you_layout = 0x7f0a04c2;
  
  public static final int thank_you_title = 0x7f0a04c3;
  
  public static final int thinWorm = 0x7f0a04c4;
  
  public static final int thing_proto = 0x7f0a04c5;
  
  public static final int thumbnail = 0x7f0a04c6;
  
  public static final int time = 0x7f0a04c7;
  
  public static final int time_text = 0x7f0a04c8;
  
  public static final int timepicker = 0x7f0a04c9;
  
  public static final int tip_age_must_more_than_21 = 0x7f0a04ca;
  
  /**
   * title (0x4cb) is only one of several title names: textTitle 0x4a8, title_tv 0x4cf,
   * toolbar_title 0x4e0, tvTitle 0x4f8 and tv_title 0x563. Each is a separate value.
   */
  public static final int title = 0x7f0a04cb;
  
  public static final int titleDividerNoCustom = 0x7f0a04cc;
  
  public static final int title_bg = 0x7f0a04cd;
  
  public static final int title_template = 0x7f0a04ce;
  
  public static final int title_tv = 0x7f0a04cf;
  
  public static final int title_view = 0x7f0a04d0;
  
  public static final int toggle = 0x7f0a04d1;
  
  /**
   * toolbar (0x4d2) is followed by toolbar__scan_top (0x4d3), whose double underscore puts it
   * before toolbar_center_title. toolbar_scan_qr_setting, with a single underscore, sits at 0x4df.
   */
  public static final int toolbar = 0x7f0a04d2;
  
  public static final int toolbar__scan_top = 0x7f0a04d3;
  
  public static final int toolbar_center_title = 0x7f0a04d4;
  
  public static final int toolbar_change_parental_limit = 0x7f0a04d5;
  
  public static final int toolbar_change_password = 0x7f0a04d6;
  
  public static final int toolbar_device_management = 0x7f0a04d7;
  
  public static final int toolbar_download_setting = 0x7f0a04d8;
  
  public static final int toolbar_forget_pwd = 0x7f0a04d9;
  
  public static final int toolbar_home_content = 0x7f0a04da;
  
  public static final int toolbar_more = 0x7f0a04db;
  
  public static final int toolbar_parental_limit = 0x7f0a04dc;
  
  public static final int toolbar_parental_pin = 0x7f0a04dd;
  
  public static final int toolbar_play_setting = 0x7f0a04de;
  
  public static final int toolbar_scan_qr_setting = 0x7f0a04df;
  
  public static final int toolbar_title = 0x7f0a04e0;
  
  public static final int toolbar_update_parental_pin = 0x7f0a04e1;
  
  public static final int tooltip = 0x7f0a04e2;
  
  public static final int tooltip_container = 0x7f0a04e3;
  
  public static final int top = 0x7f0a04e4;
  
  public static final int topPanel = 0x7f0a04e5;
  
  public static final int top_layout = 0x7f0a04e6;
  
  public static final int top_layout_title1 = 0x7f0a04e7;
  
  public static final int top_layout_title2 = 0x7f0a04e8;
  
  public static final int top_toolbar = 0x7f0a04e9;
  
  public static final int touch_outside = 0x7f0a04ea;
  
  public static final int transitionToEnd = 0x7f0a04eb;
  
  public static final int transitionToStart = 0x7f0a04ec;
  
  public static final int transition_current_scene = 0x7f0a04ed;
  
  public static final int transition_layout_save = 0x7f0a04ee;
  
  public static final int transition_position = 0x7f0a04ef;
  
  public static final int transition_scene_layoutid_cache = 0x7f0a04f0;
  
  public static final int transition_transform = 0x7f0a04f1;
  
  public static final int triangle = 0x7f0a04f2;
  
  /**
   * tv (0x4f3) is followed by tv1, tv2 and tv3 (0x4f4 to 0x4f6), but the next name is tv5 (0x4f7).
   * tv3 + 1 is therefore tv5, and tv + n matches tvn only for n from 1 to 3.
   */
  public static final int tv = 0x7f0a04f3;
  
  public static final int tv1 = 0x7f0a04f4;
  
  public static final int tv2 = 0x7f0a04f5;
  
  public static final int tv3 = 0x7f0a04f6;
  
  public static final int tv5 = 0x7f0a04f7;
  
  /**
   * tvTitle (0x4f8) sorts before every tv_ name because 'T' precedes '_'. It differs from tv_title
   * (0x563) by 0x6b, even though the names differ only in case and an underscore.
   */
  public static final int tvTitle = 0x7f0a04f8;
  
  /**
   * tv_agree (0x4f9) opens the tv_ run, which ends at tv_years (0x56f). All tv_ fields therefore
   * lie in that span of 0x77 values.
   */
  public static final int tv_agree = 0x7f0a04f9;
  
  public static final int tv_alert = 0x7f0a04fa;
  
  public static final int tv_audio = 0x7f0a04fb;
  
  public static final int tv_audio_selector_content = 0x7f0a04fc;
  
  public static final int tv_audio_selector_title = 0x7f0a04fd;
  
  public static final int tv_auto_play = 0x7f0a04fe;
  
  public static final int tv_awards = 0x7f0a04ff;
  
  public static final int tv_back = 0x7f0a0500;
  
  public static final int tv_below = 0x7f0a0501;
  
  public static final int tv_birthday = 0x7f0a0502;
  
  public static final int tv_bottom = 0x7f0a0503;
  
  public static final int tv_browse = 0x7f0a0504;
  
  public static final int tv_cancel = 0x7f0a0505;
  
  public static final int tv_collection_title = 0x7f0a0506;
  
  public static final int tv_coming_up = 0x7f0a0507;
  
  public static final int tv_content = 0x7f0a0508;
  
  public static final int tv_content_subTitle = 0x7f0a0509;
  
  public static final int tv_content_synopsis = 0x7f0a050a;
  
  public static final int tv_content_title = 0x7f0a050b;
  
  public static final int tv_create = 0x7f0a050c;
  
  public static final int tv_currently_logged = 0x7f0a050d;
  
  public static final int tv_custom_tabs = 0x7f0a050e;
  
  public static final int tv_delete_account = 0x7f0a050f;
  
  public static final int tv_desc = 0x7f0a0510;
  
  public static final int tv_desc_more = 0x7f0a0511;
  
  public static final int tv_description = 0x7f0a0512;
  
  public static final int tv_device_limit_tip = 0x7f0a0513;
  
  public static final int tv_device_name = 0x7f0a0514;
  
  public static final int tv_discount = 0x7f0a0515;
  
  public static final int tv_download_list_title = 0x7f0a0516;
  
  public static final int tv_download_tip = 0x7f0a0517;
  
  public static final int tv_edit = 0x7f0a0518;
  
  public static final int tv_email = 0x7f0a0519;
  
  public static final int tv_feel = 0x7f0a051a;
  
  public static final int tv_first_logged_in = 0x7f0a051b;
  
  public static final int tv_flow_warning = 0x7f0a051c;
  
  public static final int tv_forget = 0x7f0a051d;
  
  public static final int tv_forward = 0x7f0a051e;
  
  public static final int tv_forward2 = 0x7f0a051f;
  
  public static final int tv_full_screen_message_body = 0x7f0a0520;
  
  public static final int tv_full_screen_message_title = 0x7f0a0521;
  
  public static final int tv_help = 0x7f0a0522;
  
  public static final int tv_hint = 0x7f0a0523;
  
  public static final int tv_hint_pwd = 0x7f0a0524;
  
  public static final int tv_invalid_email = 0x7f0a0525;
  
  public static final int tv_invalid_name = 0x7f0a0526;
  
  public static final int tv_item_bottom_time = 0x7f0a0527;
  
  public static final int tv_item_bottom_title = 0x7f0a0528;
  
  public static final int tv_item_drama_movie = 0x7f0a0529;
  
  public static final int tv_item_main_viewpager = 0x7f0a052a;
  
  public static final int tv_item_share = 0x7f0a052b;
  
  public static final int tv_jump_login = 0x7f0a052c;
  
  public static final int tv_key = 0x7f0a052d;
  
  public static final int tv_left_continue_watch = 0x7f0a052e;
  
  public static final int tv_limit = 0x7f0a052f;
  
  public static final int tv_location = 0x7f0a0530;
  
  public static final int tv_message = 0x7f0a0531;
  
  public static final int tv_middle = 0x7f0a0532;
  
  public static final int tv_more = 0x7f0a0533;
  
  public static final int tv_movie = 0x7f0a0534;
  
  public static final int tv_my_list = 0x7f0a0535;
  
  public static final int tv_my_list_empty = 0x7f0a0536;
  
  public static final int tv_name = 0x7f0a0537;
  
  public static final int tv_need_help = 0x7f0a0538;
  
  public static final int tv_not_available = 0x7f0a0539;
  
  public static final int tv_notice = 0x7f0a053a;
  
  public static final int tv_or = 0x7f0a053b;
  
  public static final int tv_password_msg = 0x7f0a053c;
  
  public static final int tv_phone_storage = 0x7f0a053d;
  
  public static final int tv_pin_error = 0x7f0a053e;
  
  public static final int tv_player_delay = 0x7f0a053f;
  
  public static final int tv_popular_downloads = 0x7f0a0540;
  
  public static final int tv_progress = 0x7f0a0541;
  
  public static final int tv_promotional = 0x7f0a0542;
  
  public static final int tv_prompt = 0x7f0a0543;
  
  public static final int tv_quality = 0x7f0a0544;
  
  public static final int tv_random = 0x7f0a0545;
  
  public static final int tv_receive = 0x7f0a0546;
  
  public static final int tv_renews_every = 0x7f0a0547;
  
  public static final int tv_reset_pin = 0x7f0a0548;
  
  public static final int tv_rewind = 0x7f0a0549;
  
  public static final int tv_rewind2 = 0x7f0a054a;
  
  public static final int tv_scan_tip = 0x7f0a054b;
  
  public static final int tv_select_all = 0x7f0a054c;
  
  public static final int tv_series = 0x7f0a054d;
  
  public static final int tv_show_current_pwd = 0x7f0a054e;
  
  public static final int tv_show_new_pwd = 0x7f0a054f;
  
  public static final int tv_show_pwd = 0x7f0a0550;
  
  public static final int tv_sign_in = 0x7f0a0551;
  
  public static final int tv_size = 0x7f0a0552;
  
  /**
   * tv_subTitle (0x553) and tv_subtitle (0x554) differ only in the case of one letter and are
   * adjacent values. Using the wrong one is an off-by-one id that still compiles.
   */
  public static final int tv_subTitle = 0x7f0a0553;
  
  public static final int tv_subtitle = 0x7f0a0554;
  
  public static final int tv_subtitle_audios = 0x7f0a0555;
  
  public static final int tv_subtitle_subtitles = 0x7f0a0556;
  
  public static final int tv_sunset_body1 = 0x7f0a0557;
  
  public static final int tv_sunset_body2 = 0x7f0a0558;
  
  public static final int tv_sunset_terms = 0x7f0a0559;
  
  public static final int tv_sunset_title = 0x7f0a055a;
  
  public static final int tv_switch_account = 0x7f0a055b;
  
  public static final int tv_tablet = 0x7f0a055c;
  
  public static final int tv_terms = 0x7f0a055d;
  
  public static final int tv_thematic_body = 0x7f0a055e;
  
  public static final int tv_thematic_title = 0x7f0a055f;
  
  public static final int tv_this_device = 0x7f0a0560;
  
  public static final int tv_tip = 0x7f0a0561;
  
  public static final int tv_tips = 0x7f0a0562;
  
  public static final int tv_title = 0x7f0a0563;
  
  public static final int tv_top = 0x7f0a0564;
  
  public static final int tv_track_item = 0x7f0a0565;
  
  public static final int tv_update = 0x7f0a0566;
  
  public static final int tv_value = 0x7f0a0567;
  
  public static final int tv_version = 0x7f0a0568;
  
  public static final int tv_version_key = 0x7f0a0569;
  
  public static final int tv_version_value = 0x7f0a056a;
  
  public static final int tv_video_title = 0x7f0a056b;
  
  public static final int tv_wifi_only = 0x7f0a056c;
  
  public static final int tv_wrong = 0x7f0a056d;
  
  /**
   * tv_year (0x56e) and tv_years (0x56f) are adjacent. cb_years (0x103) and ll_years (0x31d) are
   * unrelated values elsewhere in the table.
   */
  public static final int tv_year = 0x7f0a056e;
  
  public static final int tv_years = 0x7f0a056f;
  
  /**
   * The tw__ fields use a double underscore and run from 0x570 to 0x57e. They sort after the tv_
   * run because 'w' follows 'v'.
   */
  public static final int tw__author_avatar = 0x7f0a0570;
  
  public static final int tw__char_count = 0x7f0a0571;
  
  public static final int tw__composer_close = 0x7f0a0572;
  
  public static final int tw__composer_header = 0x7f0a0573;
  
  public static final int tw__composer_profile_divider = 0x7f0a0574;
  
  public static final int tw__composer_scroll_view = 0x7f0a0575;
  
  public static final int tw__composer_toolbar = 0x7f0a0576;
  
  public static final int tw__composer_toolbar_divider = 0x7f0a0577;
  
  public static final int tw__composer_view = 0x7f0a0578;
  
  public static final int tw__edit_tweet = 0x7f0a0579;
  
  public static final int tw__image_view = 0x7f0a057a;
  
  public static final int tw__post_tweet = 0x7f0a057b;
  
  public static final int tw__spinner = 0x7f0a057c;
  
  public static final int tw__twitter_logo = 0x7f0a057d;
  
  public static final int tw__web_view = 0x7f0a057e;
  
  public static final int type = 0x7f0a057f;
  
  public static final int unchecked = 0x7f0a0580;
  
  public static final int uniform = 0x7f0a0581;
  
  public static final int universal_processing_layout = 0x7f0a0582;
  
  public static final int unknown = 0x7f0a0583;
  
  public static final int unlabeled = 0x7f0a0584;
  
  public static final int up = 0x7f0a0585;
  
  public static final int up_next_tv = 0x7f0a0586;
  
  public static final int upcoming_plan_body = 0x7f0a0587;
  
  public static final int upcoming_plan_body_tips = 0x7f0a0588;
  
  public static final int upcoming_plan_body_with_offer = 0x7f0a0589;
  
  public static final int upcoming_plan_title = 0x7f0a058a;
  
  public static final int update_desc = 0x7f0a058b;
  
  public static final int update_full_screen_btn1 = 0x7f0a058c;
  
  public static final int update_full_screen_btn2 = 0x7f0a058d;
  
  public static final int update_full_screen_image = 0x7f0a058e;
  
  public static final int update_limit_text = 0x7f0a058f;
  
  public static final int url = 0x7f0a0590;
  
  public static final int useLogo = 0x7f0a0591;
  
  public static final int vertical = 0x7f0a0592;
  
  public static final int video_decoder_gl_surface_view = 0x7f0a0593;
  
  /**
   * view (0x594), view1 (0x595) and viewPager (0x596) come before the view_ names. The digit '1'
   * and uppercase 'P' both sort ahead of '_'.
   */
  public static final int view = 0x7f0a0594;
  
  public static final int view1 = 0x7f0a0595;
  
  public static final int viewPager = 0x7f0a0596;
  
  public static final int view_cast = 0x7f0a0597;
  
  public static final int view_center = 0x7f0a0598;
  
  public static final int view_click = 0x7f0a0599;
  
  public static final int view_current_pwd = 0x7f0a059a;
  
  public static final int view_director = 0x7f0a059b;
  
  public static final int view_email_line = 0x7f0a059c;
  
  public static final int view_free = 0x7f0a059d;
  
  public static final int view_hbo_go = 0x7f0a059e;
  
  public static final int view_left = 0x7f0a059f;
  
  public static final int view_line = 0x7f0a05a0;
  
  public static final int view_offset_helper = 0x7f0a05a1;
  
  public static final int view_password_line = 0x7f0a05a2;
  
  public static final int view_right = 0x7f0a05a3;
  
  public static final int view_screen = 0x7f0a05a4;
  
  public static final int view_top = 0x7f0a05a5;
  
  public static final int view_tree_lifecycle_owner = 0x7f0a05a6;
  
  public static final int view_tree_saved_state_registry_owner = 0x7f0a05a7;
  
  public static final int view_tree_view_model_store_owner = 0x7f0a05a8;
  
  public static final int view_used = 0x7f0a05a9;
  
  public static final int viewpump_layout_res = 0x7f0a05aa;
  
  public static final int viewpump_tag_id = 0x7f0a05ab;
  
  public static final int visible = 0x7f0a05ac;
  
  public static final int volume_item_container = 0x7f0a05ad;
  
  public static final int web_view = 0x7f0a05ae;
  
  public static final int when_playing = 0x7f0a05af;
  
  public static final int wide = 0x7f0a05b0;
  
  public static final int withText = 0x7f0a05b1;
  
  public static final int withinBounds = 0x7f0a05b2;
  
  public static final int worm = 0x7f0a05b3;
  
  public static final int wrap = 0x7f0a05b4;
  
  public static final int wrap_content = 0x7f0a05b5;
  
  public static final int year = 0x7f0a05b6;
  
  public static final int you_may_also_like_small = 0x7f0a05b7;
  
  public static final int your_plan_time = 0x7f0a05b8;
  
  public static final int your_plan_time_currency = 0x7f0a05b9;
  
  public static final int your_plan_time_detail = 0x7f0a05ba;
  
  public static final int your_plan_time_detail_tips = 0x7f0a05bb;
  
  /**
   * zbarview (0x5bc) precedes zero_corner_chip (0x5bd), because 'b' sorts before 'e'.
   */
  public static final int zbarview = 0x7f0a05bc;
  
  public static final int zero_corner_chip = 0x7f0a05bd;
  
  public static final int zoom = 0x7f0a05be;
  
  /**
   * zoom_layout_tip has the highest value, 0x7f0a05bf, which is 2131363263. A new field sorting
   * after it would take the next value up if the consecutive pattern is kept.
   */
  public static final int zoom_layout_tip = 0x7f0a05bf;
  
  /**
   * The empty private constructor stops code outside the class from creating instances, and
   * nothing in the class calls it. Together with the final modifier, it leaves static field access
   * as the only way to use the class.
   */
  private R$id() {}
}
