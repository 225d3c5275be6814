/*
 * Re-exports drawable resource ids from the app's generated R class as constants of the same
 * names. Library code refers to this class instead of the app's R.
 */
package app.resources.ids;

import com.nf.android.eoa.R;

/**
 * Drawable values of the resource table used by the common library.
 */
public final class DrawableResources {
    public static final int default_head_icon = R.drawable.default_head_icon;
    public static final int empty_photo = R.drawable.empty_photo;
    /**
     * The values are the generated ids themselves, so they can change whenever the resource table
     * is rebuilt and should not be stored across builds.
     */
    public static final int meetsubject_extra_ic_ceb = R.drawable.meetsubject_extra_ic_ceb;
    public static final int meetsubject_extra_ic_default = R.drawable.meetsubject_extra_ic_default;
    public static final int meetsubject_extra_ic_doc = R.drawable.meetsubject_extra_ic_doc;
    public static final int meetsubject_extra_ic_img = R.drawable.meetsubject_extra_ic_img;
    public static final int meetsubject_extra_ic_pdf = R.drawable.meetsubject_extra_ic_pdf;
    public static final int meetsubject_extra_ic_ppt = R.drawable.meetsubject_extra_ic_ppt;
    public static final int meetsubject_extra_ic_tif = R.drawable.meetsubject_extra_ic_tif;
    public static final int meetsubject_extra_ic_txt = R.drawable.meetsubject_extra_ic_txt;
    public static final int meetsubject_extra_ic_xls = R.drawable.meetsubject_extra_ic_xls;
}
