/*
 * Re-exports layout resource ids from the app's generated R class under the same names, so library
 * screens and dialogs can inflate the app's layouts through one class.
 */
package app.resources.ids;

import com.nf.android.eoa.R;

/**
 * Layout values of the resource table used by the common library.
 */
public final class LayoutResources {
    /**
     * ImmersiveBaseActivity inflates this as its outer frame and looks up the base_content
     * container in it, so the layout must hold a ViewGroup with that id.
     */
    public static final int base_layout_immersive = R.layout.base_layout_immersive;
    /**
     * LazyFragment shows this until the fragment's real views are built.
     */
    public static final int base_layout_lazy_loading = R.layout.base_layout_lazy_loading;
    /**
     * This is the default layout of BaseAbsListItemActivity and BaseAbsListItemLazyFragment, which
     * cast the view with the id list_view to ListView.
     */
    public static final int base_layout_list = R.layout.base_layout_list;
    /**
     * This is the default layout of the three pull-to-refresh list bases, which cast the view with
     * the id pulltorefreshview_list to PullToRefreshListView; without that view their setup throws
     * on a null reference.
     */
    public static final int base_layout_refresh_list = R.layout.base_layout_refresh_list;
    public static final int base_layout_toptab = R.layout.base_layout_toptab;
    public static final int base_layout_toptab_childviewper = R.layout.base_layout_toptab_childviewper;
    /**
     * This is the dialog body of DatePicker; it must hold NumberPickers with the ids dpv_year,
     * dpv_month, dpv_day, dpv_hour and dpv_minute, the three unit labels, and the cancel and
     * confirm views.
     */
    public static final int common_date_picker = R.layout.common_date_picker;
    public static final int image_extrafile_item = R.layout.image_extrafile_item;
    public static final int item_banner = R.layout.item_banner;
    public static final int item_check_textview = R.layout.item_check_textview;
    public static final int item_check_textview_other = R.layout.item_check_textview_other;
    public static final int item_deletecircle_button = R.layout.item_deletecircle_button;
    public static final int item_description = R.layout.item_description;
    public static final int item_description_other = R.layout.item_description_other;
    public static final int item_edititem_checkbox = R.layout.item_edititem_checkbox;
    public static final int item_edititem_edit = R.layout.item_edititem_edit;
    public static final int item_edititem_extrafile = R.layout.item_edititem_extrafile;
    public static final int item_edititem_input = R.layout.item_edititem_input;
    public static final int item_edititem_input_right_btn = R.layout.item_edititem_input_right_btn;
    public static final int item_edititem_pick = R.layout.item_edititem_pick;
    public static final int item_edititem_pick_lefticon_two_line = R.layout.item_edititem_pick_lefticon_two_line;
    public static final int item_edititem_pick_simple = R.layout.item_edititem_pick_simple;
    public static final int item_edititem_pick_style2 = R.layout.item_edititem_pick_style2;
    public static final int item_edititem_pick_two_line = R.layout.item_edititem_pick_two_line;
    public static final int item_edititem_pick_with_bottomtips = R.layout.item_edititem_pick_with_bottomtips;
    public static final int item_edititem_pick_with_toptips = R.layout.item_edititem_pick_with_toptips;
    public static final int item_edititem_simple_show = R.layout.item_edititem_simple_show;
    public static final int item_edititem_smscode = R.layout.item_edititem_smscode;
    public static final int item_edititem_userhead = R.layout.item_edititem_userhead;
    public static final int item_module_divider_tips = R.layout.item_module_divider_tips;
    public static final int item_search = R.layout.item_search;
    public static final int item_simple_lefticon = R.layout.item_simple_lefticon;
    public static final int item_simple_userhead = R.layout.item_simple_userhead;
    public static final int item_submitbutton = R.layout.item_submitbutton;
    public static final int item_subtitle = R.layout.item_subtitle;
    public static final int item_textview_two_line = R.layout.item_textview_two_line;
    public static final int item_tips_view = R.layout.item_tips_view;
    public static final int item_two_text_view = R.layout.item_two_text_view;
    public static final int listitem_no_date = R.layout.listitem_no_date;
    public static final int simple_toolbar = R.layout.simple_toolbar;
    public static final int tab_bottom = R.layout.tab_bottom;
    public static final int tab_guide = R.layout.tab_guide;
    public static final int tab_top = R.layout.tab_top;
}
