/*
 * Shows the current user's reimbursement approval history as a paged list, with pull-down to
 * reload and pull-up for the next page. Unlike the sibling fragments, it binds a
 * ReimburseListAdapter straight to the reimburses list rather than to ListItem wrappers, and it
 * has no tap handling. Loads go through loadHistory, whose callback receives this fragment.
 */
package com.nf.android.eoa.ui.reimburse;

import com.loopj.android.http.RequestParams;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ReimburseListAdapter;
import com.nf.android.eoa.protocol.response.ReimburseBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ReimburseApprovalHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String TAG = ReimburseApprovalHistoryFragment.class.getSimpleName();
    private PullToRefreshListView listView;
    List<ReimburseBean> reimburses;
    /**
     * One-based page sent as currentpage; pull-down resets it to 1 and pull-up advances it.
     */
    int page = 1;
    ReimburseListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reimburses = new ArrayList<>();
        // The adapter is given the same reimburses list that onPullUpToRefresh counts to decide
        // whether another page exists.
        adapter = new ReimburseListAdapter(getActivity(), reimburses, 1004);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vacate_tab_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) view.findViewById(R.id.vacate_list);
        // Both pull directions are enabled and handled by this fragment.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is posted 100 ms after the activity is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHistory(true);
            }
        }, 100);

    }

    private void loadHistory(boolean showProgress) {
        // Returns early if the fragment has no activity when the delayed or pull-triggered load
        // runs.
        if (getActivity() == null) {
            return;
        }
        // Without the history right, a toast is shown and nothing is requested.
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.REIMBURSE_APPROVAL_HISTORY) == false) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequester requester = new HttpRequester(getActivity(), showProgress);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("currentpage", String.valueOf(page));
        params.put("maxresult", String.valueOf(10));
        requester.setRequest(ApiUrls.REIMBURSE_APPROVAL_HISTORY, params);
        requester.send(new ApprovalHistoryCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The indicator is dismissed before the request is sent, not when the data arrives.
        listView.onRefreshComplete();
        page = 1;
        loadHistory(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // Example: 10 entries pass the check and request page 2, while 14 entries or none show the
        // not-more toast.
        if (reimburses.isEmpty() || reimburses.size() % 10 != 0) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
            return;
        }
        page++;
        loadHistory(true);
    }
}
