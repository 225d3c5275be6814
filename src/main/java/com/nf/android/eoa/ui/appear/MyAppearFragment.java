/*
 * Lists the current user's own appearance records (出勤记录) from APPEAR_LIST, ten per page, through a
 * WorkFlowAdapter built over events. The first page loads when the view is created, on pull-down,
 * and whenever an activity result comes back. Pull-up continues from the date of the last loaded
 * event. Replies go to MyAppearHandler along with the load mode. Unlike the colleague list, no
 * authority check is made before sending.
 */
package com.nf.android.eoa.ui.appear;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.eoa.adapter.WorkFlowAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.vacate.EventBaseListFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;

/*
 * 出勤记录
 */
public class MyAppearFragment extends EventBaseListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		events = new ArrayList<>();
		eventAdapter = new WorkFlowAdapter(events, getActivity(), 11, 10);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData(1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void loadData(int load) {
		// This HttpRequester is built without the dialog flag that ColleagueAppearFragment passes.
		HttpRequester requester = new HttpRequester(getActivity());
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("user_id", UserInfoBean.getInstance().getId());
		// An empty my_other asks APPEAR_LIST for the user's own records, where the colleague list
		// sends "1".
		params.put("my_other", "");
		params.put("new_or_old", "0");
		params.put("page_num", "10");
		// Mode 1 sends an empty baseline_date. Mode 2 sends the date of the last event in events,
		// or an empty value if events is empty.
		if (load == 1) {
			params.put("baseline_date", "");
		} else {
			params.put("baseline_date",
					events.isEmpty() ? "" : events.get(events.size() - 1).date);
		}
		requester.setRequest(ApiUrls.APPEAR_LIST, params);
		requester.execute(new MyAppearHandler(this, load));
	}
	
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		loadData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		loadData(2);
	}
	
	/**
	 * Any returning activity reloads the first page, whatever its request or result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadData(1);
	}
	
}
