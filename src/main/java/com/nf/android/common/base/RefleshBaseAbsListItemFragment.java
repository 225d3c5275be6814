/*
 * Pull-to-refresh list fragment without lazy creation. BaseFragment inflates the refresh-list
 * layout and binds it; this onCreateView then finds the pull view, fills listItems from
 * createItems, attaches the adapter and registers this fragment as click and refresh listener.
 * Unlike the activity and lazy variants, its refresh callbacks are empty and it keeps no page
 * state, so subclasses track pages themselves.
 */
package com.nf.android.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing a list of items that is refreshed by pulling down and paged by pulling up. Its
 * view, from onCreateContentView, holds the pull view with the id pulltorefreshview_list, which
 * shows the items from createItems. Subclasses load on the pulls.
 */
public abstract class RefleshBaseAbsListItemFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView refreshListView;
    public List<AbsListItem> listItems = new ArrayList<>();
    public ListModuleAdapter<AbsListItem> adapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LayoutResources.base_layout_refresh_list, container, false);
    }

    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super binds the ButterKnife fields first, so they are ready before createItems runs. An
        // override of onCreateContentView that returns null makes the lookup below throw.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        refreshListView = (PullToRefreshListView) view.findViewById(ViewIds.pulltorefreshview_list);
        listItems.addAll(createItems());
        // getActivity supplies the adapter's context; the fragment is attached during
        // onCreateView.
        adapter = new ListModuleAdapter<>(getActivity(), listItems);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
