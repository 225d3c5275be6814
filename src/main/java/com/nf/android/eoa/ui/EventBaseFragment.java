/*
 * Base fragment for pull-to-refresh event lists. It inflates the event layout, lets the list be
 * pulled at both ends, and connects the adapter with the inner ListView. Both refresh callbacks
 * end the refresh at once, so nothing is loaded unless a subclass overrides them.
 */
package com.nf.android.eoa.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.EventAdapter;
import com.nf.android.eoa.protocol.response.CommonEventBean;

import java.util.List;

/** 
 * 事件基类
 *
 */

public class EventBaseFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	public PullToRefreshListView listView;
	public EventAdapter adapter;
	public List<CommonEventBean> events;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.event_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listView = (PullToRefreshListView) view.findViewById(R.id.event_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		// adapter must be assigned before the view is created, since setListView is called on it
		// on the next line.
		listView.setAdapter(adapter);
		adapter.setListView(listView.getRefreshableView());
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.onRefreshComplete();
	}

}
