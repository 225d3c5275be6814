/*
 * Butter Knife binding for AddFamilyActivity. It resolves the bottom_submit button into
 * bottomSubmit and sends debounced clicks to click. unbind nulls the field and detaches the
 * listener, throwing if it is called a second time.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.ListViewBaseActivity_ViewBinding;

public class AddFamilyActivity_ViewBinding extends ListViewBaseActivity_ViewBinding {
  private AddFamilyActivity target;

  private View bottomSubmitView;

  @UiThread
  public AddFamilyActivity_ViewBinding(final AddFamilyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails at bind time if bottom_submit is missing; the text identifies the bound field and
    // method.
    view = Utils.findRequiredView(source, R.id.bottom_submit, "field 'bottomSubmit' and method 'click'");
    target.bottomSubmit = Utils.castView(view, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
    bottomSubmitView = view;
    // The debouncing listener suppresses quick repeat taps, so the result is set only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomSubmit = null;

    // Detaches the listener so the button no longer holds the activity.
    bottomSubmitView.setOnClickListener(null);
    bottomSubmitView = null;

    super.unbind();
  }
}
