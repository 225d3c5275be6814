/*
 * Re-exports one dimension resource id from the generated R class under the same name.
 */
package app.resources.ids;

import com.nf.android.eoa.R;

/**
 * Dimension values of the resource table used by the common library.
 */
public final class DimenResources {
    public static final int text_size_12sp = R.dimen.text_size_12sp;
}
