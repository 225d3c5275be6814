/*
 * List row for one HR history entry. The entry's name is the AbsListItem key, the row shows that
 * name in its title, and the entry stays available to callers through getEntry.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.R;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.protocol.response.ShareHrHistoryListRespone;

/**
 * 历史记录列表项
 */
public class HrHistoryListItem extends AbsListItem {

  protected ShareHrHistoryListRespone.Entry entry;


  public HrHistoryListItem(Context context, ShareHrHistoryListRespone.Entry entry) {
    super(context, entry.name);
    this.entry = entry;
  }

  @Override
  public View createView(int position, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(com.nf.android.eoa.R.layout.hr_history_item_layout, null);
    this.bindView(view, position, parent);
    return view;
  }

  public ShareHrHistoryListRespone.Entry getEntry() {
    return entry;
  }

  @Override
  public void bindView(View view, int position, ViewGroup parent) {
    super.bindView(view, position, parent);
    TextView titleTextView = view.findViewById(R.id.title);

    // Appends one space after the name; a null name shows as "null " because string concatenation
    // turns null into that text.
    titleTextView.setText(entry.name + " ");
  }


}
