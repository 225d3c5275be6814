/*
 * Shows a paged list of course notices as title rows separated by dividers. loadData and pull-down
 * call loadList with a progress indicator and pull-up calls it without one, using the inherited
 * page and isLoadMore state. Each response of up to 10 notices is added to entries, and the whole
 * visible list is rebuilt from entries. Page 1 starts the list over and shows a no-data row when
 * empty, while failures and empty later pages step page back. Tapping a title opens the detail
 * screen for a result, and RESULT_OK marks that notice as read.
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
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.funmodule.listmodules.listitems.CourseNoticeTitleItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.CourseNoticeListRespone;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表界面
 *
 * @ClassName: CourseNoticeListActivity
 */
public class CourseNoticeListActivity extends RefleshBaseAbsListItemActivity {

    /**
     * Created once and reused each time page 1 comes back empty.
     */
    private ItemNoData emptyItem;
    /**
     * Holds every notice loaded so far across pages; listItems is rebuilt from it.
     */
    private List<CourseNoticeListRespone.Entry> entries;
    /**
     * An index into listItems, which includes divider rows, not into entries.
     */
    private int selectedPosition;
    /**
     * Links the detail screen started in onItemClick to the check in onActivityResult.
     */
    private int REQUEST_CODE = 11;

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("公告");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        entries = new ArrayList<>();
        pullToRefreshView.setBackgroundColor(getActivity().getResources().getColor(2131099814));
    }

    public void loadList(Activity activity, boolean isShowProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowProgress);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        // Requests the current page with a page size of 10.
        Call<CourseNoticeListRespone> call = eoaApi.getCourseNoticeList(page, 10);
        call.enqueue(new BaseCallback<CourseNoticeListRespone>(activity, requestManager) {
            @Override
            public void onFailure(Call<CourseNoticeListRespone> call, Throwable t) {
                super.onFailure(call, t);
                if (pullToRefreshView != null) {
                    pullToRefreshView.onRefreshComplete();
                }
                // Steps the page back unless it is 1. For example, a failed request for page 3
                // leaves page at 2.
                if (page != 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(Call<CourseNoticeListRespone> call, Response<CourseNoticeListRespone> response) {
                super.onResponse(call, response);
                if (pullToRefreshView != null) {
                    pullToRefreshView.onRefreshComplete();
                }
                CourseNoticeListRespone courseRespone = response.body();
                if (courseRespone != null && courseRespone.success && courseRespone.entry != null) {
                    List<CourseNoticeListRespone.Entry> courseList = new ArrayList<>();
                    courseList = courseRespone.entry;
                    // A first-page response drops every notice loaded before.
                    if (page == 1) {
                        entries.clear();
                        if (courseList == null || courseList.isEmpty()) {
                            if (emptyItem == null) {
                                emptyItem = new ItemNoData(getActivity());
                            }
                            listItems.clear();
                            listItems.add(emptyItem);
                            adapter.notifyDataSetChanged();
                            // Returns early when the first page is empty, so the code below,
                            // including the isLoadMore reset, does not run.
                            return;
                        }
                    }
                    if ((courseList != null && !courseList.isEmpty())) {
                        // New notices are appended and the whole list is rebuilt. For example, 3
                        // entries give title, divider, title, divider, title, which is 5 items.
                        entries.addAll(courseList);
                        listItems.clear();
                        for (int i = 0; i < entries.size(); i++) {
                            CourseNoticeTitleItem listItem = new CourseNoticeTitleItem(getActivity(), entries.get(i));
                            listItems.add(listItem);
                            if (i != entries.size() - 1) {
                                listItems.add(new DividerItem(getActivity(), 13));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A later page with no notices steps the page back and shows a "没有更多"
                        // toast, but only during a load-more.
                        if (isLoadMore) {
                            if (page != 1) {
                                page--;
                            }
                            ToastUtils.showShortToast("没有更多");
                        }
                    }
                } else {
                    // A response that fails the checks above also steps the page back, leaving the
                    // list unchanged.
                    if (page != 1) {
                        page--;
                    }
                }
                isLoadMore = false;
                super.onResponse(call, response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode){
            if (REQUEST_CODE == requestCode){
                // Assumes the item at selectedPosition is still the title that was tapped, since
                // the list can change while the detail screen is open.
                CourseNoticeTitleItem titleItem = (CourseNoticeTitleItem) adapter.getItem(selectedPosition);
                CourseNoticeListRespone.Entry entry = titleItem.getEntry();
                // Only unread notices (readStatus 0) are changed, and they are set to 1.
                if (entry != null && entry.readStatus ==0){
                    entry.readStatus = 1;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadList(getActivity(), true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadList(getActivity(), false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadList(getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one higher than listItems indices here. For example, position 3 maps
        // to listItems[2].
        AbsListItem listItem = listItems.get(position - 1);
        // Taps on divider and no-data rows are ignored.
        if (listItem instanceof CourseNoticeTitleItem) {
            selectedPosition = position - 1 ;
            CourseNoticeTitleItem titleItem = (CourseNoticeTitleItem) listItem;
            Intent intent = new Intent(getActivity(),CourseNoticeDetailAcivity.class);
            // The detail screen reads this same "id" extra in its initIntent.
            intent.putExtra("id",titleItem.getEntry().id);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
