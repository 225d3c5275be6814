/*
 * Pages through the notice read list for one event id, ten records per request, loading more as
 * the user pulls up from the end of the list. The id comes from the "eventId" intent extra. The
 * first page is requested shortly after creation, and later pages only while currentPage is below
 * totalPages.
 */
package com.nf.android.eoa.ui.notice;

import com.loopj.android.http.RequestParams;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.ReadBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.protocol.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class NoticeReadListAcivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @InjectView(R.id.list_view)
    private PullToRefreshListView listView;

    List<ReadBean> readers;
    List<ListItem> readerItems;
    ItemListAdapter adapter;
    int currentPage = 1;
    /**
     * Not assigned in this class; while it is 0, a pull-up shows the not-more toast instead of
     * loading.
     */
    int totalPages;
    String eventId;
    private final int PAGE_SIZE = 10; //每页最大条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_readedlist);
        eventId = getIntent().getStringExtra("eventId");
        setTitle("浏览记录");
        readers = new ArrayList<>();
        readerItems = new ArrayList<>();
        adapter = new ItemListAdapter<>(this,   readerItems);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);

        // The first load runs 200 ms after onCreate instead of inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReaders(1, eventId);
                currentPage = 1;
            }
        }, 200);
    }

    final void loadReaders(final int mode, String eventId) {
        // The second constructor argument is true only for pull-up loads; the callback also gets
        // the mode.
        HttpRequester requester = new HttpRequester(this, mode == 2);
        RequestParams params = new RequestParams();
        params.put("event_id", eventId);
        params.put("currentpage", String.valueOf(currentPage));
        params.put("page_num", String.valueOf(PAGE_SIZE));
        requester.setRequest(ApiUrls.NOTICE_READ_LIST, params);
        requester.send(new ReadListCallback(this, mode));
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull indicator is dismissed right away, before any request is sent.
        refreshView.onRefreshComplete();
        // Example: with totalPages 3, two pulls request pages 2 and 3, and a third shows the
        // not-more toast.
        if (currentPage < totalPages) {
            currentPage++;
            loadReaders(2, eventId);
        } else {
            showToast(getString(R.string.not_more));
        }
    }
}
