/*
 * Lists pending customer-record modification approvals page by page and lets the user approve or
 * reject each one. Rows come from a paged request, and its page number and size drive pull-up
 * loading. An approval starts in one of two ways: from a row's agree or disagree button through
 * the adapter's action listener, or from the detail screen's result after a row has been opened.
 * Both paths share one confirm dialog. The dialog's listener calls back through the static approve
 * method into the request that posts the decision for that row's bean.
 */
package com.nf.android.eoa.ui.backlog;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ApprovalCustomerAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.ApprovalCustomerBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.customer.ModifyDetialActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 审批客户资料修改
 * 
 */
public class ApproveCustomerModifyActivity extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		ApprovalCustomerAdapter.ApprovalActionListener {

	@InjectView(R.id.approval_customer_list)
	private PullToRefreshListView approvalList;

	/**
	 * Backing list handed to the adapter; positions from the adapter's buttons and from item
	 * clicks are used as indexes into it.
	 */
	List<ApprovalCustomerBean> beans;
	ApprovalCustomerAdapter adapter;
	/**
	 * One-based page number sent as currentpage; reset to 1 on pull-down and raised by one on each
	 * accepted pull-up.
	 */
	int page = 1;
	/**
	 * Sent as maxresult, and also used to judge whether another full page can exist.
	 */
	private final int pageSize = 10;

	// Lets the confirm dialog listener reach the private approval request.
	static void approve(ApproveCustomerModifyActivity activity, int position, String state) {
		activity.approveCustomer(position, state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.approve_customer_modify_activity, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupList();
	}

	private void setupList() {
		approvalList.setMode(PullToRefreshBase.Mode.BOTH);
		approvalList.setOnRefreshListener(this);
		approvalList.setOnItemClickListener(this);
		beans = new ArrayList<ApprovalCustomerBean>();
		adapter = new ApprovalCustomerAdapter(getActivity(), beans);
		adapter.setApprovalActionListener(this);
		approvalList.setAdapter(adapter);

		// Defers the first load by 300 ms, through a runnable holding this fragment, until the
		// list and adapter are wired up.
		new Handler().postDelayed(new ApproveCustomerRefreshRunnable(this), 300);
	}

	final void loadBeans() {
		HttpRequester requester = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		params.put("user_id", UserInfoBean.getInstance().getId());
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("currentpage", String.valueOf(page));
		params.put("maxresult", String.valueOf(pageSize));
		requester.setRequest(ApiUrls.approvalCustomerList, params);
		requester.send(new ApproveCustomerListCallback(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh indicator is closed at once, not when the request finishes.
		refreshView.onRefreshComplete();
		page = 1;
		loadBeans();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.onRefreshComplete();
		// Asks for another page only when the list is non-empty and holds a whole number of pages.
		// For example, 20 rows loaded as page 2 leads to a request for page 3, while 17 or 0 rows
		// shows the no-more toast instead.
		if (!beans.isEmpty() && beans.size() % pageSize == 0) {
			page++;
			loadBeans();
		} else {
			((BaseActivity) getActivity())
					.showToast(getString(R.string.not_more));
		}

	}

	private void showApproveConfirm(final int position, final int state) {
		// State 1 reads as agree in the message and any other value as disagree; position and
		// state are carried by the dialog listener until the user confirms.
		DialogUtils.showConfirmDialog(
				getActivity(),
				"审批确认",
				"您确认" + (state == 1 ? "同意" : "不同意") + "该客户资料的修改？",
				getString(R.string.cancel),
				getString(R.string.ok),
				new ApproveConfirmDialogListener(this, position, state));
	}

	@Override
	public void onClick(int position, View view) {
		// The agree button maps to state 1, and every other clicked view the adapter reports maps
		// to 2.
		int state = 1;
		if (view.getId() == R.id.agree) {
			state = 1;
		} else {
			state = 2;
		}
		showApproveConfirm(position, state);
	}

	private void approveCustomer(final int position, String state) {
		HttpRequester requester = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		// The position must still index beans when the dialog is confirmed. The request sends the
		// bean's appr_id, its cus_id as id, the bean's own user_id rather than the signed-in
		// user's, and the state.
		ApprovalCustomerBean bean = beans.get(position);
		params.put("appr_id", bean.getAppr_id());
		params.put("id", bean.getCus_id());
		params.put("user_id", bean.getUser_id());
		params.put("state", state);
		requester.setRequest(ApiUrls.approvalCustomerState, params);
		requester.send(new ApproveCustomerStateCallback(this, position));
	}

	/**
	 * -1 means no row has been opened yet; otherwise it is the beans index of the last row opened
	 * for detail.
	 */
	private int selectedPosition = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has a header row, so item positions are shifted by one.
		selectedPosition = position - 1;
		Intent intent = new Intent(getActivity(), ModifyDetialActivity.class);
		intent.putExtra("bean", beans.get(selectedPosition));
		startActivityForResult(intent, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The confirm dialog reopens for that row only on an OK result that carries a state extra
		// and after a row has been opened; the request code is not checked.
		if (resultCode == Activity.RESULT_OK && selectedPosition != -1
				&& data.hasExtra("state")) {
			showApproveConfirm(selectedPosition, data.getIntExtra("state", 1));
		}
	}
}
