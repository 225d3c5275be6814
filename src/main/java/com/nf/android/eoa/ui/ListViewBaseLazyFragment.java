/*
 * Fragment version of the list screen. When LazyFragment calls onCreateViewLazy, it sets the
 * layout, finds the list, fills it from loadItems and registers itself for item taps. Unlike
 * ListViewBaseActivity, the list view is found by hand here.
 */
package com.nf.android.eoa.ui;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewBaseLazyFragment extends LazyFragment implements AdapterView.OnItemClickListener {
    public ListView listView;
    public ListModuleAdapter<AbsListItem> adapter;
    public List<AbsListItem> items;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(getLayoutId());
        // A subclass that overrides getLayoutId must still include a ListView with id list_view,
        // or the cast or the setAdapter call fails.
        listView = (ListView) findViewById(R.id.list_view);
        items = new ArrayList<AbsListItem>();
        // loadItems must return a non-null list, since addAll reads it directly.
        items.addAll(loadItems());
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public abstract List<AbsListItem> loadItems();

    public int getLayoutId() {
        return R.layout.fragment_listmodule;
    }
}
