/*
 * ButterKnife view binder for the attendance record screen. It binds the calendar and tip text
 * views after the parent binder has bound its own views. unbind clears these two fields, rejects a
 * repeated call, and then delegates to the parent.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseAbsListItemActivity_ViewBinding;

public class AttendanceRecordActivity_ViewBinding extends BaseAbsListItemActivity_ViewBinding {
  private AttendanceRecordActivity target;

  @UiThread
  public AttendanceRecordActivity_ViewBinding(AttendanceRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.mCalendarView, "field 'mCalendarView'", CalendarView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tipTextView, "field 'tipTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.tipTextView = null;

    // The parent's unbind runs last, after this binder's own fields and target have been cleared.
    super.unbind();
  }
}
