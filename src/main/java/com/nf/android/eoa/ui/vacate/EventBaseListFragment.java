/*
 * Provides a shared list screen: it inflates event_layout and, once the view exists, wires its
 * pull-to-refresh list to whichever adapter was assigned beforehand. eventAdapter wins over
 * listAdapter when both are set. Refresh is enabled in both directions, but both callbacks here
 * only end the refresh indicator without loading anything.
 */
package com.nf.android.eoa.ui.vacate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.WorkFlowAdapter;
import com.nf.android.eoa.protocol.response.CommonEventBean;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;

import java.util.List;

public class EventBaseListFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Public fields that are set from outside; an adapter must be assigned before onViewCreated
     * runs, or it is never attached.
     */
    public List<CommonEventBean> events;
    public WorkFlowAdapter eventAdapter;
    public ItemListAdapter listAdapter;
    protected PullToRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.event_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With neither adapter set, listView stays null and no refresh listener is installed.
        if (eventAdapter != null) {
            listView = (PullToRefreshListView) view.findViewById(R.id.event_list);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.setAdapter(eventAdapter);
            // The WorkFlowAdapter is also given the inner ListView that the pull-to-refresh
            // wrapper holds.
            eventAdapter.setListView(listView.getRefreshableView());
        } else if (listAdapter != null) {
            listView = (PullToRefreshListView) view.findViewById(R.id.event_list);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.setAdapter(listAdapter);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ends the pull indicator immediately; no data is fetched.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
