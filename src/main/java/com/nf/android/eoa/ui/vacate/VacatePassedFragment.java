/*
 * Lists the leave requests that were approved, fetched page by page from the leave-list endpoint
 * with leave_state "1", with responses handed to PassedCallback. vacates holds the beans and
 * adapterItems holds the rows shown by ItemListAdapter. Tapping a row opens VacateDetailActivity
 * for that entry without waiting for a result. A pull down reloads page 1, and a pull up pages
 * forward only while the list holds whole pages. The first load is delayed 100 ms after activity
 * creation.
 */
package com.nf.android.eoa.ui.vacate;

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
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.VacateBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 已通过的请假页面
 * 
 */
public class VacatePassedFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String TAG = VacatePassedFragment.class.getSimpleName();

    private PullToRefreshListView listView;

    /**
     * One-based page number, reset on pull down and incremented on pull up.
     */
    int currentPage = 1;
    List<VacateBean> vacates;
    ItemListAdapter adapter;
    /**
     * The rows the adapter draws. Its indices are expected to line up with vacates.
     */
    List<ListItem> adapterItems;

    /**
     * Used as "maxresult" and as the divisor in the more-pages check.
     */
    private final int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vacates = new ArrayList<VacateBean>();
        adapterItems = new ArrayList<ListItem>();
        // The adapter is built once over adapterItems, so updates must go through that same list.
        adapter = new ItemListAdapter<>(getActivity(), adapterItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacate_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化开始
        listView = (PullToRefreshListView) view.findViewById(R.id.vacate_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 初始化结束
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs PassedLoadTask 100 ms later on this thread's looper and gives it this fragment.
        new Handler().postDelayed(new PassedLoadTask(this), 100);
    }

    final void loadPassed() {
        // Returns quietly when detached, because the toast and request both need the activity.
        if (getActivity() == null) {
            return;
        }
        // This uses the same LEAVE_LIST permission as the pending and unpassed lists.
        if (!UserInfoBean.getInstance().isAuthority(ApiUrls.LEAVE_LIST)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the pending and unpassed lists, no refreshing flag is passed here.
        HttpRequester request = new HttpRequester(getActivity());
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("leave_state", "1");// 0：待审批 1：已通过 2：未通过
        params.put("currentpage", String.valueOf(currentPage));
        params.put("maxresult", String.valueOf(pageSize));
        request.prepare(ApiUrls.LEAVE_LIST, params);
        request.execute(new PassedCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The indicator closes before the request is sent, and paging restarts at 1.
        listView.onRefreshComplete();
        currentPage = 1;
        loadPassed();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // For example, 10 items leaves remainder 0 and asks for page 2, while 0 items or 13 items
        // shows the "no more" toast.
        if (vacates.isEmpty() || vacates.size() % pageSize != 0) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
        } else {
            currentPage++;
            loadPassed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one to skip the header row that the pull-to-refresh list
        // counts.
        VacateBean vacate = vacates.get(position - 1);
        Intent intent = new Intent(getActivity(), VacateDetailActivity.class);
        intent.putExtra("vacationEntryId", vacate.leave_id);
        // The detail screen is started without a request code, so nothing is reloaded when it
        // returns.
        startActivity(intent);
    }

}
