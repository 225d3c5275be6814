/*
 * Shows a course's comments in a paged XRecyclerView once the user is logged in, and shows a login
 * panel otherwise. The first page loads on the first resume while logged in, pull-to-refresh
 * reloads page 1, and load-more asks for the next page. Each successful first page puts a count
 * header row (type 1004) ahead of the comments in the shared comments list. An empty or failed
 * first page swaps in NoDataAdapter, and later data swaps the comment adapter back. When a user
 * deletes their own comment, the list reloads from page 1.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyBaseFragment;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.Comments;
import com.nf.android.eoa.protocol.response.EducationCommentListRespone;
import com.nf.android.eoa.protocol.response.StringEntryRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.furthereducatin.viewholder.BaseViewHolder;
import com.nf.android.eoa.ui.furthereducatin.viewholder.CourseSuggestionCommentViewHolder;
import com.nf.android.eoa.ui.furthereducatin.viewholder.SubTitleViewHolder;
import com.nf.android.eoa.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CourseSuggestionFragment extends LazyBaseFragment{

    /**
     * Set by newInstance and also kept in the arguments, so onCreateView can restore it when the
     * field is null.
     */
    private String courseId;
    /**
     * Page numbers start at 1 and a page holds 10 rows. After one refresh and two load-mores the
     * next request asks for page 3.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so changes here show after a notify. It is
     * created with the fragment, and onCreateView and loadComments need it non-null.
     */
    private List<Comments> comments = new ArrayList<>();
    private CourseCommentAdapter adapter;

    LinearLayoutManager layoutManager;
    XRecyclerView recyclerView;
    ViewGroup loginPanel,loginButton;
    /**
     * editState and deleteState are set by the owner, and both must equal 1 before the delete
     * control shows on the user's own comments.
     */
    private int editState;
    private int deleteState;
    /**
     * Makes the automatic load happen once per fragment instance, on the first resume while logged
     * in. Later resumes only update the login panel.
     */
    boolean loadedOnce = false;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The field set by newInstance takes priority, and the arguments bundle is the fallback
        // when the field is null.
        if (courseId == null && getArguments() != null) {
            courseId = getArguments().getString("courseId");
        }
        setContentView(2131493031);
        findViewById(2131297120).setEnabled(false);
        recyclerView = (XRecyclerView) findViewById(2131296974);

        loginPanel = (ViewGroup) findViewById(R.id.parentPanel);
        loginButton = (ViewGroup) findViewById(2131296818);
        // The login screen is started for a result, which is delivered to a
        // SuggestionResultCallback that holds this fragment.
        loginButton.setOnClickListener(v -> new ActivityResultHelper(getActivity()).startForResult(new Intent(getActivity(), LoginActivity.class),new SuggestionResultCallback(CourseSuggestionFragment.this)));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(2131231129);

        recyclerView.getDefaultFootView().setLoadingHint("加载更多，请稍候");
        recyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了");

        recyclerView.setLimitNumberToCallLoadMore(10);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh and load-more do nothing while logged out. Only a refresh turns
                // load-more back on after a failure or empty result has switched it off.
                if (UserInfoBean.getInstance().isLogined()) {
                    setRefreshEnabled(true, true);
                    loadComments(getActivity(), true, false);
                }
            }

            @Override
            public void onLoadMore() {
                if (UserInfoBean.getInstance().isLogined()) {
                    loadComments(getActivity(), false, true);
                }
            }
        });
        // The adapter wraps this fragment's comments list, so loadComments changes its rows by
        // editing that list and notifying.
        adapter = new CourseCommentAdapter(getActivity(),comments);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen hides the panel.
        updateLoginPanel();
        if(!loadedOnce){
            if(UserInfoBean.getInstance().isLogined()){
                loadedOnce = true;
                loadComments(getActivity(),true,false);
            }
        }
    }

    public void setEditState(int editState){
        this.editState = editState;
    }

    /**
     * A delete state of 1 (the course is open) is another of the three conditions.
     */
    public void setDeleteState(int deleteState){
        this.deleteState = deleteState;
    }

    public static CourseSuggestionFragment newInstance(String courseId){
        CourseSuggestionFragment fragment = new CourseSuggestionFragment();
        fragment.courseId = courseId;
        fragment.comments = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRefreshEnabled(boolean isSetRefreshEnable, boolean isSetLoadMoreEnable) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(isSetRefreshEnable);
            recyclerView.setLoadingMoreEnabled(isSetLoadMoreEnable);
        }
        recyclerView.getDefaultFootView().setVisibility(isSetLoadMoreEnable ? View.VISIBLE : View.GONE);
    }

    public void updateLoginPanel() {
        boolean isLogined = UserInfoBean.getInstance().isLogined();
        loginPanel.setVisibility(isLogined ? View.GONE : View.VISIBLE);
    }

    /**
     * Reloads from page 1 or fetches the next page, then updates the list, the adapter choice and
     * the refresh and load-more indicators from the result.
     */
    public void loadComments(Activity ctx,boolean isShowLoading,boolean isLoadMore){
        // A refresh clears the list and notifies straight away, so old rows disappear before the
        // request returns.
        if(isLoadMore){
            page += 1;
        }else{
            page = 1;
            comments.clear();
            adapter.notifyDataSetChanged();
        }

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(ctx);
        EoaApi api = requestManager.createService(EoaApi.class);
        // Asks for rows from the current page with a page size of 10, and the callback tells a
        // refresh apart from a load-more through isLoadMore.
        api.getCourseCommentsList(courseId,page,10).enqueue(new BaseCallback<EducationCommentListRespone>(ctx,requestManager) {
            @Override
            public void onFailure(Call<EducationCommentListRespone> call, Throwable t) {
                super.onFailure(call, t);
                // Stops whichever indicator matches the request kind.
                if(isLoadMore){
                    recyclerView.loadMoreComplete();
                }else{
                    recyclerView.refreshComplete();
                }
                // Any failure, including one during load-more, replaces the list with the no-data
                // row and turns load-more off.
                recyclerView.setAdapter(new NoDataAdapter(getActivity()));
                setRefreshEnabled(true,false);
            }

            @Override
            public void onResponse(Call<EducationCommentListRespone> call, Response<EducationCommentListRespone> response) {
                super.onResponse(call, response);
                EducationCommentListRespone userInfoRespone = response.body();
                // A result counts as usable only when the body exists, its success flag is set and
                // entry is non-null.
                if(userInfoRespone != null && userInfoRespone.success && userInfoRespone.entry != null){
                    if(isLoadMore){
                        recyclerView.loadMoreComplete();
                    }else{
                        recyclerView.refreshComplete();
                        // header row showing the total comment count
                        Comments comment = new Comments();
                        comment.commentType = 1004;
                        // The total count is stored in the eventUserId field, which the header
                        // binding reads. A count of 37 gives the title 评论 (37).
                        comment.setEventUserId(String.valueOf(userInfoRespone.entry.count));
                        comments.add(comment);
                    }
                     List<Comments> commentsListTmp = userInfoRespone.entry.commentsList;
                     if( commentsListTmp != null && commentsListTmp.size() > 0){
                         comments.addAll(commentsListTmp);
                         // If an earlier empty or failed result installed NoDataAdapter, the
                         // comment adapter is swapped back in.
                         if(recyclerView.getAdapter() == adapter){
                             adapter.notifyDataSetChanged();
                         }else{
                             recyclerView.swapAdapter(adapter, true);
                         }
                     }else{
                         // An empty load-more page marks the end of the data. An empty first page
                         // shows the no-data row instead, and the header row stays in the list
                         // without being shown.
                         if(isLoadMore){
                            recyclerView.setNoMore(true);
                         }else{
                             recyclerView.setAdapter(new NoDataAdapter(getActivity()));
                             setRefreshEnabled(true,false);
                         }
                     }
                }else{
                    // A missing body, a false success flag or a null entry is handled the same way
                    // as a network failure.
                    if(isLoadMore){
                        recyclerView.loadMoreComplete();
                    }else{
                        recyclerView.refreshComplete();
                    }
                    recyclerView.setAdapter(new NoDataAdapter(getActivity()));
                    setRefreshEnabled(true,false);
                }
            }
        });
    }

    /**
     * When the server reports success, the first page reloads with a loading indicator. On failure
     * only the base callback's handling runs.
     */
    private void deleteComment(Activity ctx,boolean isShowLoading,Comments comment){

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(ctx);
        EoaApi api = requestManager.createService(EoaApi.class);
        api.deleteCourseComment(comment.getId()).enqueue(new BaseCallback<StringEntryRespone>(ctx,requestManager) {
            @Override
            public void onFailure(Call<StringEntryRespone> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<StringEntryRespone> call, Response<StringEntryRespone> response) {
                super.onResponse(call, response);
                StringEntryRespone stringEntryRespone = response.body();
                if(stringEntryRespone != null && stringEntryRespone.success){
                    loadComments(ctx,true,false);
                }
            }
        });
    }


    /**
     * Picks the row layout from each comment's commentType. Type 1004 is the count header, and
     * every other type is a comment row.
     */
    class CourseCommentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        public List<Comments> comments = null;
        Activity ctx;

        public CourseCommentAdapter(Activity ctx, List<Comments> comments) {
            this.ctx = ctx;
            this.comments = comments;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            Comments comment = comments.get(position);
            if(holder instanceof SubTitleViewHolder){
                SubTitleViewHolder titleHolder = (SubTitleViewHolder) holder;
                titleHolder.setTitle("评论 ("+comment.getEventUserId()+")");
                titleHolder.setTextColor(ctx.getResources().getColor(2131099723));
                titleHolder.bind();
            }else if(holder instanceof CourseSuggestionCommentViewHolder){
                CourseSuggestionCommentViewHolder commentHolder = (CourseSuggestionCommentViewHolder) holder;
                commentHolder.setReplyTo(comment.getUserName());
                commentHolder.setContent(comment.getReplyContent());
                commentHolder.setTime(comment.getCreateTime());
                commentHolder.setAvatarUrl(UserInfoBean.getInstance().getResUrl() + comment.getUserImg());
                // The delete control shows only when the logged-in user's id matches the comment's
                // userId and both editState and deleteState are 1.
                boolean isCanDeleteComment = UserInfoBean.getInstance().getId().equals(comment.getUserId());
                commentHolder.setShowReply(isCanDeleteComment & editState == 1 & deleteState == 1);
                commentHolder.bind();
                // The click listener is attached whatever the control's visibility is, and it asks
                // for confirmation before deleting.
                commentHolder.replyView.setOnClickListener(v ->
                    DialogUtils.showColoredRatioDialog(getActivity(), "确定删除？", "取消",
                            "删除",0.25,getActivity().getResources().getColor(2131099745),(dialog,clickedView,text) -> {
                                // Only a click on that one dialog view starts the delete, and
                                // every click closes the dialog.
                                if(clickedView.getId() == 2131296589){
                                    deleteComment(getActivity(),true,comment);
                                }
                                dialog.dismiss();

                            })
                );

            }
        }

        @Override
        public int getItemCount() {
            return comments == null ? 0 : comments.size();
        }

        @Override
        public int getItemViewType(int position) {
            return comments == null ? 0 : comments.get(position).commentType;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder holder  = null;
            // Any view type other than 1004 gets the comment layout and holder.
            if(viewType == 1004){
                View view  = LayoutInflater.from(parent.getContext()).inflate(2131493105, parent, false);
                holder = new SubTitleViewHolder(ctx,view);
            }else{
                View view  = LayoutInflater.from(parent.getContext()).inflate(2131493052, parent, false);
                holder = new CourseSuggestionCommentViewHolder(ctx,view);
            }
            return holder;
        }
    }
}
