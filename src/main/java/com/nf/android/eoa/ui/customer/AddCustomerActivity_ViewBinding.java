/*
 * Connects each view field of AddCustomerActivity to its view, looked up by id in the source view,
 * and sets them all back to null on unbind. The constructor fills all fourteen fields at once;
 * unbind works once, and a second call throws.
 */
package com.nf.android.eoa.ui.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class AddCustomerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings cleared.
     */
    private AddCustomerActivity target;

    @UiThread
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target, View source) {
        this.target = target;

        // Throws if a view is missing or has the wrong type; the quoted text names the field in
        // that error.
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
        target.companyAddress = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'companyAddress'", EditText.class);
        target.customerState = Utils.findRequiredViewAsType(source, R.id.customer_state, "field 'customerState'", TextView.class);
        target.customerShare = Utils.findRequiredViewAsType(source, R.id.customer_share, "field 'customerShare'", TextView.class);
        target.companyTel = Utils.findRequiredViewAsType(source, R.id.company_tel, "field 'companyTel'", EditText.class);
        target.companyFax = Utils.findRequiredViewAsType(source, R.id.company_fax, "field 'companyFax'", EditText.class);
        target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", EditText.class);
        target.websit = Utils.findRequiredViewAsType(source, R.id.websit, "field 'websit'", EditText.class);
        target.companyArea = Utils.findRequiredViewAsType(source, R.id.company_area, "field 'companyArea'", EditText.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        target.addCustomerContact = Utils.findRequiredViewAsType(source, R.id.add_customer_contact, "field 'addCustomerContact'", ImageView.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
        target.contactListView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactListView'", ListView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCustomerActivity target = this.target;
        // A second unbind fails here, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each view field is nulled so that the activity no longer holds its views after unbind.
        target.companyName = null;
        target.companyAddress = null;
        target.customerState = null;
        target.customerShare = null;
        target.companyTel = null;
        target.companyFax = null;
        target.mail = null;
        target.websit = null;
        target.companyArea = null;
        target.remark = null;
        target.addCustomerContact = null;
        target.submit = null;
        target.contactListView = null;
        target.scrollView = null;
    }
}
