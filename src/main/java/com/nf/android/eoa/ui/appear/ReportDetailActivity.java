/*
 * Shows a single report with a paged comment list and a comment box. loadData calls loadReport
 * (Retrofit); on success it sets report, builds the header and attachment rows in showReport, then
 * calls loadComments (AsyncHttp), which fills listItems with pages of 10 comments. Pull-down and
 * pull-up both call loadComments, using the inherited currentPage and isLoadMore to choose between
 * rebuilding the list and appending to it. A posted comment resets the list to page 1 and reloads
 * it, and hasChanged decides whether going back returns RESULT_OK.
 */
package com.nf.android.eoa.ui.appear;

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
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.funmodule.listmodules.listitems.ReportItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.CommentListItem;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.IDRequest;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.CommentBean;
import com.nf.android.eoa.protocol.response.ReportDetailRespone;
import com.nf.android.eoa.protocol.response.ReportListRespone;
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

public class ReportDetailActivity extends RefleshBaseAbsListItemActivity {

    private String reportId;

    private TextView submitButton;
    private EditText commentInput;

    private ReportListRespone.Report report;

    private ReportItem headerItem;

    private List<CommentBean> comments;
    private StyledTextItem noMoreItem;

    /**
     * Read from the "requestType" extra with -1 when it is absent; only the value 188 makes a
     * successful report load send the ACTION_DATA_CHANG broadcast.
     */
    private int requestType;

    /**
     * Both totals are overwritten by each comment response through optInt, so they are 0 when the
     * field is missing.
     */
    private int totalPage;
    private int totalRecord;

    /**
     * Set when a report loads with a non-null entry or a comment is posted; onBackPressed turns it
     * into RESULT_OK.
     */
    private boolean hasChanged = false;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        reportId = intent.getStringExtra("report_id");
        requestType = intent.getIntExtra("requestType",-1);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        refreshListView.setBackgroundColor(getResources().getColor(2131099814));
        comments = new ArrayList<>();

        commentInput = findViewById(R.id.comment_input);
        submitButton = findViewById(R.id.publicComment);

        // The button starts disabled and the TextWatcher enables it only while the input holds
        // text; the click handler checks for empty text again before posting.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> {
            String commentText = commentInput.getText().toString();
            if (!TextUtils.isEmpty(commentText)) {
                submitComment(getActivity(), true, reportId, commentText);
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(commentInput.getText())) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return 2131492914;
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadReport(getActivity(), reportId, true);
    }

    /**
     * RESULT_OK is set before super.onBackPressed finishes the activity; with no change, no result
     * is set here.
     */
    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("汇报详情");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Starts empty; the report and comment rows are added later by the network callbacks.
     */
    @Override
    public List<? extends AbsListItem> createItems() {
        return new ArrayList<>();
    }

    /**
     * Sends event_id, the current page number and a page size of 10, so each response adds at most
     * one page of comments.
     */
    private void loadComments() {
        AsyncHttpClientUtil request = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        params.put("event_id", reportId);
        params.put("currentpage", String.valueOf(currentPage));
        params.put("maxresult", String.valueOf(10));

        request.request(URLConstant.SELETE_REPLY, params);
        request.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean success, String responseInfo) {

                // Runs before the success check, so the pull-to-refresh indicator stops on both
                // success and failure.
                refreshListView.onRefreshComplete();
                if (success) {
                    try {
                        // A JSONException here is only printed; the comment list below is still
                        // parsed from the same response.
                        totalPage = new JSONObject(responseInfo).optInt("totalpage");
                        totalRecord = new JSONObject(responseInfo).optInt("totalrecord");
                        // headerItem is built by showReport, so it is null until the report has loaded.
                        if (headerItem != null) {
                            headerItem.setPlaceholder(totalRecord);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    List<CommentBean> resultList = JsonUtils.parseListField(responseInfo, "return_info", CommentBean.class);
                    // A fresh load rebuilds the header; loading more only appends comments
                    if (!isLoadMore) {
                        comments.clear();
                        listItems.clear();
                        if (headerItem != null) {
                            listItems.add(headerItem);
                        }
                        listItems.add(new DividerItem(ReportDetailActivity.this, 13, false));

                    }

                    comments.addAll(resultList);

                    for (CommentBean comment : resultList) {
                        listItems.add(new CommentListItem(ReportDetailActivity.this, comment, 0));
                    }

                    // The end row is only added while paging forward: with totalPage 3, reaching
                    // currentPage 3 adds it once, the contains check stops it from being added
                    // again, and a fresh load clears it along with the other rows.
                    if (currentPage >= totalPage && isLoadMore) {
                        if (!listItems.contains(noMoreItem)) {
                            noMoreItem = new StyledTextItem(getActivity(), "无更多数据", getResources().getColor(2131099723));
                            listItems.add(noMoreItem);
                        }
                    }

                    listAdapter.notifyDataSetChanged();
                } else {
                    // On failure currentPage is stepped back by one, except at page 1, which is
                    // left as it is.
                    if (currentPage != 1) {
                        currentPage--;
                    }
                }
            }
        });
    }

    /**
     * The loading indicator follows showLoading, and the request is sent with reportId alone.
     */
    private void loadReport(Activity activity, String reportId, boolean showLoading) {

        IDRequest idRequest = new IDRequest();
        idRequest.id = reportId;

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager manager = builder.build(activity);
        EoaApi api = manager.createService(EoaApi.class);

        api.getReportDetail(reportId).enqueue(new BaseCallback<ReportDetailRespone>(activity, manager) {
            @Override
            public void onResponse(Call<ReportDetailRespone> call, Response<ReportDetailRespone> response) {
                super.onResponse(call, response);

                ReportDetailRespone detailRespone = response.body();
                // A null body or a response with success false stops here, so neither the report
                // nor the comments are shown.
                if (detailRespone == null || !detailRespone.success) {
                    return;
                }
                if (detailRespone.entry != null) {
                    hasChanged = true;
                    if(requestType==188){
                        Intent intent = new Intent("com.nf.android.eoa.ACTION_DATA_CHANG");
                        sendBroadcast(intent);
                    }

                    // showReport runs before loadComments so that headerItem exists when the fresh
                    // comment load rebuilds the list and adds the header back.
                    runOnUiThread(() -> {
                        report = detailRespone.entry;
                        showReport(report);
                        loadComments();
                    });

                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadComments();
    }

    /**
     * The reply is saved with the report type code from DataTypeEnums; nothing changes on screen
     * unless the response body reports success.
     */
    private void submitComment(Activity activity, boolean showLoading, String id, String content) {
        IDRequest idRequest = new IDRequest();
        idRequest.id = id;

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager manager = builder.build(activity);
        EoaApi api = manager.createService(EoaApi.class);

        api.saveReply(id, content, DataTypeEnums.report.getCodeValue()).enqueue(new BaseCallback<BaseRespone>(activity, manager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);

                BaseRespone baseRespone = response.body();
                if (baseRespone != null && baseRespone.success) {
                    // Clearing the input also fires the TextWatcher, and the button is disabled
                    // directly here as well.
                    submitButton.setEnabled(false);
                    commentInput.setText("");
                    hasChanged = true;
                    // Resetting to page 1 with isLoadMore false makes loadComments rebuild the
                    // list, so the new comment shows in a fresh first page.
                    currentPage = 1;
                    isLoadMore = false;
                    loadComments();
                }
            }
        });
    }

    /**
     * Appends the header, a divider and, when present, the attachment rows to listItems, then
     * refreshes the adapter.
     */
    public void showReport(final ReportListRespone.Report report) {
        headerItem = new ReportItem(this, report);
        headerItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reads view only opens the reader list when the report has at least one
                // reader; with readingNum 0 the tap does nothing.
                if (report.readingNum > 0) {
                    Intent intent = new Intent(getActivity(), EventReadActivity.class);
                    intent.putExtra("eventId", reportId);
                    startActivity(intent);
                }

            }
        }, new int[]{R.id.reads});
        listItems.add(headerItem);
        listItems.add(new DividerItem(this, 13));

        // Reads the report field rather than the parameter, so the field must be set first, as
        // loadReport does just before this call.
        List<Attachment> attachmentList = this.report.attachmentList;
        if (attachmentList != null && attachmentList.size() > 0) {
            listItems.add(new AttachmentListItem(getActivity(), "附件", this.report.attachmentList));
            listItems.add(new DividerItem(this.getActivity(), 13));
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadComments();
    }


}
