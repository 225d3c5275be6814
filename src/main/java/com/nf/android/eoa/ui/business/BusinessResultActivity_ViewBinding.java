/*
 * Binds the views of BusinessResultActivity with Butter Knife. The constructor assigns the icon,
 * heading, status and detail texts and the two buttons from the given view tree. unbind clears
 * each of them and the target. The fields assigned here must match the activity's @BindView
 * fields.
 */
package com.nf.android.eoa.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class BusinessResultActivity_ViewBinding implements Unbinder {
    private BusinessResultActivity target;

    @UiThread
    public BusinessResultActivity_ViewBinding(BusinessResultActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, so layout
        // changes must keep these six ids and their types.
        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
        target.businessTypeTv = Utils.findRequiredViewAsType(source, R.id.businessType, "field 'businessTypeTv'", TextView.class);
        target.msgState = Utils.findRequiredViewAsType(source, R.id.msgState, "field 'msgState'", TextView.class);
        target.msgDetail = Utils.findRequiredViewAsType(source, R.id.msgDetail, "field 'msgDetail'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BusinessResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind throws above instead of clearing twice.
        this.target = null;

        // Nulls each view so the activity holds no view references after unbinding.
        target.imageIcon = null;
        target.businessTypeTv = null;
        target.msgState = null;
        target.msgDetail = null;
        target.btnBack = null;
        target.btnContact = null;
    }
}
