/*
 * Looks up the three views named by the activity's @BindView fields in a source view, assigns them
 * to the activity's fields, and clears those fields again when unbind is called.
 */
package com.nf.android.eoa.ui.business.fund;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ProvidentFundActivity_ViewBinding implements Unbinder {
  private ProvidentFundActivity target;

  @UiThread
  public ProvidentFundActivity_ViewBinding(ProvidentFundActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has a different type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.bottomSubmit = Utils.findRequiredViewAsType(source, R.id.bottom_submit, "field 'bottomSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvidentFundActivity target = this.target;
    // target is nulled by the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.listView = null;
    target.bottomSubmit = null;
  }
}
