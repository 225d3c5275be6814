/*
 * Links the fragment's listView field to the view with id elsetrans_1stpage_listview when
 * constructed and clears it on unbind. Because the target is nulled first, a second unbind throws
 * IllegalStateException.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ElsewhereTransFirstPageFragment_ViewBinding implements Unbinder {
  private ElsewhereTransFirstPageFragment target;

  @UiThread
  public ElsewhereTransFirstPageFragment_ViewBinding(ElsewhereTransFirstPageFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.elsetrans_1stpage_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElsewhereTransFirstPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
