/*
 * Fetches a list of attachment records from the server and shows them as a read-only list of
 * document categories, each with a tap-to-view gallery. onCreateViewLazy starts loadAttachments,
 * whose callback switches to the UI thread, builds rows with buildAttachmentItems and appends them
 * to the inherited listItems before refreshing the inherited adapter. buildAttachmentItems calls
 * attachFiles once per category to give each row its matching files and a click handler that opens
 * ImageDetailActivity. createItems starts the list empty, so nothing appears until a successful
 * response arrives.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.base.BaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.shareHRNewestFileListRespone;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DigitProvePersionalProveFragment extends BaseAbsListItemLazyFragment {

	public static DigitProvePersionalProveFragment newInstance() {
		DigitProvePersionalProveFragment fragment = new DigitProvePersionalProveFragment();
		return fragment;
	}

	@Override
	public List<? extends AbsListItem> createItems() {
		// Starts empty because rows are only appended later by the loadAttachments callback.
		return new ArrayList<>();
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		listView.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_grey));

		// Passing true asks the request manager to show its loading indicator while the request
		// runs.
		loadAttachments(getActivity(), true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Builds seven category rows in a fixed order, each preceded by a divider, and closes with a
	 * divider built through the three-argument constructor. Every row is added even when nothing
	 * matches its fileType; such a row simply gets no files and no click handler. Null data
	 * therefore yields the same seven rows, all empty.
	 */
	public List<? extends AbsListItem> buildAttachmentItems(List<Attachment> data) {
		List<AbsListItem> items = new ArrayList<>();
		items.add(new DividerItem(getActivity(), 13));
		AttachmentListItem2 item = new AttachmentListItem2(getActivity(), "身份证原件", false, true);
		attachFiles(data, item, 1);
		items.add(item);
		items.add(new DividerItem(getActivity(), 13));

		item = new AttachmentListItem2(getActivity(), "个人证件照", false, true);
		attachFiles(data, item, 8);
		items.add(item);
		items.add(new DividerItem(getActivity(), 13));

		item = new AttachmentListItem2(getActivity(), "银行工资卡", false, true);
		attachFiles(data, item, 3);
		items.add(item);
		items.add(new DividerItem(getActivity(), 13));

		item = new AttachmentListItem2(getActivity(), "学历证明", false, true);
		attachFiles(data, item, 10);
		items.add(item);
		items.add(new DividerItem(getActivity(), 13));

		item = new AttachmentListItem2(getActivity(), "户口本原件", false, true);
		attachFiles(data, item, 2);
		items.add(item);
		items.add(new DividerItem(getActivity(), 13));

		item = new AttachmentListItem2(getActivity(), "上家公司离职证明", false, true);
		attachFiles(data, item, 9);
		items.add(item);
		items.add(new DividerItem(getActivity(), 13));

		item = new AttachmentListItem2(getActivity(), "其他", false, true);
		attachFiles(data, item, 5);
		items.add(item);
		items.add(new DividerItem(getActivity(), 13, false));

		return items;
	}

	// 根据条件取得对应的图片路径
	public boolean attachFiles(List<Attachment> data, final AttachmentListItem2 item, int fileType) {
		// Null data skips all work and returns false.
		if (data != null) {
			final List<ExtraFileBean> files = new ArrayList<>();
			// Keeps only records whose fileType equals the requested code; for example, a call
			// with 3 picks just the entries whose fileType is 3. Each match becomes an
			// ExtraFileBean carrying the record id and a URL made by prefixing the stored file
			// path with the user's resource base URL.
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).fileType == fileType) {
					ExtraFileBean extraFileBean = new ExtraFileBean();
					extraFileBean.setId(data.get(i).id);
					extraFileBean.setUrl(UserInfoBean.getInstance().getResUrl() + data.get(i).file);
					files.add(extraFileBean);
				}
			}

			// Returns true only when at least one record matched; otherwise the item is left
			// untouched and false is returned. buildAttachmentItems ignores this result.
			if (files.size() > 0) {
				item.setFiles(files);
				// The listener captures this call's files list, so tapping opens the viewer with
				// every matched URL for this category, starting at index 0.
				item.setClickListener(v -> {
					ArrayList<String> images = new ArrayList<>();
					for (int i = 0; i < files.size(); i++) {
						images.add(files.get(i).getUrl());
					}
					Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
					intent.putExtra("flag", 1001);
					intent.putExtra("current_item", 0);
					intent.putStringArrayListExtra("images", images);
					startActivity(intent);
				});
				return true;
			}

		}
		return false;
	}

	/**
	 * Each call builds its own RequestManager and service instance, then enqueues the file-list
	 * request asynchronously.
	 */
	private void loadAttachments(Activity activity, boolean showDialog) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(showDialog);
		RequestManager requestManager = builder.build(activity);
		EoaApi api = requestManager.createService(EoaApi.class);

		api.getEntryNewestFileList().enqueue(new BaseCallback<shareHRNewestFileListRespone>(activity, requestManager) {
			@Override
			public void onResponse(Call<shareHRNewestFileListRespone> call, final Response<shareHRNewestFileListRespone> response) {
				// Lets BaseCallback handle the response before this fragment inspects it.
				super.onResponse(call, response);
				// Rows are added only for a non-null, successful body while the fragment is still
				// attached to an activity; any other outcome leaves the list empty.
				if (response != null && response.body() != null && response.body().success
						&& DigitProvePersionalProveFragment.this.getActivity() != null) {
					// The list and the adapter are changed inside a Runnable posted to the
					// activity's UI thread.
					DigitProvePersionalProveFragment.this.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null entry list still produces the seven empty category rows,
							// because buildAttachmentItems tolerates null.
							List<Attachment> data = response.body().entry;
							//附件的条目
							DigitProvePersionalProveFragment.this.listItems.addAll(buildAttachmentItems(data));
							//加载完数据通知ListView更新
							DigitProvePersionalProveFragment.this.adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

}
