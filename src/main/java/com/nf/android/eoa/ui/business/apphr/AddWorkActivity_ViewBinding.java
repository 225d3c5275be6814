/*
 * Uses ButterKnife to connect AddWorkActivity to its layout. The constructor finds the required
 * bottom_submit view, assigns it to bottomSubmit and sends its clicks to onClick. unbind detaches
 * the listener and clears the references.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.ListViewBaseActivity_ViewBinding;

public class AddWorkActivity_ViewBinding extends ListViewBaseActivity_ViewBinding {
    private AddWorkActivity target;

    /**
     * Holds the bound button after construction so that unbind can remove the listener from it.
     */
    private View view2131296390;

    @UiThread
    public AddWorkActivity_ViewBinding(final AddWorkActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bottom_submit, "field 'bottomSubmit' and method 'onClick'");
        target.bottomSubmit = Utils.castView(view, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
        view2131296390 = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not submit
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddWorkActivity target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomSubmit = null;

        view2131296390.setOnClickListener(null);
        view2131296390 = null;

        super.unbind();
    }
}
