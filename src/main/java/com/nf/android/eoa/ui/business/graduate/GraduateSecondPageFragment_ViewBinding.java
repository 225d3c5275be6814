/*
 * Connects the fragment's listView field to the view with id listView and clears that field again
 * on unbind.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class GraduateSecondPageFragment_ViewBinding implements Unbinder {
    private GraduateSecondPageFragment target;

    @UiThread
    public GraduateSecondPageFragment_ViewBinding(GraduateSecondPageFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a ListView, naming the field in the message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GraduateSecondPageFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
