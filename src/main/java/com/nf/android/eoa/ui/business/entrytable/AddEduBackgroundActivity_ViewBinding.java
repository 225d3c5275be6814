/*
 * Binds the listView field of AddEduBackgroundActivity to the R.id.listView view found in the
 * given root, and clears it again on unbind. After the first unbind the stored target is null, so
 * a second unbind throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.entrytable;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddEduBackgroundActivity_ViewBinding implements Unbinder {
    private AddEduBackgroundActivity target;

    @UiThread
    public AddEduBackgroundActivity_ViewBinding(AddEduBackgroundActivity target, View source) {
        this.target = target;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddEduBackgroundActivity target = this.target;
        // The first call nulls the target, which is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
    }
}
