/*
 * Shows a lazily created, pull-to-refresh list of history entries for one dataId. Entries are
 * requested ten at a time through EoaApi.getShareHrHistoryList, using the page field inherited
 * from the base class. newInstance stores the id. onCreateViewLazy does the first load with a
 * loading indicator. Pulling down clears the list and reloads, and pulling up loads again and
 * appends. Each response adds its entries framed by dividers, or a single no-data row when page 1
 * comes back empty. Tapping an entry opens DigitProvDetailActivity with that entry's id.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.base.RefleshBaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.ShareHrHistoryListRespone;
import com.nf.android.eoa.ui.contactnew.HrHistoryListItem;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DigitProvDataFragmentFirst extends RefleshBaseAbsListItemLazyFragment {
    /**
     * One shared instance, so the contains check in loadData can stop a second no-data row from
     * being added.
     */
    private ItemNoData noDataItem;
    /**
     * Set by newInstance and sent with every request. It stays null if the fragment is created any
     * other way.
     */
    public String dataId;

    @Override
    public List<? extends AbsListItem> createItems() {
        // The list starts empty. All rows come from loadData responses.
        return new ArrayList<>();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        noDataItem = new ItemNoData(getActivity());
        refreshListView.setBackgroundColor(getResources().getColor(R.color.backgroundColor));

        // Only this first load shows the loading indicator. Both refresh gestures pass false.
        loadData(getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row before the items
        int realPosition = position - 1;
        // For example, a tap at position 1 maps to index 0.
        AbsListItem listItem = items.get(realPosition);
        // Divider and no-data rows are ignored, so only entry rows open the detail screen.
        if (listItem instanceof  HrHistoryListItem) {
            ShareHrHistoryListRespone.Entry entry = ((HrHistoryListItem) listItem).getEntry();
            Intent intent = new Intent(getActivity(), DigitProvDetailActivity.class);
            intent.putExtra("imageId", entry.id);
            startActivity(intent);
        }
    }

    public static DigitProvDataFragmentFirst newInstance(String dataId) {
        DigitProvDataFragmentFirst fg = new DigitProvDataFragmentFirst();
        fg.dataId = dataId;
        return fg;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(getActivity(), false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Clearing before the request lets the new response rebuild the list from scratch instead
        // of appending to the old rows.
        items.clear();
        loadData(getActivity(), false);
    }

    private void loadData(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);

        RequestManager newRequestManager = builder.build(activity);

        EoaApi apiService = newRequestManager.createService(EoaApi.class);
        Call<ShareHrHistoryListRespone> call = apiService.getShareHrHistoryList(page, 10, dataId);
        call.enqueue(new BaseCallback<ShareHrHistoryListRespone>(activity, newRequestManager) {
            @Override
            public void onResponse(Call<ShareHrHistoryListRespone> call, Response<ShareHrHistoryListRespone> response) {
                super.onResponse(call, response);
                if (response.body() == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    refreshListView.onRefreshComplete();
                    // The list and adapter are only changed on the UI thread.
                    List<ShareHrHistoryListRespone.Entry> entryList = response.body().entry;
                    if (entryList == null || entryList.size() == 0) {
                        // An empty page 1 adds the no-data row once. An empty later page adds
                        // nothing, so the rows already loaded stay in place.
                        if (!items.contains(noDataItem) && page == 1) {
                            items.add(noDataItem);
                        }
                    } else {
                        // One leading divider, then a divider after each entry. For example, 3
                        // entries add 1 + 3 × 2 = 7 rows.
                        items.add(new DividerItem(getActivity(), 13,false));
                        for (int i=0;i<entryList.size();i++) {
                            ShareHrHistoryListRespone.Entry entry = entryList.get(i);
                            HrHistoryListItem listItem = new HrHistoryListItem(getActivity(), entry);
                            items.add(listItem);

                            items.add(new DividerItem(getActivity(), 13,false));
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }
}
