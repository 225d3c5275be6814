/*
 * Connects a ContactSearchActivity to its inflated views. The constructor finds the list view and
 * parent panel, stores them in the activity's fields and forwards list item clicks by position to
 * the activity, and unbind reverses each of these steps. Only the list view reference is kept
 * here, so that its listener can be detached later.
 */
package com.nf.android.eoa.ui.contactnew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.ocr.ui.R;

public class ContactSearchActivity_ViewBinding implements Unbinder {
  private ContactSearchActivity activity;

  private View boundListView;

  @UiThread
  public ContactSearchActivity_ViewBinding(ContactSearchActivity activity, View view) {
    this.activity = activity;

    // findRequiredView fails instead of returning null when the id is absent from the view tree.
    View listView = Utils.findRequiredView(view, com.nf.android.eoa.R.id.listView, "field 'listView' and method 'onItemClickListener'");
    activity.listView = Utils.castView(listView, com.nf.android.eoa.R.id.listView, "field 'listView'", ListView.class);
    boundListView = listView;
    ((AdapterView) listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        activity.onItemClickListener(position);
      }
    });
    activity.parentPanel = Utils.findRequiredViewAsType(view, R.id.parentPanel, "field 'parentPanel'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSearchActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing activity first makes a second unbind call throw the exception above.
    this.activity = null;

    activity.listView = null;
    activity.parentPanel = null;

    ((AdapterView) boundListView).setOnItemClickListener(null);
    boundListView = null;
  }
}
