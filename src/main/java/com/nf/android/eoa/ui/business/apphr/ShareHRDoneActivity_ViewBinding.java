/*
 * Connects ShareHRDoneActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view in the source view and assigns it to the activity. For the three buttons it
 * also installs a debouncing listener that forwards to onClick. unbind reverses this by nulling
 * the activity's fields and detaching the listeners, and it can run only once.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ShareHRDoneActivity_ViewBinding implements Unbinder {
  private ShareHRDoneActivity target;

  /**
   * The button views are kept here so unbind can still remove their listeners after the activity's
   * fields are cleared.
   */
  private View finishView;

  private View lookFormView;

  private View checkProgressView;

  @UiThread
  public ShareHRDoneActivity_ViewBinding(final ShareHRDoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id, so renaming an id
    // in the layout breaks binding as soon as it runs.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
    finishView = view;
    // Debouncing drops a click that arrives while a previous one is still being handled, so rapid
    // taps do not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_form, "field 'lookForm' and method 'onClick'");
    target.lookForm = Utils.castView(view, R.id.look_form, "field 'lookForm'", Button.class);
    lookFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkProgress, "field 'checkProgress' and method 'onClick'");
    target.checkProgress = Utils.castView(view, R.id.checkProgress, "field 'checkProgress'", Button.class);
    checkProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareHRDoneActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.lookForm = null;
    target.checkProgress = null;
    target.tvTitle = null;
    target.tvTips = null;

    finishView.setOnClickListener(null);
    finishView = null;
    lookFormView.setOnClickListener(null);
    lookFormView = null;
    checkProgressView.setOnClickListener(null);
    checkProgressView = null;
  }
}
