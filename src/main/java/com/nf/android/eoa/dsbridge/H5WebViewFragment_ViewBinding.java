/*
 * Looks up the required progress bar in the source view and assigns it to the fragment's
 * loadProgress field; unbind later clears that field again.
 */
package com.nf.android.eoa.dsbridge;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nf.android.eoa.R;

public class H5WebViewFragment_ViewBinding implements Unbinder {
  private H5WebViewFragment target;

  @UiThread
  public H5WebViewFragment_ViewBinding(H5WebViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent, so a layout without this progress bar
    // fails at construction.
    target.loadProgress = Utils.findRequiredViewAsType(source, R.id.loadProgress, "field 'loadProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5WebViewFragment target = this.target;
    // The target is nulled before the field is cleared, so a second unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadProgress = null;
  }
}
