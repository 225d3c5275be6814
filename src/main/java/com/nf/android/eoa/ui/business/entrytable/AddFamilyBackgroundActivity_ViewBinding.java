package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

/**
 * Binds the listView field of AddFamilyBackgroundActivity to the R.id.listView view found in the
 * given root, and clears it on unbind. The stored target is nulled on the first unbind, so a
 * second call throws IllegalStateException.
 */
public class AddFamilyBackgroundActivity_ViewBinding implements Unbinder {
    private AddFamilyBackgroundActivity target;

    @UiThread
    public AddFamilyBackgroundActivity_ViewBinding(AddFamilyBackgroundActivity target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFamilyBackgroundActivity target = this.target;
        // The null check on the stored target rejects a repeated unbind before the list view field
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
    }
}
