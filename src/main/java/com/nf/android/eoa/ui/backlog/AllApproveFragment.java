/*
 * Shows one approval type as a pull-to-refresh list, fetched 10 entries per request with the
 * search header's text as the filter. Each response is merged into entriesByDate, keyed by the
 * yyyy-MM-dd day each entry was created. When a response adds entries, the rows are rebuilt from
 * the whole map: the search header, then, for each day, a date heading followed by that day's
 * entries. Search, pull-down and event 9 clear the map and rows before reloading, while pull-up
 * keeps them so the next page merges in. Tapping an entry opens a detail screen chosen by its type
 * and, on RESULT_OK, posts FilterEntry(9).
 */
package com.nf.android.eoa.ui.backlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.base.RefleshBaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.SearchEditItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.ApprovalForMeListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.ApprovalForMeRequest;
import com.nf.android.eoa.protocol.response.ApprovalForMeRespone;
import com.nf.android.eoa.ui.attendance.AttendanceApplyDetailActivity;
import com.nf.android.eoa.ui.reimburse.ReimburseDetailActivity;
import com.nf.android.eoa.ui.vacate.VacateDetailActivity;
import com.nf.android.eoa.utils.ApprovalForMeDateComparator;
import com.nf.android.eoa.utils.DateStringComparator;

import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AllApproveFragment extends RefleshBaseAbsListItemLazyFragment implements TextView.OnEditorActionListener {

    /**
     * Context handed to loadApprovals for building the request manager and its callback; set in
     * newInstance or again after recreation.
     */
    private Activity activity;

    /**
     * Sent as entry.approvalType on each request; ApproveActivity creates one fragment each for 1,
     * 2 and 3.
     */
    private int approvalType;

    /**
     * First row of the list after each rebuild; its current text is the selectCondition of every
     * request.
     */
    private SearchEditItem searchHeader;

    /**
     * Outlives single responses so that later pages merge into existing day groups; cleared by
     * search, pull-down and event 9.
     */
    Map<String, List<ApprovalForMeRespone.Entry>> entriesByDate;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // After the system recreates the fragment, newInstance has not run, so the fields are
        // rebuilt here, with the type read back from the arguments.
        if (searchHeader == null) {
            activity = getActivity();
            approvalType = getArguments() != null ? getArguments().getInt("approvalType") : 0;
            entriesByDate = new HashMap<>();
            searchHeader = new SearchEditItem(activity, "搜索人名、标题、内容");
            searchHeader.setBackgroundRes(2131230998);
        }
        try{
            refreshView.setBackgroundColor(getResources().getColor(2131099814));
            searchHeader.setEditorActionListener(this);
            // The first load shows the loading indicator, while pull refreshes pass false.
            loadApprovals(activity, true);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, which the framework passes for
        // the Enter key, so both Enter and the keyboard's search action start a search.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A new filter starts from page 1 with an empty map, so results of the old filter
            // can't merge with the new ones.
            entriesByDate.clear();
            items.clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            loadApprovals(getActivity(),true);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view has a header row, so positions are shifted by one
        AbsListItem absListItem = items.get(position - 1);
        // Only approval rows open a detail screen; headings, the search row and no-data rows are
        // ignored.
        if (absListItem instanceof ApprovalForMeListItem) {
            ApprovalForMeRespone.Entry entry = ((ApprovalForMeListItem) absListItem).getEntry();
            Intent intent = null;
            // entry.type picks the screen: 0, 2 and 1 open the vacate, reimburse and attendance
            // detail screens, each getting eventId under its own extra key.
            if(entry.type == 0){
                intent = new Intent(getActivity(), VacateDetailActivity.class);
                intent.putExtra("vacationEntryId", entry.eventId);
            }else if(entry.type == 2){
                intent = new Intent(getActivity(), ReimburseDetailActivity.class);
                intent.putExtra("reimburseEntryId", entry.eventId);
            }else if(entry.type == 1){
                intent = new Intent(getActivity(), AttendanceApplyDetailActivity.class);
                intent.putExtra("applyEventId", entry.eventId);
            }
            intent.putExtra("approve_type", 1);
            // ActivityResultHelper sends the result to this callback instead of to the fragment's
            // onActivityResult.
            new ActivityResultHelper((getActivity()))
                    .startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int i, int i2, Intent intent) {
                            if (i2 == Activity.RESULT_OK) {
                                // ApproveActivity receives id 9 and makes all three tabs reload,
                                // this one included.
                                EventBus.getDefault().post(new FilterEntry(9));
                            }
                        }
                    });
        }
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment, which then reads
     * its type back from the arguments.
     */
    public AllApproveFragment() {
    }

    /**
     * type is sent as approvalType on every request. activity and searchHeader are set here,
     * before the view is created, and type is also kept in the arguments.
     */
    public static LazyFragment newInstance(Activity activity, int type) {
        AllApproveFragment fragment = new AllApproveFragment();
        fragment.approvalType = type;
        Bundle args = new Bundle();
        args.putInt("approvalType", type);
        fragment.setArguments(args);
        fragment.entriesByDate = new HashMap<>();
        fragment.activity = activity;
        fragment.searchHeader = new SearchEditItem(activity, "搜索人名、标题、内容");
        fragment.searchHeader.setBackgroundRes(2131230998);
        return fragment;
    }

    /**
     * Builds the request from the current pageNum, the search text and approvalType, then handles
     * the reply asynchronously in the callback below.
     */
    private void loadApprovals(Activity activity, boolean showLoading){
        ApprovalForMeRequest approvalForMeRequest = new ApprovalForMeRequest();
        approvalForMeRequest.pageSize = 10;
        approvalForMeRequest.pageNum = pageNum;
        approvalForMeRequest.entry.selectCondition = searchHeader.getValue();
        approvalForMeRequest.entry.approvalType = approvalType;

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);

        RequestManager requestManager = builder.build(activity);

        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<ApprovalForMeRespone> call = eoaApi.getApprovalForMeList(approvalForMeRequest);
        call.enqueue(new BaseCallback<ApprovalForMeRespone>(activity, requestManager){

            @Override
            public void onFailure(Call<ApprovalForMeRespone> call, Throwable t) {
                // The base callback handles the failure itself; the refresh indicator is stopped
                // on this path as on success.
                super.onFailure(call, t);
                refreshView.onRefreshComplete();
            }

            @Override
            public void onResponse(Call<ApprovalForMeRespone> call, Response<ApprovalForMeRespone> response) {
                // createTime is read as epoch milliseconds and formatted in the device's time
                // zone, so entries created at 09:00 and 17:30 on the same day share one key.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                refreshView.onRefreshComplete();
                ApprovalForMeRespone respone = response.body();
                // With no body, a no-data row is appended to the rows already shown and the base
                // onResponse is skipped.
                if (respone == null) {
                    items.add(new ItemNoData(getActivity()));
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Group entries by creation day; only rebuild the list when new entries arrived
                boolean isAllSame = true;
                // isAllSame stays true when the reply is unsuccessful, empty, or holds only
                // entries already in the map.
                if (respone.success && respone.entry != null && (respone.entry.size() > 0)) {
                    for (int i = 0; i < respone.entry.size(); i++) {
                        ApprovalForMeRespone.Entry entry = respone.entry.get(i);
                        Date date = new Date(entry.createTime);
                        String dateStr = sdf.format(date);
                        List<ApprovalForMeRespone.Entry> entryList = entriesByDate.get(dateStr);
                        if (entryList == null) {
                            entryList = new ArrayList<>();
                            entriesByDate.put(dateStr, entryList);
                        }
                        // contains and indexOf go by Entry.equals; a known entry whose details
                        // differ (depEquals false) is updated in place with clonePorperty, so a
                        // changed entry is redrawn without rebuilding the rows.
                        if (!entryList.contains(entry)) {
                            isAllSame = false;
                            entryList.add(entry);
                        } else {
                            int index = entryList.indexOf(entry);
                            if (index == -1) continue;
                            ApprovalForMeRespone.Entry o = entryList.get(index);
                            if (!o.depEquals(entry)) {
                                o.clonePorperty(entry);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Nothing new arrived: the base class gets the response, and a search row plus a
                // no-data row are added only if the list has no rows at all.
                if (isAllSame) {
                    super.onResponse(call, response);
                    if (items.size() == 0) {
                        items.clear();
                        items.add(searchHeader);
                        items.add(new ItemNoData(getActivity()));
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Rebuilding from the whole map keeps earlier pages: if page 1 held days A and B
                // and page 2 adds one entry on B, the rows become header, A, A's entries, B, and
                // B's entries including the new one.
                items.clear();
                items.add(searchHeader);
                List<String> dates = new ArrayList<>(entriesByDate.keySet());
                // Day keys are ordered by DateStringComparator using the same pattern they were
                // formatted with; entries inside a day are ordered by ApprovalForMeDateComparator.
                Collections.sort(dates, new DateStringComparator("yyyy-MM-dd"));
                for (int i = 0; i < dates.size(); i++) {
                    // Each day heading is a left-aligned StyledTextItem showing the key string.
                    StyledTextItem textItem = new StyledTextItem(getActivity(), dates.get(i), getResources().getColor(2131099721));
                    textItem.setGravity(Gravity.LEFT);
                    textItem.setTextSizeRes(2131165561);
                    textItem.setBackgroundColor(getActivity().getResources().getColor(2131099814));
                    items.add(textItem);
                    List<ApprovalForMeRespone.Entry> entryList = entriesByDate.get(dates.get(i));
                    Collections.sort(entryList, new ApprovalForMeDateComparator());
                    for (int j = 0; j < entryList.size(); j++) {
                        ApprovalForMeListItem approvalForMeListItem = new ApprovalForMeListItem(getActivity(), entryList.get(j));
                        items.add(approvalForMeListItem);
                    }
                }
                if(items.size() == 0){
                    items.add(new ItemNoData(getActivity()));
                }
                adapter.notifyDataSetChanged();
                // The base class gets the response only after the adapter has been told about the
                // rebuilt rows.
                super.onResponse(call, response);
            }
        });

    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Starts empty; rows appear only once a response has been handled.
        return new ArrayList<AbsListItem>();
    }


    /**
     * Called by ApproveActivity for every tab; only a tab for which isInit() is true resets
     * loaded, page, map and rows and reloads with the loading indicator.
     */
    public void onApprovalChanged(FilterEntry entry) {
        if(isInit()){
            if(entry.getId() == 9){
                loaded = false;
                pageNum = 1;
                entriesByDate.clear();
                items.clear();
                loadApprovals(getActivity(), true);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The base handler runs before the request is built, so the request reads pageNum only
        // after it returns.
        super.onPullDownToRefresh(refreshView);
        entriesByDate.clear();
        items.clear();
        loadApprovals(getActivity(),false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Map and rows are kept, so this reply is merged into the existing day groups.
        super.onPullUpToRefresh(refreshView);
        loadApprovals(getActivity(),false);
    }
}
