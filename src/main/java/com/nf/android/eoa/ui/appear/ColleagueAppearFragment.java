/*
 * Shows a paged list of colleagues' appearance records from the APPEAR_LIST endpoint, but only
 * after checking that the current user has authority for that endpoint. onCreate builds the list
 * adapter over items and reads the show_dialog argument. onViewCreated asks for the first page.
 * Pull-down asks for the first page again, and pull-up asks for the next ten records after the
 * date of the last entry in events. Each request goes through HttpRequester, and the reply goes to
 * ColleagueAppearHandler, which is told which kind of load it answers.
 */
package com.nf.android.eoa.ui.appear;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.item.SectionItem;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.vacate.EventBaseListFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class ColleagueAppearFragment extends EventBaseListFragment {

	private static final String TAG = ColleagueAppearFragment.class.getSimpleName();

	List<ListItem> items = new ArrayList<>();
	SectionItem section;
	private boolean showDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The paging baseline below reads from events, while the adapter is built over the
		// separate items list.
		events = new ArrayList<>();
		listAdapter = new ItemListAdapter<>(this.getActivity(),
				items);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments, or without this key, showDialog stays false, and that value goes
			// to HttpRequester on the first load.
			showDialog = bundle.getBoolean("show_dialog", false);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData(1);
	}

	private void loadData(int load) {
		// Without authority only a toast appears; no request is sent, so the list keeps whatever
		// it already shows.
		if (!UserInfoBean.getInstance().isAuthority(ApiUrls.APPEAR_LIST)) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.sorroy),
					Toast.LENGTH_SHORT).show();
		} else {
			HttpRequester requester = new HttpRequester(getActivity(), showDialog);
			RequestParams params = new RequestParams();
			params.put("company_id", UserInfoBean.getInstance()
					.getCompany_id());
			params.put("user_id", UserInfoBean.getInstance().getId());
			// "1" here marks the colleagues' list; MyAppearFragment sends an empty value to the
			// same endpoint.
			params.put("my_other", "1");
			params.put("new_or_old", "0");
			params.put("page_num", "10");
			// load 1 is a fresh first page with an empty baseline; any other value continues from
			// the last event's date, and an empty events list also falls back to an empty
			// baseline.
			if (load == 1) {
				params.put("baseline_date", "");
			} else {
				params.put("baseline_date",
						events.isEmpty() ? ""
								: events.get(events.size() - 1).date);
			}
			requester.setRequest(ApiUrls.APPEAR_LIST, params);
			requester.execute(new ColleagueAppearHandler(this, load));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Once either pull gesture runs, showDialog stays true for every later request from this
		// fragment.
		showDialog = true;
		loadData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		showDialog = true;
		loadData(2);
	}

}
