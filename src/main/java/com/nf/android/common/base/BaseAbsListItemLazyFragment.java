/*
 * Lazy-fragment form of the plain list base: nothing is built until LazyFragment calls
 * onCreateViewLazy. That method sets the layout, fills listItems from createItems, attaches a
 * ListModuleAdapter and registers this fragment as click listener.
 */
package com.nf.android.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy fragment showing a list of items: when first shown it sets the layout from getLayoutId and
 * puts the items from createItems in the view with the id list_view. listItems and items name the
 * same list the adapter shows.
 */
public abstract class BaseAbsListItemLazyFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    public ListView listView;
    public List<AbsListItem> listItems = new ArrayList<>();
    public List<AbsListItem> items = listItems;
    public ListModuleAdapter<AbsListItem> adapter;

    public int getLayoutId() {
        return LayoutResources.base_layout_list;
    }

    public abstract List<? extends AbsListItem> createItems();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // An overriding getLayoutId must still supply a ListView with the id list_view, or the
        // setAdapter call below throws NullPointerException.
        setContentView(getLayoutId());
        listView = (ListView) findViewById(ViewIds.list_view);
        // setContentView has already bound the ButterKnife fields, so createItems can use them.
        listItems.addAll(createItems());
        // The activity serves as the adapter's context.
        adapter = new ListModuleAdapter<>(getActivity(), listItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
