/*
 * Base activity for plain lists of AbsListItem. The onViewReady hook, which runs after initView,
 * fills listItems from createItems and hands it to a ListModuleAdapter. It also registers this
 * activity as the list's click listener, and subclasses override onItemClick.
 */
package com.nf.android.common.base;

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
 * Screen showing a list of items. After initView the items from createItems are put in the list
 * view, which is the one initView assigned to listView, or else the view with the id list_view.
 * listItems and items name the same list the adapter shows.
 */
public abstract class BaseAbsListItemActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    public ListView listView;
    public List<AbsListItem> listItems = new ArrayList<>();
    /**
     * This is the same list object as listItems. Assigning a new list to either field breaks the
     * link, so change the contents instead of replacing them.
     */
    public List<AbsListItem> items = listItems;
    public ListModuleAdapter<AbsListItem> adapter;

    @Override
    protected int getLayout() {
        return LayoutResources.base_layout_list;
    }

    public abstract List<? extends AbsListItem> createItems();

    @Override
    void onViewReady() {
        if (listView == null) {
            listView = (ListView) findViewById(ViewIds.list_view);
        }
        // This runs after initView, so createItems can use views and fields set there. The adapter
        // is given the listItems object itself.
        listItems.addAll(createItems());
        adapter = new ListModuleAdapter<>(this, listItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
