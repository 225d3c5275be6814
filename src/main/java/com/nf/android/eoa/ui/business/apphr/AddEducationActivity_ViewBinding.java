/*
 * Butter Knife binding for AddEducationActivity. The constructor finds the bottom_submit view,
 * assigns it to bottomSubmit and routes debounced clicks to onClick. unbind reverses each of these
 * steps, and it may be called only once.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.ListViewBaseActivity_ViewBinding;

public class AddEducationActivity_ViewBinding extends ListViewBaseActivity_ViewBinding {
  private AddEducationActivity target;

  private View bottomSubmitView;

  @UiThread
  public AddEducationActivity_ViewBinding(final AddEducationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.bottom_submit, "field 'bottomSubmit' and method 'onClick'");
    target.bottomSubmit = Utils.castView(view, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
    bottomSubmitView = view;
    // Butter Knife's debouncing listener ignores clicks that follow too closely, which keeps a
    // double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddEducationActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSubmit = null;

    // Clearing the listener drops the view's reference to the activity through the anonymous
    // class.
    bottomSubmitView.setOnClickListener(null);
    bottomSubmitView = null;

    // The parent's bindings are released after this class's own fields.
    super.unbind();
  }
}
