/*
 * Binds the views of BusinessPaymentConfirm with Butter Knife. The constructor looks up the pay
 * button, the amount text and the item-name text in the given view tree and assigns them to the
 * activity's fields. unbind nulls those fields and the stored target.
 */
package com.nf.android.eoa.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class BusinessPaymentConfirm_ViewBinding implements Unbinder {
    private BusinessPaymentConfirm target;

    @UiThread
    public BusinessPaymentConfirm_ViewBinding(BusinessPaymentConfirm target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so the
        // layout must contain all three ids.
        target.button = Utils.findRequiredViewAsType(source, R.id.imageBtn2, "field 'button'", Button.class);
        target.allMoney = Utils.findRequiredViewAsType(source, R.id.allMoney, "field 'allMoney'", TextView.class);
        target.payItemName = Utils.findRequiredViewAsType(source, R.id.payMoneyItem, "field 'payItemName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BusinessPaymentConfirm target = this.target;
        // A second unbind fails here because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
        target.allMoney = null;
        target.payItemName = null;
    }
}
