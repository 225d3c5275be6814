/*
 * Base list screen. onCreate asks the subclass once for its rows, copies them into a mutable list
 * and gives that same list to a ListModuleAdapter. Because adapter and items share one list,
 * subclasses can change items later and then notify the adapter.
 */
package com.nf.android.eoa.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAbsListItemActivity extends ImmersiveBaseActivity {

    @BindView(R.id.listview)
    public ListView listView;

    public List<AbsListItem> items;
    public ListModuleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // listView is used right after this call, so it must already be bound when super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        items.addAll(createItems());
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(getResources().getColor(R.color.bgColor));
    }

    public abstract List<? extends AbsListItem> createItems();
}
