/*
 * Connects ReturnContractActivity's feedback and submitReturn fields to views found under a source
 * view, and routes clicks on the submit view to the activity's click method through a debouncing
 * listener. unbind clears the fields and the listener once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ReturnContractActivity_ViewBinding implements Unbinder {
    private ReturnContractActivity target;

    private View submitView;

    @UiThread
    public ReturnContractActivity_ViewBinding(final ReturnContractActivity target, View source) {
        this.target = target;
        target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", EditText.class);

        // findRequiredView fails with the given description when R.id.submit is absent, so the
        // layout must contain that view.
        View view = Utils.findRequiredView(source, R.id.submit, "field 'submitReturn' and method 'click'");
        target.submitReturn = Utils.castView(view, R.id.submit, "field 'submitReturn'", Button.class);
        // Kept so unbind can detach the click listener after the target's fields are cleared.
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) { target.click(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReturnContractActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedback = null;
        target.submitReturn = null;

        submitView.setOnClickListener(null);

        submitView = null;
    }
}
