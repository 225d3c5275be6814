/*
 * Binds SignatureActivity's confirm, delete and cancel buttons, the signature drawing view and the
 * tip text from the given source view. Each button gets a debouncing click listener that calls the
 * activity's onClick. The button views are kept so unbind can detach those listeners after
 * clearing the activity's fields.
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
import com.nf.android.eoa.widget.LinePathView;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View confirmView;

  private View deleteView;

  private View cancelView;

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, and it becomes the failure message if
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // castView and findRequiredViewAsType fail if the view at the id is not of the declared type,
    // so the layout's signature element must be a LinePathView.
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", LinePathView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm = null;
    target.delete = null;
    target.cancel = null;
    target.signature = null;
    target.tip = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
