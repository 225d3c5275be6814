/*
 * Shows a paged, searchable list of saved quick comments for the current study-train id, and lets
 * the user add one, delete one or pick one. Each load goes through loadQuickViews, which requests
 * one page of 20 and hands the reply to QuickViewsListCallback. That callback reads and writes
 * this activity's items, entries, page, loadingMore and noDataItem fields directly. Pull-down,
 * search, add and delete reset paging to page 1 before reloading, while pull-up increments page
 * first. Picking a row returns its text to the caller under the "tips" extra and finishes the
 * activity.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.eoa.funmodule.listmodules.listitems.IconTextItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.QuickViewsListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class QuickViewsActivity extends ImmersiveBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    @BindView(R.id.search_bar)
    EditText searchEditText;

    @BindView(R.id.listview)
    PullToRefreshListView listView;

    /**
     * The adapter's backing list. The list callback clears and refills it after each load and then
     * notifies the adapter.
     */
    public ListModuleAdapter adapter;
    public List<AbsListItem> items;
    ItemNoData noDataItem;
    /**
     * Entries from every page loaded since the last reset. A row's delete index equals its index
     * in this list.
     */
    List<QuickViewsListRespone.Entry> entries;

    private String studyTrainId;
    /**
     * True only while a pull-up load is pending. The callback uses it to decide whether an empty
     * page means there is nothing more to load.
     */
    protected boolean loadingMore;
    /**
     * One-based page number sent with the next list request. The callback steps it back when a
     * later page fails or comes back empty.
     */
    protected int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_quick_views;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The adapter wraps this same list instance, so the callback's in-place changes show up
        // after notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new ListModuleAdapter<>(mContext, items);
        listView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setDividerDrawable(null);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The id is read before the first request, and every list, add and delete call sends it.
        studyTrainId = UserInfoBean.getInstance().getStudyTrainId();

        // This list must be created before the first request, because the callback clears and
        // appends to it.
        entries = new ArrayList<>();

        loadQuickViews(true, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one before the lookup, so position 1 reads
        // adapter item 0. Rows that are not IconTextItem, such as the no-data row, are ignored.
        Object item = adapter.getItem(position-1);

        if (item instanceof IconTextItem) {
            String tips = ((IconTextItem) item).getText();

            Intent data = new Intent();
            data.putExtra("tips", tips);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("快捷意见");
        titleBar.setTitleTextColor(Color.WHITE);

        // The add icon opens a text-input dialog. Accepted input closes the dialog first and is
        // then saved through addQuickView.
        titleBar.addRightIcon(R.drawable.ic_add).setClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                DialogUtils.showTextInputDialog(mContext, "新增快捷意见", "确定", mContext.getResources().getColor(R.color.colorPrimary), new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, View v, String input) {
                        // Input passes when it is empty or when its trimmed length is at most 500.
                        // For example, 501 non-space characters keep the dialog open and show a
                        // toast instead.
                        if (TextUtils.isEmpty(input) ||  input.trim().length() <= 500) {
                            if (dialog != null) {
                                dialog.cancel();
                            }

                            addQuickView(true, input);
                        } else {
                            ToastUtils.showShortToast("不可超过500字");
                        }
                    }
                });
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce the search; an emptied query is applied almost at once
                searchHandler.removeMessages(1);
                // Only one search message with what = 1 is pending at a time. Typing "abc" quickly
                // therefore runs a single search 2000 ms after the last key, while clearing the
                // box fires after 1 ms.
                Message msg = searchHandler.obtainMessage(1, s.toString());
                searchHandler.sendMessageDelayed(msg, TextUtils.isEmpty(s) ? 1l : 2000l);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The handler runs on the main looper, so the reload and the field updates happen on the
        // UI thread. It stores the query in keyword so that later pull-downs and deletes reuse the
        // filter. It also resets to page 1 so that the results replace the list rather than append
        // to it.
        searchHandler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                keyword = (String) msg.obj;
                page = 1;
                loadingMore = false;
                loadQuickViews(true, keyword);
            }
        };
    }

    /**
     * The current search filter. It is null until a search or an add sets it, and later reloads
     * pass it on unchanged.
     */
    private String keyword;
    private Handler searchHandler;

    /**
     * Each call builds a fresh RequestManager whose loading dialog follows showDialog, then asks
     * for the current page with a page size of 20. The reply is applied asynchronously by
     * QuickViewsListCallback, so page and loadingMore must already be set before this is called.
     */
    private void loadQuickViews(boolean showDialog, String keyWords) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showDialog);
        RequestManager manager = builder.build(mContext);
        EoaApi eoaApi = manager.createService(EoaApi.class);
        Call<QuickViewsListRespone> mCall = eoaApi.getQuickViewList(studyTrainId, keyWords, page, 20);
        mCall.enqueue(new QuickViewsListCallback(QuickViewsActivity.this, mContext, manager));
    }

    /**
     * After a successful save, the search box, keyword and paging are reset and page 1 is reloaded
     * unfiltered, so the new entry appears in the full list. No reload happens when the body is
     * missing or reports no success.
     */
    private void addQuickView(boolean showDialog, String content) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showDialog);
        RequestManager manager = builder.build(mContext);
        EoaApi eoaApi = manager.createService(EoaApi.class);
        Call<BaseRespone> mCall = eoaApi.saveQuickView("13", studyTrainId, content);
        mCall.enqueue(new BaseCallback<BaseRespone>(mContext, manager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);

                if (response.body() != null) {
                    if (response.body().success) {
                        // Clearing the text also fires the watcher, which queues a near-immediate
                        // empty search alongside the reload below.
                        QuickViewsActivity.this.searchEditText.setText("");
                        QuickViewsActivity.this.keyword = "";

                        loadingMore = false;
                        page = 1;

                        loadQuickViews(true, "");
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting paging makes the callback replace entries instead of appending. The current
        // keyword keeps the filter.
        loadingMore = false;
        page = 1;
        listView.setRefreshing(true);
        loadQuickViews(true, keyword);
    }

    /**
     * DeleteConfirmListener calls this after the user confirms. After a successful delete, the
     * list is rebuilt by reloading page 1 with the current keyword, so pages loaded earlier are
     * dropped.
     */
    final void deleteQuickView(boolean showDialog, String id, int position) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showDialog);
        RequestManager manager = builder.build(mContext);
        EoaApi eoaApi = manager.createService(EoaApi.class);
        Call<BaseRespone> mCall = eoaApi.deleteQuickView(id, studyTrainId);
        mCall.enqueue(new BaseCallback<BaseRespone>(mContext, manager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);

                if (response.body() != null) {
                    if (response.body().success) {
                        loadingMore = false;
                        page = 1;
                        loadQuickViews(true, keyword);
                    }
                }
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is incremented before the request. If the request fails or the page comes back
        // empty, the callback decrements it again; for example, an empty page 3 returns page to 2.
        // This load shows no loading dialog.
        loadingMore = true;
        page++;

        listView.setRefreshing(true);

        loadQuickViews(false,keyword);
    }
}
