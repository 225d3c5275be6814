/*
 * Binds the activity's bottom button and company list view from its layout, routes button clicks
 * to the activity's onClick, and undoes all of this in unbind. findRequiredView throws when an id
 * is missing from the layout, so the constructor needs the inflated source view.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class EntryCompanyListAtivity_ViewBinding implements Unbinder {

    private EntryCompanyListAtivity target;
    private View bottomBtnView;

    @UiThread
    public EntryCompanyListAtivity_ViewBinding(final EntryCompanyListAtivity target, View source) {
        this.target = target;
        View bottomBtn = Utils.findRequiredView(source, R.id.bottom_btn, "field 'bottomBtn' and method 'onClick'");
        target.bottomBtn = Utils.castView(bottomBtn, R.id.bottom_btn, "field 'bottomBtn'", Button.class);
        bottomBtnView = bottomBtn;
        // The debouncing listener ignores further clicks until the main thread has run once after
        // the first, so a double tap triggers one submit.
        bottomBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_company_list, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryCompanyListAtivity target = this.target;
        // A second call throws, because target is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomBtn = null;
        target.listView = null;

        // Removing the listener drops the button's reference back to the activity.
        bottomBtnView.setOnClickListener(null);
        bottomBtnView = null;
    }
}
