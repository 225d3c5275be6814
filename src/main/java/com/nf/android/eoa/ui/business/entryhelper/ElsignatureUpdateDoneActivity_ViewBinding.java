/*
 * Binds the completion screen's views for ButterKnife: the constructor finds each required view by
 * id, casts it into the target's field, and routes taps on the three buttons to target.onClick
 * through debouncing listeners. The button views are kept so unbind can detach their listeners.
 * unbind clears every target field, the listeners and the target reference, and a second call
 * throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ElsignatureUpdateDoneActivity_ViewBinding implements Unbinder {
    private ElsignatureUpdateDoneActivity target;

    /**
     * Held only so unbind can remove the click listeners it set.
     */
    private View finishView;
    private View lookFormView;
    private View checkProgressView;

    @UiThread
    public ElsignatureUpdateDoneActivity_ViewBinding(final ElsignatureUpdateDoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.next, "field 'finish' and method 'onClick'");
        target.finish = Utils.castView(view, R.id.next, "field 'finish'", Button.class);
        finishView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.look_form, "field 'lookForm' and method 'onClick'");
        target.lookForm = Utils.castView(view, R.id.look_form, "field 'lookForm'", Button.class);
        lookFormView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_progress, "field 'checkProgress' and method 'onClick'");
        target.checkProgress = Utils.castView(view, R.id.check_progress, "field 'checkProgress'", Button.class);
        checkProgressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two text views need no listener and so are not kept.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ElsignatureUpdateDoneActivity target = this.target;
        // A null target means unbind already ran; clearing it here makes any later call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finish = null;
        target.lookForm = null;
        target.checkProgress = null;
        target.tvTitle = null;
        target.tvTips = null;

        finishView.setOnClickListener(null);
        finishView = null;
        lookFormView.setOnClickListener(null);
        lookFormView = null;
        checkProgressView.setOnClickListener(null);
        checkProgressView = null;

    }
}
