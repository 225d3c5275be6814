/*
 * Shows the user's leave approval history as a pull-to-refresh list, loaded page by page from the
 * approval-history endpoint, with responses handed to HistoryCallback. vacates holds the loaded
 * beans and also backs VacateListAdapter. A pull down reloads page 1, and a pull up requests the
 * next page only while the list length is a whole multiple of the page size. The first load is
 * posted 100 ms after the activity is created.
 */
package com.nf.android.eoa.ui.vacate;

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
import com.nf.android.eoa.adapter.VacateListAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.VacateBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批历史页面
 * 
 */
public class VacateApprovalHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String TAG = VacateApprovalHistoryFragment.class.getSimpleName();

    private PullToRefreshListView listView;

    /**
     * One-based page number sent as "currentpage". A pull down resets it and a pull up increments
     * it.
     */
    int currentPage = 1;
    List<VacateBean> vacates;
    VacateListAdapter adapter;

    private final int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vacates = new ArrayList<VacateBean>();
        // The adapter is given vacates itself rather than a separate row list.
        adapter = new VacateListAdapter(getActivity(), vacates, 1004);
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
        // 初始化结束
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs HistoryLoadTask 100 ms later on this thread's looper and gives it this fragment.
        new Handler().postDelayed(new HistoryLoadTask(this), 100);
    }

    final void loadHistory() {
        // A delayed task may run after detach. Returning here avoids using a null activity.
        if (getActivity() == null) {
            return;
        }
        // Permission is checked against the history endpoint itself. Without it the user sees a
        // toast and no request is sent.
        if (!UserInfoBean.getInstance().isAuthority(ApiUrls.LEAVE_APPROVAL_HISTORY)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequester request = new HttpRequester(getActivity());
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("currentpage", String.valueOf(currentPage));
        params.put("maxresult", String.valueOf(pageSize));
        request.prepare(ApiUrls.LEAVE_APPROVAL_HISTORY, params);
        request.execute(new HistoryCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The indicator closes at once, and page 1 is requested again.
        listView.onRefreshComplete();
        currentPage = 1;
        loadHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // For example, 30 items leaves remainder 0 and requests page currentPage + 1, while 7
        // items leaves remainder 7 and shows the toast.
        if (vacates.isEmpty() || vacates.size() % pageSize != 0) {
            // The toast is skipped when the fragment is not attached, because getActivity and
            // getString need a host.
            if (isAdded())
                ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
        } else {
            currentPage++;
            loadHistory();
        }
    }

}
