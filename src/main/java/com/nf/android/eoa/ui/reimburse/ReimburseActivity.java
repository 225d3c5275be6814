/*
 * Lists the user's reimbursement claims in pages of ten, grouped under date headers.
 * loadReimburses fetches the current pageNum and merges its entries into entriesByDate, keyed by
 * "yyyy-MM-dd". Whenever a page adds something new, it rebuilds the shared items list as headers
 * followed by their entries. Pulling down or up reloads with the inherited pageNum. A row tap
 * opens the detail screen and the add icon opens AddReimburseActivity, and a RESULT_OK from either
 * resets paging to page 1 and reloads.
 */
package com.nf.android.eoa.ui.reimburse;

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
import com.nf.android.eoa.funmodule.listmodules.listitems.ReimburseListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.VacationRequest;
import com.nf.android.eoa.protocol.response.ReimburseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DateStringComparator;
import com.nf.android.eoa.utils.ReimburseDateComparator;

import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReimburseActivity extends RefleshBaseAbsListItemActivity {
    /**
     * Maps a "yyyy-MM-dd" day to the entries created on it. The map lasts across pages, so later
     * pages merge into earlier groups, and only a successful page 1 response empties it.
     */
    Map<String, List<ReimburseRespone.Entry>> entriesByDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is only enqueued here; its callback runs later on the main thread, after
        // entriesByDate below has been created.
        this.loadReimburses(this.getActivity(), true);
        this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.refreshListView.setBackgroundColor(this.getResources().getColor(2131099814));
        this.entriesByDate = new HashMap();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is shifted down by one before indexing items, so position 1 reads items.get(0);
        // header and no-data rows fail the instanceof check and are ignored.
        AbsListItem item = this.items.get(position - 1);
        if (item instanceof ReimburseListItem) {
            ReimburseListItem reimburseListItem = (ReimburseListItem)item;
            Intent intent = new Intent(this.getActivity(), ReimburseDetailActivity.class);
            intent.putExtra("reimburseEntryId", reimburseListItem.getEntry().id);
            intent.putExtra("approve_type", 2);
            ActivityResultHelper helper = new ActivityResultHelper(this);
            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // After a change in the detail screen, paging restarts at page 1.
                    // A successful page 1 response replaces the entries already held.
                    if (resultCode == RESULT_OK) {
                        ReimburseActivity.this.noMoreData = false;
                        ReimburseActivity.this.pageNum = 1;
                        ReimburseActivity.this.loadReimburses(ReimburseActivity.this.getActivity(), true);
                    }

                }
            });
        }

    }

    @Override
    protected void setTitleBar() {
        this.titleBar.setLeftVisible(true);
        this.titleBar.setLeftImage(2131230832);
        this.titleBar.setTitle("报销");
        this.titleBar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        this.titleBar.setTitleColor(Color.WHITE);
        // The add icon appears only when the user holds that authority path; without it, no new
        // claim can be started from this screen.
        if (UserInfoBean.getInstance().isAuthority("/termial/office/leave/save")) {
            this.titleBar.setRightImage(2131230812).setRightVisible(true).setRightClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent addReimburseIntent = new Intent(ReimburseActivity.this.getActivity(), AddReimburseActivity.class);
                    ActivityResultHelper helper = new ActivityResultHelper(ReimburseActivity.this.getActivity());
                    helper.startForResult(addReimburseIntent, new ActivityResultHelper.ActivityResultCallback() {
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == RESULT_OK) {
                                ReimburseActivity.this.noMoreData = false;
                                ReimburseActivity.this.pageNum = 1;
                                ReimburseActivity.this.loadReimburses(ReimburseActivity.this.getActivity(), true);
                            }

                        }
                    });
                }
            });
        }

    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Starts empty; rows appear only once loadReimburses fills items.
        return new ArrayList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Reloads without a loading dialog, using pageNum as it stands after the superclass
        // handler.
        this.loadReimburses(this.getActivity(), false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        this.loadReimburses(this.getActivity(), false);
    }

    private void loadReimburses(Activity context, boolean showLoading) {
        final VacationRequest request = new VacationRequest();
        // Each page requests 10 entries for the page held in pageNum.
        request.pageSize = 10;
        request.pageNum = this.pageNum;
        request.entry.dataType = 2;
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        EoaApi service = requestManager.createService(EoaApi.class);
        service.getReimburseApplyList(request).enqueue(new BaseCallback<ReimburseRespone>(context, requestManager) {
            public void onResponse(Call<ReimburseRespone> call, Response<ReimburseRespone> resp) {
                // Keys use the device's default time zone, so an entry created at 23:30 UTC falls
                // under the following day's header on a device set to UTC+8.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                ReimburseActivity.this.refreshListView.onRefreshComplete();
                ReimburseRespone respone = resp.body();
                // A null body, as Retrofit gives for an unsuccessful HTTP status, appends a
                // no-data row after the existing rows and does not call super.onResponse.
                if (respone == null) {
                    ReimburseActivity.this.items.add(new ItemNoData(ReimburseActivity.this.getActivity()));
                    ReimburseActivity.this.adapter.notifyDataSetChanged();
                } else {
                    boolean requestNext = false;
                    // Only a successful page 1 clears old state, so a failed refresh keeps the
                    // rows already shown.
                    if (respone.success && request.pageNum == 1) {
                        ReimburseActivity.this.entriesByDate.clear();
                        ReimburseActivity.this.items.clear();
                    }
                    if (!respone.success || respone.entry == null || respone.entry.size() <= 0) {
                        requestNext = false;
                    } else {
                        for(int i = 0; i < respone.entry.size(); ++i) {
                            ReimburseRespone.Entry entry = respone.entry.get(i);
                            String dateString = dateFormat.format(new Date(entry.createTime));
                            List<ReimburseRespone.Entry> entries = ReimburseActivity.this.entriesByDate.get(dateString);
                            if (entries == null) {
                                entries = new ArrayList();
                                ReimburseActivity.this.entriesByDate.put(dateString, entries);
                            }

                            // contains and indexOf rely on Entry.equals, so an entry that is
                            // already held is updated in place rather than added a second time.
                            if (!entries.contains(entry)) {
                                entries.add(entry);
                                requestNext = true;
                            } else {
                                int indexOfOldEntry = entries.indexOf(entry);
                                if (indexOfOldEntry != -1) {
                                    ReimburseRespone.Entry oldEntry = entries.get(indexOfOldEntry);
                                    // When depEquals reports a difference, the new data is copied
                                    // into the held entry with clonePorperty and the list redrawn,
                                    // without setting requestNext.
                                    if (!oldEntry.depEquals(entry)) {
                                        oldEntry.clonePorperty(entry);
                                        ReimburseActivity.this.adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }

                    // requestNext is true only if the page brought at least one entry not held
                    // before; otherwise the rows are left as they were, or emptied on page 1.
                    if (!requestNext) {
                        super.onResponse(call, resp);
                        // With nothing held, a single no-data row stands in for the list.
                        if (ReimburseActivity.this.items.size() == 0) {
                            ReimburseActivity.this.items.add(new ItemNoData(ReimburseActivity.this.getActivity()));
                        }

                        ReimburseActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        // Days are sorted with DateStringComparator on the same pattern, then
                        // items is rebuilt from scratch as each day's header followed by that
                        // day's entries sorted with ReimburseDateComparator.
                        List<String> dates = new ArrayList(ReimburseActivity.this.entriesByDate.keySet());
                        Collections.sort(dates, new DateStringComparator("yyyy-MM-dd"));
                        ReimburseActivity.this.items.clear();

                        for(int i = 0; i < dates.size(); ++i) {
                            StyledTextItem item = new StyledTextItem(ReimburseActivity.this.getActivity(), dates.get(i), ReimburseActivity.this.getResources().getColor(2131099721));
                            item.setGravity(Gravity.LEFT);
                            item.setTextSizeRes(2131165561);
                            item.setBackgroundColor(ReimburseActivity.this.getActivity().getResources().getColor(2131099814));
                            ReimburseActivity.this.items.add(item);
                            List<ReimburseRespone.Entry> entries = ReimburseActivity.this.entriesByDate.get(dates.get(i));
                            Collections.sort(entries, new ReimburseDateComparator());

                            // Example: two entries on one day and one on another give five rows: a
                            // header, two entries, a header and one entry.
                            for(int j = 0; j < entries.size(); ++j) {
                                ReimburseListItem reimburseItem = new ReimburseListItem(ReimburseActivity.this.getActivity(), entries.get(j));
                                ReimburseActivity.this.items.add(reimburseItem);
                            }
                        }

                        if (ReimburseActivity.this.items.size() == 0) {
                            ReimburseActivity.this.items.add(new ItemNoData(ReimburseActivity.this.getActivity()));
                        }

                        ReimburseActivity.this.adapter.notifyDataSetChanged();
                        super.onResponse(call, resp);
                    }
                }
            }

            public void onFailure(Call<ReimburseRespone> call, Throwable throwable) {
                super.onFailure(call, throwable);
                // On a network failure the pull indicator is stopped after the base handler runs,
                // and items is left unchanged.
                ReimburseActivity.this.refreshListView.onRefreshComplete();
            }
        });
    }
}
