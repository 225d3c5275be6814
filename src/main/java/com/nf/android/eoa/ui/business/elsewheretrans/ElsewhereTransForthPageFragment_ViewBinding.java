/*
 * Looks up the R.id.list ListView in the given root and assigns it to the fragment's listView,
 * failing through Utils.findRequiredViewAsType if it is missing or of another type; unbind clears
 * that field and the held target, and a second unbind throws IllegalStateException.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class ElsewhereTransForthPageFragment_ViewBinding implements Unbinder {
  private ElsewhereTransForthPageFragment target;

  @UiThread
  public ElsewhereTransForthPageFragment_ViewBinding(ElsewhereTransForthPageFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElsewhereTransForthPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
