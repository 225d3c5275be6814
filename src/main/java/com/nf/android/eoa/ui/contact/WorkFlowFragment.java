/*
 * Loads one user's work records into a pull-to-refresh list. The user id comes from the arguments
 * on first creation and from saved state afterwards. The first load is posted shortly after the
 * activity is created. Pull-down asks for the newest page and pull-up asks for records older than
 * the last one shown. Both go through requestPage, whose PageLoadCallback receives the page
 * number.
 */
package com.nf.android.eoa.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.utils.HttpRequester;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.eoa.adapter.WorkFlowAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.vacate.EventBaseListFragment;

import java.util.ArrayList;

public class WorkFlowFragment extends EventBaseListFragment {
    private static final String TAG = WorkFlowFragment.class.getSimpleName();

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first; onSaveInstanceState writes it under the same key.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
        } else {
            userId = getArguments().getString("userId");
        }
        events = new ArrayList<>();
        eventAdapter = new WorkFlowAdapter(events, getActivity(), 14);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userId", userId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is posted to run 100 ms later on this thread's looper instead of running
        // directly.
        new Handler().postDelayed(new InitialLoadRunnable(this), 100);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        requestPage(2);
    }

    void requestPage(int pageNum) {
        HttpRequester requester = new HttpRequester(getActivity());
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("user_id", userId);
        params.put("new_or_old", "0");

        // page_num is always "10" whatever pageNum is; pageNum only chooses the baseline date and
        // is handed to the callback.
        params.put("page_num", "10");
        if (pageNum == 1) {
            params.put("baseline_date", "");
        } else {
            // Pull-up pages from the date of the last loaded event; with nothing loaded, the
            // baseline is empty, as for a refresh.
            String date = events.isEmpty() ? "" : events.get(events.size() - 1).date;
            params.put("baseline_date", date);
        }
        requester.setRequest(ApiUrls.USER_WORK_LIST, params);
        requester.execute(new PageLoadCallback(this, pageNum));
    }
}
