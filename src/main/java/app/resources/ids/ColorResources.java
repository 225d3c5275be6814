/*
 * Re-exports colour resource ids from the app's generated R class as constants, so library code
 * reads them through this one class; each field holds exactly the id that R.color has.
 */
package app.resources.ids;

import com.nf.android.eoa.R;

/**
 * Colour values of the resource table used by the common library.
 */
public final class ColorResources {
    public static final int color_458be9 = R.color.color_458be9;
    public static final int color_777 = R.color.color_777;
    public static final int color_999 = R.color.color_999;
    public static final int divider_color = R.color.divider_color;
    public static final int msg_h_line = R.color.msg_h_line;
    public static final int pure_red = R.color.pure_red;
}
