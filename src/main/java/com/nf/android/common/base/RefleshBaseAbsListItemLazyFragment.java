/*
 * Lazy counterpart of the pull-to-refresh list activity: nothing is inflated until LazyFragment
 * finds the fragment shown. onCreateViewLazy then sets the layout, aliases the pull view and
 * adapter under several names, and registers this fragment as click and refresh listener. The
 * refresh callbacks keep three page counters in step and flag whether the next load appends.
 */
package com.nf.android.common.base;

import android.os.Bundle;
import android.view.View;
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
 * Lazy fragment showing a list of items that is refreshed by pulling down and paged by pulling
 * up. When first shown it sets the layout from getLayoutId, whose pull view has the id
 * pulltorefreshview_list, and shows the items from createItems. A pull down sets the page back to
 * 1, a pull up moves to the next page; subclasses load after calling super. The page, the pull
 * view and the item list are each reachable under the names the fragments read them by.
 */
public abstract class RefleshBaseAbsListItemLazyFragment extends LazyFragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView refreshListView;
    public PullToRefreshListView refreshView;
    public PullToRefreshListView listView;

    public List<AbsListItem> listItems = new ArrayList<>();
    public List<AbsListItem> items = listItems;
    public ListModuleAdapter<AbsListItem> adapter;
    public ListModuleAdapter<AbsListItem> listAdapter;

    public int pageIndex = 1;
    public int pageNum = 1;
    public int page = 1;
    public boolean isLoadMore;
    /**
     * Set by the fragments once their first page has arrived.
     */
    public boolean loaded;

    public int getLayoutId() {
        return LayoutResources.base_layout_refresh_list;
    }

    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // setContentView also binds the ButterKnife fields, so they can be used from here on.
        setContentView(getLayoutId());
        // An overriding getLayoutId must still supply a PullToRefreshListView with this id, or
        // setAdapter below throws.
        refreshListView = (PullToRefreshListView) findViewById(ViewIds.pulltorefreshview_list);
        refreshView = refreshListView;
        listView = refreshListView;
        listItems.addAll(createItems());
        adapter = new ListModuleAdapter<>(getActivity(), listItems);
        listAdapter = adapter;
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // loaded is left unchanged here, so after a pull-down it still reports that the first page
        // arrived.
        pageIndex = pageNum = page = 1;
        isLoadMore = false;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, starting fresh, two pull-ups leave pageIndex, pageNum and page at 3 and
        // isLoadMore true.
        pageIndex++;
        pageNum++;
        page++;
        isLoadMore = true;
    }
}
