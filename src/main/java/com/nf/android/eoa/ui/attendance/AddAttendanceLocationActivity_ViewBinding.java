/*
 * ButterKnife binding that puts the bottom_submit Button into AddAttendanceLocationActivity when
 * it is constructed, after the base class has done its own bindings. unbind clears that field and
 * then calls the base unbind.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;
import com.nf.android.eoa.ui.BaseAbsListItemActivity_ViewBinding;

public class AddAttendanceLocationActivity_ViewBinding extends BaseAbsListItemActivity_ViewBinding {
  private AddAttendanceLocationActivity target;

  @UiThread
  public AddAttendanceLocationActivity_ViewBinding(AddAttendanceLocationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout has no bottom_submit view or if that view is not
    // a Button.
    target.bottomSubmit = Utils.findRequiredViewAsType(source, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    AddAttendanceLocationActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSubmit = null;

    super.unbind();
  }
}
