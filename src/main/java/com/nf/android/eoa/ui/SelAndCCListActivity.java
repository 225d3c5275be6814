/*
 * Shows a read-only list of the names passed in the "selApprOrCCList" extra as a comma-separated
 * string, one TextListItem per entry, under the title from the "title" extra. Without that extra,
 * a single EmptyListItem is shown instead.
 */
package com.nf.android.eoa.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.EmptyListItem;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.item.TextListItem;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class SelAndCCListActivity extends BaseActivity{

	@InjectView(R.id.list_view)
	public ListView listView;

	public ItemListAdapter<ListItem> adapter;
	public List<ListItem> items;
	private String selectedList;
	public String title;
	@Override    
	protected void onCreate(Bundle savedInstanceState) {    
	    super.onCreate(savedInstanceState);
	    selectedList =getIntent().getStringExtra("selApprOrCCList");
	    title= getIntent().getStringExtra("title");
	    setTitle(title);
	    // The layout is set before listView is touched below.
	    setContentView(R.layout.layout_listview_only);
	    items= new ArrayList<ListItem>();
	    items.addAll(buildItems());
	    adapter = new ItemListAdapter<ListItem>(getActivity(), items);
		listView.setAdapter(adapter);
		// The height is forced to WRAP_CONTENT, so the white list occupies only its rows.
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		listView.setLayoutParams(lp);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	public List<ListItem> buildItems() {
		List<ListItem> items = new ArrayList<ListItem>();

		if(selectedList!=null ){
			// For example, "A,B" gives two rows, and an empty string gives one row with empty
			// text, because split returns a single empty element.
			String [] list =selectedList.split(",");
			for (int i = 0; i < list.length; i++) {
				TextListItem item= new TextListItem(
						getActivity(), list[i], 
						getActivity().getResources().getColor(android.R.color.black));
		        item.setGravity(Gravity.LEFT);
		        item.setTextSize(16.0F);
		        items.add(item);
		        // Rows are made non-selectable, so the list is display-only.
		        item.setSelectable(false);
			}

		}else{
			items.add(new EmptyListItem(getActivity()));
		}
		return items;
	}
}
