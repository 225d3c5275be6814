/*
 * Tab page that lists finished ("T_FINISH") tasks in a pull-to-refresh list hosted by
 * TaskTabActivity. It never fetches data itself: becoming visible, pulling down and pulling up
 * each ask the host's loadTasks for a page. showTasks and setPage are the entry points for filling
 * the list and adjusting the page counter. Tapping a row opens TaskDetailActivity with that
 * record, the host's current task type and the finished status.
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

public class CompletedFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Host activity, cast in onCreate; the fragment fails with ClassCastException when placed in
     * any other activity.
     */
    private TaskTabActivity tabActivity;

    private TaskRecordAdapter adapter;

    private PullToRefreshListView listView;

    //加载第几页
    protected int page = 1;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pulltorefresh_listview, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabActivity = (TaskTabActivity) getActivity();
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        listView = (PullToRefreshListView) contentView.findViewById(R.id.pulltorefresh_listview);
        // BOTH enables pulling down and pulling up, which are handled by the two refresh callbacks
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list may wrap our adapter, so the wrapped adapter is unwrapped before the identity
        // comparison.
        Adapter shown = parent.getAdapter();
        if (shown instanceof WrapperListAdapter) {
            shown = ((WrapperListAdapter) shown).getWrappedAdapter();
        }
        // Clicks are ignored while the empty-list placeholder adapter is shown or before any
        // records adapter exists.
        if (adapter == null || shown != adapter) {
            return;
        }
        Intent intent = new Intent(tabActivity, TaskDetailActivity.class);
        // The position is shifted down by one to skip the header row at position 0.
        intent.putExtra("task", adapter.getItem(position-1));
        intent.putExtra("task_type", tabActivity.taskTypeIndex);
        intent.putExtra("task_status", "T_FINISH");
        tabActivity.startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads the first page 200 ms after the tab becomes visible, resetting page to 1
            // first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    tabActivity.loadTasks(tabActivity.taskTypeIndex,
                            "T_FINISH", 1, page,false);
                }
            }, 200L);
        }
    }

    public void showTasks(List<TaskRecordBean> tasks,int selectIndex) {
        // A null or empty result shows a single no-data row in place of the records adapter.
        if (tasks == null || tasks.size() == 0) {
            // 列表为空时显示
            List items = new ArrayList<>();
            items.add(new ItemNoData(getActivity()));
            ListModuleAdapter adapter = new ListModuleAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        } else {
            if (this.adapter != null) {
               // Reattached because the placeholder adapter may have replaced it in the list.
               listView.setAdapter(this.adapter);
                this.adapter.setMode(selectIndex);
                this.adapter.setRecords(tasks);
            } else {
                adapter = new TaskRecordAdapter(tasks,getActivity());
                adapter.setMode(selectIndex);
                if (listView != null)
                listView.setAdapter(adapter);
            }
        }
    }
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The counter advances before the check below, and the refresh spinner is stopped at once
        // rather than when data arrives.
        this.page++;
        listView.onRefreshComplete();
        if (adapter != null) {
            // Nothing is requested when the current list holds no records.
            if (adapter.getRecords().isEmpty()) return;
            tabActivity.loadTasks(tabActivity.taskTypeIndex,
                    "T_FINISH", 2, page, true);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pulling down always restarts from page 1.
        this.page = 1;
        listView.onRefreshComplete();
        tabActivity.loadTasks(tabActivity.taskTypeIndex,
                "T_FINISH", 1, page, true);
    }
}
