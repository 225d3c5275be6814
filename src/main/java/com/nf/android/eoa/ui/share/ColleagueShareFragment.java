/*
 * Lists shares in a pull-to-refresh list by requesting SHARE_LIST ten items at a time with
 * my_other set to "1". A delayed InitialLoadRunnable is posted 500 ms after the view is created.
 * Pull-down reloads page 1, and pull-up asks for the items older than the last one held. Replies
 * go to SharesResponseCallback together with the page index. showDialog starts from the
 * "show_dialog" argument and becomes true after any pull.
 */
package com.nf.android.eoa.ui.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.EventAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.EventBaseFragment;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;

public class ColleagueShareFragment extends EventBaseFragment {

    private static final String TAG = "ColleagueShareFragment";
    /**
     * Passed to HttpRequester for each load; false unless the "show_dialog" argument says
     * otherwise.
     */
    private boolean showDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // events and adapter are fields inherited from EventBaseFragment and are set here, before
        // any view exists.
        events = new ArrayList<>();
        adapter = new EventAdapter(events, getActivity(), 12);
        Bundle args = getArguments();
        if (args != null) {
            showDialog = args.getBoolean("show_dialog", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Handler handler = new Handler();
        handler.postDelayed(new InitialLoadRunnable(this), 500L);
    }


    void loadShares(final int pageIndex) {
        // Without SHARE_LIST authority no request is made; the toast is shown only while the
        // fragment is attached to an activity.
        if (!UserInfoBean.getInstance().isAuthority(ApiUrls.SHARE_LIST)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        HttpRequester requester = new HttpRequester(getActivity(), showDialog);
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("my_other", "1");
        params.put("new_or_old", "0");
        params.put("page_num", "10");
        // Any index other than 1 takes the baseline-date path, so the 2 passed on pull-up is a
        // switch, not a page number; with an empty list it sends "" just like page 1.
        if (pageIndex == 1) {
            params.put("baseline_date", "");
        } else {
            // Load the page following the oldest item shown
            params.put("baseline_date", events.isEmpty() ? "" : events.get(events.size() - 1).date);
        }
        requester.request(ApiUrls.SHARE_LIST, params);
        requester.setCallback(new SharesResponseCallback(this, pageIndex));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // From the first pull on, every later load, including pull-up, passes true to
        // HttpRequester.
        showDialog = true;
        loadShares(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        showDialog = true;
        loadShares(2);
    }

}
