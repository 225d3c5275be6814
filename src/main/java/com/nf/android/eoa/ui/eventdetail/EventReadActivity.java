/*
 * Shows a paged list of who has viewed an event, using the "eventId" intent extra. Each page comes
 * from EoaApi.markEventRead with the inherited pageIndex and a page size of 10. Each returned
 * entry becomes a UserHeadItem showing name, avatar and formatted view time. loadData does the
 * first load and pull-down clears the list before reloading, while pull-up requests again without
 * clearing, so new rows are appended. When the list is still empty after a response, it shows one
 * ItemNoData placeholder instead.
 */
package com.nf.android.eoa.ui.eventdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.base.RefleshBaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.UserHeadItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.NoticeListItem2;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.EventReadRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.notice.NoticeDetailAcivity;
import com.nf.android.eoa.utils.DateUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***浏览记录***/
public class EventReadActivity extends RefleshBaseAbsListItemActivity {

    /**
     * Set once in initIntent and sent with every page request; it is null if the extra was not
     * supplied.
     */
    private String eventId;


    @Override
    public List<? extends AbsListItem> createItems() {
        // The list starts empty; rows are added only by the loadEvents callback.
        return new ArrayList<>();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        super.onPullDownToRefresh(refreshView);
        // Clearing before the request makes the refresh replace rows instead of appending to them,
        // and the notify keeps the adapter from drawing rows that were just removed.
        listItems.clear();
        adapter.notifyDataSetChanged();
        loadEvents(getActivity(), true);
    }


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        eventId = intent.getStringExtra("eventId");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        pullToRefresh.setBackgroundColor(getResources().getColor(com.nf.android.eoa.R.color.common_white));
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadEvents(getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one ahead of the listItems index, so tapping the first data row
        // gives position 1 and index 0.
        AbsListItem item = listItems.get(position - 1);
        // Rows of any other item type ignore the click.
        if (item instanceof NoticeListItem2) {
            NoticeListItem2 item2 = (NoticeListItem2) item;
            Intent intent = new Intent(getActivity(), NoticeDetailAcivity.class);
            intent.putExtra("eventId", item2.getEntry().id);
            startActivity(intent);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("浏览记录");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }

    /**
     * @param showDialog 是否显示加载框
     */
    public void loadEvents(final Activity activity, boolean showDialog) {
        // The same manager is handed to BaseCallback, and showDialog decides whether a loading
        // dialog is shown.
        RequestManager.Builder manager = new RequestManager.Builder();
        manager.setShowLoading(showDialog);
        RequestManager currentManager = manager.build(activity);

        EoaApi api = currentManager.createService(EoaApi.class);
        // The page size is fixed at 10; which page is fetched depends on the inherited pageIndex.
        Call<EventReadRespone> call = api.markEventRead(eventId, pageIndex, 10);
        call.enqueue(new BaseCallback<EventReadRespone>(activity, currentManager) {

            @Override
            public void onFailure(Call<EventReadRespone> call, Throwable t) {
                super.onFailure(call, t);
                // The refresh indicator is stopped on failure too, or the pull gesture would stay
                // in its loading state.
                pullToRefresh.onRefreshComplete();

            }

            @Override
            public void onResponse(Call<EventReadRespone> call, Response<EventReadRespone> response) {
                super.onResponse(call, response);
                pullToRefresh.onRefreshComplete();

                EventReadRespone respone = response.body();
                // A null body on an empty list shows the placeholder. If rows already exist, as on
                // a later page, it falls through, adds nothing and keeps them.
                if (respone == null && listItems.size() == 0) {
                    listItems.add(new ItemNoData(EventReadActivity.this.getActivity()));
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (null != respone && null != respone.entry) {
                    for (int i = 0; i < respone.entry.size(); i++) {
                        UserHeadItem item = new UserHeadItem(EventReadActivity.this.getActivity(), 0, respone.entry.get(i).userName);
                        // The avatar URL is the resource base URL followed by the entry's picture
                        // path.
                        item.setIconUrl(UserInfoBean.getInstance().getResUrl() + respone.entry.get(i).picture);
                        // The entry time is treated as epoch milliseconds for java.util.Date.
                        item.setRightText(DateUtils.formatDateTime(new Date(respone.entry.get(i).time)));
                        item.setRightTextColor(EventReadActivity.this.getResources().getColor(com.nf.android.eoa.R.color.gzgk_time_color));
                        listItems.add(item);
                    }
                }

                // Covers a non-null response with no entries when nothing was loaded before.
                if (listItems.size() == 0) {
                    listItems.add(new ItemNoData(EventReadActivity.this.getActivity()));
                }


                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Pull-up loads without a dialog and without clearing, so the new page is appended below
        // the existing rows.
        loadEvents(getActivity(), false);
    }
}
