/*
 * Rows supply their own views: createView builds a new one, bindView fills one handed back for
 * reuse, and matches answers a filtering adapter's text.
 */
package common.list.module.core.item;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a list module: it makes its own view, binds itself to a recycled view of its kind,
 * and says whether it matches a filter text.
 */
public interface ListItem {

    View createView(int position, ViewGroup parent);

    void bindView(View view, int position, ViewGroup parent);

    boolean isEnabled();

    boolean matches(String text);
}
