/*
 * Binds SalaryQueryGuideActivity's year label, slip list and watermark mask from the root view by
 * ID, and sets them back to null in unbind.
 */
package com.nf.android.eoa.ui.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class SalaryQueryGuideActivity_ViewBinding implements Unbinder {
  private SalaryQueryGuideActivity target;

  @UiThread
  public SalaryQueryGuideActivity_ViewBinding(SalaryQueryGuideActivity target, View source) {
    this.target = target;

    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // mask is bound as a plain View; the activity only sets its background.
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SalaryQueryGuideActivity target = this.target;
    // Unbinding twice fails, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYear = null;
    target.listView = null;
    target.mask = null;
  }
}
