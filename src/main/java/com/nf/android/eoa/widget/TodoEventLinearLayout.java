/*
 * A vertical list of five to-do rows, in order notice, attendance, report, approval and payslip,
 * each inflated from one item layout with a title, content, icon, count badge and divider. The
 * constructor builds the rows. setData later rewrites the content and badges of the four
 * count-backed rows by child index, and a row click reports that row's title to the listener set
 * by setOnItemClick.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.nf.android.eoa.protocol.response.NewsCountRespone;
import com.nf.android.eoa.utils.DateUtils;

public class TodoEventLinearLayout extends LinearLayout {

	private OnItemClickListener itemClickListener;

	private NewsCountRespone.Entry entry;
	private LayoutInflater inflater;
	private Context context;

	public TodoEventLinearLayout(Context context) {
		// Delegates with null attributes, so each constructor path builds the rows.
		this(context, null);
	}

	public void setData(NewsCountRespone.Entry data) {
		entry = data;
		// Index 1 is the attendance row, which setData never touches; each fallback text is
		// non-empty, so updateRow always replaces the content, and a null entry hides every badge.
		updateRow(0, data == null || TextUtils.isEmpty(data.noticeContent)?"暂无公告":data.noticeContent, data == null ? 0 : data.noticeCount);
		updateRow(2, data == null || TextUtils.isEmpty(data.reportContent)?"暂无汇报":data.reportContent, data == null ? 0 : data.reportCount);
		updateRow(3, data == null || TextUtils.isEmpty(data.approvalContent)?"暂无审批":data.approvalContent, data == null ? 0 : data.approvalCount);
		updateRow(4, data == null || TextUtils.isEmpty(data.salaryContent)?"暂无未阅的工资条":data.salaryContent, data == null ? 0 : data.salaryCount);
	}

	public void setOnItemClick(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	public TodoEventLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		int screen_width = context.getResources().getDisplayMetrics().widthPixels;
		int screen_height = context.getResources().getDisplayMetrics().heightPixels;
		inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		// Rows are added here, so updateRow and setData work as soon as the view exists.
		initEntry();

	}

	private void initEntry() {
		entry = new NewsCountRespone.Entry();
		// hideTitle true makes empty content show an empty placeholder instead of the no-data
		// text.
		addRows(true);
	}

	private void addRows(boolean hideTitle) {
		addRow("公告",entry == null?"":entry.noticeContent,R.mipmap.event_dt,entry == null ? 0 : entry.noticeCount,false,hideTitle);
		// The attendance row's text comes from DateUtils, and its count of 0 hides the badge.
		addRow("打卡",""+DateUtils.getAttendanceStatus(context),R.mipmap.event_qd,0,false,hideTitle);
		addRow("汇报",entry == null?"":entry.reportContent,R.mipmap.event_hb,entry == null ? 0 : entry.reportCount,false,hideTitle);
		addRow("审批",entry == null?"":entry.approvalContent,R.mipmap.event_sp,entry == null ? 0 : entry.approvalCount,false,hideTitle);
		addRow("工资条",entry == null?"":entry.salaryContent,R.mipmap.event_gzt,entry == null ? 0 : entry.salaryCount,false,hideTitle);
	}

	private void addRow(final String title, String content, int iconResId, int count, boolean removeBottomPadding, boolean hideTitle) {
		// Inflated without attaching, so the row can be filled before addView appends it at the
		// next child index.
		View row = inflater.inflate(R.layout.todo_event_item, this, false);
		((TextView) row.findViewById(R.id.title)).setText(title);
		((TextView) row.findViewById(R.id.content)).setText(
				TextUtils.isEmpty(content) ? getPlaceholder(title,hideTitle) : content);
		if (removeBottomPadding) {
			row.findViewById(R.id.divider).setVisibility(INVISIBLE);
		}
		TextView txtCount = (TextView) row.findViewById(R.id.count);
		// Counts above 99 show as 99+ and zero or negative hides the badge: 150 shows 99+, 7 shows
		// 7.
		if (count > 0) {
			txtCount.setVisibility(VISIBLE);
			txtCount.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			txtCount.setVisibility(GONE);
		}
		ImageView icon = (ImageView) row.findViewById(R.id.img);
		icon.setBackgroundColor(getResources().getColor(R.color.stroke_divider));
		icon.setImageResource(iconResId);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener != null){
					// title is the label passed to addRow, so listeners tell rows apart by it.
					itemClickListener.onItemClick(v,title);
				}
			}
		});
		addView(row);
	}

	public void updateRow(int rowIndex, String content, int count) {
		// rowIndex must name an existing child; getChildAt returns null for any other index.
		View row = getChildAt(rowIndex);
		// Empty content keeps the row's previous text.
		if(!TextUtils.isEmpty(content)){
			((TextView) row.findViewById(R.id.content)).setText(content);
		}
		TextView txtCount = (TextView) row.findViewById(R.id.count);
		if (count > 0) {
			txtCount.setVisibility(VISIBLE);
			txtCount.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			txtCount.setVisibility(GONE);
		}
	}

	private String getPlaceholder(String type, boolean hideTitle) {
		// Only the notice, report and approval rows have no-data text; the payslip and attendance
		// rows fall to the empty default.
		switch (type) {
		case "公告":
			return hideTitle ? "" : "暂无公告";
		case "汇报":
			return hideTitle ? "" : "暂无汇报";
		case "审批":
			return hideTitle ? "" : "暂无审批";
		default:
			return "";
		}
	}

	public interface OnItemClickListener{
		void onItemClick(View view,String title);
	}

}
