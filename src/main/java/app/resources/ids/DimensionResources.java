/*
 * Re-exports the dp20 dimension id from the generated R class unchanged.
 */
package app.resources.ids;

import com.nf.android.eoa.R;

/**
 * Dimension values of the resource table used by the common library.
 */
public final class DimensionResources {
    public static final int dp20 = R.dimen.dp20;
}
