/*
 * Shows the current user's attendance records ten per page through an EventAdapter, and separately
 * requests attendance statistics. Statistics are requested in onCreate; the first page of records
 * is requested once the view exists and the list divider has been removed. Pull-down reloads the
 * first page, and pull-up continues from the date of the last event. Any activity result reloads
 * both the records and the statistics. Record requests require ATTENDANCE_LIST authority, while
 * the statistics request has no such check.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.EventAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.AttendanceStatisticsBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.EventBaseFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;

public class MyAttendanceFragment extends EventBaseFragment {

	AttendanceStatisticsBean statistics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		events = new ArrayList<>();
		adapter = new EventAdapter(events, getActivity(), 10, 10);
		// Runs before the view exists, so this request does not depend on listView.
		loadStatistics();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// listView comes from EventBaseFragment and must already be set up by the super call
		// above.
		listView.getRefreshableView().setDivider(null);
		loadRecords(1);
	}

	private void loadRecords(int load) {
		// Without authority only a toast is shown, and the list stays as it is.
		if (!UserInfoBean.getInstance().isAuthority(ApiUrls.ATTENDANCE_LIST)) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.sorroy),
					Toast.LENGTH_SHORT).show();
		} else {
			HttpRequester requester = new HttpRequester(getActivity());
			RequestParams params = new RequestParams();
			params.put("company_id", UserInfoBean.getInstance()
					.getCompany_id());
			params.put("user_id", UserInfoBean.getInstance().getId());
			params.put("new_or_old", "0");
			params.put("page_num", "10");
			// Mode 1 sends an empty baseline_date for a fresh page. Mode 2 sends the last event's
			// date, or an empty value if there are no events yet.
			if (load == 1) {
				params.put("baseline_date", "");
			} else {
				params.put("baseline_date",
						events.isEmpty() ? ""
								: events.get(events.size() - 1).date);
			}
			requester.setRequest(ApiUrls.ATTENDANCE_LIST, params);
			requester.execute(new RecordsResponseHandler(this, load));
		}
	}

	private void loadStatistics() {
		// Passes false as the second HttpRequester argument, the same slot used in
		// AddAttendanceActivity's status request.
		HttpRequester requester = new HttpRequester(getActivity(), false);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance()
				.getCompany_id());
		params.put("user_id", UserInfoBean.getInstance().getId());
		requester.setRequest(ApiUrls.ATTENDANCE_STATISTICS, params);
		requester.execute(new StatisticsResponseHandler(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadRecords(1);
		loadStatistics();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		loadRecords(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		loadRecords(2);
	}

}
