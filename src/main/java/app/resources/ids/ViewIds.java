/*
 * Maps view names to fixed integer ids, held as public static final int fields that callers read
 * directly. Fields come in two forms: most take a literal in their declaration, while the rest are
 * declared blank and get their value in the static initializer at the bottom. Both forms hold
 * plain int values, but only the literal-initialized ones are compile-time constants. Nothing is
 * shared or mutable after class initialization, so the only required order is that the static
 * block runs before a blank field is read, which the JVM guarantees on first access.
 */
package app.resources.ids;

/**
 * View id values of the resource table.
 */
public final class ViewIds {
    /**
     * Because this field is static final and set from a literal, javac copies 2131296329 into
     * every class that reads action_bar rather than loading it at run time. Changing a literal
     * here has no effect on callers until they are recompiled too. Neighbouring names are often
     * one apart: action_bar is 2131296329 and action_bar_activity_content is 2131296330.
     */
    public static final int action_bar = 2131296329;
    public static final int action_bar_activity_content = 2131296330;
    public static final int action_bar_container = 2131296331;
    public static final int action_bar_root = 2131296332;
    public static final int action_bar_spinner = 2131296333;
    public static final int action_bar_subtitle = 2131296334;
    public static final int action_bar_title = 2131296335;
    public static final int action_container = 2131296336;
    public static final int action_context_bar = 2131296337;
    public static final int action_divider = 2131296338;
    public static final int action_image = 2131296339;
    public static final int action_menu_divider = 2131296340;
    public static final int action_menu_presenter = 2131296341;
    public static final int action_mode_bar = 2131296342;
    public static final int action_mode_bar_stub = 2131296343;
    public static final int action_mode_close_button = 2131296344;
    public static final int action_text = 2131296345;
    public static final int actions = 2131296346;
    public static final int activity_chooser_view_content = 2131296347;
    /**
     * Ids in this run are not contiguous: activity_chooser_view_content is 2131296347 and add is
     * 2131296349, with no field holding 2131296348. Code must not find a neighbouring view by
     * adding one to an id.
     */
    public static final int add = 2131296349;
    public static final int alertTitle = 2131296359;
    public static final int async = 2131296369;
    public static final int auto = 2131296373;
    /**
     * Blank final: its value, 2131296379, is set in the static block. Within the ascending run
     * that value still falls between auto (2131296373) and baseline (2131296382). Since it is not
     * a constant expression, it cannot be a switch case label or an annotation element value.
     * Reading it runs this class's static initialization if that has not happened yet.
     */
    public static final int banner_indicator;
    public static final int banner_viewPager;
    public static final int baseline = 2131296382;
    public static final int blocking = 2131296384;
    public static final int bottom = 2131296388;
    public static final int bottom_submit;
    public static final int bt_submit;
    public static final int bu_toggle;
    public static final int buttonPanel = 2131296407;
    public static final int cancel_action = 2131296412;
    public static final int center = 2131296415;
    public static final int checkbox = 2131296421;
    public static final int checked = 2131296422;
    public static final int chronometer = 2131296427;
    public static final int column = 2131296435;
    public static final int column_reverse = 2131296436;
    public static final int container = 2131296451;
    public static final int content = 2131296452;
    public static final int contentPanel = 2131296453;
    public static final int ct_read_agreement = 2131296470;
    public static final int custom = 2131296473;
    public static final int customPanel = 2131296474;
    public static final int decor_content_parent = 2131296520;
    public static final int default_activity_button = 2131296521;
    public static final int descriptions;
    public static final int dialog_button = 2131296536;
    public static final int dpv_day;
    public static final int dpv_hour;
    public static final int dpv_minute;
    public static final int dpv_month;
    public static final int dpv_year;
    public static final int ed_content;
    public static final int edit_query = 2131296558;
    public static final int end = 2131296565;
    public static final int end_padder = 2131296566;
    public static final int errmsg;
    public static final int et_item_input = 2131296576;
    public static final int expand_activities_button = 2131296616;
    public static final int expanded_menu = 2131296617;
    public static final int extra_delete;
    /**
     * Literal and blank fields interleave within one ascending run. extra_delete is 2131296618 and
     * extra_file_parent is 2131296620, both from the static block, while extra_file sits between
     * them at 2131296619 as a constant. The form of a field changes only how callers obtain the
     * value, not where it falls in the numbering.
     */
    public static final int extra_file = 2131296619;
    public static final int extra_file_parent;
    public static final int extra_file_size;
    public static final int extra_filename;
    public static final int extra_image;
    public static final int fl_inner = 2131296646;
    public static final int flex_end = 2131296648;
    public static final int flex_start = 2131296649;
    public static final int forever = 2131296652;
    public static final int fragment_mainTab_item_progressBar;
    public static final int fragment_mainTab_item_textView;
    public static final int getsms;
    public static final int gone = 2131296664;
    public static final int gridview = 2131296669;
    public static final int group_divider = 2131296670;
    public static final int guideline = 2131296672;
    public static final int home = 2131296682;
    public static final int icon = 2131296685;
    public static final int icon_group = 2131296686;
    public static final int image = 2131296692;
    public static final int imageview1;
    public static final int info = 2131296702;
    public static final int invisible = 2131296705;
    public static final int italic = 2131296706;
    public static final int item_extrafilebtn;
    public static final int item_messageto = 2131296710;
    public static final int item_name;
    public static final int item_right;
    public static final int item_state;
    public static final int item_tips;
    public static final int item_touch_helper_previous_elevation = 2131296725;
    public static final int iv_red_dots;
    public static final int left = 2131296758;
    public static final int left_icon;
    public static final int lefticon;
    public static final int line;
    /**
     * line1 is 2131296768 and line3 is 2131296770, with the blank field line set to 2131296767 in
     * the static block. No field here holds 2131296769.
     */
    public static final int line1 = 2131296768;
    public static final int line3 = 2131296770;
    public static final int listMode = 2131296775;
    public static final int list_item = 2131296777;
    public static final int list_view;
    public static final int ll_toggle = 2131296808;
    public static final int load_progress = 2131296813;
    public static final int media_actions = 2131296831;
    public static final int message = 2131296832;
    public static final int multiply = 2131296883;
    public static final int none = 2131296900;
    public static final int normal = 2131296901;
    public static final int notification_background = 2131296909;
    public static final int notification_main_column = 2131296910;
    public static final int notification_main_column_container = 2131296911;
    public static final int nowrap = 2131296912;
    public static final int off = 2131296914;
    public static final int on = 2131296915;
    public static final int packed = 2131296924;
    public static final int parent = 2131296927;
    public static final int parentPanel;
    public static final int percent = 2131296938;
    public static final int progressBar = 2131296949;
    public static final int progress_circular = 2131296951;
    public static final int progress_horizontal = 2131296952;
    public static final int pull_to_refresh_image = 2131296960;
    public static final int pull_to_refresh_progress = 2131296961;
    public static final int pull_to_refresh_sub_text = 2131296962;
    public static final int pull_to_refresh_text = 2131296963;
    public static final int pulltorefreshview_list;
    public static final int radio = 2131296967;
    public static final int read_date = 2131296969;
    public static final int right = 2131296992;
    public static final int right_arrow;
    public static final int right_icon = 2131296995;
    public static final int right_side = 2131296996;
    public static final int row = 2131297013;
    public static final int row_reverse = 2131297015;
    public static final int screen = 2131297036;
    public static final int scrollIndicatorDown = 2131297038;
    public static final int scrollIndicatorUp = 2131297039;
    /**
     * scrollView and scrollview differ only in letter case and are separate fields with different
     * values: 2131297040 and 2131297043. Java names are case-sensitive, so a caller that gets the
     * case wrong reads the other view's id without any compile error.
     */
    public static final int scrollView = 2131297040;
    public static final int scrollview = 2131297043;
    public static final int search_badge = 2131297047;
    public static final int search_bar = 2131297048;
    public static final int search_button = 2131297051;
    public static final int search_close_btn = 2131297052;
    public static final int search_edit_frame = 2131297053;
    public static final int search_go_btn = 2131297054;
    public static final int search_mag_icon = 2131297055;
    public static final int search_plate = 2131297056;
    public static final int search_src_text = 2131297057;
    public static final int search_voice_btn = 2131297058;
    public static final int select_dialog_listview = 2131297060;
    public static final int shortcut = 2131297073;
    public static final int space_around = 2131297094;
    public static final int space_between = 2131297095;
    public static final int space_evenly = 2131297096;
    public static final int spacer = 2131297097;
    public static final int split_action_bar = 2131297099;
    public static final int spread = 2131297100;
    public static final int spread_inside = 2131297101;
    public static final int src_atop = 2131297102;
    public static final int src_in = 2131297103;
    public static final int src_over = 2131297104;
    public static final int start = 2131297106;
    public static final int status_bar_latest_event_content = 2131297109;
    public static final int stretch = 2131297110;
    public static final int submenuarrow = 2131297113;
    public static final int submit_area = 2131297114;
    public static final int subtitle;
    public static final int tabMode = 2131297122;
    public static final int tag_accessibility_actions = 2131297125;
    public static final int tag_accessibility_clickable_spans = 2131297126;
    public static final int tag_accessibility_heading = 2131297127;
    public static final int tag_accessibility_pane_title = 2131297128;
    public static final int tag_screen_reader_focusable = 2131297129;
    public static final int tag_transition_group = 2131297130;
    public static final int tag_unhandled_key_event_manager = 2131297131;
    public static final int tag_unhandled_key_listeners = 2131297132;
    /**
     * text is a constant of 2131297160, while text1 and text2 below are blank and receive
     * 2131297161 and 2131297163 in the static block. Only text can appear as a case label.
     */
    public static final int text = 2131297160;
    public static final int text1;
    public static final int text2;
    public static final int textSpacerNoButtons = 2131297167;
    public static final int textSpacerNoTitle = 2131297168;
    public static final int textView = 2131297170;
    public static final int time = 2131297183;
    /**
     * Blank final assigned 2131297186 in the static block, so switches on view ids cannot use
     * title as a label and need if comparisons instead.
     */
    public static final int title;
    public static final int titleBar;
    public static final int titleDividerNoCustom = 2131297188;
    public static final int title_template = 2131297191;
    public static final int top = 2131297194;
    public static final int topPanel;
    public static final int toptab_indicator;
    public static final int toptab_viewpager;
    public static final int triangle = 2131297208;
    public static final int tv_cancel;
    public static final int tv_confirm;
    public static final int tv_day_unit;
    public static final int tv_delete = 2131297220;
    public static final int tv_down = 2131297221;
    public static final int tv_hour_unit;
    public static final int tv_minute_unit;
    public static final int tv_tab;
    public static final int tv_tips;
    public static final int tv_title;
    public static final int tv_up = 2131297268;
    public static final int txt_left_title;
    public static final int txt_main_title;
    public static final int txt_right_title;
    public static final int txt_right_top_title;
    public static final int unchecked = 2131297295;
    public static final int underline = 2131297296;
    public static final int uniform = 2131297297;
    public static final int up = 2131297301;
    public static final int user_head;
    public static final int user_name = 2131297306;
    public static final int view_left;
    public static final int view_right;
    public static final int view_stub;
    public static final int viewtype;
    public static final int webview = 2131297352;
    public static final int wrap = 2131297360;
    public static final int wrap_content = 2131297361;
    public static final int wrap_reverse = 2131297362;
    /**
     * These accessibility entries come after the alphabetical run, yet their values (from
     * 2131296295) are lower than action_bar's. Declaration order therefore does not follow value
     * order. Within this block the values follow string order of the names, not numeric suffix
     * order. For example, custom_action_1 is 2131296297, custom_action_10 is 2131296298, and
     * custom_action_2 is 2131296308, after all ten names starting with 1.
     */
    public static final int accessibility_action_clickable_span = 2131296295;
    public static final int accessibility_custom_action_0 = 2131296296;
    public static final int accessibility_custom_action_1 = 2131296297;
    public static final int accessibility_custom_action_10 = 2131296298;
    public static final int accessibility_custom_action_11 = 2131296299;
    public static final int accessibility_custom_action_12 = 2131296300;
    public static final int accessibility_custom_action_13 = 2131296301;
    public static final int accessibility_custom_action_14 = 2131296302;
    public static final int accessibility_custom_action_15 = 2131296303;
    public static final int accessibility_custom_action_16 = 2131296304;
    public static final int accessibility_custom_action_17 = 2131296305;
    public static final int accessibility_custom_action_18 = 2131296306;
    public static final int accessibility_custom_action_19 = 2131296307;
    public static final int accessibility_custom_action_2 = 2131296308;
    public static final int accessibility_custom_action_20 = 2131296309;
    public static final int accessibility_custom_action_21 = 2131296310;
    public static final int accessibility_custom_action_22 = 2131296311;
    public static final int accessibility_custom_action_23 = 2131296312;
    public static final int accessibility_custom_action_24 = 2131296313;
    public static final int accessibility_custom_action_25 = 2131296314;
    public static final int accessibility_custom_action_26 = 2131296315;
    public static final int accessibility_custom_action_27 = 2131296316;
    public static final int accessibility_custom_action_28 = 2131296317;
    public static final int accessibility_custom_action_29 = 2131296318;
    public static final int accessibility_custom_action_3 = 2131296319;
    public static final int accessibility_custom_action_30 = 2131296320;
    public static final int accessibility_custom_action_31 = 2131296321;
    public static final int accessibility_custom_action_4 = 2131296322;
    public static final int accessibility_custom_action_5 = 2131296323;
    public static final int accessibility_custom_action_6 = 2131296324;
    public static final int accessibility_custom_action_7 = 2131296325;
    public static final int accessibility_custom_action_8 = 2131296326;
    public static final int accessibility_custom_action_9 = 2131296327;
    /**
     * action0 is 2131296328, one below action_bar's 2131296329. This links the end of the
     * accessibility block to the start of the alphabetical run.
     */
    public static final int action0 = 2131296328;

    // Assigned here, so these are not compile-time constants.
    static {
        // The JVM runs this block once, when the class is initialized. Java requires each blank
        // static final declared above to be definitely assigned here exactly once: leaving one
        // out, or assigning it twice, fails compilation. No statement reads another field, so the
        // order of these assignments does not affect any result.
        banner_indicator = 2131296379;
        banner_viewPager = 2131296380;
        bottom_submit = 2131296390;
        bt_submit = 2131296395;
        bu_toggle = 2131296403;
        descriptions = 2131296529;
        dpv_day = 2131296549;
        dpv_hour = 2131296550;
        dpv_minute = 2131296551;
        dpv_month = 2131296552;
        dpv_year = 2131296553;
        ed_content = 2131296557;
        errmsg = 2131296569;
        extra_delete = 2131296618;
        extra_file_parent = 2131296620;
        extra_file_size = 2131296621;
        extra_filename = 2131296623;
        extra_image = 2131296624;
        fragment_mainTab_item_progressBar = 2131296655;
        fragment_mainTab_item_textView = 2131296656;
        getsms = 2131296661;
        imageview1 = 2131296699;
        item_extrafilebtn = 2131296708;
        item_name = 2131296712;
        item_right = 2131296715;
        item_state = 2131296722;
        item_tips = 2131296724;
        iv_red_dots = 2131296747;
        left_icon = 2131296760;
        lefticon = 2131296764;
        line = 2131296767;
        list_view = 2131296778;
        parentPanel = 2131296928;
        pulltorefreshview_list = 2131296964;
        right_arrow = 2131296993;
        subtitle = 2131297115;
        text1 = 2131297161;
        text2 = 2131297163;
        title = 2131297186;
        titleBar = 2131297187;
        topPanel = 2131297195;
        toptab_indicator = 2131297199;
        toptab_viewpager = 2131297200;
        tv_cancel = 2131297213;
        tv_confirm = 2131297215;
        tv_day_unit = 2131297219;
        tv_hour_unit = 2131297228;
        tv_minute_unit = 2131297230;
        tv_tab = 2131297262;
        tv_tips = 2131297264;
        tv_title = 2131297265;
        txt_left_title = 2131297273;
        txt_main_title = 2131297274;
        txt_right_title = 2131297275;
        txt_right_top_title = 2131297276;
        user_head = 2131297305;
        view_left = 2131297335;
        view_right = 2131297339;
        view_stub = 2131297344;
        // Adding a blank field to the list above also needs an assignment in this block. Giving it
        // a literal in its declaration instead makes it a constant, which is then inlined into
        // callers.
        viewtype = 2131297346;
    }
}
