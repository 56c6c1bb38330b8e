/*
 * Holds one int constant per name. The values rise strictly in declaration order, which is ASCII
 * name order, with gaps between some neighbours. All but four are compile-time constants; the four
 * fingerprint entries are blank finals set in the static initializer at the end.
 */
package obfuscated;

public final class ViewIds {
  /**
   * Every value is distinct and positive. No field is derived from another, so changing one value
   * never moves the rest.
   */
  public static final int accessibility_action_clickable_span = 2131362298;
  /**
   * The custom action numbers 0 to 31 are declared in string order, not numeric order, and each
   * takes the next value. So _0 plus 2 gives 2131362301, which is _10's value, not _2's; an
   * action's value cannot be computed from _0 and its number.
   */
  public static final int accessibility_custom_action_0 = 2131362299;
  public static final int accessibility_custom_action_1 = 2131362300;
  public static final int accessibility_custom_action_10 = 2131362301;
  public static final int accessibility_custom_action_11 = 2131362302;
  public static final int accessibility_custom_action_12 = 2131362303;
  public static final int accessibility_custom_action_13 = 2131362304;
  public static final int accessibility_custom_action_14 = 2131362305;
  public static final int accessibility_custom_action_15 = 2131362306;
  public static final int accessibility_custom_action_16 = 2131362307;
  public static final int accessibility_custom_action_17 = 2131362308;
  public static final int accessibility_custom_action_18 = 2131362309;
  public static final int accessibility_custom_action_19 = 2131362310;
  /**
   * _2 is 2131362311, twelve above _0, because eleven names (_1 and _10 to _19) sort ahead of it.
   */
  public static final int accessibility_custom_action_2 = 2131362311;
  public static final int accessibility_custom_action_20 = 2131362312;
  public static final int accessibility_custom_action_21 = 2131362313;
  public static final int accessibility_custom_action_22 = 2131362314;
  public static final int accessibility_custom_action_23 = 2131362315;
  public static final int accessibility_custom_action_24 = 2131362316;
  public static final int accessibility_custom_action_25 = 2131362317;
  public static final int accessibility_custom_action_26 = 2131362318;
  public static final int accessibility_custom_action_27 = 2131362319;
  public static final int accessibility_custom_action_28 = 2131362320;
  public static final int accessibility_custom_action_29 = 2131362321;
  public static final int accessibility_custom_action_3 = 2131362322;
  public static final int accessibility_custom_action_30 = 2131362323;
  public static final int accessibility_custom_action_31 = 2131362324;
  public static final int accessibility_custom_action_4 = 2131362325;
  public static final int accessibility_custom_action_5 = 2131362326;
  public static final int accessibility_custom_action_6 = 2131362327;
  public static final int accessibility_custom_action_7 = 2131362328;
  public static final int accessibility_custom_action_8 = 2131362329;
  /**
   * _9 ends the run at 2131362330. The next value used is action_bar's 2131362338, so no field
   * here holds 2131362331 to 2131362337.
   */
  public static final int accessibility_custom_action_9 = 2131362330;
  public static final int action_bar = 2131362338;
  public static final int action_bar_activity_content = 2131362339;
  public static final int action_bar_container = 2131362340;
  public static final int action_bar_root = 2131362341;
  public static final int action_bar_spinner = 2131362342;
  public static final int action_bar_subtitle = 2131362343;
  public static final int action_bar_title = 2131362344;
  public static final int action_container = 2131362345;
  public static final int action_context_bar = 2131362346;
  public static final int action_divider = 2131362347;
  public static final int action_image = 2131362348;
  public static final int action_menu_divider = 2131362349;
  public static final int action_menu_presenter = 2131362350;
  public static final int action_mode_bar = 2131362351;
  public static final int action_mode_bar_stub = 2131362352;
  public static final int action_mode_close_button = 2131362353;
  public static final int action_text = 2131362354;
  public static final int actions = 2131362355;
  /**
   * Gaps recur from here on; for example, actions (2131362355) and this field (2131362357) skip
   * one value, so neighbouring names cannot be assumed to differ by one.
   */
  public static final int activity_chooser_view_content = 2131362357;
  public static final int add = 2131362358;
  public static final int alertTitle = 2131362371;
  public static final int async = 2131362412;
  public static final int blocking = 2131362433;
  public static final int buttonPanel = 2131362468;
  public static final int checkbox = 2131362495;
  public static final int checked = 2131362496;
  public static final int chronometer = 2131362497;
  public static final int content = 2131362526;
  public static final int contentPanel = 2131362527;
  public static final int custom = 2131362537;
  public static final int customPanel = 2131362538;
  public static final int decor_content_parent = 2131362543;
  public static final int default_activity_button = 2131362544;
  public static final int dialog_button = 2131362556;
  public static final int edit_query = 2131362574;
  public static final int expand_activities_button = 2131362599;
  public static final int expanded_menu = 2131362602;
  /**
   * These four have no initializer, so they are blank finals that Java requires to be assigned
   * exactly once, which the static block does. Because they are not constant expressions, they
   * cannot be used as switch case labels, and other classes read them at run time instead of
   * inlining them.
   */
  public static final int fingerprint_description;
  public static final int fingerprint_error;
  public static final int fingerprint_icon;
  public static final int fingerprint_subtitle;
  /**
   * forever's 2131362618 lies above fingerprint_subtitle's 2131362614, so the rising order holds
   * across the static-block fields.
   */
  public static final int forever = 2131362618;
  public static final int fragment_container_view_tag = 2131362619;
  public static final int group_divider = 2131362641;
  public static final int home = 2131362651;
  public static final int icon = 2131362658;
  public static final int icon_group = 2131362659;
  public static final int image = 2131362664;
  public static final int info = 2131362680;
  public static final int italic = 2131362689;
  public static final int line1 = 2131362737;
  public static final int line3 = 2131362738;
  /**
   * listMode sorts before list_item because uppercase M (77) is below underscore (95) in ASCII;
   * its value, 2131362745, is accordingly the smaller of the two.
   */
  public static final int listMode = 2131362745;
  public static final int list_item = 2131362747;
  public static final int message = 2131362777;
  public static final int multiply = 2131362789;
  public static final int none = 2131362795;
  public static final int normal = 2131362796;
  public static final int notification_background = 2131362797;
  public static final int notification_main_column = 2131362798;
  public static final int notification_main_column_container = 2131362799;
  public static final int off = 2131362814;
  public static final int on = 2131362817;
  public static final int parentPanel = 2131362903;
  /**
   * At 2131363014, this is 111 above parentPanel's 2131362903, the widest gap between neighbours
   * in the class.
   */
  public static final int progress_circular = 2131363014;
  public static final int progress_horizontal = 2131363015;
  public static final int radio = 2131363023;
  public static final int right_icon = 2131363038;
  public static final int right_side = 2131363039;
  public static final int screen = 2131363072;
  public static final int scrollIndicatorDown = 2131363074;
  public static final int scrollIndicatorUp = 2131363075;
  public static final int scrollView = 2131363076;
  public static final int search_badge = 2131363083;
  public static final int search_bar = 2131363084;
  public static final int search_button = 2131363085;
  public static final int search_close_btn = 2131363086;
  public static final int search_edit_frame = 2131363087;
  public static final int search_go_btn = 2131363088;
  public static final int search_mag_icon = 2131363089;
  public static final int search_plate = 2131363090;
  public static final int search_src_text = 2131363091;
  public static final int search_voice_btn = 2131363092;
  public static final int select_dialog_listview = 2131363095;
  public static final int shortcut = 2131363103;
  public static final int spacer = 2131363120;
  public static final int split_action_bar = 2131363124;
  public static final int src_atop = 2131363128;
  public static final int src_in = 2131363129;
  public static final int src_over = 2131363130;
  public static final int submenuarrow = 2131363179;
  public static final int submit_area = 2131363180;
  public static final int tabMode = 2131363181;
  public static final int tag_accessibility_actions = 2131363182;
  public static final int tag_accessibility_clickable_spans = 2131363183;
  public static final int tag_accessibility_heading = 2131363184;
  public static final int tag_accessibility_pane_title = 2131363185;
  public static final int tag_screen_reader_focusable = 2131363189;
  public static final int tag_transition_group = 2131363192;
  public static final int tag_unhandled_key_event_manager = 2131363193;
  public static final int tag_unhandled_key_listeners = 2131363194;
  public static final int text = 2131363205;
  /**
   * text2 sorts before textSpacerNoButtons because the digit 2 (50) is below S (83), and its
   * value, 2131363207, is the smaller.
   */
  public static final int text2 = 2131363207;
  public static final int textSpacerNoButtons = 2131363215;
  public static final int textSpacerNoTitle = 2131363216;
  public static final int time = 2131363228;
  public static final int title = 2131363241;
  public static final int titleDividerNoCustom = 2131363244;
  public static final int title_template = 2131363245;
  public static final int topPanel = 2131363251;
  public static final int unchecked = 2131363340;
  public static final int uniform = 2131363342;
  public static final int up = 2131363344;
  public static final int visible_removing_fragment_view_tag = 2131363356;
  /**
   * This is the largest value, 2131363361. The smallest is accessibility_action_clickable_span's
   * 2131362298, so any two values here differ by at most 1063.
   */
  public static final int wrap_content = 2131363361;

  static {
    // Assigns the four blank finals once, when the class is initialised. Their values fit between
    // expanded_menu (2131362602) and forever (2131362618), and fingerprint_subtitle skips
    // 2131362613.
    fingerprint_description = 2131362610;
    fingerprint_error = 2131362611;
    fingerprint_icon = 2131362612;
    fingerprint_subtitle = 2131362614;
  }
}
