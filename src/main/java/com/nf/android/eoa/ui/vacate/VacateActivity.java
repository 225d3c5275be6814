/*
 * Shows the user's leave requests as a pull-to-refresh list grouped under date headers, loading
 * ten entries per page from the server. Loaded entries accumulate in entriesByDate, keyed by
 * creation day. Each response that adds a new entry rebuilds listItems from that map, with headers
 * sorted by DateStringComparator and each day's entries sorted by VacationEntryComparator. pageNum
 * and noMoreData belong to the base class; returning with RESULT_OK from the detail or add screen
 * resets them and reloads. The add button appears only when the user holds the leave-save
 * permission.
 */
package com.nf.android.eoa.ui.vacate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.RefleshBaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.VacationItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.VacationRequest;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.VacationRespone;
import com.nf.android.eoa.utils.DateStringComparator;
import com.nf.android.eoa.utils.VacationEntryComparator;

import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VacateActivity extends RefleshBaseAbsListItemActivity {
    /**
     * Accumulates across loads and is never cleared in this class, so reloads merge into it; keys
     * are yyyy-MM-dd strings taken from each entry's createTime.
     */
    Map<String, List<VacationRespone.Entry>> entriesByDate;


    @Override
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        // BOTH enables pull-down and pull-up, and each of them calls loadVacations without the
        // loading indicator.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setBackgroundColor(getResources().getColor(2131099814));

        entriesByDate = new HashMap<>();

        // The first page loads with the loading indicator shown.
        loadVacations(getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position is offset by one from listItems because the pull-to-refresh ListView counts its
        // own header first.
        AbsListItem absListItem = listItems.get(position - 1);
        // Date headers and the no-data row are ignored; only VacationItem rows open the detail
        // screen.
        if (absListItem instanceof VacationItem) {
            final VacationItem item = (VacationItem) absListItem;

            Intent intent = new Intent(getActivity(), VacateDetailActivity.class);
            intent.putExtra("vacationEntryId", item.getEntry().id);
            intent.putExtra("approve_type", 2);
            new ActivityResultHelper(VacateActivity.this).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    if (resultCode == RESULT_OK) {
                        // Resetting paging before the reload makes the request ask for page 1
                        // again. entriesByDate keeps the older entries and updates the ones that
                        // changed.
                        noMoreData = false;
                        pageNum = 1;
                        loadVacations(VacateActivity.this.getActivity(), true);
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setLeftButtonVisible(true);
        titleBar.setLeftIcon(2131230832);
        titleBar.setTitle("请假").setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);


        // 有权限
        if (UserInfoBean.getInstance().isAuthority("/termial/office/leave/save")) {
            titleBar.setRightIcon(2131230812).setRightButtonVisible(true).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), AddVacateActivity.class);
                    new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {

                            if (resultCode == RESULT_OK) {
                                noMoreData = false;
                                pageNum = 1;
                                loadVacations(getActivity(), true);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // The base handling runs first; then the current pageNum is loaded without a loading
        // indicator.
        loadVacations(VacateActivity.this.getActivity(), false);
    }

    private void loadVacations(final Activity context, boolean showLoading) {

        VacationRequest request = new VacationRequest();
        // pageNum comes from the base class, and dataType is always sent as 0.
        request.pageSize = 10;
        request.pageNum = pageNum;
        request.entry.dataType = 0;

        RequestManager.Builder rbuilder = new RequestManager.Builder();
        rbuilder.setShowLoading(showLoading);
        RequestManager requestManager = rbuilder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<VacationRespone> call = eoaApi.getVacationApplyList(request);
        call.enqueue(new BaseCallback<VacationRespone>(context, requestManager) {
            @Override
            public void onFailure(Call<VacationRespone> call, Throwable t) {

                super.onFailure(call, t);
                // The refresh spinner must be stopped on failure too, or the list stays in its
                // refreshing state.
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(Call<VacationRespone> call, Response<VacationRespone> response) {

                // Formats createTime into a day key; for example, two entries created at different
                // hours of the same day share one key and so one header.
                SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy-MM-dd");
                refreshListView.onRefreshComplete();


                VacationRespone activitysRespone = response.body();
                // A null body appends a no-data row without clearing the existing rows.
                if (activitysRespone == null) {
                    listItems.add(new ItemNoData(getActivity()));
                    adapter.notifyDataSetChanged();
                    return;
                }

                boolean isAdd = false;
                // An unsuccessful or empty response leaves isAdd false and falls through to the
                // no-new-data branch.
                if (activitysRespone.success && activitysRespone.entry != null && activitysRespone.entry.size() > 0) {
                    for (int i = 0; i < activitysRespone.entry.size(); i++) {
                        VacationRespone.Entry item = activitysRespone.entry.get(i);
                        String dateTimeStr = date_sdf.format(new Date(item.createTime));
                        List<VacationRespone.Entry> entriesWithTime = entriesByDate.get(dateTimeStr);
                        if (entriesWithTime == null) {
                            entriesWithTime = new ArrayList<>();
                            entriesByDate.put(dateTimeStr, entriesWithTime);
                        }

                        // contains and indexOf rely on Entry.equals to recognise the same request
                        // across pages and reloads.
                        if (!entriesWithTime.contains(item)) {
                            isAdd = true;
                            entriesWithTime.add(item);
                        } else {
                            // 看内容是否相等，不相等 更新内容
                            int index = entriesWithTime.indexOf(item);
                            if (index != -1) {
                                VacationRespone.Entry existedItem = entriesWithTime.get(index);
                                // An entry already held is updated in place through clonePorperty
                                // when depEquals reports a difference; the existing rows were
                                // built from these same objects.
                                if (!existedItem.depEquals(item)) {
                                    existedItem.clonePorperty(item);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                // 无新数据直接通知刷新
                if (!isAdd) {
                    // With nothing new, the base callback still runs, and a no-data row is added
                    // only when the list is empty.
                    super.onResponse(call, response);
                    if (listItems.size() == 0) {
                        listItems.add(new ItemNoData(getActivity()));
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }

                // 整理数据用于显示
                List<String> dateKeys = new ArrayList<>(entriesByDate.keySet());
                // Dates are ordered by DateStringComparator using the yyyy-MM-dd pattern, and that
                // comparator decides the direction.
                Collections.sort(dateKeys, new DateStringComparator("yyyy-MM-dd"));

                // The whole list is rebuilt from entriesByDate, so new entries land under the
                // right date whichever page they came from.
                listItems.clear();
                for (int i = 0; i < dateKeys.size(); i++) {
                    // Each date gets a left-aligned header row, whose colour, text size and
                    // background come from resource ids passed directly.
                    StyledTextItem dateItem = new StyledTextItem(getActivity(), dateKeys.get(i), getResources().getColor(2131099721));
                    dateItem.setGravity(Gravity.LEFT);
                    dateItem.setTextSizeRes(2131165561);
                    dateItem.setBackgroundColor(getActivity().getResources().getColor(2131099814));
                    listItems.add(dateItem);

                    List<VacationRespone.Entry> entries = entriesByDate.get(dateKeys.get(i));
                    // Sorting each day's list in place also keeps the map ordered for later
                    // rebuilds.
                    Collections.sort(entries, new VacationEntryComparator());
                    for (int j = 0; j < entries.size(); j++) {
                        VacationItem itemValue = new VacationItem(getActivity(), entries.get(j));
                        listItems.add(itemValue);
                    }
                }

                // 为空时增加空布局
                if (listItems.size() == 0) {
                    listItems.add(new ItemNoData(getActivity()));
                }
                adapter.notifyDataSetChanged();

                // Here the base callback runs last, after the list is rebuilt, unlike the
                // early-return branch where it runs first.
                super.onResponse(call, response);
            }
        });
    }

    @Override
    public List<? extends AbsListItem> createItems() {

        // Starts empty; rows come only from loadVacations.
        return new ArrayList<AbsListItem>();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);

        // Pull-down sends the same request as pull-up, using the current pageNum after the base
        // handling.
        loadVacations(VacateActivity.this.getActivity(), false);
    }
}
