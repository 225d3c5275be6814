/*
 * Shows a paged list of users who have and have not read an event, loaded from EVENT_READ_LIST ten
 * rows at a time and extended by pulling up at the end of the list. onCreate makes the backing
 * list and adapter; onViewCreated finds the list view and attaches any parent ScrollView given
 * earlier; onActivityCreated wires the adapter and refresh listener and starts the first load 200
 * ms later. Each response updates totalPages and appends its read users and then its unread users
 * to the same list, which is never cleared.
 */
package com.nf.android.eoa.ui.eventdetail;

import com.loopj.android.http.RequestParams;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ReadListAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.ReadBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.utils.HttpRequester;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventReadFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

    private PullToRefreshListView listView;
    private final  int pageSize = 10;

    /**
     * The 1-based page sent as currentpage; onRefresh advances it before a load-more request, and
     * a failed load-more steps it back.
     */
    int currentPage = 1;

    ReadListAdapter adapter;

    List<ReadBean> reads;

    private ScrollView parentScroll;
    /**
     * Stays 0 until a response carries a total, so a pull before then only shows the not_more
     * toast.
     */
    int totalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reads = new ArrayList<>();
        adapter = new ReadListAdapter(getActivity(), reads);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.event_read_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any type other than 2 counts as the first load: HttpRequester gets false as its
                // second argument, and a failure leaves currentPage unchanged.
                loadPage(3);
            }
        }, 200);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.comment_list);
        listView.setParentScrollView(parentScroll);
    }

    /**
     * @param type 2 加载更多
     */
    private void loadPage(final int type) {
        HttpRequester httpRequester = new HttpRequester(getActivity(), type == 2);
        RequestParams requestParams = new RequestParams();
        requestParams.put("event_id", getArguments().getString("eventId"));
        requestParams.put("currentpage", String.valueOf(currentPage));
        requestParams.put("page_num", String.valueOf(pageSize));
        httpRequester.request(ApiUrls.EVENT_READ_LIST, requestParams);
        httpRequester.setCallback(new HttpRequester.DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    String totalStr = ((JSONObject) obj).optString("total");
                    if (!TextUtils.isEmpty(totalStr)) {
                        // The page count is total divided by pageSize, rounded up: a total of 23
                        // gives 2, plus 1 for the remainder of 3, so 3 pages. A missing or empty
                        // total keeps the previous count.
                        int total = Integer.valueOf(totalStr);
                        totalPages = total / pageSize;
                        if (total % pageSize > 0) {
                            totalPages++;
                        }
                    }
                    // Read users are parsed from user_have_read with 1 and unread users from
                    // user_noread with 0; read users are appended first, and null or empty lists
                    // are skipped.
                    List<ReadBean> unReadBeen1 = ReadBean.parseReadBeans(((JSONObject) obj).optString("user_have_read"), 1);
                    List<ReadBean> unReadBeen2 = ReadBean.parseReadBeans(((JSONObject) obj).optString("user_noread"), 0);

                    if (unReadBeen1 != null && !unReadBeen1.isEmpty()) {
                        reads.addAll(unReadBeen1);
                    }
                    if (unReadBeen2 != null && !unReadBeen2.isEmpty()) {
                        reads.addAll(unReadBeen2);
                    }
                    listView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (type == 2) {
                    currentPage--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    listView.onRefreshComplete();
                    ((BaseActivity) getActivity()).showToast(getString(R.string.acquisition_failed));
                }
            }
        });
    }

    /**
     * The detail screens call this before the view exists; the value is kept for onViewCreated,
     * and it is applied at once if the list already exists.
     */
    public void setParentScrollView(ScrollView parentScroll) {
        this.parentScroll = parentScroll;
        if(listView!= null){
            listView.setParentScrollView(parentScroll);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull indicator closes at once, and loadPage closes it again when done. For example,
        // with 3 total pages, pulls at pages 1 and 2 load pages 2 and 3, and a pull at page 3 only
        // shows the not_more toast.
        refreshView.onRefreshComplete();
        if(currentPage <totalPages ){
            currentPage++;
            loadPage(2);
        }else{
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
        }
    }
}
