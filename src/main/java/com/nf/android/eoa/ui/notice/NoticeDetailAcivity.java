/*
 * Shows one notice followed by a paged list of its comments, and lets the user post a new comment.
 * Loading starts in loadData, where loadNoticeDetail fetches the notice; only when that succeeds
 * are the notice item bound and loadComments called, in that order. loadComments either rebuilds
 * listItems from the top or appends a later page, depending on the inherited isLoadMore and
 * currentPage fields. submitComment resets both fields before reloading. Pull-down refreshes the
 * notice and comments, while pull-up pages comments only once the notice item exists.
 */
package com.nf.android.eoa.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.RefleshBaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.CommentListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.NoticeListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.IDRequest;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.CommentBean;
import com.nf.android.eoa.protocol.response.NoticeDetailRespone;
import com.nf.android.eoa.protocol.response.NoticeListRespone;
import com.nf.android.eoa.ui.eventdetail.EventReadActivity;
import com.nf.android.eoa.ui.eventtype.DataTypeEnums;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailAcivity extends RefleshBaseAbsListItemActivity {
    /**
     * Filled from the totalpage and totalrecord fields of each comment response; optInt leaves
     * them at 0 when a field is missing.
     */
    private int totalPage;
    private int totalRecord;
    /**
     * Both items are created once and reused, so listItems.contains can tell whether the footer is
     * already present, and each rebuilt list reuses the same divider.
     */
    private StyledTextItem noMoreDataItem;
    private DividerItem loadMoreItem;
    private EditText commentInput;
    private TextView submitButton;
    /**
     * Id of the notice, read from the eventId extra. It keys the detail request, comment paging,
     * posting and the reading-count screen.
     */
    private String eventId;
    private List<CommentBean> comments;
    private NoticeListItem noticeItem;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        eventId = intent.getStringExtra("eventId");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(R.color.colorGrayBG));
        comments = new ArrayList<>();
        listView.setBackgroundColor(getResources().getColor(R.color.colorGrayBG));
        commentInput = (EditText) findViewById(R.id.edit);
        submitButton = (TextView) findViewById(R.id.submitButton);
        // Starts disabled; the watcher below enables it only while the input has text, and the
        // click handler checks for empty text again before posting.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> {
            String content = commentInput.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                submitComment(getActivity(), true, eventId, content);
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(commentInput.getText())) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        noMoreDataItem = new StyledTextItem(getActivity(), "无更多数据", getResources().getColor(R.color.text_gray));
        loadMoreItem = new DividerItem(this, 13, false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only the notice is requested here; its success callback chains the first comment load.
        loadNoticeDetail(getActivity(), true);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on every back press, whether or not anything was loaded
        // or posted.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("公告详情");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }

    private void loadComments() {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        params.put("event_id", eventId);
        // Page size is fixed at 10; currentPage is the inherited page counter, which the failure
        // branch below steps back.
        params.put("currentpage", String.valueOf(currentPage));
        params.put("maxresult", String.valueOf(10));
        client.request(URLConstant.SELETE_REPLY, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean success, String result) {
                // Stops the refresh indicator on success and failure alike.
                listView.onRefreshComplete();
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        totalPage = jsonObject.optInt("totalpage");
                        totalRecord = jsonObject.optInt("totalrecord");
                        // The notice item shows the server's total record count, not the number of
                        // comments loaded so far.
                        noticeItem.setCommentCount(totalRecord);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<CommentBean> commentBeans = JsonUtils.parseListField(result, "return_info", CommentBean.class);
                    // A fresh load, as opposed to paging, clears both the comment beans and the
                    // rows. It re-adds the notice item and divider first, so the list reads
                    // notice, divider, then comments in response order.
                    if (!isLoadMore) {
                        comments.clear();
                        listItems.clear();
                        listItems.add(noticeItem);
                        listItems.add(loadMoreItem);
                    }
                    comments.addAll(commentBeans);
                    for (CommentBean bean : commentBeans) {
                        listItems.add(new CommentListItem(NoticeDetailAcivity.this, bean, 0));
                    }
                    // The "no more data" footer is appended only while paging and once the last
                    // page is reached. With totalpage 3 it is added when page 3 arrives, and
                    // contains() stops a further pull from adding it twice. A first load never
                    // adds it, even when there is only one page.
                    if (currentPage >= totalPage && isLoadMore) {
                        if (!listItems.contains(noMoreDataItem)) {
                            listItems.add(noMoreDataItem);
                        }
                    }

                    try {
                        int totalrecord = new JSONObject(result).optInt("totalrecord");
                        noticeItem.setCommentCount(totalrecord);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the page counter is stepped back by one unless it is 1, so a
                    // failed request for page 3 leaves it at 2.
                    if (currentPage != 1) {
                        currentPage--;
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    public void loadNoticeDetail(final Activity activity, boolean isFirst) {
        final RequestManager.Builder builder = new RequestManager.Builder();
        // isFirst only controls whether the request shows a loading indicator.
        builder.setShowLoading(isFirst);
        final RequestManager service = builder.build(activity);
        EoaApi api = service.createService(EoaApi.class);
        Call<NoticeDetailRespone> call = api.getNoticeDetail(eventId);
        call.enqueue(new BaseCallback<NoticeDetailRespone>(activity, service) {

            @Override
            public void onFailure(Call<NoticeDetailRespone> call, Throwable t) {
                super.onFailure(call, t);
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(Call<NoticeDetailRespone> call, final Response<NoticeDetailRespone> response) {
                listView.onRefreshComplete();
                final NoticeDetailRespone entry = response.body();
                if (entry != null && entry.entry != null) {
                    // Only a response with a non-null entry sets RESULT_OK and sends the
                    // data-change broadcast.
                    setResult(Activity.RESULT_OK);
                    sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));

                    // Binding and the comment load run together on the UI thread, in that order,
                    // because loadComments writes the comment count into the notice item.
                    runOnUiThread(() -> {
                        bindNotice(entry.entry);
                        loadComments();
                    });
                } else {
                    // With no body or no entry, a no-data row is appended to the current rows.
                    listItems.add(new ItemNoData(getActivity()));
                    adapter.notifyDataSetChanged();
                }
                // The base callback runs after the list work here, whereas submitComment calls it
                // first.
                super.onResponse(call, response);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down reloads the notice with the loading indicator shown, and the notice callback
        // then reloads the comments.
        loadNoticeDetail(getActivity(), true);
    }

    public void bindNotice(final NoticeListRespone.Entry entry) {
        // The first call, while noticeItem is null or not in the list, creates the item and its
        // click listener. Later calls, such as after a pull-down, only update the existing item's
        // notice, so its row stays in place.
        if (!listItems.contains(noticeItem)) {
            noticeItem = new NoticeListItem(NoticeDetailAcivity.this, entry);

            noticeItem.setClickListenerForIds(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reader list opens only when readingNum is non-empty and greater than 0;
                    // for "0" or an empty value the tap does nothing.
                    if (!TextUtils.isEmpty(entry.readingNum) && Integer.parseInt(entry.readingNum) > 0) {
                        Intent intent = new Intent(NoticeDetailAcivity.this, EventReadActivity.class);
                        intent.putExtra("eventId", eventId);
                        startActivity(intent);
                    }
                }
            }, new int[]{R.id.tv_reading_count});
            listItems.add(noticeItem);
        } else {
            noticeItem.setNotice(entry);
        }
    }

    private void submitComment(final Activity activity, boolean isFirst, String eventId, String commnet) {
        IDRequest idRequest = new IDRequest();
        idRequest.id = eventId;
        final RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isFirst);
        final RequestManager service = builder.build(activity);
        EoaApi api = service.createService(EoaApi.class);
        // Posts the reply tagged with the notice type code from DataTypeEnums.
        Call<BaseRespone> call = api.saveReply(eventId, commnet, DataTypeEnums.notice.getCodeValue());
        call.enqueue(new BaseCallback<BaseRespone>(activity, service) {
            @Override
            public void onResponse(Call<BaseRespone> call, final Response<BaseRespone> response) {
                super.onResponse(call, response);
                BaseRespone entry = response.body();
                if (entry != null && entry.success) {
                    submitButton.setEnabled(false);
                    commentInput.setText("");
                    // After a successful post, the input is cleared and paging is reset to a fresh
                    // page-1 load. The list is then rebuilt from the top, and any later pages
                    // loaded earlier are dropped.
                    currentPage = 1;
                    isLoadMore = false;
                    loadComments();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_notice_detail_acivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Before the notice is bound there is nothing to page, so the indicator is stopped through
        // a posted call and no request is made.
        if (noticeItem == null) {
            listView.post(() -> listView.onRefreshComplete());
            return;
        }
        super.onPullUpToRefresh(refreshView);
        loadComments();
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Starts empty; rows are added only by the network callbacks.
        return new ArrayList<>();
    }
}
