/*
 * Applies the reply to a quick-comment list request to its owning QuickViewsActivity and rebuilds
 * the activity's rows from the accumulated entries. On page 1, old entries are replaced, and an
 * empty result shows a single no-data row. On later pages, new entries are appended and every row
 * is rebuilt. On failure, on a missing or unsuccessful reply, or on an empty page during pull-up,
 * the page counter steps back so that the next pull-up asks for the same page again.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.content.Context;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.funmodule.listmodules.listitems.IconTextItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.QuickViewsListRespone;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

class QuickViewsListCallback extends BaseCallback<QuickViewsListRespone> {
    final QuickViewsActivity owner;

    QuickViewsListCallback(QuickViewsActivity owner, Context context, RequestManager manager) {
        super(context, manager);
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<QuickViewsListRespone> call, Throwable t) {
        super.onFailure(call, t);

        // Ends the refresh indicator for both pull directions before the result is handled.
        if (owner.listView != null) {
            owner.listView.onRefreshComplete();
        }
        // page never drops below 1. For example, a failed pull-up from page 2 to page 3 returns
        // page to 2.
        if (owner.page != 1) {
            owner.page--;
        }
    }

    @Override
    public void onResponse(Call<QuickViewsListRespone> call, Response<QuickViewsListRespone> response) {
        super.onResponse(call, response);

        if (owner.listView != null) {
            owner.listView.onRefreshComplete();
        }
        QuickViewsListRespone info = response.body();
        if (info != null && info.success && info.entry != null) {
            List<QuickViewsListRespone.Entry> entries = new ArrayList<>();

            List<QuickViewsListRespone.Entry> quickViews = info.entry;
            // Page 1 means a fresh load (the first load, a search, a pull-down, an add or a
            // delete), so the old entries are dropped first.
            if (owner.page == 1) {
                owner.entries.clear();

                // An empty first page shows one no-data row, reused across loads, and returns
                // early, so loadingMore is not cleared on this path.
                if (quickViews == null || quickViews.isEmpty()) {
                    if (owner.noDataItem == null) {
                        owner.noDataItem = new ItemNoData(owner.mContext);
                    }

                    owner.items.clear();
                    owner.items.add(owner.noDataItem);
                    owner.adapter.notifyDataSetChanged();
                    return;
                }
            }

            if (quickViews != null && !quickViews.isEmpty()) {
                owner.entries.addAll(quickViews);
                // Rows are rebuilt from all accumulated entries, not only the new page, so row n
                // always matches entries index n. For example, after two pages of 20, row 25 maps
                // to entries.get(25).
                owner.items.clear();

                for (int n = 0; n < owner.entries.size(); n++) {
                    QuickViewsListRespone.Entry entry = owner.entries.get(n);
                    AbsListItem item = new IconTextItem(owner.mContext, entry.id, entry.content);
                    // Each row's delete listener carries the entry and its index, and it is
                    // attached only to the child view with the listed resource id.
                    item.setClickListenerForIds(new DeleteClickListener(this, entry, n), new int[]{2131296735});
                    owner.items.add(item);
                }
                owner.adapter.notifyDataSetChanged();
            } else {
                // An empty later page counts as the end of the list only during pull-up. In that
                // case page returns to the last page that had data and a no-more toast is shown.
                if (owner.loadingMore) {
                    if (owner.page != 1) {
                        owner.page--;
                    }
                    ToastUtils.showShortToast("没有更多");
                }
            }
        } else {
            if (owner.page != 1) {
                owner.page--;
            }
        }

        owner.loadingMore = false;
        super.onResponse(call, response);
    }
}
