/*
 * Shows a paged, pull-to-refresh list of sharers fetched from the server and opens a sharer's
 * shared-customer list when a row is tapped. On first creation it posts a delayed first-page load;
 * after recreation it takes the list back from the saved state. Pull-down reloads page 1 and
 * replaces the list, while pull-up asks for the next page and appends it. The list instance is
 * shared with the adapter, and every load path reaches it through the loadSharers callback.
 */
package com.nf.android.eoa.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.SharerAdapter;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CustomerShareListRespone;
import com.nf.android.eoa.protocol.response.CustomerSharerBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SharerListFragment extends Fragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private SharerAdapter adapter;
    /**
     * One-based page number sent to the server; pull-up increments it before requesting, and a
     * failed append decrements it again.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Set true whenever a response brings rows and false only when an append comes back empty;
     * pull-up loads only while it is true.
     */
    private boolean hasMore;

    /**
     * Backing list handed to the adapter; it is changed in place so the adapter sees new rows
     * after notifyDataSetChanged.
     */
    private ArrayList<CustomerSharerBean> sharerBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved state the list starts empty and the first page is fetched; otherwise the
        // saved rows are reused without a request.
        if (savedInstanceState == null) {
            sharerBeans = new ArrayList<>();

            Handler handler = new Handler();
            // The first load runs 300 ms later on this thread's looper, and getActivity() is read
            // only when the runnable fires.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSharers(getActivity(), true, 1);
                }
            }, 300);

        } else {
            // Only the list is read back here; hasMore and currentPage keep their field defaults
            // after recreation.
            sharerBeans = (ArrayList<CustomerSharerBean>) savedInstanceState.getSerializable("sharerBeans");
        }

        // The adapter holds the same list instance, so later loads only need to mutate the list
        // and notify.
        adapter = new SharerAdapter(getActivity(), sharerBeans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sharer_list, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SharedCustomerListActivity.class);
        // Item positions are offset by one relative to the list, so position 1 maps to the first
        // bean.
        intent.putExtra("user_id", sharerBeans.get(position - 1).getMyUserId());
        intent.putExtra("user_name", sharerBeans.get(position - 1).getUserName());
        getActivity().startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasMore", hasMore);
        outState.putInt("currentPage", currentPage);
        outState.putSerializable("sharerBeans", sharerBeans);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_plan_list);
        // BOTH turns on pull-down (reload) and pull-up (next page) at once.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh indicator is stopped at once; progress is shown through the request's
        // loading option instead.
        listView.onRefreshComplete();
        currentPage = 1;
        loadSharers(getActivity(), true, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // Loads more only when the row count is a multiple of 10 and more data was reported: 20
        // rows passes, 25 rows shows the no-more-data toast.
        if (sharerBeans.size() % Integer.valueOf("10") == 0 && hasMore) {
            currentPage++;
            loadSharers(getActivity(), true, 2);
        } else {
            ToastUtils.showShortToast("无更多数据");
        }
    }

    /**
     * Fetches currentPage for the current user; type 1 replaces the list with the result and type
     * 2 appends to it.
     */
    private void loadSharers(final Activity activity, final boolean showLoading, final int type) {

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager manager = builder.build(activity);

        Call<CustomerShareListRespone> call = manager.createService(EoaApi.class)
                .getMySubMembers(UserInfoBean.getInstance().getId(), currentPage, pageSize);

        call.enqueue(new BaseCallback<CustomerShareListRespone>(activity, manager) {

            @Override
            public void onResponse(Call<CustomerShareListRespone> call, Response<CustomerShareListRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    List<CustomerSharerBean> sharerBeanList = response.body().entry;
                    // An empty page leaves the list untouched; only an empty append clears
                    // hasMore, so later pull-ups stop requesting.
                    if (!sharerBeanList.isEmpty()) {
                        if (type == 1) {
                            sharerBeans.clear();
                        }
                        sharerBeans.addAll(sharerBeanList);
                        adapter.notifyDataSetChanged();
                        hasMore = true;
                    } else {
                        if (type == 2) {
                            hasMore = false;
                        }
                    }
                } else {
                    // Rolls back a failed append so the next pull-up asks for the same page again,
                    // e.g. page 2 went to 3, failed, and is reset to 2.
                    if (type == 2) {
                        currentPage--;
                    }
                }
            }
        });
    }
}
