/*
 * Butter Knife view binding for the page fragment: the constructor finds the result_list view in
 * the given root and assigns it to the fragment's list field, failing if it is absent. Calling
 * unbind clears that field and the stored target, so a second unbind throws.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class GraduateThirdPageFragment_ViewBinding implements Unbinder {
    private GraduateThirdPageFragment target;

    @UiThread
    public GraduateThirdPageFragment_ViewBinding(GraduateThirdPageFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.result_list, "field \'listView\'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GraduateThirdPageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
    }
}
