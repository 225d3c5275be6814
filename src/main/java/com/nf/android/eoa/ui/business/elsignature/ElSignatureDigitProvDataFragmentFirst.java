/*
 * Paged list of history entries for one dataId. onCreateViewLazy starts the first load, and
 * loadData calls getSignHistoryList(page, 10, dataId) and appends each entry as an
 * HrHistoryListItem between dividers. Tapping an entry opens ElSignatureDigitProvDetailActivity
 * with its id. Pull-down clears the items and reloads, while pull-up appends the next response.
 * page, items, adapter and refreshListView are inherited state shared by these methods.
 */
package com.nf.android.eoa.ui.business.elsignature;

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

public class ElSignatureDigitProvDataFragmentFirst extends RefleshBaseAbsListItemLazyFragment {

    /**
     * Set only by newInstance; a fragment built with the public constructor keeps it null.
     */
    public String dataId;

    private ItemNoData noDataItem;

    public ElSignatureDigitProvDataFragmentFirst() {

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        noDataItem = new ItemNoData(getActivity());
        refreshListView.setBackgroundColor(getResources().getColor(R.color.gray_globle_2));
        loadData(getActivity(), true);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of the items index, so position 1 reads items.get(0).
        AbsListItem item = items.get(position - 1);
        if (item instanceof HrHistoryListItem) {
            HrHistoryListItem listItem = (HrHistoryListItem) item;
            Intent intent = new Intent(getActivity(),ElSignatureDigitProvDetailActivity.class);
            intent.putExtra("imageId",listItem.getEntry().id);
            startActivity(intent);
        }
    }

    /**
     * Requests 10 rows for the current page. The UI work runs on the activity's UI thread: it ends
     * the refresh animation, then either adds the no-data row or appends the entries, and finally
     * notifies the adapter.
     */
    private void loadData(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager manager = builder.build(activity);
        EoaApi service = manager.createService(EoaApi.class);
        Call<ShareHrHistoryListRespone> call = service.getSignHistoryList(page, 10, dataId);
        call.enqueue(new BaseCallback<ShareHrHistoryListRespone>(activity,manager) {
            @Override
            public void onResponse(Call<ShareHrHistoryListRespone> call, Response<ShareHrHistoryListRespone> reponse) {
                super.onResponse(call, reponse);
                final ShareHrHistoryListRespone respone = reponse.body();
                if(respone!=null){
                    activity.runOnUiThread(() -> {
                        refreshListView.onRefreshComplete();
                        List<ShareHrHistoryListRespone.Entry> entrys = respone.entry;
                        if (entrys == null || entrys.size() == 0) {
                            // The no-data row is added only for page 1, and the contains check
                            // stops a second one when an empty first page loads again without
                            // clearing.
                            if (!items.contains(noDataItem) && page == 1) {
                                items.add(noDataItem);
                            }
                        } else {

                            // Example: 3 entries add 7 rows, a leading divider followed by an
                            // entry and a divider three times.
                            items.add(new DividerItem(getActivity(), 13, false));
                            for (int i = 0; i < entrys.size(); i++) {
                                ShareHrHistoryListRespone.Entry entry = entrys.get(i);
                                HrHistoryListItem item = new HrHistoryListItem(getActivity(), entry);
                                items.add(item);
                                items.add(new DividerItem(getActivity(), 13, false));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    });
                }

            }
        });
    }

    public static ElSignatureDigitProvDataFragmentFirst newInstance(String dataId){
        ElSignatureDigitProvDataFragmentFirst fragment = new ElSignatureDigitProvDataFragmentFirst();
        fragment.dataId = dataId;
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Clearing first makes the response replace the list; page is not changed in this method.
        items.clear();
        loadData(getActivity(),false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Existing items are kept, so the response is appended below them.
        loadData(getActivity(),false);
    }
}
