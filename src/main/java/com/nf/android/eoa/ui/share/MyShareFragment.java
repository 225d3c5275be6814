/*
 * Lists shares like the colleague tab, but with my_other sent empty and the first page loaded
 * right away in onViewCreated with no delay. The list dividers are removed. Pull-down and
 * onActivityResult reload page 1, and pull-up asks for items older than the last one held. Replies
 * go to MyShareCallback with the page index used.
 */
package com.nf.android.eoa.ui.share;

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
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.EventBaseFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;

public class MyShareFragment extends EventBaseFragment {

    private static final String TAG = "MyShareFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events = new ArrayList<>();
        adapter = new EventAdapter(events, getActivity(), 12, 10);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pull-to-refresh wrapper holds the real ListView; setting its divider to null removes
        // the lines between rows.
        ListView eventListView = listView.getRefreshableView();
        eventListView.setDivider(null);
        loadShares(1);
    }

    private void loadShares(final int pageIndex) {

        // Without SHARE_LIST authority only a toast is shown and no request is sent.
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.SHARE_LIST)) {

            HttpRequester requester = new HttpRequester(getActivity());
            RequestParams params = new RequestParams();
            params.put("company_id", UserInfoBean.getInstance().getCompany_id());
            params.put("user_id", UserInfoBean.getInstance().getId());
            // The empty my_other value is the only list parameter that differs from the colleague
            // tab, which sends "1".
            params.put("my_other", "");
            params.put("new_or_old", "0");
            params.put("page_num", "10");
            if (pageIndex == 1) {
                params.put("baseline_date", "");
            } else {
                // Load the page following the oldest item shown
                params.put("baseline_date", events.isEmpty() ? "" : events.get(events.size() - 1).date);
            }
            requester.request(ApiUrls.SHARE_LIST, params);
            requester.setCallback(new MyShareCallback(this, pageIndex));

        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 whatever the request and result codes are; ShareTabActivity forwards only
        // RESULT_OK results here.
        loadShares(1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadShares(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadShares(2);
    }

}
