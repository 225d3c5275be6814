/*
 * Paged list of notices: loadData and the pull gestures call loadNotices, which fetches the
 * current page, adds the new entries to the accumulated ones and rebuilds every row from them.
 * Page one resets the list and shows a no-data row when it is empty, and failed or empty later
 * pages roll the page number back. Tapping a row opens its detail screen, and a RESULT_OK return
 * marks that entry read in place. Users who hold the save permission also get a title-bar button
 * that opens AddNoticeActivity.
 */
package com.nf.android.eoa.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.RefleshBaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.funmodule.listmodules.listitems.NoticeListItem2;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.NoticeListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends RefleshBaseAbsListItemActivity {

    //选中的位置
    private int selectedPosition;
    private ItemNoData noDataItem;
    /**
     * All entries fetched since the last page-one load; the rows are rebuilt from this list on
     * each response.
     */
    private List<NoticeListRespone.Entry> entries;

    @Override
    public List<? extends AbsListItem> createItems() {
        // Starts empty, and rows are filled only by loadNotices.
        return new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        entries = new ArrayList<>();

        refreshListView.setBackgroundColor(getResources().getColor(com.nf.android.eoa.R.color.bg_color));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load shows the loading indicator.
        loadNotices(getActivity(), true);
    }

    // 从详情页返回后将该条公告标记为已读
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // selectedPosition was set in onItemClick and indexes the adapter's rows the same way
        // listItems does.
        if (resultCode == RESULT_OK && requestCode == detailRequestCode) {
            NoticeListRespone.Entry entry = ((NoticeListItem2) adapter.getItem(selectedPosition)).getEntry();
            // Only unread entries (readStatus 0) are changed, so a repeat return causes no
            // needless redraw.
            if (entry != null && entry.readStatus == 0) {
                entry.readStatus = 1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("公告");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
        //有发布权限时显示添加按钮
        if (UserInfoBean.getInstance().isAuthority("/termial/office/notice/save")) {
            titleBar.setRightIcon(com.nf.android.eoa.R.drawable.icon_approval_type_tianjia).setRightClickListener(view -> {
                new ActivityResultHelper(getActivity()).start(new Intent(this, AddNoticeActivity.class), new AddNoticeResultCallback(this));
            });
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Pull-up loads more with a loading indicator; pull-down below refreshes without one.
        loadNotices(getActivity(), true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadNotices(getActivity(), false);
    }


    /**
     * Request code that onActivityResult matches to recognise a return from NoticeDetailAcivity.
     */
    int detailRequestCode = 11;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one higher than the index in listItems, so one is subtracted.
        // Divider and no-data rows fail the type check and are ignored.
        AbsListItem item = listItems.get(position - 1);
        if (item instanceof NoticeListItem2) {
            selectedPosition = position - 1;
            NoticeListItem2 noticeItem = (NoticeListItem2) item;
            Intent intent = new Intent(getActivity(), NoticeDetailAcivity.class);
            // The detail screen receives the entry id under the key eventId.
            intent.putExtra("eventId", noticeItem.getEntry().id);
            startActivityForResult(intent, detailRequestCode);
        }
    }

    /**
     * 列表
     */
    public void loadNotices(Activity ctx, boolean isShowLoading) {
        RequestManager.Builder rBuilder = new RequestManager.Builder();
        rBuilder.setShowLoading(isShowLoading);
        final RequestManager manager = rBuilder.build(ctx);
        manager.createService(EoaApi.class)
                .getNoticeList(page, 10)
                .enqueue(new BaseCallback<NoticeListRespone>(ctx, manager) {

                    @Override
                    public void onFailure(Call<NoticeListRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        if (refreshListView != null) {
                            refreshListView.onRefreshComplete();
                        }
                        // A failed later page is rolled back, so the next pull-up asks for the
                        // same page again; page one is never decremented.
                        if (page != 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(Call<NoticeListRespone> call, Response<NoticeListRespone> response) {
                        super.onResponse(call, response);
                        if (refreshListView != null) {
                            refreshListView.onRefreshComplete();
                        }
                        NoticeListRespone model = response.body();
                        if (model != null && model.success && model.entry != null) {
                            List<NoticeListItem2> items = new ArrayList<>();
                            List<NoticeListRespone.Entry> temp = model.entry;
                            // On page one, earlier entries are dropped before the new ones are
                            // added.
                            if (page == 1) {
                                entries.clear();
                                if (temp == null || temp.isEmpty()) {
                                    if (noDataItem == null) {
                                        noDataItem = new ItemNoData(getActivity());
                                    }
                                    listItems.clear();
                                    listItems.add(noDataItem);
                                    adapter.notifyDataSetChanged();
                                    // Returning here leaves the no-data row as the only row and
                                    // skips all the handling below.
                                    return;
                                }
                            }
                            if (temp != null && !temp.isEmpty()) {
                                entries.addAll(temp);
                                listItems.clear();
                                // Every row is rebuilt from all accumulated entries, with dividers
                                // only between rows, so three entries give five rows.
                                for (int i = 0; i < entries.size(); i++) {
                                    NoticeListItem2 item = new NoticeListItem2(getActivity(), entries.get(i));
                                    listItems.add(item);
                                    if (i != entries.size() - 1) {
                                        listItems.add(new DividerItem(getActivity(), 13));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else if (isLoadMore) {
                                if (page != 1) {
                                    page--;
                                }
                                ToastUtils.showShortToast("没有更多");
                            }
                        } else if (page != 1) {
                            page--;
                        }
                        // The load-more flag is cleared at the end of every response that reaches
                        // this point.
                        isLoadMore = false;
                        super.onResponse(call, response);
                    }
                });
    }

}
