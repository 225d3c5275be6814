/*
 * Connects a DailyAttendanceFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the matching fragment field, and sends clicks on three of
 * those views to the fragment's single onClick. unbind reverses this by clearing the fragment's
 * fields and those three listeners. It can run only once per binding, after the constructor.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.common.expandlayout.ExpandableLayout;
import com.nf.android.eoa.R;

public class DailyAttendanceFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the same fragment; it is null once unbound.
     */
    private DailyAttendanceFragment target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the fragment's
     * fields are cleared.
     */
    private View viewAttendanceResult;
    private View viewClock;
    private View viewResultTimeUpdate;

    @UiThread
    public DailyAttendanceFragment_ViewBinding(final DailyAttendanceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the field if the id is absent,
        // so a layout missing this view fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.attendance_result, "field 'attendanceResult' and method 'onClick'");
        target.attendanceResult = Utils.castView(view, R.id.attendance_result, "field 'attendanceResult'", ExpandableLayout.class);
        viewAttendanceResult = view;
        // DebouncingOnClickListener drops a second click that arrives before the first is handled.
        // All three clickable views share target.onClick, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.expandParent = Utils.findRequiredViewAsType(source, com.baidu.ocr.ui.R.id.parentPanel, "field 'expandParent'", ExpandableLayout.class);
        view = Utils.findRequiredView(source, R.id.clock, "field 'clock' and method 'onClick'");
        target.clock = view;
        viewClock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.resultIcon = Utils.findRequiredViewAsType(source, R.id.result_icon, "field 'resultIcon'", ImageView.class);
        target.arrage = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'arrage'", TextView.class);
        target.curtime = Utils.findRequiredViewAsType(source, R.id.curtime, "field 'curtime'", TextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.resultDesc = Utils.findRequiredViewAsType(source, R.id.result_desc, "field 'resultDesc'", TextView.class);
        target.resultTime = Utils.findRequiredViewAsType(source, R.id.result_time, "field 'resultTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.result_time_update, "field 'resultTimeUpdate' and method 'onClick'");
        target.resultTimeUpdate = Utils.castView(view, R.id.result_time_update, "field 'resultTimeUpdate'", TextView.class);
        viewResultTimeUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyAttendanceFragment target = this.target;
        // Clearing this.target first means a second unbind call throws here instead of nulling the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.attendanceResult = null;
        target.expandParent = null;
        target.clock = null;
        target.resultIcon = null;
        target.arrage = null;
        target.curtime = null;
        target.type = null;
        target.resultDesc = null;
        target.resultTime = null;
        target.resultTimeUpdate = null;
        target.tips = null;

        // Removing the listeners drops their references to the fragment, so these views no longer
        // keep it reachable.
        viewAttendanceResult.setOnClickListener(null);
        viewAttendanceResult = null;
        viewClock.setOnClickListener(null);
        viewClock = null;
        viewResultTimeUpdate.setOnClickListener(null);
        viewResultTimeUpdate = null;
    }
}
