/*
 * Shows a paged list of reimbursements filtered with baoxiao_state 2, fetched ten per request, in
 * a pull-to-refresh list that opens ReimburseDetailActivity on tap. A Handler posts a
 * DelayedLoadTask for this fragment 100 ms after the activity is created. Pull-down resets
 * pageIndex to 1 and reloads. Pull-up advances the page only when the list looks full. loadPage
 * sends the request and hands the response to a ReimburseListCallback built with this fragment.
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
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.ReimburseBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class ReimburseUnpassedFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    /**
     * Beans behind the rows. They are indexed by click position minus one, and their count drives
     * the more-pages check in onPullUpToRefresh.
     */
    List<ReimburseBean> reimburseList;
    ItemListAdapter listAdapter;
    List<ListItem> adapterItems;
    private final String logTag = ReimburseUnpassedFragment.class.getSimpleName();
    /**
     * 1-based page number, sent as currentpage.
     */
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reimburseList = new ArrayList<ReimburseBean>();
        adapterItems = new ArrayList<ListItem>();
        // Created in onCreate, before any view exists, so onViewCreated can attach this same
        // adapter to the list.
        listAdapter = new ItemListAdapter(getActivity(), adapterItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacate_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) view.findViewById(R.id.vacate_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Handler().postDelayed(new DelayedLoadTask(this), 100L);
    }

    void loadPage(boolean showHud) {
        // The fragment may be detached by the time the delayed task or a refresh runs. Without an
        // activity there is no context for the toast or the request, so it returns early.
        if (getActivity() == null) {
            return;
        }
        if (!UserInfoBean.getInstance().isAuthority(ApiUrls.REIMBURSE_LIST)) {
            Toast.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        HttpRequester requester = new HttpRequester(getActivity(), showHud);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("baoxiao_state", "2");
        params.put("currentpage", String.valueOf(pageIndex));
        ReimburseTabActivity activity = (ReimburseTabActivity) getActivity();
        // The page size of 10 must match the modulo 10 test in onPullUpToRefresh, or that test
        // will misjudge whether more pages exist.
        params.put("maxresult", String.valueOf(10));
        requester.request(ApiUrls.REIMBURSE_LIST, params);
        requester.setCallback(new ReimburseListCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull indicator is closed at once rather than when the response arrives.
        refreshView.onRefreshComplete();
        pageIndex = 1;
        loadPage(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
        // A partial last page means there is nothing more to fetch. For example, 23 items gives 23
        // % 10 = 3, so the toast shows and pageIndex stays; 20 items requests page 3. An empty
        // list also stops here.
        if (reimburseList.isEmpty() || reimburseList.size() % 10 != 0) {
            ((BaseActivity) getActivity())
                    .showToast(getString(R.string.not_more));
            return;
        }
        pageIndex++;
        loadPage(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by one because the pull-to-refresh list puts a header row at index
        // 0.
        ReimburseBean bean = reimburseList.get(position - 1);
        Intent intent = new Intent(getActivity(), ReimburseDetailActivity.class);
        intent.putExtra("reimburseEntryId", bean.baoxiao_id);
        startActivity(intent);
    };
}
