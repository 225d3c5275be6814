/*
 * Binds the activity's listView and searchBtn by id after the base bindings, and clears both on
 * unbind.
 */
package com.nf.android.eoa.ui.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;
import com.nf.android.eoa.BaiduBaseActivity_ViewBinding;

public class AddAttendanceLocationDetailActivity_ViewBinding extends BaiduBaseActivity_ViewBinding {
  private AddAttendanceLocationDetailActivity target;

  @UiThread
  public AddAttendanceLocationDetailActivity_ViewBinding(
      AddAttendanceLocationDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the view is missing or has the wrong
    // type.
    target.listView = Utils.findRequiredViewAsType(source, 2131296778, "field 'listView'", ListView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AddAttendanceLocationDetailActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.searchBtn = null;

    super.unbind();
  }
}
