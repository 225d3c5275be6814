/*
 * Shows one task's header details and a paged list of progress records for a single user, using
 * the signed-in user when no userid extra is given. initView builds the header, attaches a
 * TaskProgressAdapter over records and binds the task from the "task" extra. It then posts the
 * first load of page 1 after 200 ms. Scrolling to the bottom advances pageNum and calls
 * loadRecords, which appends each non-empty page and refreshes the adapter.
 */
package com.nf.android.eoa.ui.task;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.TaskProgressAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.TaskRecordBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskRecordActivity extends ImmersiveBaseActivity implements AbsListView.OnScrollListener {

	@BindView(R.id.progressed_task_list)
	ListView listView;
	private TextView taskNameView;
	private TextView progressView;
	private TextView indicatorView;
	private TextView descView;
	private TextView acceptorView;
	private TextView startDateView;
	private TextView endDateView;
	private TaskProgressAdapter recordAdapter;
	private List<TaskRecordBean> records;
	private String taskId;
	/**
	 * Page cursor; it stays 0 until the delayed first load sets it to 1.
	 */
	private int pageNum;
	private int currentType;
	
	@Override
	protected int getLayout() {
		return R.layout.activity_task_record;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		records = new ArrayList<TaskRecordBean>();
        View headerView = View.inflate(this, R.layout.layout_task_detail, null);
        listView.addHeaderView(headerView);
		taskNameView = (TextView) headerView.findViewById(R.id.tv_task_name);
		progressView = (TextView) headerView.findViewById(R.id.tv_procress);
		indicatorView = (TextView) headerView.findViewById(R.id.tv_indicator);
		descView = (TextView) headerView.findViewById(R.id.tv_desc);
		acceptorView = (TextView) headerView.findViewById(R.id.tv_taskAcceptor);
		startDateView = (TextView) headerView.findViewById(R.id.tv_date_start);
		endDateView = (TextView) headerView.findViewById(R.id.tv_date_end);
		headerView.findViewById(R.id.ll_finished_task).setVisibility(View.GONE);
		TextView titleView = headerView.findViewById(R.id.tv_title);
		// The header title is the userName extra when present, otherwise the signed-in user's
		// name, followed by post_record.
		String userName = getIntent().hasExtra("userName")?getIntent().getStringExtra("userName"):
				UserInfoBean.getInstance().getUser_name();
		titleView.setText(userName);
		titleView.append(getString(R.string.post_record));
		recordAdapter = new TaskProgressAdapter(this,records);
		listView.setAdapter(recordAdapter);
		listView.setOnScrollListener(this);
		listView.setBackgroundColor(getResources().getColor(R.color.colorFont10));
		bindTask();
		// The first request runs 200 ms later on a main-thread Handler, after bindTask has set the
		// taskId that loadRecords sends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;
				loadRecords(String.valueOf(pageNum),true);
			}
		},200);
	}

	@Override
	public void onScrollStateChanged(AbsListView l, int scrollState) {
		// Loads the next page when scrolling stops on the last row and the rows below the header
		// number a multiple of 10. For example, count 11 means 10 rows, so the next page is
		// requested.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
				l.getLastVisiblePosition() == l.getCount() - 1 &&
				((l.getCount() - 1) % Integer.valueOf("10")) == 0) {
			pageNum++;
				loadRecords(String.valueOf(pageNum), false);
		}
	}

	@Override
	protected void setTitleBar() {
		titleBar.setTitleText(getString(R.string.post_record)).setTitleColor(Color.WHITE);
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	private void bindTask() {
		TaskRecordBean task =  (TaskRecordBean) getIntent().getSerializableExtra("task");
		// currentType 0 appends the task owner's name to the title and hides the acceptor; any
		// other value shows the acceptor name.
		currentType = getIntent().getIntExtra("currentType", 0);
		taskId = task.getId();
		taskNameView.setText(task.getTaskname());
		if(currentType == 0) {
			acceptorView.setVisibility(View.GONE);
			taskNameView.append("(");
			taskNameView.append(task.getUsername());
			taskNameView.append(")");
		} else {
			acceptorView.setVisibility(View.VISIBLE);
			acceptorView.setText(task.getTaskaccptername());
		}
		descView.setText(task.getTaskdesc());
		endDateView.setText(task.getTaskenddate());
		startDateView.setText(task.getTaskstartdate());
		// The indicator is shown as passed, without the numeric reformatting done on the detail
		// screen.
		indicatorView.setText((task.getIndicators()));
		indicatorView.append("(");
		indicatorView.append((task.getUnit()));
		indicatorView.append(")");
		progressView.setText(task.progress);
	}
	
	private void loadRecords(String pageNum, boolean showLoading) {
		AsyncHttpClientUtil httpClient = new AsyncHttpClientUtil(this, showLoading);
		RequestParams params = new RequestParams();
		params.put("taskId", taskId);
		String userId = getIntent().getStringExtra("userid");
		// A missing or empty userid extra falls back to the signed-in user's id.
		params.put("userId", TextUtils.isEmpty(userId) ? UserInfoBean.getInstance().getId() : userId);
		params.put("pageNum", pageNum);
		params.put("pageSize", "10");
		httpClient.request(URLConstant.TASK_RECORD, params);
		httpClient.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
			@Override
			public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
				if (isSuccess && result != null && result.entry != null) {
					// This local list shadows the field, hence the qualified
					// TaskRecordActivity.this.records below. Empty or unparseable pages change
					// nothing.
					List<TaskRecordBean> records = JsonUtils.parseList(result.entry,
							TaskRecordBean.class);
					if (records == null || records.isEmpty()) {
						return;
					}
					TaskRecordActivity.this.records.addAll(records);
					recordAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
}
