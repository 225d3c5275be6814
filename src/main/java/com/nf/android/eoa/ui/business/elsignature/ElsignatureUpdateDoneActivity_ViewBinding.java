package com.nf.android.eoa.ui.business.elsignature;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

/**
 * Binds ElsignatureUpdateDoneActivity's five view fields from a source view and sends clicks on
 * its three buttons to the activity's onClick. unbind reverses all of it: it clears the fields and
 * detaches the listeners.
 */
public class ElsignatureUpdateDoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private ElsignatureUpdateDoneActivity target;

  /**
   * Button views are kept so that unbind can detach their click listeners.
   */
  private View viewFinish;

  private View viewLookForm;

  private View viewCheckProgress;

  @UiThread
  public ElsignatureUpdateDoneActivity_ViewBinding(final ElsignatureUpdateDoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent from the source, and castView
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
    viewFinish = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards the view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_form, "field 'lookForm' and method 'onClick'");
    target.lookForm = Utils.castView(view, R.id.look_form, "field 'lookForm'", Button.class);
    viewLookForm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_progress, "field 'checkProgress' and method 'onClick'");
    target.checkProgress = Utils.castView(view, R.id.check_progress, "field 'checkProgress'", Button.class);
    viewCheckProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two text views are bound as fields only, with no listeners.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled first, so any later unbind call reaches the IllegalStateException.
    ElsignatureUpdateDoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.lookForm = null;
    target.checkProgress = null;
    target.tvTitle = null;
    target.tvTips = null;

    // Detaching the listeners drops their references to the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewLookForm.setOnClickListener(null);
    viewLookForm = null;
    viewCheckProgress.setOnClickListener(null);
    viewCheckProgress = null;
  }
}
