/*
 * Shows the hosting TaskTabActivity's unfinished tasks in a pull-to-refresh list and turns
 * gestures into loadTasks calls on that activity, always with the "T_UNFINISH" status. The
 * activity hands the results back through showTasks. showTasks either shows a no-data placeholder
 * or fills a TaskRecordAdapter that is created once and then reused. pageNum is the shared page
 * cursor: pulls, activity results and the first delayed load reset or advance it, and showTasks
 * reads it. parentActivity is set in onCreate, so onCreate must run before any of these callbacks.
 */
package com.nf.android.eoa.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.TaskRecordAdapter;
import com.nf.android.eoa.protocol.response.TaskRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ProgressingFragment extends BaseFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView pullListView;
    private TaskRecordAdapter adapter;
    private TaskTabActivity parentActivity;
    protected int pageNum = 1;

    @Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_pulllist, container, false);
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1. The refresh indicator is closed at once, not when data
		// arrives.
		pageNum = 1;
		pullListView.onRefreshComplete();
		parentActivity.loadTasks(parentActivity.taskTypeIndex,"T_UNFINISH",1, pageNum,true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullListView.onRefreshComplete();
		pageNum++;
		// The next page is requested only when some records are already shown, but pageNum has
		// been advanced either way.
		if(adapter != null && !adapter.getRecords().isEmpty()) {
			parentActivity.loadTasks(parentActivity.taskTypeIndex,"T_UNFINISH", 2,pageNum, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 whatever the request and result codes are.
		if(parentActivity != null) {
			pageNum = 1;
			parentActivity.loadTasks(parentActivity.taskTypeIndex,"T_UNFINISH", 1, pageNum, true);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		parentActivity = (TaskTabActivity) getActivity();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView wraps its adapter when header or footer views are present, so the wrapped
		// adapter is unwrapped before the compare. Taps on the no-data placeholder adapter stop
		// here.
		Adapter shown = parent.getAdapter();
		if (shown instanceof WrapperListAdapter) {
			shown = ((WrapperListAdapter) shown).getWrappedAdapter();
		}
		if (adapter == null || shown != adapter) {
			return;
		}
		Intent intent = new Intent(parentActivity,TaskDetailActivity.class);
		// The adapter index is position minus one, because row 0 of this list is not an adapter
		// row. The detail screen receives the record, the tab's type index and that index.
		intent.putExtra("task",adapter.getItem(position-1));
		intent.putExtra("task_type",parentActivity.taskTypeIndex);
		intent.putExtra("position",position-1);
		parentActivity.startActivityForResult(intent,1);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.frag_task_pulllistview);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnItemClickListener(this);
        pullListView.setOnRefreshListener(this);

		// The first load is posted 200 ms later on a Handler for the main thread. It uses the
		// current pageNum, which is 1 unless it has been changed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				parentActivity.loadTasks(parentActivity.taskTypeIndex,"T_UNFINISH",1, pageNum,true);
			}
		},200);
    }
    public void setPageNum(int pageNum) {
    	this.pageNum = pageNum;
	}

	public void showTasks(List<TaskRecordBean> result,int mode) {
		if (result == null || result.size() == 0) {
			List items = new ArrayList<>();
			items.add(new ItemNoData(getActivity()));
			BaseAdapter mAdapter = new ListModuleAdapter<>(getActivity(), items);
			pullListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else {
			// The adapter is built once, and later results replace its records. On page 1 it is
			// attached again, because an earlier empty result may have swapped in the placeholder
			// adapter.
			if(adapter == null) {
				adapter = new TaskRecordAdapter(result,getActivity());
				adapter.setMode(mode);
				if(pullListView != null) {
					pullListView.setAdapter(adapter);
				}
			} else {
				if(pageNum == 1) {
					pullListView.setAdapter(adapter);
				}
				adapter.setMode(mode);
				adapter.setRecords(result);
			}
		}
	}



}
