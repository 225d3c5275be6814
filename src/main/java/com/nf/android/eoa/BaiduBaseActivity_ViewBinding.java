/*
 * Fills the activity's mMapView from the required bmapView view and sets it to null again on
 * unbind. A second unbind throws IllegalStateException because target is already cleared.
 */
package com.nf.android.eoa;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class BaiduBaseActivity_ViewBinding implements Unbinder {
  private BaiduBaseActivity target;

  @UiThread
  public BaiduBaseActivity_ViewBinding(BaiduBaseActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
