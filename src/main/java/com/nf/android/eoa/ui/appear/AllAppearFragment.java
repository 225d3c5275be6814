/*
 * Lists reports in pages of ten for one filter. The first page is requested whenever the fragment
 * becomes visible, an activity result arrives or the user pulls down. A pull-up requests the next
 * page, using the date of the last loaded event as the baseline. AppearListCallback receives this
 * fragment and the page mode, events and listAdapter come from EventBaseListFragment, and tapping
 * an AppearListItem opens BackLogDetailActivity.
 */
package com.nf.android.eoa.ui.appear;

import com.loopj.android.http.RequestParams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.AppearBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.AppearListItem;
import com.nf.android.eoa.ui.item.EmptyListItem;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.vacate.EventBaseListFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class AllAppearFragment extends EventBaseListFragment implements AdapterView.OnItemClickListener {
	
	private static final String TAG = "AllAppearFragment";
	EmptyListItem itemAdapter;
	List<ListItem> items = new ArrayList<ListItem>();
	/**
	 * Set only through newInstance and not stored in the arguments, so an instance the system
	 * recreates has -1. The values 188 and 189 send "my_other" as "1" and "0"; -1 sends neither.
	 */
	private int filterType = -1;
	/**
	 * Starts as the "show_dialog" argument (false by default), and any pull sets it true for all
	 * later requests.
	 */
	private boolean showDialog;
	public static AllAppearFragment newInstance(int filterType) {
		AllAppearFragment fragment = new AllAppearFragment();
		fragment.filterType = filterType;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		events = new ArrayList<>();
		listAdapter = new ItemListAdapter<ListItem>(getActivity(), items);
		Bundle bundle = getArguments();
		if(bundle!=null){
			showDialog = bundle.getBoolean("show_dialog",false);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setOnItemClickListener(this);
		listView.setDividerDrawable(null);
		listView.getRefreshableView().setDividerHeight(0);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			requestAppears(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		requestAppears(1);
	}

	private void requestAppears(final int pageMode) {
		// With filter 188, a user lacking APPEAR_LIST authority gets a toast and no request is
		// sent.
		if (filterType == 188
				&& !UserInfoBean.getInstance().isAuthority(ApiUrls.APPEAR_LIST)) {
        	Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
        	return;
        }
		HttpRequester httpRequester = new HttpRequester(getActivity(),showDialog);
		RequestParams params = new RequestParams();
		params.put("company_id", UserInfoBean.getInstance().getCompany_id());
		params.put("user_id", UserInfoBean.getInstance().getId());
		if (filterType == 188) {
			params.put("my_other", "1");
		} else if (filterType == 189) {
			params.put("my_other", "0");
		}
		params.put("new_or_old", "0");
		params.put("page_num", "10");// 每页显示多少条
		// Page mode 1 sends an empty baseline. Mode 2 sends the last event's date, or an empty
		// baseline when nothing is loaded yet, which then behaves like mode 1.
		if (pageMode == 1) {
			params.put("baseline_date", "");
		} else {
			params.put("baseline_date",
					events.isEmpty() ? "" : events.get(events.size() - 1).date);
		}
		httpRequester.request(ApiUrls.APPEAR_LIST, params);
		httpRequester.setCallback(new AppearListCallback(this, pageMode));

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		showDialog = true;
		requestAppears(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		showDialog = true;
		requestAppears(2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted by one before lookup, and the instanceof check ignores rows such
		// as EmptyListItem.
		Object listItem = listAdapter.getItem(position - 1);
		if(listItem instanceof AppearListItem){
			AppearBean aAppearBean=((AppearListItem) listItem).getAppearBean();
			Intent intent = new Intent(getActivity(),BackLogDetailActivity.class);
			intent.putExtra("appear_bean", aAppearBean);
			// Started from the host activity, so the result with request code 1101 reaches that
			// activity's onActivityResult.
			getActivity().startActivityForResult(intent, 1101);
		}
	}

}
