/*
 * Binds QuickViewsActivity's search box and list view by looking them up by id in a source view,
 * and clears them again. Construction must happen before those fields are used, and unbind may run
 * only once.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QuickViewsActivity_ViewBinding implements Unbinder {
    private QuickViewsActivity target;

    @UiThread
    public QuickViewsActivity_ViewBinding(QuickViewsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has the wrong type, and its
        // error message names the quoted field.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchEditText'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", PullToRefreshListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QuickViewsActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEditText = null;
        target.listView = null;
    }
}
