/*
 * Connects the fifteen form views of a ProveMainActivityOther layout to that activity's fields and
 * later releases them. The constructor looks up each view by id inside source, checks its type,
 * writes it into the matching field of target, and keeps target so that unbind can reach it again.
 * unbind clears that stored reference first and then nulls every field the constructor filled, so
 * the activity keeps no view references afterwards. Calls must come in that order: one
 * construction, then at most one unbind.
 */
package com.nf.android.eoa.ui.business.prove;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ProveMainActivityOther_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null here means the bindings were already
     * cleared.
     */
    private ProveMainActivityOther target;

    @UiThread
    public ProveMainActivityOther_ViewBinding(ProveMainActivityOther target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent from source or the view
        // is not of the given class, so the layout must contain every one of these ids.
        target.llProveType = Utils.findRequiredViewAsType(source, R.id.ll_prove_type, "field 'llProveType'", LinearLayout.class);
        target.tvProveType = Utils.findRequiredViewAsType(source, R.id.tv_prove_type, "field 'tvProveType'", TextView.class);
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.etMark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'etMark'", EditText.class);
        target.llPostBottom = Utils.findRequiredViewAsType(source, R.id.ll_post_bottom, "field 'llPostBottom'", LinearLayout.class);
        target.ctPost = Utils.findRequiredViewAsType(source, R.id.ct_post, "field 'ctPost'", CheckedTextView.class);
        target.llAddressBottom = Utils.findRequiredViewAsType(source, R.id.ll_address_bottom, "field 'llAddressBottom'", LinearLayout.class);
        target.etReceiver = Utils.findRequiredViewAsType(source, R.id.et_receiver, "field 'etReceiver'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.llPostAddress = Utils.findRequiredViewAsType(source, R.id.ll_post_address, "field 'llPostAddress'", LinearLayout.class);
        target.tvPostAddress = Utils.findRequiredViewAsType(source, R.id.tv_post_address, "field 'tvPostAddress'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        // The submit button is found through the shared bottom_submit id, not an id named after
        // the field.
        target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bottom_submit, "field 'btSubmit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProveMainActivityOther target = this.target;
        // A second unbind call ends here because the first one already nulled the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llProveType = null;
        target.tvProveType = null;
        target.etCompany = null;
        target.llTime = null;
        target.tvTime = null;
        target.etMark = null;
        target.llPostBottom = null;
        target.ctPost = null;
        target.llAddressBottom = null;
        target.etReceiver = null;
        target.etPhone = null;
        target.llPostAddress = null;
        target.tvPostAddress = null;
        target.etAddress = null;
        target.btSubmit = null;
    }
}
