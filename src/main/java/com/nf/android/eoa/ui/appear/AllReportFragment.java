/*
 * Shows one of two report lists (type 188 or 189) as a pull-to-refresh list that is grouped by
 * day. loadReports fetches one page of 10 with the base class's page value and merges the results
 * into reportsByDate. When a page brings in new reports, it rebuilds items as a date header
 * followed by that day's reports, newest first. Pull-down reloads without a loading dialog and
 * pull-up loads with one. A RESULT_OK from a screen started by this fragment triggers a reload. A
 * RESULT_OK from the detail screen marks the tapped report as read.
 */
package com.nf.android.eoa.ui.appear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.RefleshBaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.ReportStatusItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.ReportListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DateStringComparator;

import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllReportFragment extends RefleshBaseAbsListItemLazyFragment implements AdapterView.OnItemClickListener {

    /**
     * 汇报列表类型, 取值 188 或 189
     */
    private int reportType = -1;
    /**
     * Holds the entries of the most recent page that returned any reports.
     */
    private List<ReportListRespone.Report> reports;
    /**
     * Accumulates reports across every load, keyed by "yyyy-MM-dd". It is never cleared, so
     * refreshes and further pages merge into it. It is created with the fragment.
     */
    Map<String, List<ReportListRespone.Report>> reportsByDate = new HashMap<>();


    /**
     * reportType goes both into the field and into the arguments, so onCreateViewLazy can restore
     * it after the fragment is recreated with its field reset to -1.
     */
    public static AllReportFragment newInstance(int reportType) {
        AllReportFragment allReportFragment = new AllReportFragment();
        allReportFragment.reportType = reportType;
        allReportFragment.reportsByDate = new HashMap<>();
        Bundle args = new Bundle();
        args.putInt("reportType", reportType);
        allReportFragment.setArguments(args);
        return allReportFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadReports(getActivity(), true);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        if (getArguments() != null) {
            reportType = getArguments().getInt("reportType", reportType);
        }
        refreshListView.setBackgroundColor(getResources().getColor(R.color.bg_cfcfcf));
        loadReports(getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position is one ahead of the adapter index, so i - 1 maps a tap to its item;
        // taps on date headers or the no-data row do nothing.
        Object item = adapter.getItem(i - 1);
        if (item instanceof ReportStatusItem) {
            ReportStatusItem reportStatusItem = (ReportStatusItem) item;
            ReportListRespone.Report report = reportStatusItem.getReport();
            Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
            intent.putExtra("report_id", report.id);
            intent.putExtra("requestType", reportType);
            new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The change is made on the shared Report object, so the row redraws as
                        // read without reloading the list.
                        reportStatusItem.getReport().readStatus = 1;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<AbsListItem>();
    }

    private void loadReports(Activity context, boolean showDialog) {
        // Only list type 188 needs the list permission; without it no request is made and a toast
        // is shown.
        if (reportType == 188
                && !UserInfoBean.getInstance().isAuthority("/termial/office/report/list")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        // Maps 188 to request type 0 and 189 to 1; any other value falls back to 0.
        int requestType = 0;
        if (reportType == 188) {
            requestType = 0;
        } else if (reportType == 189) {
            requestType = 1;
        }
        RequestManager.Builder reqBuilder = new RequestManager.Builder();
        reqBuilder.setShowLoading(showDialog);
        RequestManager requestManager = reqBuilder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<ReportListRespone> call = eoaApi.getReportList(requestType, page, 10);
        call.enqueue(new BaseCallback<ReportListRespone>(context, requestManager) {
            @Override
            public void onFailure(Call<ReportListRespone> call, Throwable t) {
                super.onFailure(call, t);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(Call<ReportListRespone> call, Response<ReportListRespone> response) {
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                refreshListView.onRefreshComplete();
                ReportListRespone respone = response.body();
                // A reply with no body adds a no-data row and returns before the base callback's
                // onResponse runs.
                if (respone == null) {
                    items.add(new ItemNoData(getActivity()));
                    adapter.notifyDataSetChanged();
                    return;
                }
                boolean hadNewItems = false;
                if (respone.success && respone.entry != null && respone.entry.size() > 0) {
                    reports = respone.entry;
                    for (int i = 0; i < respone.entry.size(); i++) {
                        ReportListRespone.Report report = respone.entry.get(i);
                        String day = dayFormat.format(new Date(report.dateTime));
                        List<ReportListRespone.Report> reportList = reportsByDate.get(day);
                        if (reportList == null) {
                            reportList = new ArrayList<>();
                            reportsByDate.put(day, reportList);
                        }
                        // Reports already in a day's list are matched through Report.equals; a
                        // match is updated in place with clonePorperty when depEquals says it
                        // differs, and it does not count as new.
                        if (!reportList.contains(report)) {
                            reportList.add(report);
                            hadNewItems = true;
                        } else {
                            int idx = reportList.indexOf(report);
                            if (idx != -1) {
                                ReportListRespone.Report reportSaved = reportList.get(idx);
                                if (!reportSaved.depEquals(report)) {
                                    reportSaved.clonePorperty(report);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                }
                // With nothing new, the current items stay as they are, and a no-data row is added
                // only if the list is still empty.
                if (!hadNewItems) {
                    super.onResponse(call, response);
                    if (items.size() == 0) {
                        items.add(new ItemNoData(getActivity()));
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                List<String> reportKeys = new ArrayList<>(reportsByDate.keySet());
                Collections.sort(reportKeys, new DateStringComparator("yyyy-MM-dd"));
                // Rebuilds the whole list from every date seen so far, not just from this page, so
                // earlier pages stay visible.
                items.clear();
                for (int i = 0; i < reportKeys.size(); i++) {
                    StyledTextItem styledTextItem = new StyledTextItem(getActivity(), reportKeys.get(i), getResources().getColor(R.color.mattertimetxt_c2c1c1));
                    styledTextItem.setGravity(Gravity.LEFT);
                    styledTextItem.setTextSizeRes(R.dimen.subtitle_size);
                    styledTextItem.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_cfcfcf));
                    items.add(styledTextItem);
                    List<ReportListRespone.Report> reportList = reportsByDate.get(reportKeys.get(i));
                    // Reports within one day are sorted newest first by ReportDateComparator.
                    Collections.sort(reportList, new ReportDateComparator());
                    for (int j = 0; j < reportList.size(); j++) {
                        ReportStatusItem reportStatusItem = null;
                        // Type 188 rows get false as the item's flag and type 189 rows get true.
                        if (reportType == 188) {
                            reportStatusItem = new ReportStatusItem(getActivity(), reportList.get(j), false);
                        } else if (reportType == 189) {
                            reportStatusItem = new ReportStatusItem(getActivity(), reportList.get(j), true);
                        }
                        items.add(reportStatusItem);
                    }
                }
                if (items.size() == 0) {
                    items.add(new ItemNoData(getActivity()));
                }
                adapter.notifyDataSetChanged();
                super.onResponse(call, response);
            }
        });

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshview) {
        super.onPullUpToRefresh(refreshview);
        loadReports(getActivity(), true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshview) {
        super.onPullDownToRefresh(refreshview);
        // Pull-down refresh skips the loading dialog; the pull-to-refresh header already shows
        // progress.
        loadReports(getActivity(), false);
    }

    /**
     * Orders reports by dateTime in descending order; a 10:00 report comes before one at 09:00,
     * and equal times give 0.
     */
    class ReportDateComparator implements Comparator<ReportListRespone.Report> {
        @Override
        public int compare(ReportListRespone.Report o1, ReportListRespone.Report o2) {
            Date date1 = new Date(o1.dateTime);
            Date date2 = new Date(o2.dateTime);
            if (date1.before(date2)) {
                return 1;
            } else if (date1.after(date2)) {
                return -1;
            }
            return 0;
        }
    }

}
