/*
 * Butter Knife binding that fills EntryCompanyListAtivity's bottomBtn and listView from the
 * inflated layout and forwards bottom-button taps to its onClick; unbind undoes both.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class EntryCompanyListAtivity_ViewBinding implements Unbinder {
  private EntryCompanyListAtivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after that
   * field is nulled.
   */
  private View bottomView;

  @UiThread
  public EntryCompanyListAtivity_ViewBinding(final EntryCompanyListAtivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no bottom_btn view.
    view = Utils.findRequiredView(source, R.id.bottom_btn, "field 'bottomBtn' and method 'onClick'");
    target.bottomBtn = Utils.castView(view, R.id.bottom_btn, "field 'bottomBtn'", Button.class);
    bottomView = view;
    // The debouncing listener filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryCompanyListAtivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBtn = null;
    target.listView = null;

    bottomView.setOnClickListener(null);
    bottomView = null;
  }
}
