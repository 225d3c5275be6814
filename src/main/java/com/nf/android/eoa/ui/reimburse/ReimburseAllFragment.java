/*
 * Shows one filtered list of reimbursement entries, chosen by the status given to newInstance.
 * Statuses 1 to 3 query the reimburse list with a baoxiao_state of 0, 1 or 2, status 4 queries
 * approval history, and status 5 queries pending approvals. Loads start each time the fragment
 * becomes visible to the user and on a pull, and the callback receives this fragment. The
 * reimburses and items lists are kept index-aligned, so an entry can be removed from both when the
 * detail screen returns RESULT_OK for a pending entry.
 */
package com.nf.android.eoa.ui.reimburse;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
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
import com.nf.android.eoa.ui.item.ItemAdapter;
import com.nf.android.eoa.ui.main.TabListener;

import java.util.ArrayList;
import java.util.List;

public class ReimburseAllFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String TAG = ReimburseAllFragment.class.getSimpleName();
    private PullToRefreshListView listView;
    List<ReimburseBean> reimburses;
    ItemAdapter adapter;
    ItemListAdapter<ListItem> adapter2;
    List<ListItem> items;
    int status = 0;
    /**
     * Remembered on tap so onActivityResult can find and remove the same entry when request 9
     * returns.
     */
    private ReimburseBean selectedReimburse;
    /**
     * One-based page number sent as currentpage; reset to 1 on pull-down and on a request-6
     * result.
     */
    int page = 1;
    private TabListener tabListener;

    public static ReimburseAllFragment newInstance(int status) {
        ReimburseAllFragment fragment = new ReimburseAllFragment();
        // `status` is set on the new instance and also kept in the arguments, so it is restored
        // when the fragment is recreated. It keeps its default of 0 unless it is set here.
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        fragment.status = status;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading with the field as the default keeps the value newInstance set if the key is
            // absent.
            status = getArguments().getInt("status", status);
        }
    }

    public void setTabListener(TabListener tabListener) {
        // Called with onResult(9, -1) after a pending entry is removed; it may stay null, which is
        // checked before use.
        this.tabListener = tabListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vacate_tab_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the lookup happens here; the list is configured in onActivityCreated once the
        // adapters exist.
        listView = (PullToRefreshListView) view.findViewById(R.id.vacate_list);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Each time the tab becomes visible, a reload with progress is posted 100 ms later,
            // using the current page value.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadReimburses(true);
                }
            }, 100);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // New lists replace any earlier ones, so the adapter is rebuilt around the new items list.
        reimburses = new ArrayList<>();
        items = new ArrayList<ListItem>();
        adapter2 = new ItemListAdapter<ListItem>(getActivity(), items);
        // Only pulling up from the end is enabled as a gesture.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(this);
        listView.setDividerDrawable(null);//不显示分割线
        listView.getRefreshableView().setDividerHeight(0);
    }

    private void loadReimburses(boolean showProgress) {
        // The delayed visibility load can run after the fragment has lost its activity; with no
        // activity it stops here.
        if (getActivity() == null) {
            return;
        }
        // The right asked for is that of the endpoint which the status picks below.
        String endpoint = status == 4 ? ApiUrls.REIMBURSE_APPROVAL_HISTORY : status == 5 ? ApiUrls.REIMBURSE_PENDING : ApiUrls.REIMBURSE_LIST;
        if (UserInfoBean.getInstance().isAuthority(endpoint) == false) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequester requester = new HttpRequester(getActivity(), showProgress);
        RequestParams params = new RequestParams();
        String url = "";
        switch (status) {
            case 1: //处理中
                url = ApiUrls.REIMBURSE_LIST;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance().getCompany_id());
                params.put("baoxiao_state", "0");
                // Example: on the second page with status 2, the request carries baoxiao_state
                // "1", currentpage "2" and maxresult "10".
                params.put("currentpage", String.valueOf(page));
                params.put("maxresult", String.valueOf(10));
                break;
            case 2: //已通过
                url = ApiUrls.REIMBURSE_LIST;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance().getCompany_id());
                params.put("baoxiao_state", "1");
                params.put("currentpage", String.valueOf(page));
                params.put("maxresult", String.valueOf(10));
                break;
            case 3: //被驳回
                url = ApiUrls.REIMBURSE_LIST;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance().getCompany_id());
                params.put("baoxiao_state", "2");
                params.put("currentpage", String.valueOf(page));
                params.put("maxresult", String.valueOf(10));
                break;
            case 4: //审批历史
                url = ApiUrls.REIMBURSE_APPROVAL_HISTORY;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance().getCompany_id());
                params.put("currentpage", String.valueOf(page));
                params.put("maxresult", String.valueOf(10));
                break;
            case 5: //待审批
                // Pending entries are requested with only the user id and no page or size, so page
                // has no effect for status 5.
                params.put("user_id", UserInfoBean.getInstance().getId());
                url = ApiUrls.REIMBURSE_PENDING;
        }
        requester.setRequest(url, params);
        // One callback type serves every status and receives this fragment.
        requester.send(new ReimburseListCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9) {
                // Removal by the same index from both lists relies on reimburses and items holding
                // matching entries in the same order; if the entry is no longer present, nothing
                // is removed but the list is still redrawn.
                int index = reimburses.indexOf(selectedReimburse);
                if (index != -1) {
                    reimburses.remove(index);
                    items.remove(index);
                }
                adapter2.notifyDataSetChanged();

                if (tabListener != null) {
                    tabListener.onResult(9, -1);
                }
            } else if (requestCode == 6) { //更新已提交的数据
                // Request code 6 restarts paging from the first page.
                page = 1;
                loadReimburses(true);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
        page = 1;
        loadReimburses(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
        // A full last page is taken as a sign that more may exist: with 20 entries, 20 % 10 is 0
        // and page 3 is requested, while 15 entries or an empty list show the not-more toast.
        if (reimburses.isEmpty() || reimburses.size() % 10 != 0) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
            return;
        }
        page++;
        loadReimburses(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of the list index, so position 1 selects element 0.
        selectedReimburse = reimburses.get(position - 1);
        Intent intent = new Intent(getActivity(), ReimburseDetailActivity.class);
        intent.putExtra("reimburseEntryId", selectedReimburse.baoxiao_id);
        if (status == 5) { //待审批
            intent.putExtra("approve_type", 1);
            // Only pending entries (status 5) open with approve_type 1 and request code 9 on this
            // fragment, so the result comes back to this fragment's onActivityResult. Other
            // statuses open the detail screen without expecting a result.
            ReimburseAllFragment.this.startActivityForResult(intent, 9);
        } else {
            startActivity(intent);
        }

    }
}
