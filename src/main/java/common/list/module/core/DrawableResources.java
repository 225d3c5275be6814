/*
 * Re-exports the app's R.drawable id, so list module code can refer to it through this class.
 */
package common.list.module.core;

import com.nf.android.eoa.R;

/**
 * Drawable values of the resource table used by the list module items.
 */
public final class DrawableResources {
    public static final int default_head_icon = R.drawable.default_head_icon;
}
