/*
 * Shows reimbursement entries for approval in one of two ways, picked by the host activity's
 * "target" extra. With 0 it pages through the reimburse list filtered by baoxiao_state "0" and
 * supports pulls in both directions. Any other value loads the pending list once, with pulling
 * disabled. Tapping an entry opens the detail screen for a result with request code 9, and a
 * RESULT_OK for that code removes the entry locally.
 */
package com.nf.android.eoa.ui.reimburse;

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

public class ReimburseApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String TAG = ReimburseApprovalFragment.class.getSimpleName();
    private PullToRefreshListView listView;
    List<ReimburseBean> reimburses;
    ItemListAdapter adapter;
    List<ListItem> items;
    int page = 1;
    int approveType;
    private ReimburseBean selectedReimburse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reimburses = new ArrayList<>();
        // Read once in onCreate from the host activity's intent; a missing extra gives 0.
        approveType = getActivity().getIntent().getIntExtra("target", 0);
        items = new ArrayList<ListItem>();
        // The adapter wraps items, while taps and removals index into reimburses, so both lists
        // must stay in the same order.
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
        // The refresh listener is attached only in list mode, so with any other approveType no
        // pull callback is wired.
        if (approveType == 0) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is posted 100 ms after the activity is created, and skipped if the fragment has
        // lost its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (approveType == 0) {
                    loadReimburses(true);
                } else {
                    loadPending();
                }
            }
        }, 100);

    }

    private void loadReimburses(boolean showProgress) {
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.REIMBURSE_LIST) == false) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequester requester = new HttpRequester(getActivity(), showProgress);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("baoxiao_state", "0");
        params.put("currentpage", String.valueOf(page));
        // Example: pulling up after 10 entries sets page to 2, so currentpage "2" with maxresult
        // "10" is sent.
        params.put("maxresult", String.valueOf(10));

        requester.setRequest(ApiUrls.REIMBURSE_LIST, params);
        requester.send(new ApprovalListCallback(this));
    }

    final void loadPending() {
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.REIMBURSE_PENDING) == false) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        // Pending entries load without a progress indicator and send only the user id, with no
        // page or size.
        HttpRequester requester = new HttpRequester(getActivity(), false);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        requester.setRequest(ApiUrls.REIMBURSE_PENDING, params);
        requester.send(new PendingApprovalCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9) {
                // The same index removes from both lists; if the tapped entry is no longer
                // present, only the redraw happens.
                int index = reimburses.indexOf(selectedReimburse);
                if (index != -1) {
                    reimburses.remove(index);
                    items.remove(index);
                }
                adapter.notifyDataSetChanged();
            } else if (requestCode == 6) { //更新已提交的数据
                // Request code 6 restarts from page 1 through the paged list load.
                page = 1;
                loadReimburses(true);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        page = 1;
        loadReimburses(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // More is requested only after a full page: 30 entries give 30 % 10 == 0 and request page
        // 4, while 0 or 27 entries show the not-more toast.
        if (reimburses.isEmpty() || reimburses.size() % 10 != 0) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
            return;
        }
        page++;
        loadReimburses(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 maps to element 0 because list positions are one ahead of the data index.
        selectedReimburse = reimburses.get(position - 1);
        Intent intent = new Intent(getActivity(), ReimburseDetailActivity.class);
        intent.putExtra("reimburseEntryId", selectedReimburse.baoxiao_id);
        // The detail screen gets the same approveType this fragment was opened with.
        intent.putExtra("approve_type", approveType);
        startActivityForResult(intent, 9);
    }
}
