/*
 * Shows one topic with its paged comments in a pull-to-refresh list, and lets the user post
 * comments, delete comments, delete the topic or toggle its pinned state. initView starts
 * loadTopicDetail. On success it clears the shared items list and builds or updates the header
 * item through showTopic. It then resets paging and calls loadComments for page 1, which adds a
 * comment title, the comments and a closing divider after the header. Posting or deleting a
 * comment reloads the list from page 1. Pinning or deleting the topic sets resultChanged, which
 * makes the back press return RESULT_OK.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.ocr.ui.R;
import com.donkingliang.imageselector.utils.DensityUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.base.RefleshBaseAbsListItemActivity;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.SubTitleItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.funmodule.listmodules.listitems.CommentItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.CertificationItem;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.Comments;
import com.nf.android.eoa.protocol.response.KinderGartensCommentListRespone;
import com.nf.android.eoa.protocol.response.KinderGartensTopicDetailRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationPost;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends RefleshBaseAbsListItemActivity {
    @BindView(R.id.comment_input)
    EditText commentInput;
    @BindView(R.id.publicComment)
    TextView publicComment;

    private int userType;
    private CertificationItem topicHeader;
    private TeacherCertificationPost topic;
    private String topicId;
    private boolean canReply;
    private boolean isSameArea;

    @OnTextChanged(value = R.id.comment_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // The send button is usable only while the input holds text; publishComment repeats the
        // empty check before posting.
        publicComment.setEnabled(s.length() > 0);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Defaults when an extra is absent: userType -1 never matches the value 1 checked for edit
        // and delete rights, while canReply and isSameArea default to true.
        topicId = intent.getStringExtra("vacationEventId");
        userType = intent.getIntExtra("userType", -1);
        canReply = intent.getBooleanExtra("canReply", true);
        isSameArea = intent.getBooleanExtra("isSameArea", true);
    }

    @Override
    protected int getLayout() {
        return 2131492914;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(2131099814));
        // BOTH turns on pull-down and pull-up, so both refresh callbacks below can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Starts disabled because the input is empty; afterTextChanged takes over from here.
        publicComment.setEnabled(false);
        // When replying is not allowed, the whole input panel is removed from the layout, not just
        // disabled.
        parentPanel.setVisibility(canReply ? View.VISIBLE : View.GONE);
        // The request is asynchronous, and its callback runs after initView returns, so
        // commentTitle, created just below, already exists when loadComments uses it.
        loadTopicDetail(getActivity(), topicId, true);
        commentTitle = new SubTitleItem(getActivity(), "");
        int dip12 = DensityUtils.dp2px(12.0F);
        commentTitle.setMargins(0, dip12, 0);
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // The list starts empty; every item is added later by the network callbacks.
        return new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @OnClick(R.id.publicComment)
    public void publishComment() {
        // Needs the loaded topic because the topic author's user id is sent with the comment; an
        // empty input sends nothing.
        if (topic != null && !TextUtils.isEmpty(commentInput.getText().toString())) {
            postComment(commentInput.getText().toString(), 1, topic.getUserId());
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setTitle("详情");
    }

    /**
     * Set after a successful pin toggle or topic deletion, so the caller learns that the topic
     * changed.
     */
    boolean resultChanged;

    @Override
    public void onBackPressed() {
        // Finishes with RESULT_OK only when something changed; otherwise the default back handling
        // runs, with no result set here.
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private SubTitleItem commentTitle;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        super.onPullUpToRefresh(refreshView);
        // Requests the inherited pageNo as it stands after the super call, using a fixed page size
        // of 10.
        loadComments(getActivity(), true, topicId, pageNo, 10);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadComments(getActivity(), true, topicId, pageNo, 10);
    }

    /**
     * Fetches one page of comments. On the first page (isLoadMore false) it rebuilds the list as
     * header, divider, title and comments; on later pages it appends comments to what is already
     * shown. The refresh indicator is stopped on both success and failure.
     */
    public void loadComments(final Activity activity, boolean showLoading, String topicId, int pageNo, int pageSize) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class)
                .getKinderGartensReplyList(topicId, pageNo, pageSize)
                .enqueue(new BaseCallback<KinderGartensCommentListRespone>(activity, requestManager) {
                    @Override
                    public void onFailure(Call<KinderGartensCommentListRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        // Without this, a failed request would leave the pull-to-refresh spinner
                        // running.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Call<KinderGartensCommentListRespone> call, Response<KinderGartensCommentListRespone> response) {
                        super.onResponse(call, response);
                        listView.onRefreshComplete();
                        KinderGartensCommentListRespone respone = response.body();
                        if (respone != null && respone.success) {
                            if (null != respone.entry) {
                                // A first-page load rebuilds the list from the header, while a
                                // load-more keeps the existing items and appends to them.
                                if (!isLoadMore) {
                                    items.clear();
                                    items.add(topicHeader);
                                }
                                List<Comments> comments = respone.entry.commentsList;
                                // A null or empty page adds nothing after the optional rebuild,
                                // and the title count stays as it was.
                                if (null != comments && comments.size() > 0) {
                                    int count = respone.entry.num;
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("评论(");
                                    // The title count is capped for display: num 1500 gives
                                    // "评论(999+)", while num 42 gives "评论(42)".
                                    if (count > 999) {
                                        sb.append("999+");
                                    } else {
                                        sb.append(count);
                                    }
                                    sb.append(")");
                                    commentTitle.setKey(sb.toString());
                                    // The divider and title are added once per rebuild; on
                                    // load-more the title is already in the list, so only comments
                                    // follow.
                                    if (!items.contains(commentTitle)) {
                                        items.add(new DividerItem(getActivity(), 13, false));
                                        items.add(commentTitle);
                                    }
                                    // Drops the closing divider left by the previous page so
                                    // appended comments join without a gap. After a rebuild the
                                    // last item is the title, so nothing is removed.
                                    if (items.get(items.size() - 1) instanceof DividerItem) {
                                        items.remove(items.size() - 1);
                                    }
                                    for (int i = 0; i < comments.size(); i++) {
                                        final CommentItem commentItem = new CommentItem(getActivity());
                                        final Comments comment = comments.get(i);
                                        // && binds tighter than ||, so the delete control shows
                                        // either for user type 1 in the same area, or on the
                                        // current user's own comments.
                                        commentItem.setShowIndicator(userType == 1 && isSameArea || comment.getUserId().equals(UserInfoBean.getInstance().getStudyTrainId()));
                                        commentItem.setTitle(comment.getUserName());
                                        commentItem.setContent(comment.getReplyContent());
                                        // The avatar address is the resource base URL with the
                                        // comment's image path appended.
                                        commentItem.setAvatarUrl(UserInfoBean.getInstance().getResUrl() + comment.getUserImg());
                                        commentItem.setTime(comment.getTimestamp());
                                        // Only the tv_delete view opens the confirm dialog. The
                                        // comment is deleted only when the exit_submit button is
                                        // pressed, and the dialog is dismissed either way.
                                        commentItem.setClickListenerForIds(v -> {
                                            DialogUtils.showColoredRatioDialog(getActivity(), "确定删除？",
                                                    "取消", "删除", 0.25,
                                                    getActivity().getResources().getColor(2131099745), (dialog, view, extra) -> {
                                                        if (view.getId() == R.id.exit_submit) {
                                                            deleteComment(getActivity(), true, comment.getId());
                                                        }
                                                        dialog.dismiss();
                                                    });
                                        }, new int[]{R.id.tv_delete});
                                        items.add(commentItem);
                                    }
                                    // Closes the page with a divider; the next load-more removes
                                    // it again before appending.
                                    items.add(new DividerItem(getActivity(), 13, false));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the pin state for the post: status 1 pins it and 0 unpins it. On success the same post
     * object shown by the header is updated in place, the list is redrawn and resultChanged is
     * set.
     */
    public void setStickStatus(Activity activity, boolean showLoading, TeacherCertificationPost post, int status) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class)
                .setPostTop(post.getId(), status)
                .enqueue(new BaseCallback<BaseRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        listView.onRefreshComplete();
                        BaseRespone respone = response.body();
                        if (respone != null && respone.success) {
                            if (status == 1) {
                                post.setStickStatus(1);
                                ToastUtils.showShortToast("置顶成功");
                            } else if (status == 0) {
                                post.setStickStatus(0);
                                ToastUtils.showShortToast("取消置顶");
                            }
                            adapter.notifyDataSetChanged();
                            resultChanged = true;
                        }
                    }
                });
    }

    /**
     * Deletes the topic and, on success, closes the screen with RESULT_OK so the caller can drop
     * it from its list.
     */
    public void deleteTopic(Activity activity, boolean showLoading, String id) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class)
                .deletePost(id)
                .enqueue(new BaseCallback<BaseRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        listView.onRefreshComplete();
                        BaseRespone respone = response.body();
                        if (respone != null && respone.success) {
                            resultChanged = true;
                            ToastUtils.showShortToast("删除成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * After a successful delete the whole detail is reloaded rather than one item removed, which
     * rebuilds the header and comment page 1.
     */
    public void deleteComment(Activity context, boolean showLoading, String commentId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        requestManager.createService(EoaApi.class)
                .deleteKinderGartenReply(commentId)
                .enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        listView.onRefreshComplete();
                        BaseRespone respone = response.body();
                        if (respone != null && respone.success) {
                            ToastUtils.showShortToast("删除成功");
                            loadTopicDetail(getActivity(), topicId, true);
                        }

                    }
                });
    }

    /**
     * Loads the topic itself; only a successful reply with an entry changes the screen. The list
     * is cleared before showTopic appends the header again, which avoids a duplicate header.
     */
    public void loadTopicDetail(Activity activity, String id, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class)
                .getPostDetail(id)
                .enqueue(new BaseCallback<KinderGartensTopicDetailRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<KinderGartensTopicDetailRespone> call, Response<KinderGartensTopicDetailRespone> response) {
                        super.onResponse(call, response);
                        KinderGartensTopicDetailRespone respone = response.body();
                        if (respone != null && respone.success) {
                            if (null != respone.entry) {
                                items.clear();
                                runOnUiThread(() -> {
                                    topic = respone.entry;
                                    showTopic(topic);
                                    // Paging is reset before loadComments, so it takes the rebuild
                                    // path and starts at page 1.
                                    isLoadMore = false;
                                    pageNo = 1;
                                    loadComments(getActivity(), true, topicId, pageNo, 10);
                                });
                            }

                        }
                    }
                });
    }

    /**
     * Creates the header item and its click handlers on the first call only; later calls just swap
     * in the new post. The header is appended to items each time, so the caller must clear the
     * list first.
     */
    public void showTopic(TeacherCertificationPost topic) {
        if (topicHeader == null) {
            topicHeader = new CertificationItem(
                    getActivity(), userType, topic);
            // Delete and pin controls are editable only for user type 1 in the same area.
            topicHeader.setEditable(userType == 1 && isSameArea);
            topicHeader.setClickListenerForIds(v -> {
                if (v.getId() == R.id.action) {
                    DialogUtils.showColoredRatioDialog(getActivity(), "确定删除该话题？",
                            "取消", "确定", 0.25,
                            getActivity().getResources().getColor(2131099745), (dialog, view, extra) -> {
                                if (view.getId() == R.id.exit_submit) {
                                    // Reads the post from the header rather than the method
                                    // parameter, so the header's current post is the one deleted.
                                    TeacherCertificationPost deletedTopic = topicHeader.getPost();
                                    deleteTopic(getActivity(), true, deletedTopic.getId());
                                }
                                dialog.dismiss();
                            });
                } else if (v.getId() == R.id.status) {
                    TeacherCertificationPost post = topicHeader.getPost();
                    // Toggles the pin: a pinned post (1) sends 0, and any other value sends 1.
                    if (post.getStickStatus() == 1) {
                        setStickStatus(getActivity(), true, post, 0);
                    } else {
                        setStickStatus(getActivity(), true, post, 1);
                    }
                }
            }, new int[]{R.id.status, R.id.action});
        } else {
            topicHeader.setPost(topic);
        }
        items.add(topicHeader);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts a comment on this topic. On success it clears the input, cuts the list back to the
     * header and reloads page 1, so the new comment appears in the refreshed list.
     */
    private void postComment(String content, int commentType, final String topicUserId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class)
                .replyKinderGartenPost(topicId, content, commentType, topicUserId)
                .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        BaseRespone respone = response.body();
                        if (respone != null && respone.success) {
                            commentInput.setText("");
                            ToastUtils.showLongToast("提交成功");
                            items.clear();
                            items.add(topicHeader);
                            adapter.notifyDataSetChanged();
                            isLoadMore = false;
                            pageNo = 1;
                            loadComments(getActivity(), true, topicId, pageNo, 10);
                        }
                    }
                });
    }

    /**
     * Bound by the generated view binding and hidden in initView when canReply is false.
     */
    @BindView(R.id.parentPanel)
    ConstraintLayout parentPanel;
}
