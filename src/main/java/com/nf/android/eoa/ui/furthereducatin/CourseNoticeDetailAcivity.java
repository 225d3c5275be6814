/*
 * Shows the detail of one course notice as a single list item under pull-to-refresh. The notice id
 * comes from the "id" extra in initIntent. Both the first load and a pull-down call loadDetail.
 * When the response has an entry, loadDetail clears the list, sets RESULT_OK, broadcasts a
 * data-change action and adds a CourseNoticeItem through showNotice; otherwise it shows a no-data
 * row. Going back also returns RESULT_OK, which the notice list uses to mark the opened notice as
 * read.
 */
package com.nf.android.eoa.ui.furthereducatin;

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
import com.nf.android.eoa.funmodule.listmodules.listitems.CourseNoticeItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CourseNoticeDetailRespone;
import com.nf.android.eoa.protocol.response.CourseNoticeListRespone;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告详情界面
 * @ClassName: CourseNoticeDetailAcivity
 */
public class CourseNoticeDetailAcivity extends RefleshBaseAbsListItemActivity {

    /**
     * Read from the "id" extra, which the list screen fills with the notice's id.
     */
    private String noticeId;

    /**
     * Kept so showNotice can update the item in place when it is still in the list.
     */
    private CourseNoticeItem noticeItem;

    public void loadDetail(Activity activity, boolean isShowProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowProgress);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        // The request depends on noticeId, so initIntent must run before any load.
        Call<CourseNoticeDetailRespone> call = eoaApi.getCourseNoticeDetail(noticeId);
        call.enqueue(new BaseCallback<CourseNoticeDetailRespone>(activity, requestManager) {
            @Override
            public void onFailure(Call<CourseNoticeDetailRespone> call, Throwable t) {
                super.onFailure(call, t);
                // The failure path only stops the refresh and leaves the current items shown.
                pullToRefreshView.onRefreshComplete();
            }

            @Override
            public void onResponse(Call<CourseNoticeDetailRespone> call, Response<CourseNoticeDetailRespone> response) {
                // Refresh is stopped first, before either branch changes the list.
                if (pullToRefreshView != null) {
                    pullToRefreshView.onRefreshComplete();
                }
                CourseNoticeDetailRespone courseRespone = response.body();
                if (courseRespone != null && courseRespone.entry != null) {
                    // Because the list is emptied here, showNotice will not find the old item and
                    // adds a new one.
                    listItems.clear();
                    // A loaded notice counts as read, so the result is marked OK even before the
                    // user goes back.
                    setResult(Activity.RESULT_OK);
                    Intent broadCastIntent = new Intent();
                    // Sent to any receivers registered for this action, so other screens can react
                    // to the change.
                    broadCastIntent.setAction("com.nf.android.eoa"+".ACTION_DATA_CHANG");
                    sendBroadcast(broadCastIntent);
                    runOnUiThread(() -> {
                        showNotice(courseRespone.entry);
                    });
                    // The adapter is told to redraw after the new item is queued.
                    adapter.notifyDataSetChanged();
                } else {
                    listItems.clear();
                    listItems.add(new ItemNoData(getActivity()));
                    adapter.notifyDataSetChanged();
                }
                // Unlike the failure path, the base handling runs here only after the list has
                // been updated.
                super.onResponse(call, response);
            }
        });
    }


    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("公告详情");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK on every back press, whether or not the detail loaded.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        noticeId = intent.getStringExtra("id");
    }

    /**
     * Starts empty; items appear only after loadDetail returns.
     */
    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        pullToRefreshView.setBackgroundColor(getActivity().getResources().getColor(2131099814));
        // Only pull-down is enabled, since a single notice has nothing more to page.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadDetail(getActivity(), true);
    }

    /**
     * Updates the existing item when it is still in the list; otherwise it creates and appends a
     * new one.
     */
    public void showNotice(CourseNoticeListRespone.Entry entry) {
        if (!listItems.contains(noticeItem)) {
            noticeItem = new CourseNoticeItem(this, entry);
            listItems.add(noticeItem);
        } else {
            noticeItem.setEntry(entry);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadDetail(getActivity(), true);
    }

    /**
     * Clicks on the detail item are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
