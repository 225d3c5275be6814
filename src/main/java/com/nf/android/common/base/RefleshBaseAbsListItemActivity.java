/*
 * Base activity for pull-to-refresh lists. initView connects the pull view to an adapter over
 * listItems and makes the activity both click and refresh listener. The two refresh callbacks only
 * reset or advance five page counters and two flags, which subclasses read when they send their
 * request. Several fields name the same view, list or adapter, so assigning a new object to one
 * does not update the others.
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
 * Screen showing a list of items that is refreshed by pulling down and paged by pulling up. The
 * pull view is the one with the id pulltorefreshview_list; its list shows the items from
 * createItems. A pull down sets the page back to 1, a pull up moves to the next page; subclasses
 * load after calling super. The page is kept under each of the names the screens read it by, and
 * the pull view and the item list are each reachable under several names too.
 */
public abstract class RefleshBaseAbsListItemActivity extends ImmersiveBaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView refreshListView;
    public PullToRefreshListView pullToRefreshView;
    public PullToRefreshListView pullToRefresh;
    public PullToRefreshListView listView;

    public List<AbsListItem> listItems = new ArrayList<>();
    public List<AbsListItem> items = listItems;
    public ListModuleAdapter<AbsListItem> adapter;
    public ListModuleAdapter<AbsListItem> listAdapter;

    /**
     * The five counters always move together: after two pull-ups each is 3, and a pull-down sets
     * all of them back to 1.
     */
    public int pageNum = 1;
    public int page = 1;
    public int pageNo = 1;
    public int pageIndex = 1;
    public int currentPage = 1;
    public boolean isLoadMore;
    /**
     * This class only clears this flag, on pull-down; setting it is up to subclasses.
     */
    public boolean noMoreData;

    @Override
    protected int getLayout() {
        return LayoutResources.base_layout_refresh_list;
    }

    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A subclass that overrides initView must call super; otherwise the aliases, the adapter
        // and the listeners are never set up.
        refreshListView = (PullToRefreshListView) findViewById(ViewIds.pulltorefreshview_list);
        pullToRefreshView = refreshListView;
        pullToRefresh = refreshListView;
        listView = refreshListView;
        listItems.addAll(createItems());
        adapter = new ListModuleAdapter<>(this, listItems);
        listAdapter = adapter;
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);
        // OnRefreshListener2 sends pull-down and pull-up to the two separate callbacks below.
        refreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = page = pageNo = pageIndex = currentPage = 1;
        isLoadMore = false;
        noMoreData = false;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the subclass's code runs, so a subclass that calls super first
        // asks for the next page. Each counter is incremented on its own, so one changed alone
        // elsewhere stays out of step.
        pageNum++;
        page++;
        pageNo++;
        pageIndex++;
        currentPage++;
        isLoadMore = true;
    }
}
