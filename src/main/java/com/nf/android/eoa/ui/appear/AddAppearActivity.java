/*
 * Builds a report form as a list of items separated by dividers: type selector, content input,
 * attachments and recipient. It posts the form with the user's company id, user id and device id.
 * Choices come back through onActivityResult (request codes 101, 103 and 1) and the type dialog's
 * listener, and values gathered in extraParams are merged into the request by submit.
 * selectedPaths tracks gallery picks so the same image is not attached twice, and pressing back
 * asks for confirmation once anything has been entered.
 */
package com.nf.android.eoa.ui.appear;

import com.loopj.android.http.RequestParams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ListView;

import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.AttachmentListItem;
import com.nf.android.eoa.ui.item.DividerItem;
import com.nf.android.eoa.ui.item.FileItem;
import com.nf.android.eoa.ui.item.InputListItem;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.item.RecipientListItem;
import com.nf.android.eoa.ui.item.SelectListItem;
import com.nf.android.eoa.utils.AttachmentUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.utils.imageutil.ImageUriResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 添加汇报
 */
public class AddAppearActivity extends BaseActivity {

	private static final String TAG = "AddAppearActivity";

	@InjectView(R.id.list_view)
	private ListView listView;
	private InputListItem contentItem;
	private AttachmentListItem attachmentItem;
	private RecipientListItem recipientItem;

	List<ListItem> items;
	ItemListAdapter adapter;
	Uri photoUri;
	/**
	 * Holds extra request fields by key; for example, the recipient's key "user_list" maps to the
	 * chosen user id, and a later pick replaces an earlier one.
	 */
	HashMap<String, String> extraParams;

	SelectListItem typeItem;
	private final int typeAppear = 1;
	private final int typeBacklog = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setTitle("汇报");
		setContentView(R.layout.layout_listview_with_bottombtn);
		extraParams = new HashMap<String, String>();
		items = new ArrayList<ListItem>();
		typeItem = new SelectListItem(this, "上报类型", true, "请选择");
		typeItem.setKey("type");
		typeItem.setOnClickListener(new TypeItemClickListener(this));

		contentItem = new InputListItem(this, "上报内容", true, "请输入上报内容");
		contentItem.setKey("content");
		attachmentItem = new AttachmentListItem(this, "说明附件", false, "");
		attachmentItem.setChildClickListener(new AttachmentClickListener(this),
				new int[] { R.id.item_extrafilebtn });

		attachmentItem.setOnDeleteListener(new AttachmentDeleteListener(this));
		recipientItem = new RecipientListItem(this, "发送给", true, "");
		recipientItem.setKey("user_list");
		recipientItem.setChildClickListener(new RecipientClickListener(this),
				new int[] { R.id.item_messagecopy });

		findViewById(R.id.bottom_submit).setOnClickListener(
				new SubmitClickListener(this));
		// The order of the adds is the display order, since the adapter reads this list directly.
		items.add(new DividerItem(this, 13));
		items.add(typeItem);
		items.add(new DividerItem(this, 13));
		items.add(contentItem);
		items.add(new DividerItem(this, 13));
		items.add(attachmentItem);
		items.add(new DividerItem(this, 13));
		items.add(recipientItem);
		adapter = new ItemListAdapter(this, items);
		listView.setAdapter(adapter);
	}

	final void submit() {

		HttpRequester requester = new HttpRequester(this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("company_id", UserInfoBean.getInstance()
				.getCompany_id());
		requestParams.put("user_id", UserInfoBean.getInstance().getId());
		requestParams.put("dev_id", EOAApplication.deviceId);
		for (Map.Entry<String, String> entry : extraParams.entrySet()) {
			requestParams.put(entry.getKey(), entry.getValue());
		}
		// Files are numbered in list order as "file0", "file1" and so on. A file that cannot be
		// opened is skipped after its stack trace is printed, which leaves a gap in the numbering.
		List files = attachmentItem.getFiles();
		for (int i = 0; i < files.size(); i++) {
			FileItem imgPath = (FileItem) files.get(i);
			try {
				requestParams.put("file" + i, new File(imgPath.getPath()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		requester.request(ApiUrls.ADD_APPEAR, requestParams);

		requester.setCallback(new AddAppearCallback(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Code 101 attaches the file at photoUri's path.
			if (requestCode == 101) {
				AttachmentUtils.addFile(AddAppearActivity.this,
						attachmentItem, photoUri.getPath());
				adapter.notifyDataSetChanged();
			} else if (requestCode == 103) {
				// For code 103, the first projected column (DATA) of the resolved image is used as
				// its path.
				String imgPath = null;
				// 获取图片的返回信息
				String[] proj = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.SIZE,
						MediaStore.Images.Media.DISPLAY_NAME };
				String paths[] = ImageUriResolver.query(this,
						data.getData(), proj);
				imgPath = paths[0];
				// A path that was already picked is rejected with a toast, and the attachments
				// stay unchanged.
				if (selectedPaths.indexOf(imgPath)!=-1) {
					ToastUtils.show("图片已存在上传列表中");
					return;
				}
				selectedPaths.add(imgPath);
				AttachmentUtils.addFile(this,
						attachmentItem, imgPath);
				adapter.notifyDataSetChanged();
			} else if (requestCode == 1) {
				// Code 1 shows userName and stores userId under the recipient key, so submit sends
				// it.
				recipientItem.setDisplayText(data.getStringExtra("userName"));
				adapter.notifyDataSetChanged();
				extraParams.put(recipientItem.getKey(),
						data.getStringExtra("userId"));
			}
		}
	}

	/**
	 * Only gallery picks (code 103) are recorded here, so camera attachments do not count in
	 * onBackPressed.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();

	final void showReportTypeDialog() {
		DialogUtils.showItemsDialog(this, getString(R.string.report_type),
				R.array.appear_types, new DeptConfirmClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// The screen closes directly only when content and type are empty and no gallery image was
		// picked; otherwise BaseActivity's showBackDialog runs.
		if (TextUtils.isEmpty(contentItem.getValue()) && TextUtils.isEmpty(typeItem.getValue()) && selectedPaths.isEmpty()) {
			super.onBackPressed();
		} else {
			showBackDialog();
		}
	}

}
