/*
 * Fills the five view fields of StudentTrainActivity from a root view by id, and clears them
 * again. The constructor looks each id up with findRequiredViewAsType, which fails when a view is
 * missing or has another type. unbind nulls the same fields and may run only once.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;
import com.nf.android.common.indicater.FixedIndicatorView;
import com.nf.android.common.indicater.viewpager.SViewPager;

public class StudentTrainActivity_ViewBinding implements Unbinder {
  private StudentTrainActivity target;

  @UiThread
  public StudentTrainActivity_ViewBinding(StudentTrainActivity target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.tag_indicator, "field 'indicator'", FixedIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'viewPager'", SViewPager.class);
    target.subIndicator = Utils.findRequiredViewAsType(source, R.id.second_tag_indicator, "field 'subIndicator'", FixedIndicatorView.class);
    target.subViewPager = Utils.findRequiredViewAsType(source, R.id.second_viewPager, "field 'subViewPager'", SViewPager.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentTrainActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
    target.subIndicator = null;
    target.subViewPager = null;
    target.mDrawerLayout = null;
  }
}
