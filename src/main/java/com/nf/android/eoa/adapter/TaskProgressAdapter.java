/*
 * Draws a vertical timeline of task progress records. Each row shows the progress value, commit
 * date, description and an indicator title with its unit, plus an optional horizontal gallery of
 * attachments. In mode 1 every row uses the detailed layout with the author avatar and no
 * connecting line. In any other mode only the first row does, later rows use the shorter layout,
 * and the line appears on every row except the last. Tapping an attachment opens
 * ImageDetailActivity with all attachment URLs and the tapped index.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.TaskRecordBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import java.util.List;

public class TaskProgressAdapter extends BaseAdapter {
	private Context context;
	
	private List<TaskRecordBean> records;
	
	/**
	 * Overwritten by the constructor; the two-argument constructor passes 2.
	 */
	private int layoutMode = 1;

	public TaskProgressAdapter(Context context, List<TaskRecordBean> records) {
		this(context, records, 2);
	}

	public TaskProgressAdapter(Context context, List<TaskRecordBean> records,
			int mode) {
		this.context = context;
		this.records = records;
		this.layoutMode = mode;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TaskRecordBean record = records.get(position);
		TaskProgressViewHolder holder;
		// A recycled view is reused only if it was built for this same position. Position 0 and
		// later rows may use different layouts, and the avatar is loaded only when the view is
		// built.
		if (convertView != null
				&& ((TaskProgressViewHolder) convertView.getTag()).position == position) {
			holder = (TaskProgressViewHolder) convertView.getTag();
		} else {
			holder = new TaskProgressViewHolder();
			holder.position = position;
			// Example: in mode 2, position 0 gets item_task_record_detail and position 3 gets
			// item_task_record_detail_dowm.
			if (this.layoutMode == 1 || position == 0) {
				convertView = View.inflate(context,
						R.layout.item_task_record_detail, null);
				
				ImageView avatarImg = convertView.findViewById(R.id.pic);
				// The avatar URL is the resource base URL followed by the record's userImg, with
				// default_head_image applied through the avatar options.
				RequestBuilder<Drawable> requestBuilder = Glide.with(context)
						.load(UserInfoBean.getInstance().getResUrl() + record.userImg);
				requestBuilder.apply(ResourceUtils.avatarOptions(R.drawable.default_head_image));
				requestBuilder.into(avatarImg);
				
				TextView textView = convertView.findViewById(R.id.text);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_task_record_detail_dowm, null);
			}
			holder.lineView = convertView.findViewById(R.id.line);
			holder.gallery = convertView.findViewById(R.id.listview);
			holder.progressView = convertView.findViewById(R.id.progress);
			holder.titleView = convertView.findViewById(R.id.week);
			holder.dateView = convertView.findViewById(R.id.date);
			holder.descView = convertView.findViewById(R.id.data_desc);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.gallery
					.getLayoutParams();
			// Pulls the gallery left by half the screen width plus pic_margin_left. On a
			// 1080-pixel-wide screen with a 20-pixel dimension, the left margin becomes -(540 +
			// 20) = -560.
			int margin = 0 - (dm.widthPixels / 2 + context.getResources()
					.getDimensionPixelSize(R.dimen.pic_margin_left));
			lp.setMargins(margin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
			
			convertView.setTag(holder);
		}

		holder.progressView.setText(record.progress);
		holder.dateView.setText(record.taskCommitDate);
		holder.descView.setText(record.taskCommitDesc);
		// The title is the "progress" string followed by the indicators and the unit in
		// parentheses. setText resets it before the appends, so it does not grow across binds.
		holder.titleView.setText(R.string.progress);
		holder.titleView.append(record.getIndicators());
		holder.titleView.append("(");
		holder.titleView.append(record.getUnit());
		holder.titleView.append(")");

		if (layoutMode == 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
		} else {
			// holder.position equals position here, so the last record has no line below it.
			if (holder.position == records.size() - 1) {
				holder.lineView.setVisibility(View.INVISIBLE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
		}

		// attachmentList must be non-null. A fresh type-6 ImageGridAdapter is built on each bind,
		// so its URLs are the resource base URL plus each attachment path.
		if (!record.attachmentList.isEmpty()) {
			holder.gallery.setVisibility(View.VISIBLE);
			final ImageGridAdapter imageAdapter = new ImageGridAdapter(context, 6, record.attachmentList, position, null);
			holder.gallery.setAdapter(imageAdapter);
			holder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position here is the tapped gallery index, which shadows the row
					// position; it is sent as current_item along with the full URL list.
					Intent intent = new Intent(context, ImageDetailActivity.class);
					intent.putStringArrayListExtra("images",
							imageAdapter.getImageUrls());
					intent.putExtra("current_item", position);
					context.startActivity(intent);
				}
			});
		} else {
			holder.gallery.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class TaskProgressViewHolder {
		TextView titleView;
		TextView progressView; // 指标数量
		TextView dateView;
		TextView descView;// 指标说明
		ImageView lineView;// 竖线
		Gallery gallery;// 图片
		/**
		 * Stays -1 until the holder is built for a row, then is compared with the requested
		 * position to decide reuse.
		 */
		int position = -1;
	}
}
