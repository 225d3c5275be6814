/*
 * Searches posts by title and lists the matches with paging. A text watcher on the search toolbar
 * debounces typing through a main-thread Handler. When typing pauses, the Handler resets paging
 * and calls loadPosts with the area and curriculum taken from the intent. loadData must create
 * searchHandler before the first text change reaches the watcher. Pull up and pull down both
 * reload with the current text and page, and isLoadMore decides whether a reply replaces or
 * extends the rows. Tapping a post opens TopicDetailActivity with the post id.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.base.RefleshBaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.TeacherCertificationItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.KinderGartensGetPostListRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationPost;
import com.nf.android.eoa.titlebar.SearchToolBar;
import com.nf.android.eoa.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 按标题搜索帖子
 */

public class PostSearchActivity extends RefleshBaseAbsListItemActivity {

    /**
     * The intent extras below are passed straight to the search request or the detail screen, with
     * -1 used when an int extra is missing.
     */
    private String areaId;

    private int curriculumType;

    private int userType;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        areaId = intent.getStringExtra("areaId");
        curriculumType = intent.getIntExtra("curriculumType",-1);
        userType = intent.getIntExtra("userType",-1);
    }

    SearchToolBar searchBar;

    private EditText searchEditText;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        refreshListView.setBackgroundColor(getResources().getColor(2131099814));
    }

    private Handler searchHandler;

    @Override
    protected void loadData() {
        // Runs on the main looper so delayed search messages can touch the list and the dialog
        // directly.
        searchHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Rows are cleared before the text is checked, so erasing the query empties the
                // list without sending a request.
                listItems.clear();
                adapter.notifyDataSetChanged();
                String text = (String) msg.obj;

                if(!TextUtils.isEmpty(text)) {
                    // Starts a fresh search at page 1 with isLoadMore false, so the reply replaces
                    // the rows; no search runs once the dialog has been released.
                    if(loadingDialog != null) {
                        loadingDialog.show();
                        page = 1;
                        isLoadMore = false;
                        loadPosts(getActivity(), true,text, page, 10);
                    }
                }
            }
        };
        loadingDialog = DialogUtils.showLoadingDialogByMessage(getActivity(), "正在加载中");
    }

    Dialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dropped here so callbacks that arrive later skip the dismiss and the
        // Handler skips new searches.
        loadingDialog = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by one before indexing listItems; only rows with a non-empty tag,
        // which loadPosts sets to the post id, open the detail screen.
        AbsListItem item = listItems.get(position - 1);
        if(!TextUtils.isEmpty(item.getTag())) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            // The post id is passed under the "vacationEventId" key together with the user type.
            intent.putExtra("vacationEventId", item.getTag());
            intent.putExtra("userType", userType);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayout() {
        return 2131492924;
    }

    @Override
    protected void setTitleBar() {
        searchBar = (SearchToolBar) titleBar;
        // Cancel closes the search with RESULT_CANCELED.
        searchBar.setLeftVisible(false).setCancelVisible(true).setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        searchEditText = (EditText) searchBar.findViewById(R.id.title_tv);

        searchEditText.setHint("搜索标题");

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // debounce: search only after typing pauses
                searchHandler.removeMessages(1);
                // Typing "a" then "b" quickly removes the pending "a" message, so one search for
                // "ab" runs two seconds after the last keystroke.
                Message message = searchHandler.obtainMessage(1, s.toString());
                searchHandler.sendMessageDelayed(message, 2 * 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadPosts(getActivity(), true, searchEditText.getText().toString(), page, 10);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    /**
     * Queries posts for the stored area and curriculum with the given title, page and page size,
     * then updates listItems from the reply.
     */
    public void loadPosts(Activity context, final boolean showLoading, String title, final int page, final int size) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        EoaApi api = requestManager.createService(EoaApi.class);
        Call<KinderGartensGetPostListRespone> call = api.getKinderGartensPostList(areaId, curriculumType, title, page, size);
        call.enqueue(new BaseCallback<KinderGartensGetPostListRespone>(context, requestManager) {

            @Override
            public void onFailure(Call<KinderGartensGetPostListRespone> call, Throwable t) {
                super.onFailure(call, t);
                // On failure only the dialog is closed; the rows are left as they were.
                if (PostSearchActivity.this.loadingDialog != null) {
                    PostSearchActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<KinderGartensGetPostListRespone> call, Response<KinderGartensGetPostListRespone> response) {
                super.onResponse(call, response);
                // Stops the pull-to-refresh indicator before the rows are updated.
                refreshListView.onRefreshComplete();
                if (PostSearchActivity.this.loadingDialog != null) {
                    PostSearchActivity.this.loadingDialog.dismiss();
                }
                // With isLoadMore false, the response replaces the rows; with true, it appends to
                // them.
                if (!isLoadMore) {
                    // 刷新清除列表数据
                    listItems.clear();
                }

                KinderGartensGetPostListRespone respone = response.body();
                if (respone != null && respone.success) {
                    List<TeacherCertificationPost> dataList = respone.entry;
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Each post adds a divider and then its row, so 3 posts add 6 rows;
                            // the post id goes into the row's tag for onItemClick.
                            AbsListItem item = new TeacherCertificationItem(getActivity(), dataList.get(i));
                            listItems.add(new DividerItem(getActivity(), 13));
                            listItems.add(item);
                            item.setTag(dataList.get(i).getId());
                        }
                    }
                }
                // The adapter is notified even on an empty or failed reply, so a cleared list is
                // redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Reloads with the current search text and the inherited page value.
        loadPosts(getActivity(), true, searchEditText.getText().toString(), page, 10);
    }
}
