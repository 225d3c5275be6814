/*
 * Shows one task's details in a list header, with a paged list below whose content depends on the
 * task_type extra. Type 0 lists child tasks fetched from the child_list endpoint; any other type
 * lists progress records from TASK_USER_RECORD. initIntent reads the extras, initView builds the
 * header, picks the adapter and starts the first page load, and bindTask fills the header from the
 * passed TaskRecordBean. Both loaders write into the shared records list, and pageNum and
 * recordPageNum are the per-mode page cursors that scrolling advances and failures step back. Row
 * taps, button clicks and activity results drive navigation to the delegate, update and record
 * screens.
 */
package com.nf.android.eoa.ui.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.TaskProgressAdapter;
import com.nf.android.eoa.adapter.TaskRecordAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.TaskRecordBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends ImmersiveBaseActivity implements AbsListView.OnScrollListener,View.OnClickListener,AdapterView.OnItemClickListener {

	@BindView(R.id.progressed_task_list)
	ListView listView;
	@BindView(R.id.btn_reject)
	Button deleaveTask;
	private TextView taskNameView;
	private TextView progressView;
	private TextView indicatorView;
	private TextView descView;
	private TextView acceptorView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView updateButton;
	private List<TaskRecordBean> records;
	private TaskRecordAdapter taskAdapter;
	private TaskProgressAdapter recordAdapter;
	/**当前任务类型*/
	private int taskType;
	private String taskStatus;
	private String taskId;
	private String unit;
	/**
	 * Row index of this task in the caller's list, or -1 when the extra is absent. It is sent back
	 * in the result after an update.
	 */
	private int position;
	private int titleRes;
	private int pageNum = 1;
	private TaskRecordBean task;

	@Override
	protected int getLayout() {
		return R.layout.activity_task_detail;
	}

	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		titleRes = intent.getIntExtra("title",R.string.task_detail);
		taskType = intent.getIntExtra("task_type",0);
		taskStatus = intent.getStringExtra("task_status");
		position = intent.getIntExtra("position",-1);
		task = (TaskRecordBean) intent.getSerializableExtra("task");
		// The "task" extra is required, since its id is read here without a null check.
		taskId = task.getId();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initViews();
		// initViews must run first, because bindTask writes into the header views that initViews
		// looks up.
		bindTask(task);
	}

	private int recordPageNum = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// Request 0 comes from the delegate screen opened by btn_reject and reloads the child
			// list from page 1. Request 1 comes from UpdateTaskActivity: it locks the edit
			// buttons, then reports this task's position back with RESULT_OK.
			if (requestCode == 0) {
				// 委派任务
				pageNum = 1;
				loadChildPage(pageNum,true);

			} else if (requestCode == 1) {
				desableButton();
				Intent intent1 = new Intent();
				intent1.putExtra("position",position);
				setResult(RESULT_OK, intent1);
			}
		}
	}
	private  void desableButton() {
		// Disables both the delegate and update buttons and greys their text with colorFont15.
		deleaveTask.setEnabled(false);
		updateButton.setEnabled(false);
		deleaveTask.setTextColor(getResources().getColor(R.color.colorFont15));
		updateButton.setTextColor(getResources().getColor(R.color.colorFont15));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reject:
			// 委派任务
			Intent intent = new Intent(this,AddTaskActivity.class);
			// Forwards the task extra this screen was started with.
			intent.putExtra("task", getIntent().getSerializableExtra("task"));
			startActivityForResult(intent,0);
			break;
		case R.id.tv_progress_record:
			Intent intent2 = new Intent(this,TaskRecordActivity.class);
			intent2.putExtra("task", getIntent().getSerializableExtra("task"));
			intent2.putExtra("currentType", taskType);
			startActivity(intent2);
			break;
		case R.id.tv_update_task:
			Intent updateIntent = new Intent(this, UpdateTaskActivity.class);
			updateIntent.putExtra("taskid",taskId);
			updateIntent.putExtra("unit",unit);
			// Started for result 1 with the task id and the unit captured in bindTask; a RESULT_OK
			// reply disables the edit buttons.
			startActivityForResult(updateIntent,1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView l, int scrollState) {
		// Loads the next page when scrolling stops on the last row and the data row count (count
		// minus the header) is a multiple of the page size of 10. Example: header plus 20 rows
		// gives count 21, and 20 % 10 is 0, so page 3 is requested. Header plus 15 rows leaves 5,
		// so nothing loads. The cursor is pre-incremented, and the loaders step it back on
		// failure.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
			l.getLastVisiblePosition() == l.getCount() - 1 &&
			((l.getCount() - 1) % Integer.valueOf(10)) == 0 ) {
			if(taskType == 0) {
				loadChildPage(++pageNum, false);
			} else {
				loadUserRecords(String.valueOf(++recordPageNum), false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view added in initViews, so records are indexed at position
		// minus one.
		if(position == 0) {
			return;
		}
		if(taskType == 0) {
			//接收的进度列表
			Intent intent = new Intent(this,TaskDetailActivity.class);
			intent.putExtra("task",records.get(position - 1));
			// Opens this same screen in progress mode (type 1) for the tapped child task. The
			// title extra also makes the header title read child_progress.
			intent.putExtra("task_type",1);
			intent.putExtra("title",R.string.receive_progress);
			startActivity(intent);
		} else {
			//进入某个执行人的任务
			Intent intent = new Intent(this,TaskRecordActivity.class);
			// Opens the progress records of the tapped row's user for this task.
			intent.putExtra("task", getIntent().getSerializableExtra("task"));
			intent.putExtra("userid", records.get(position-1).getUserid());
			intent.putExtra("userName", records.get(position-1).getUsername());
			intent.putExtra("currentType", taskType);
			startActivity(intent);
		}
	}

	@Override
	protected void setTitleBar() {
		titleBar.setTitleText(getString(titleRes)).setTitleColor(Color.WHITE);
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	private void initViews() {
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
		updateButton = headerView.findViewById(R.id.tv_update_task);
		TextView recordBtn = headerView.findViewById(R.id.tv_progress_record);
		TextView titleView = headerView.findViewById(R.id.tv_title);
		recordBtn.setOnClickListener(this);
		if(taskType == 0) {
			if("T_FINISH".equals(taskStatus)){
				updateButton.setVisibility(View.GONE);
				headerView.findViewById(R.id.tv_lv_index).setVisibility(View.GONE);
				LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.ll_finished_task);
				linearLayout.setPadding(0,getResources().getDimensionPixelSize(R.dimen.dimens_16dp),
						0,getResources().getDimensionPixelSize(R.dimen.dimens_16dp));
				linearLayout.setGravity(Gravity.CENTER);
				DisplayMetrics display = getResources().getDisplayMetrics();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = getResources().getDimensionPixelSize(R.dimen.dimens_88dp);
				// The finished-task block is laid out again, centred below the start date at 60 %
				// of screen width. On a screen 1080 pixels wide that is 648 pixels.
				params.width = (int) (display.widthPixels * 0.6);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
				params.addRule(RelativeLayout.BELOW,R.id.tv_date_start);
				linearLayout.setLayoutParams(params);
			}
			titleView.setText(R.string.child_task_progress);
			updateButton.setOnClickListener(this);
			pageNum = 1;
			// The first child page is requested before taskAdapter is created below. The result
			// handler uses taskAdapter, so it must exist by the time a response is handled.
			loadChildPage(pageNum,true);
			taskAdapter = new TaskRecordAdapter(records,this);
			taskAdapter.setMode(1);
			listView.setAdapter(taskAdapter);
		} else {
			headerView.findViewById(R.id.ll_finished_task).setVisibility(View.GONE);
			// Pages opened from a child-task row carry a title extra and show child_progress; all
			// others show progress_record.
			titleView.setText(getIntent().hasExtra("title")?R.string.child_progress:R.string.progress_record);
			loadUserRecords(String.valueOf(recordPageNum),true);
			recordAdapter = new TaskProgressAdapter(this,records,
					1);
			listView.setAdapter(recordAdapter);
			listView.setDivider(null);
		}
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	private void bindTask(TaskRecordBean task) {
        taskNameView.setText(task.getTaskname());
		if(taskType == 0) {
			acceptorView.setVisibility(View.GONE);
			taskNameView.append("(");
			taskNameView.append(task.getUsername());
			taskNameView.append(")");
			// The delegate button is shown only for type 0 tasks whose status is not T_FINISH.
			deleaveTask.setVisibility("T_FINISH".equals(taskStatus) ? View.GONE:View.VISIBLE);
			deleaveTask.setOnClickListener(this);
		} else {
			deleaveTask.setVisibility(View.GONE);
			acceptorView.setVisibility(View.VISIBLE);
			acceptorView.setText(task.getTaskaccptername());
		}
		descView.setText(task.getTaskdesc());
		endDateView.setText(task.getTaskenddate());
		startDateView.setText(task.getTaskstartdate());
		final String indicator = task.getIndicators();
		// A numeric indicator is reformatted without grouping or trailing zeros, so "1500.50"
		// becomes "1500.5". Text that does not parse as a double is shown as it is. Either way the
		// unit follows in parentheses.
		try {
			double indicators = Double.parseDouble(indicator);
			indicatorView.setText(formatNumber(indicators));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			indicatorView.setText(indicator);
		}
		indicatorView.append("(");
		// unit is kept for the intent sent to the update screen.
		unit = task.getUnit();
		indicatorView.append(unit);
		indicatorView.append(")");
		progressView.setText(task.progress);
	}

    /**
     * Formats with the default locale, grouping off and up to 20 fraction digits. So 12345.0
     * prints as 12345 rather than 12,345, and 0.12345 keeps all five digits instead of rounding to
     * 0.123.
     */
    private static String formatNumber(double pNumber) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(20);
        format.setGroupingUsed(false);
        return format.format(pNumber);
    }
	
	/**
	 * 获取执行人列表
	 * @param pageNum
	 */
	private void loadChildPage(final int pageNum, boolean showLoading) {
		// Fetches page pageNum (size 10) of child tasks for this task, scoped by the signed-in
		// user's company and id.
		AsyncHttpClientUtil httpClient = new AsyncHttpClientUtil(this, showLoading);
		RequestParams params = new RequestParams();
		params.put("companyId", UserInfoBean.getInstance().getCompany_id());
		params.put("taskId", task.getId());
		params.put("userId", UserInfoBean.getInstance().getId());
		params.put("pageNum", pageNum);
		params.put("pageSize", String.valueOf(10));
		httpClient.request("/termial/office/task/child_list", params);
		httpClient.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
			@Override
			public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
				// An empty or unparseable page leaves the list as it is. Page 1 replaces the list
				// and later pages append. On failure the field counter, not the parameter that
				// shadows it, is stepped back, so the next scroll asks for the same page again.
				if (isSuccess && result != null && !TextUtils.isEmpty(result.entry)) {
					List<TaskRecordBean> subTasks = JsonUtils.parseList(result.entry,TaskRecordBean.class);
					if( subTasks == null || subTasks.isEmpty() ) {
						return;
					}
					if(pageNum == 1) {
						records.clear();
					}
					records.addAll(subTasks);
					taskAdapter.notifyDataSetChanged();
				} else {
					TaskDetailActivity.this.pageNum --;
				}
			}
		});
	}

	/**
	 * 获取当前任务某个人的进度记录
	 * @param showLoading
	 */
	private void loadUserRecords(String pageNum, boolean showLoading) {
		// Appends page pageNum (size 10) of this task's progress records. This list is never
		// cleared, so each page adds to what is shown. A failed request steps recordPageNum back.
		AsyncHttpClientUtil httpClient = new AsyncHttpClientUtil(this, showLoading);
		RequestParams params = new RequestParams();
		params.put("taskId", task.getId());
		params.put("pageNum", pageNum);
		params.put("pageSize", String.valueOf(10) );
		httpClient.request(URLConstant.TASK_USER_RECORD, params);
		httpClient.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
			@Override
			public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
				if (isSuccess && result != null && !TextUtils.isEmpty(result.entry)) {
					List<TaskRecordBean> subTasks = JsonUtils.parseList(result.entry,TaskRecordBean.class);
					if( subTasks == null || subTasks.isEmpty() ) {
						return;
					}
					records.addAll(subTasks);
					recordAdapter.notifyDataSetChanged();
				} else {
					recordPageNum --;
				}
			}
		});
	}

}
