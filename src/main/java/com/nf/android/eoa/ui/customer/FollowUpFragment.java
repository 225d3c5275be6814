/*
 * Shows one customer's follow-up events as a list that loads ten at a time, refreshed by pulling
 * down and extended by pulling up. The customer id comes from the fragment arguments and survives
 * recreation through the saved state. Each load goes through loadEvents, whose request type is
 * handed to EventLoadCallback along with the fragment. events and eventAdapter are built in
 * onCreate, so the first load can start before the view exists. The fragment must sit in
 * CustomerDetailActivity, whose scroll view it borrows.
 */
package com.nf.android.eoa.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.EventAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.CommonEventBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.utils.HttpRequester;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FollowUpFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Also the number of events requested per call, so a full page is exactly ten items.
     */
    private final int pageSize = 10;
    private String customerId;
    protected List<CommonEventBean> events;
    protected EventAdapter eventAdapter;
    private PullToRefreshListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events = new ArrayList<CommonEventBean>();
        eventAdapter = new EventAdapter(events, getActivity(), 11, 11);
        // After recreation the saved id is used instead of the arguments.
        if (savedInstanceState != null) {
            customerId = savedInstanceState.getString("cus_id");
        } else {
            customerId = getArguments().getString("cus_id");
        }
        loadEvents(1, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cus_id", customerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.event_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.event_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(eventAdapter);
        listView.setOnRefreshListener(this);
        // Casts the host to CustomerDetailActivity, so any other host fails here. The outer scroll
        // view is passed on so the list can scroll inside it.
        listView.setParentScrollView(((CustomerDetailActivity) getActivity()).scrollView);
        eventAdapter.setListView((ListView) listView.getRefreshableView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the first page after any returning result, but only while attached, since
        // loadEvents needs the activity.
        if (getActivity() != null) {
            loadEvents(1, true);
        }
    }

    /**
     * reqType 1 asks for the newest page with an empty baseline date. reqType 2 asks for the page
     * before the oldest loaded event, using that event's date as the baseline, so it needs a
     * non-empty events list.
     */
    private void loadEvents(int reqType, boolean isRefresh) {
        HttpRequester httpRequester = new HttpRequester(getActivity(), isRefresh);
        RequestParams param = new RequestParams();
        param.put("company_id", UserInfoBean.getInstance().getCompany_id());
        param.put("user_id", UserInfoBean.getInstance().getId());
        param.put("cus_id", customerId);
        param.put("new_or_old", "0");
        param.put("baseline_date", reqType == 1 ? "" : events.get(events.size() - 1).date);
        param.put("page_num", String.valueOf(pageSize));
        httpRequester.setRequest(ApiUrls.FOLLOW_UP_LIST, param);
        EventLoadCallback handler = new EventLoadCallback(this, reqType);
        httpRequester.execute(handler);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ends the pull indicator at once; progress is left to the request.
        listView.onRefreshComplete();
        loadEvents(1, true);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // A short last page means the end was reached. With 23 events, 23 % 10 is 3 and a toast is
        // shown, while with 20 events an older page is requested. If the real end falls on an
        // exact multiple of ten, one extra request is made.
        if (events.isEmpty() || events.size() % pageSize != 0) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
        } else {
            loadEvents(2, true);
        }
    }
}
