/*
 * Connects SetPasswordMain's annotated view fields to views in the inflated layout and disconnects
 * them later. The constructor resolves each ID against source, casting to the declared type
 * through Utils.findRequiredViewAsType and assigning the package-visible fields directly. unbind
 * nulls every field and drops the target reference.
 */
package com.nf.android.eoa.ui.password;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.nf.android.common.widget.Lock9View;

public class SetPasswordMain_ViewBinding implements Unbinder {
    private SetPasswordMain target;

    @UiThread
    public SetPasswordMain_ViewBinding(SetPasswordMain target, View source) {
        this.target = target;

        // title is resolved with butterknife's R.id.text, matching the activity's annotation. The
        // other views use the com.baidu.ocr.ui resource IDs.
        target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
        target.changeType = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.tv_change_others, "field 'changeType'", TextView.class);
        target.lock9View = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.lock_9_view, "field 'lock9View'", Lock9View.class);
        target.hintDescTv = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.hint_txt, "field 'hintDescTv'", TextView.class);
        target.bottomParent = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.parentPanel, "field 'bottomParent'", ViewGroup.class);
        target.redraw = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.redraw_draw, "field 'redraw'", TextView.class);
        target.next = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.btn_next, "field 'next'", TextView.class);
        target.pswView = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.number_passwordView, "field 'pswView'", GridPasswordView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPasswordMain target = this.target;
        // A second unbind call fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so any later call reaches
        // the check above.
        this.target = null;

        target.title = null;
        target.changeType = null;
        target.lock9View = null;
        target.hintDescTv = null;
        target.bottomParent = null;
        target.redraw = null;
        target.next = null;
        target.pswView = null;
    }
}
