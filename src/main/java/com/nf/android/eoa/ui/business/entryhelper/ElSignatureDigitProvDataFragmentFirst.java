/*
 * Shows a paged, pull-to-refresh list of signature history entries for one dataId. loadData asks
 * EoaApi.getSignHistoryList for the current page, with 10 entries per page. On the UI thread it
 * then appends divider and HrHistoryListItem rows to the shared items list, or adds a single
 * no-data row when the first page is empty. Only the first load shows a loading dialog. Pull-down
 * clears items before reloading, while pull-up appends to the existing rows. Tapping a history row
 * opens ElSignatureDigitProvDetailActivity with that entry's id.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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

public class ElSignatureDigitProvDataFragmentFirst extends RefleshBaseAbsListItemLazyFragment   {
    /**
     * Created once in onCreateViewLazy and reused, so items.contains can tell whether it is
     * already listed.
     */
    private ItemNoData noDataItem;
    /**
     * Set by newInstance before the fragment is shown, and sent with every history request.
     */
    public String dataId;
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        noDataItem = new ItemNoData(getActivity());
        listView.setBackgroundColor(getResources().getColor(R.color.listBgColor));
        loadData(getActivity(), true);

    }


    @Override
    public List<? extends AbsListItem> createItems() {
        // Starts empty; rows appear only after a loadData response arrives.
        List<AbsListItem> resultItems = new ArrayList<AbsListItem>();
        return resultItems;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Loads without a dialog and appends after the existing rows, using the page value held by
        // the base class.
        loadData(getActivity(), false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Clearing first makes the reloaded rows replace the old ones instead of being appended
        // after them.
        items.clear();
        loadData(getActivity(), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position is shifted down by one before indexing items, so list position 1 maps to
        // items index 0.
        AbsListItem item = items.get(position - 1);
        // Dividers and the no-data row are ignored; only history rows open the detail screen.
        if (item instanceof HrHistoryListItem){
            HrHistoryListItem hrHistoryListItem = (HrHistoryListItem) item;
            Intent intent = new Intent(getActivity(), ElSignatureDigitProvDetailActivity.class);
            intent.putExtra("imageId", hrHistoryListItem.getEntry().id);
            startActivity(intent);
        }
    }

    /**
     * 初始化带参的Fragment
     */
    public static ElSignatureDigitProvDataFragmentFirst newInstance(String dataId) {
        ElSignatureDigitProvDataFragmentFirst fragment = new ElSignatureDigitProvDataFragmentFirst();
        fragment.dataId = dataId;
        return fragment;
    }

    /**
     * isShowDialog controls the RequestManager loading indicator; only the initial call from
     * onCreateViewLazy passes true.
     */
    private void loadData(final Activity activity, boolean isShowDialog) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowDialog);
        RequestManager requestManager = builder.build(activity);

        // Requests page number page, with 10 entries per page, filtered by dataId.
        requestManager.createService(EoaApi.class).getSignHistoryList(page, 10, dataId)
                .enqueue(new BaseCallback<ShareHrHistoryListRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<ShareHrHistoryListRespone> call,
                                           final Response<ShareHrHistoryListRespone> response) {
                        super.onResponse(call, response);
                        // A response without a body adds no rows and does not reach
                        // onRefreshComplete.
                        if (response.body() != null) {
                            activity.runOnUiThread(() -> {
                                ElSignatureDigitProvDataFragmentFirst.this.listView.onRefreshComplete();
                                List<ShareHrHistoryListRespone.Entry> entryList = response.body().entry;
                                if (entryList == null || entryList.size() == 0) {
                                    // The no-data row is added only on page 1 and at most once; an
                                    // empty later page adds nothing. For example, page 3 returning
                                    // an empty list leaves the rows as they were.
                                    if (!items.contains(noDataItem) && page == 1) {
                                        items.add(noDataItem);
                                    }
                                } else {
                                    // For n entries this adds 2n+1 rows: a leading divider, then
                                    // each entry followed by a divider. Two entries give divider,
                                    // item, divider, item, divider.
                                    items.add(new DividerItem(getActivity(), 13, false));
                                    for (int i = 0; i < entryList.size(); i++) {
                                        ShareHrHistoryListRespone.Entry applyDetail = entryList.get(i);
                                        AbsListItem item = new HrHistoryListItem(getActivity(), applyDetail);
                                        items.add(item);
                                        items.add(new DividerItem(ElSignatureDigitProvDataFragmentFirst.this.getActivity(), 13, false));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            });
                        }
                    }
                });
    }
}
