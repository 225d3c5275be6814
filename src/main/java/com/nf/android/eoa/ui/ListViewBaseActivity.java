/*
 * Base screen that shows a list in activity_listmodule, with its title taken from the launching
 * intent. Subclasses supply the rows through loadItems and handle taps through onItemClick, which
 * this class registers on the list.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewBaseActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    public ListView listView;
    public ListModuleAdapter<AbsListItem> adapter;
    public List<AbsListItem> items;

    public String title;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Stores the "title" extra for setTitleBar; the value is null when the intent does not
        // carry it.
        title = intent.getStringExtra("title");
    }


    @Override
    protected void setTitleBar() {
        // Relies on initIntent having already set title.
        titleBar.setTitle(title).setTitleColor(Color.WHITE);
    }


    @Override
    public void initView(Bundle bundle) {
        // A new list is built on each initView, filled from loadItems and given to the adapter as
        // its items.
        items = new ArrayList<AbsListItem>();
        // addAll needs loadItems to return a non-null list. An empty list gives an empty screen.
        items.addAll(loadItems());
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public abstract List<AbsListItem> loadItems();

    @Override
    protected int getLayout() {
        return R.layout.activity_listmodule;
    }
}
