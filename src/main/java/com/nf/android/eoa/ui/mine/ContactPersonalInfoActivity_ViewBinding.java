/*
 * Binds ContactPersonalInfoActivity.listView from the given view and clears it again on unbind.
 */
package com.nf.android.eoa.ui.mine;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactPersonalInfoActivity_ViewBinding implements Unbinder {
    private ContactPersonalInfoActivity target;

    @UiThread
    public ContactPersonalInfoActivity_ViewBinding(ContactPersonalInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks the view up by id, casts it to ListView, and names the
        // field in its error if the view is absent.
        target.listView = Utils.findRequiredViewAsType(source, 2131296778, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactPersonalInfoActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
