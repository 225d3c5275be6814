/*
 * Shows the current user's reimbursement entries with baoxiao_state "1" as a paged pull-to-refresh
 * list, loaded through loadPassed, whose callback receives this fragment. The first page is
 * requested 100 ms after the activity is created. Pull-down reloads page 1, and pull-up requests
 * the next page only when the loaded count is a whole multiple of ten. Tapping an entry opens its
 * detail screen without waiting for a result.
 */
package com.nf.android.eoa.ui.reimburse;

import com.loopj.android.http.RequestParams;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.ReimburseBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReimbursePassedFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String TAG = ReimbursePassedFragment.class.getSimpleName();
    private PullToRefreshListView listView;
    List<ReimburseBean> reimburses;
    ItemListAdapter adapter;
    /**
     * One-based page number sent as currentpage.
     */
    int page = 1;
    List<ListItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reimburses = new ArrayList<>();
        items = new ArrayList<ListItem>();
        // The adapter shows items, while taps read reimburses, so both lists are expected to hold
        // the same entries in the same order.
        adapter = new ItemListAdapter<ListItem>(getActivity(), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vacate_tab_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) view.findViewById(R.id.vacate_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is deferred by 100 ms rather than run directly in onActivityCreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPassed();
            }
        }, 100);
    }

    final void loadPassed() {
        // No request is made once the fragment has no activity, as can happen when the posted load
        // runs late.
        if (getActivity() == null) {
            return;
        }
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.REIMBURSE_LIST) == false) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the one-argument HttpRequester constructor, unlike the sibling fragments that pass
        // a progress flag.
        HttpRequester requester = new HttpRequester(getActivity());
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("baoxiao_state", "1");
        params.put("currentpage", String.valueOf(page));
        ReimburseTabActivity activity = (ReimburseTabActivity) getActivity();
        params.put("maxresult", String.valueOf(10));

        requester.setRequest(ApiUrls.REIMBURSE_LIST, params);
        requester.send(new PassedListCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
        page = 1;
        loadPassed();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
        // Example: 20 loaded entries give 20 % 10 == 0 and request page 3, while 7 entries or none
        // show the not-more toast.
        if (reimburses.isEmpty() || reimburses.size() % 10 != 0) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
            return;
        }
        page++;
        loadPassed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 maps to element 0 of reimburses because list positions are one ahead of the
        // data index.
        ReimburseBean bean = reimburses.get(position - 1);
        Intent intent = new Intent(getActivity(), ReimburseDetailActivity.class);
        intent.putExtra("reimburseEntryId", bean.baoxiao_id);
        // Started with startActivity, so no result returns and this list is not updated when the
        // detail screen closes.
        startActivity(intent);
    }

}
