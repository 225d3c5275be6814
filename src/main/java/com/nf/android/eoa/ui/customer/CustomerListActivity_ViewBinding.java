/*
 * Binds the customer_type string array into CustomerListActivity.customerType; nothing else is
 * bound, so unbind has nothing to release.
 */
package com.nf.android.eoa.ui.customer;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.nf.android.eoa.R;

public class CustomerListActivity_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public CustomerListActivity_ViewBinding(CustomerListActivity target, View source) {
        // Delegates with the view's context, since only resources are needed.
        this(target, source.getContext());
    }

    @UiThread
    public CustomerListActivity_ViewBinding(CustomerListActivity target, Context context) {
        target.customerType = context.getResources().getStringArray(R.array.customer_type);
    }


    @Override
    @CallSuper
    public void unbind() {
    }
}
