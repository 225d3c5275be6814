/*
 * Shows one report, passed as the "appear_bean" parcelable, together with its comments, and lets
 * the user publish a comment. Comments are fetched from COMMENT_LIST in pages of pageSize. Pulling
 * from the list end advances currentPage and requests the next page, and CommentListCallback and
 * PublishCommentCallback receive this activity. Setting dataChanged makes back return RESULT_OK to
 * the caller.
 */
package com.nf.android.eoa.ui.appear;

import com.loopj.android.http.RequestParams;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.AppearBean;
import com.nf.android.eoa.protocol.response.CommentBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.AppearDetailItem;
import com.nf.android.eoa.ui.item.DividerItem;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class BackLogDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	@InjectView(R.id.list_view)
	PullToRefreshListView listView;
	ItemListAdapter commentAdapter;
	List<ListItem> items;
	List<CommentBean> comments;
	AppearDetailItem headerItem;
	AppearBean appear;
	int lastPosition;
	/**
	 * When true, onBackPressed sets RESULT_OK before finishing, so the caller sees that something
	 * changed.
	 */
	boolean dataChanged = false;
	/**
	 * A 1-based page number sent as "currentpage"; only onRefresh increments it.
	 */
	int currentPage = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_and_pulish_comment);
		listView.setDividerDrawable(null);
		listView.getRefreshableView().setDividerHeight(0);
		initViews();
		setDetailTitle();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@SuppressLint("NewApi")
	private void initViews() {
		appear = (AppearBean) getIntent().getParcelableExtra("appear_bean");
		EditText etContent = (EditText) findViewById(R.id.comment_input);
		findViewById(R.id.publish_comment).setOnClickListener(
				new ListItemClickListener(this, etContent));
		items = new ArrayList<ListItem>();
		comments = new ArrayList<CommentBean>();
		// Requires the "appear_bean" extra; without it, appear is null and reading reading_num
		// throws.
		headerItem = new AppearDetailItem(this, appear);
        String reading_num = appear.reading_num;
        headerItem.setChildClickListener(new ReadNumClickListener(this, reading_num), new int[]{R.id.read_num});
		commentAdapter = new ItemListAdapter<ListItem>(this, items);
		listView.setAdapter(commentAdapter);
		// Only pulling from the end is enabled, so a refresh always means loading more comments.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		// The empty view is a 13-unit divider view, which leaves blank space when there are no
		// comments.
		listView.setEmptyView(new DividerItem(this, 13).getView(0, null));
		loadComments(1);
	}

	private void setDetailTitle() {
		setTitle("汇报详情");
	}

	void loadComments(int pageMode) {
		HttpRequester httpRequester = new HttpRequester(this);
		RequestParams params = new RequestParams();
		params.put("event_id", appear.report_id);
		// The page sent comes from currentPage, not pageMode; pageMode only goes to the callback.
		params.put("currentpage", String.valueOf(currentPage));
		params.put("maxresult", String.valueOf(pageSize));
		httpRequester.request(ApiUrls.COMMENT_LIST, params);
		httpRequester.setCallback(new CommentListCallback(this, pageMode));
	}

	@Override
	public void onBackPressed() {
		if (dataChanged) setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Posts under the given event id rather than appear.report_id, and the requester is built with
	 * the passed context.
	 */
	public void publishComment(Context context, String comment, String id) {
		HttpRequester httpRequester = new HttpRequester(context);
		RequestParams requestParams = new RequestParams();
		requestParams.put("event_id", id);
		requestParams.put("user_id", UserInfoBean.getInstance().getId());
		requestParams.put("reply_content", comment);

		httpRequester.request(ApiUrls.PUBLISH_COMMENT, requestParams);

		httpRequester.setCallback(new PublishCommentCallback(this));

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request, so the first pull asks for page 2 with
		// maxresult 10.
		currentPage++;
		loadComments(2);
		// The refresh indicator closes right after the request is sent, without waiting for the
		// response.
		refreshView.onRefreshComplete();
	}

}
