/*
 * Connects AttendanceApplyActivity's bottom button from the inflated layout. The constructor finds
 * the required view, stores it in the bottomButton field and routes its clicks through a
 * debouncing listener to onViewClick. unbind undoes each of these steps.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseAbsListItemActivity_ViewBinding;

public class AttendanceApplyActivity_ViewBinding extends BaseAbsListItemActivity_ViewBinding {
  private AttendanceApplyActivity target;

  private View bottomButtonView;

  @UiThread
  public AttendanceApplyActivity_ViewBinding(final AttendanceApplyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no bottomButton view.
    view = Utils.findRequiredView(source, R.id.bottomButton, "field 'bottomButton' and method 'onViewClick'");
    target.bottomButton = Utils.castView(view, R.id.bottomButton, "field 'bottomButton'", Button.class);
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceApplyActivity target = this.target;
    // A second unbind throws because the first one cleared target. The click listener is detached
    // before the parent unbinds its own views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomButton = null;

    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;

    super.unbind();
  }
}
