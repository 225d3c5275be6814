/*
 * Uses ButterKnife to connect AddPrefessionalActivity to its layout. The constructor finds the
 * required bottom_submit view, stores it in bottomButton and sends its clicks to onClick. unbind
 * removes the listener and clears both references.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.ListViewBaseActivity_ViewBinding;

public class AddPrefessionalActivity_ViewBinding extends ListViewBaseActivity_ViewBinding {
    private AddPrefessionalActivity target;

    /**
     * Keeps the bound button so that unbind can remove its click listener.
     */
    private View view2131296390;

    @UiThread
    public AddPrefessionalActivity_ViewBinding(final AddPrefessionalActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bottom_submit, "field 'bottomButton' and method 'onClick'");
        target.bottomButton = Utils.castView(view, R.id.bottom_submit, "field 'bottomButton'", Button.class);
        view2131296390 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap does not
        // run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddPrefessionalActivity target = this.target;
        // A second call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomButton = null;

        view2131296390.setOnClickListener(null);
        view2131296390 = null;

        super.unbind();
    }
}
