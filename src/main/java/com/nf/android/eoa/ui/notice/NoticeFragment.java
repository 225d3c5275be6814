/*
 * Shows notices from the notice list endpoint in a pull-to-refresh list and opens a notice's
 * detail screen on tap. Every load goes through loadNotices, which first checks the user's right
 * to that endpoint and then sends a request whose callback gets this fragment and the mode. First
 * display, pull-down and a return from another screen reload from the start. Pull-up asks for the
 * next batch, using the date of the last element in `events`.
 */
package com.nf.android.eoa.ui.notice;

import com.loopj.android.http.RequestParams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.NoticeBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ItemAdapter;
import com.nf.android.eoa.ui.item.NoticeItem;
import com.nf.android.eoa.ui.vacate.EventBaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice list page; the list view, `events` and `listAdapter` are inherited. Mode 1 reloads from
 * the newest notice, and mode 2 continues after the last loaded notice.
 */
public class NoticeFragment extends EventBaseListFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "NoticeFragment";
    ItemAdapter adapter;
    List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Checked in onResume; while it is false, resuming the fragment sends no request.
     */
    private boolean needsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is bound to `items`, so rows appear only once entries are added to that
        // list; `events` is the list whose last element's date drives mode 2.
        events = new ArrayList<>();
        listAdapter = new ItemListAdapter<>(getActivity(), items);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            loadNotices(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(this);
        listView.setBackgroundResource(R.color.login_bg);
        // The divider is removed on the pull-to-refresh wrapper and also, by a zero height, on the
        // inner ListView it wraps.
        listView.setDividerDrawable(null);
        listView.getRefreshableView().setDividerHeight(0);

        // The first load runs once the view exists, starting from the newest notice.
        loadNotices(1);
    }

    private void loadNotices(final int mode) {
        // Without the notice-list right, a short toast is shown and no request is sent.
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.NOTICE_LIST) == false) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequester requester = new HttpRequester(getActivity());
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("user_id", UserInfoBean.getInstance().getId());
        // new_or_old and page_num are fixed; only baseline_date changes between modes.
        params.put("new_or_old", "0");
        params.put("page_num", "10");
        if (mode == 1) {
            params.put("baseline_date", "");
        } else {
            // Example: if events holds three entries, the date of events.get(2) becomes the
            // baseline; with none loaded it falls back to the same empty baseline as mode 1.
            params.put("baseline_date", events.isEmpty() ? "" : events.get(events.size() - 1).date);
        }
        requester.setRequest(ApiUrls.NOTICE_LIST, params);
        requester.send(new NoticeListCallback(this, mode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the start whatever the request or result code, so any return here refreshes
        // the list.
        loadNotices(1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadNotices(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadNotices(2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of the adapter index, so tapping position 1 reads element
        // 0; rows that are not a NoticeItem are ignored.
        Object obj = (listAdapter).getItem(position - 1);
        if (obj instanceof NoticeItem) {
            NoticeBean n = ((NoticeItem) obj).getNotice();
            Intent intent = new Intent(getActivity(), NoticeDetailAcivity.class);
            intent.putExtra("eventId", n.notice_id);
            getActivity().startActivityForResult(intent, 0);
        }
    }

}
