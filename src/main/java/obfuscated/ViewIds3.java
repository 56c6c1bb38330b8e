/*
 * Integer id constants with no logic, one per name. Each is a static final int with a constant
 * initializer, so it is a compile-time constant that javac copies into every class that reads it;
 * a changed value reaches those classes only once they are recompiled.
 */
package obfuscated;

/**
 * Fields appear mostly in alphabetical order of name, but values do not rise evenly with that
 * order, so neither a field's position nor its neighbours can be used to work out its value.
 */
public final class ViewIds3 {
    /**
     * accelerate is 2131362297, and the first accessibility id directly follows at 2131362298.
     */
    public static final int accelerate = 2131362297;
    public static final int accessibility_action_clickable_span = 2131362298;
    /**
     * The numbered accessibility ids follow the string order of their names, not numeric order: _1
     * is 2131362300, _10 through _19 take 2131362301 to 2131362310, and _2 comes only after them
     * at 2131362311.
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
     * In the same way, _3 at 2131362322 directly follows _29 at 2131362321 rather than _2.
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
     * This ends the numbered run: the 32 ids from _0 to _31 fill 2131362299 through 2131362330
     * with no gaps.
     */
    public static final int accessibility_custom_action_9 = 2131362330;
    /**
     * action_bar starts at 2131362338, eight above the previous field, so values are not
     * contiguous across the class.
     */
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
    /**
     * actions is 2131362355, and the next field jumps to 2131362357, skipping one value.
     */
    public static final int actions = 2131362355;
    public static final int activity_chooser_view_content = 2131362357;
    public static final int add = 2131362358;
    /**
     * alertTitle at 2131362371 follows add at 2131362358, a gap of 13.
     */
    public static final int alertTitle = 2131362371;
    public static final int aligned = 2131362372;
    public static final int animateToEnd = 2131362378;
    public static final int animateToStart = 2131362379;
    public static final int asConfigured = 2131362405;
    public static final int async = 2131362412;
    public static final int autoComplete = 2131362414;
    public static final int autoCompleteToEnd = 2131362415;
    public static final int autoCompleteToStart = 2131362416;
    /**
     * baseline at 2131362423 is seven above autoCompleteToStart at 2131362416.
     */
    public static final int baseline = 2131362423;
    public static final int blocking = 2131362433;
    public static final int bottom = 2131362437;
    public static final int bounce = 2131362442;
    public static final int buttonPanel = 2131362468;
    public static final int center = 2131362486;
    public static final int chain = 2131362489;
    public static final int checkbox = 2131362495;
    public static final int checked = 2131362496;
    public static final int chronometer = 2131362497;
    public static final int content = 2131362526;
    public static final int contentPanel = 2131362527;
    public static final int cos = 2131362531;
    public static final int custom = 2131362537;
    public static final int customPanel = 2131362538;
    public static final int decelerate = 2131362541;
    public static final int decelerateAndComplete = 2131362542;
    public static final int decor_content_parent = 2131362543;
    public static final int default_activity_button = 2131362544;
    public static final int deltaRelative = 2131362545;
    public static final int dialog_button = 2131362556;
    /**
     * The drag ids from 2131362565 and the ease ids after them, through edit_query at 2131362574,
     * form one unbroken run of ten values.
     */
    public static final int dragDown = 2131362565;
    public static final int dragEnd = 2131362566;
    public static final int dragLeft = 2131362567;
    public static final int dragRight = 2131362568;
    public static final int dragStart = 2131362569;
    public static final int dragUp = 2131362570;
    public static final int easeIn = 2131362571;
    public static final int easeInOut = 2131362572;
    public static final int easeOut = 2131362573;
    public static final int edit_query = 2131362574;
    /**
     * end at 2131362591 jumps 17 above edit_query.
     */
    public static final int end = 2131362591;
    public static final int expand_activities_button = 2131362599;
    public static final int expanded_menu = 2131362602;
    public static final int flip = 2131362616;
    public static final int forever = 2131362618;
    public static final int gone = 2131362638;
    public static final int group_divider = 2131362641;
    public static final int home = 2131362651;
    public static final int honorRequest = 2131362653;
    public static final int icon = 2131362658;
    public static final int icon_group = 2131362659;
    public static final int ignore = 2131362662;
    public static final int ignoreRequest = 2131362663;
    public static final int image = 2131362664;
    public static final int info = 2131362680;
    public static final int invisible = 2131362688;
    public static final int italic = 2131362689;
    public static final int jumpToEnd = 2131362707;
    public static final int jumpToStart = 2131362708;
    public static final int layout = 2131362724;
    public static final int left = 2131362725;
    /**
     * line1 and line3 hold adjacent values, 2131362737 and 2131362738, so no constant here falls
     * between them.
     */
    public static final int line1 = 2131362737;
    public static final int line3 = 2131362738;
    public static final int linear = 2131362739;
    public static final int listMode = 2131362745;
    public static final int list_item = 2131362747;
    public static final int message = 2131362777;
    public static final int middle = 2131362778;
    public static final int motion_base = 2131362783;
    public static final int multiply = 2131362789;
    public static final int none = 2131362795;
    public static final int normal = 2131362796;
    public static final int notification_background = 2131362797;
    public static final int notification_main_column = 2131362798;
    public static final int notification_main_column_container = 2131362799;
    public static final int off = 2131362814;
    public static final int on = 2131362817;
    public static final int packed = 2131362900;
    public static final int parent = 2131362902;
    public static final int parentPanel = 2131362903;
    public static final int parentRelative = 2131362904;
    public static final int path = 2131362906;
    public static final int pathRelative = 2131362907;
    /**
     * percent at 2131363000 sits 93 above pathRelative at 2131362907.
     */
    public static final int percent = 2131363000;
    public static final int position = 2131363009;
    public static final int postLayout = 2131363010;
    public static final int progress_circular = 2131363014;
    public static final int progress_horizontal = 2131363015;
    public static final int radio = 2131363023;
    public static final int rectangles = 2131363026;
    public static final int reverseSawtooth = 2131363033;
    public static final int right = 2131363034;
    public static final int right_icon = 2131363038;
    public static final int right_side = 2131363039;
    public static final int sawtooth = 2131363068;
    public static final int screen = 2131363072;
    public static final int scrollIndicatorDown = 2131363074;
    public static final int scrollIndicatorUp = 2131363075;
    public static final int scrollView = 2131363076;
    /**
     * The ten search ids from search_badge to search_voice_btn hold 2131363083 through 2131363092
     * with no gaps.
     */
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
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS break the ordering: their values, 2131362129 to
     * 2131362131, are lower than those of every lower-case name listed before them, the smallest
     * of which is accelerate at 2131362297.
     */
    public static final int SHOW_ALL = 2131362129;
    public static final int SHOW_PATH = 2131362130;
    public static final int SHOW_PROGRESS = 2131362131;
    /**
     * sin resumes the lower-case sequence at 2131363109, six above shortcut at 2131363103.
     */
    public static final int sin = 2131363109;
    public static final int spacer = 2131363120;
    public static final int spline = 2131363123;
    public static final int split_action_bar = 2131363124;
    public static final int spread = 2131363125;
    public static final int spread_inside = 2131363126;
    public static final int square = 2131363127;
    public static final int src_atop = 2131363128;
    public static final int src_in = 2131363129;
    public static final int src_over = 2131363130;
    /**
     * standard jumps 29 above src_over at 2131363130.
     */
    public static final int standard = 2131363159;
    public static final int start = 2131363164;
    public static final int startHorizontal = 2131363165;
    public static final int startVertical = 2131363166;
    public static final int staticLayout = 2131363168;
    public static final int staticPostLayout = 2131363169;
    public static final int stop = 2131363172;
    public static final int submenuarrow = 2131363179;
    public static final int submit_area = 2131363180;
    public static final int tabMode = 2131363181;
    /**
     * The tag ids are not one block: after tag_accessibility_pane_title at 2131363185 the next is
     * 2131363189, then 2131363192 to 2131363194.
     */
    public static final int tag_accessibility_actions = 2131363182;
    public static final int tag_accessibility_clickable_spans = 2131363183;
    public static final int tag_accessibility_heading = 2131363184;
    public static final int tag_accessibility_pane_title = 2131363185;
    public static final int tag_screen_reader_focusable = 2131363189;
    public static final int tag_transition_group = 2131363192;
    public static final int tag_unhandled_key_event_manager = 2131363193;
    public static final int tag_unhandled_key_listeners = 2131363194;
    public static final int text = 2131363205;
    public static final int text2 = 2131363207;
    public static final int textSpacerNoButtons = 2131363215;
    public static final int textSpacerNoTitle = 2131363216;
    public static final int time = 2131363228;
    public static final int title = 2131363241;
    public static final int titleDividerNoCustom = 2131363244;
    public static final int title_template = 2131363245;
    public static final int top = 2131363248;
    public static final int topPanel = 2131363251;
    /**
     * triangle at 2131363313 is 62 above topPanel at 2131363251.
     */
    public static final int triangle = 2131363313;
    public static final int unchecked = 2131363340;
    public static final int uniform = 2131363342;
    public static final int up = 2131363344;
    public static final int visible = 2131363355;
    public static final int wrap = 2131363360;
    /**
     * NO_DEBUG, at 2131361975, is the smallest value in the class even though it is listed next to
     * last; wrap and wrap_content on either side of it hold 2131363360 and 2131363361.
     */
    public static final int NO_DEBUG = 2131361975;
    /**
     * wrap_content holds the largest value here, one above wrap.
     */
    public static final int wrap_content = 2131363361;
}
