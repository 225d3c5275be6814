/*
 * Lists the comments of one event page by page and posts new ones. The event id comes from the
 * fragment arguments under eventId. The list is paged by currentPage and maxPage, and
 * CommentLoadCallback receives each reply together with a refresh type. The list sits inside a
 * parent ScrollView that the host supplies through setParentScrollView, either before or after the
 * view exists. The first load is posted 200 ms after onActivityCreated through DelayedLoadTask,
 * and more pages load only when pulling from the end.
 */
package com.nf.android.eoa.ui.eventdetail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.CommentAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.CommentBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class EventCommentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final int pageSize = 10;
    private PullToRefreshListView listView;
    
    List<CommentBean> comments;
    CommentAdapter commentAdapter;
    private ScrollView scrollView;
    /**
     * currentPage is the next page index sent to the server, starting at 1. maxPage keeps Java's
     * default of 0 until something sets it, and while it stays 0 no further page is requested.
     */
    int maxPage, currentPage = 1;

    // Lets the callbacks in this package trigger a page load.
    static void loadPage(EventCommentFragment fragment, int refreshType) {
        fragment.loadComments(refreshType);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comments = new ArrayList<CommentBean>();
        commentAdapter = new CommentAdapter(getActivity(), comments);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.event_comment_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already run by now, so listView is set; only pulling up from the end
        // triggers onRefresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setAdapter(commentAdapter);
        Handler handler = new Handler();
        handler.postDelayed(new DelayedLoadTask(this), 200);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.comment_list);
        // Applies a scroll view given before the view existed; later calls to setParentScrollView
        // apply it directly.
        listView.setParentScrollView(scrollView);
    }

    /**
     * Sends a new comment by the current user; CommentPostCallback gets the fragment to act on the
     * reply.
     */
    public void postComment(String content, String eventId) {
        HttpRequester httpRequester = new HttpRequester(getActivity());
        RequestParams param = new RequestParams();
        param.put("event_id", eventId);
        param.put("user_id", UserInfoBean.getInstance().getId());
        param.put("reply_content", content);
        httpRequester.setRequest(ApiUrls.ADD_COMMENT, param);
        CommentPostCallback handler = new CommentPostCallback(this);
        httpRequester.execute(handler);
    }

    void loadComments(int refreshType) {
        HttpRequester httpRequester = new HttpRequester(getActivity());
        RequestParams param = new RequestParams();
        param.put("event_id", getArguments().getString("eventId"));
        // The page number and page size are sent as strings.
        param.put("currentpage", String.valueOf(currentPage));
        param.put("maxresult", String.valueOf(pageSize));
        httpRequester.setRequest(ApiUrls.COMMENT_LIST, param);
        CommentLoadCallback handler = new CommentLoadCallback(this, refreshType);
        httpRequester.execute(handler);
    }

    public void setParentScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        if (listView != null) {
            listView.setParentScrollView(scrollView);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // Requests the next page while one remains: with currentPage 2 and maxPage 3, page 3 is
        // loaded with refresh type 2. At the last page a toast is shown instead, and it is skipped
        // once the fragment is detached.
        if (currentPage < maxPage) {
            currentPage++;
            loadComments(2);
        } else if (!isDetached()) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
        }
    }

}
