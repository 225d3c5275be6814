/*
 * ButterKnife view binding for ElSignatureDoneDetailActivity. The constructor finds five views in
 * source, assigns them to the activity's fields, and sends clicks on both buttons to
 * target.onClick; unbind undoes all of this. Each required lookup throws if its id is missing from
 * the layout, and the error names the field.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ElSignatureDoneDetailActivity_ViewBinding implements Unbinder {
  private ElSignatureDoneDetailActivity target;

  private View finishView;

  private View lookFormView;

  @UiThread
  public ElSignatureDoneDetailActivity_ViewBinding(final ElSignatureDoneDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The same local variable is reused for both buttons. Each button is kept in its own field so
    // that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", Button.class);
    finishView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topIcon = Utils.findRequiredViewAsType(source, R.id.top_icon, "field 'topIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.look_form, "field 'lookForm' and method 'onClick'");
    target.lookForm = Utils.castView(view, R.id.look_form, "field 'lookForm'", Button.class);
    lookFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElSignatureDoneDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the check above instead of touching
    // the views again.
    this.target = null;

    target.finish = null;
    target.topIcon = null;
    target.lookForm = null;
    target.tvTitle = null;
    target.tvTips = null;

    // Removing the listeners stops the views from holding a reference to the activity through
    // target.
    finishView.setOnClickListener(null);
    finishView = null;
    lookFormView.setOnClickListener(null);
    lookFormView = null;
  }
}
