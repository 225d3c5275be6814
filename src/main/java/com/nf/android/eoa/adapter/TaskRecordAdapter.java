/*
 * Lists task records with their title, type, start date and end date, and setRecords can swap the
 * list and redraw. Each element is cast to TaskBean for display, so at runtime the list must hold
 * TaskBean instances.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.TaskBean;
import com.nf.android.eoa.protocol.response.TaskRecordBean;

import java.util.List;

public class TaskRecordAdapter extends BaseAdapter {
	
	/**
	 * Defaults to 0, in which case the title also shows the user name in parentheses; any other
	 * value shows the task name alone.
	 */
	private int mode;
	
	private List<TaskRecordBean> records;
	
	private Context context;

	public TaskRecordAdapter(List<TaskRecordBean> records, Context context) {
		this.records = records;
		this.context = context;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskRecordViewHolder holder;
		if (convertView == null) {
			holder = new TaskRecordViewHolder();
			convertView = View.inflate(context, R.layout.item_task_record, null);
			holder.titleView = convertView.findViewById(R.id.title);
			holder.typeView = convertView.findViewById(R.id.type);
			holder.startView = convertView.findViewById(R.id.start);
			holder.endView = convertView.findViewById(R.id.end);
			convertView.setTag(holder);
		} else {
			holder = (TaskRecordViewHolder) convertView.getTag();
		}
		
		// Throws ClassCastException if the element is not a TaskBean.
		TaskBean taskRecord = (TaskBean) records.get(position);
		
		holder.titleView.setText(taskRecord.getTaskname());
		// Example: task name "Visit" and user name "user1" give "Visit(user1)" in mode 0. setText
		// resets the title first, so the appends do not pile up on recycled views.
		if (mode == 0) {
			holder.titleView.append("(");
			holder.titleView.append(taskRecord.getUsername());
			holder.titleView.append(")");
		}
		holder.typeView.setText("任务类型：" + taskRecord.getTasktype());
		holder.startView.setText("开始时间：" + taskRecord.getTaskstartdate());
		holder.endView.setText("结束时间：" + taskRecord.getTaskenddate());
		
		return convertView;
	}
	
	/**
	 * Replaces the list reference itself and notifies the view so that every row rebinds.
	 */
	public void setRecords(List<TaskRecordBean> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public TaskRecordBean getItem(int position) {
		return records.get(position);
	}
	
	/**
	 * Returns the same list the adapter reads, not a copy.
	 */
	public List<TaskRecordBean> getRecords() {
		return records;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class TaskRecordViewHolder {
		TextView titleView;
		TextView typeView;
		TextView startView;
		TextView endView;
	}
}
