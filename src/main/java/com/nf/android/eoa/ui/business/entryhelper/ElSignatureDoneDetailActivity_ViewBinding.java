/*
 * Binds ElSignatureDoneDetailActivity's annotated fields and onClick method to the views under a
 * source root. The constructor finds each required view by id, casts it to the field's type and
 * stores it on the target. It also routes clicks on finish and look_form to target.onClick through
 * DebouncingOnClickListener. unbind clears those fields and listeners and may run only once.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ElSignatureDoneDetailActivity_ViewBinding implements Unbinder {
    private ElSignatureDoneDetailActivity target;

    /**
     * Kept so unbind can remove the click listeners set in the constructor.
     */
    private View viewFinish;
    private View viewLookForm;

    @UiThread
    public ElSignatureDoneDetailActivity_ViewBinding(final ElSignatureDoneDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing under source; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
        target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
        viewFinish = view;
        // The debouncing listener suppresses clicks that arrive in quick succession, so a rapid
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topIcon = Utils.findRequiredViewAsType(source, R.id.top_icon, "field 'topIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.look_form, "field 'lookForm' and method 'onClick'");
        target.lookForm = Utils.castView(view, R.id.look_form, "field 'lookForm'", Button.class);
        viewLookForm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws IllegalStateException.
        ElSignatureDoneDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.finish = null;
        target.topIcon = null;
        target.lookForm = null;
        target.tvTitle = null;
        target.tvTips = null;

        // Clearing the listeners stops these views from calling into the released activity.
        viewFinish.setOnClickListener(null);
        viewFinish = null;
        viewLookForm.setOnClickListener(null);
        viewLookForm = null;
    }
}
