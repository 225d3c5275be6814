/*
 * Butter Knife binding for AddEmergenceContactActivity. It looks up the bottom_submit button,
 * stores it in bottomSubmit and forwards debounced clicks to click. unbind clears the field and
 * the listener, and it may run only once.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.ListViewBaseActivity_ViewBinding;

public class AddEmergenceContactActivity_ViewBinding extends ListViewBaseActivity_ViewBinding {
  private AddEmergenceContactActivity target;

  private View bottomSubmitView;

  @UiThread
  public AddEmergenceContactActivity_ViewBinding(final AddEmergenceContactActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws at bind time if the layout has no bottom_submit view; the message names the field and
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.bottom_submit, "field 'bottomSubmit' and method 'click'");
    target.bottomSubmit = Utils.castView(view, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
    bottomSubmitView = view;
    // The debouncing listener drops rapid repeat taps, so one save runs per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddEmergenceContactActivity target = this.target;
    // Calling unbind twice throws rather than unbinding an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSubmit = null;

    // Removing the listener breaks the view's reference back to the activity.
    bottomSubmitView.setOnClickListener(null);
    bottomSubmitView = null;

    super.unbind();
  }
}
