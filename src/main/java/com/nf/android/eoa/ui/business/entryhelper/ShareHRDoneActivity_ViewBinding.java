/*
 * Butter Knife binding for ShareHRDoneActivity that looks up its three buttons and two text views
 * in the layout and routes every button tap to the single onClick, which tells them apart by view
 * id. unbind nulls the fields and detaches the listeners.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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
   * The three button views are held here so unbind can still remove their listeners after the
   * target's fields are cleared.
   */
  private View finishView;

  private View lookFormView;

  private View checkProgressView;

  @UiThread
  public ShareHRDoneActivity_ViewBinding(final ShareHRDoneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its description if the layout lacks that id.
    view = Utils.findRequiredView(source, R.id.bottom_btn, "field 'finish' and method 'onClick'");
    target.finish = Utils.castView(view, R.id.bottom_btn, "field 'finish'", Button.class);
    finishView = view;
    // The debouncing listener filters rapid repeated taps, so one press does not start the same
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookForm, "field 'lookForm' and method 'onClick'");
    target.lookForm = Utils.castView(view, R.id.lookForm, "field 'lookForm'", Button.class);
    lookFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkProgress, "field 'checkProgress' and method 'onClick'");
    target.checkProgress = Utils.castView(view, R.id.checkProgress, "field 'checkProgress'", Button.class);
    checkProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text views are only bound; they get no click handling.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareHRDoneActivity target = this.target;
    // Nulling target right after this check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.lookForm = null;
    target.checkProgress = null;
    target.tvTitle = null;
    target.tvTips = null;

    // Listeners are detached from the held views so the buttons no longer call into the activity.
    finishView.setOnClickListener(null);
    finishView = null;
    lookFormView.setOnClickListener(null);
    lookFormView = null;
    checkProgressView.setOnClickListener(null);
    checkProgressView = null;
  }
}
