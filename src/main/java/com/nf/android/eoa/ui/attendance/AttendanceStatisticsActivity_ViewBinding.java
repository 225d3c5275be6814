/*
 * Looks up the calendar and tip views in the given root, stores them in the activity's fields, and
 * clears them again on unbind.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseAbsListItemActivity_ViewBinding;

public class AttendanceStatisticsActivity_ViewBinding extends BaseAbsListItemActivity_ViewBinding {
  private AttendanceStatisticsActivity target;

  @UiThread
  public AttendanceStatisticsActivity_ViewBinding(AttendanceStatisticsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tipTextView, "field 'tipTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceStatisticsActivity target = this.target;
    // A second unbind fails at once, since the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the parent binding runs its own unbind.
    target.mCalendarView = null;
    target.tipTextView = null;

    super.unbind();
  }
}
