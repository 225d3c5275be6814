/*
 * Binds and releases the list view field of BaseAbsListItemActivity. The constructor looks up the
 * required ListView by id and assigns it; unbind clears both the target reference and the field.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class BaseAbsListItemActivity_ViewBinding implements Unbinder {
    private BaseAbsListItemActivity activity;

    @UiThread
    public BaseAbsListItemActivity_ViewBinding(BaseAbsListItemActivity target, View view) {
        this.activity = target;
        target.listView = Utils.findRequiredViewAsType(view, R.id.listview, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseAbsListItemActivity target = this.activity;
        if (target == null) {
            // A second unbind finds the target already null and throws, so unbind may run only
            // once per binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.listView = null;
    }
}
