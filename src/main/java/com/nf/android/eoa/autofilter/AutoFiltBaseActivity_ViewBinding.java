/*
 * Injects the two views of AutoFiltBaseActivity from an inflated layout and clears them again. The
 * constructor looks up each id in the source view and fails if a view is missing or has the wrong
 * type. unbind nulls the fields and may be called only once.
 */
package com.nf.android.eoa.autofilter;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AutoFiltBaseActivity_ViewBinding implements Unbinder {
    private AutoFiltBaseActivity target;

    @UiThread
    public AutoFiltBaseActivity_ViewBinding(AutoFiltBaseActivity target, View source) {
        this.target = target;

        target.inputText = Utils.findRequiredViewAsType(source, R.id.et_autofiter_input, "field 'inputText'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_autofiter_list, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoFiltBaseActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputText = null;
        target.listView = null;
    }
}
