/*
 * Shows a pull-to-refresh list of leave requests awaiting approval, fetched page by page from the
 * leave-list endpoint with leave_state "0", with the response handed to ApprovalListCallback.
 * Entries are held twice: vacates holds the beans and adapterItems holds the rows the adapter
 * draws. Removal in onActivityResult deletes the same index from both lists, so the two are
 * expected to stay aligned. Agree or reject buttons open an opinion dialog, and submitApproval
 * posts the decision for the bean at a given index, passing that index to SubmitCallback. The
 * first load is posted with a 100 ms delay once the activity exists, and later loads come from
 * pull gestures.
 */
package com.nf.android.eoa.ui.vacate;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.VacateListAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.VacateBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请审批页面
 * 
 */
public class VacateApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, VacateListAdapter.AdapterCallback {
    private final String TAG = VacateApprovalFragment.class.getSimpleName();

    private PullToRefreshListView listView;
    /**
     * Set by onItemClick before the detail screen opens. When that screen returns with request
     * code 8, this bean is looked up again so its row can be dropped.
     */
    private VacateBean selectedVacate;
    /**
     * Read from the host activity's "target" intent extra, which defaults to 0. Only 0 enables
     * pull refreshing, and the value is forwarded to the detail screen as "approve_type".
     */
    int approveType;

    /**
     * One-based page number sent as "currentpage". A pull down resets it to 1 and a pull up
     * increments it.
     */
    int currentPage = 1;
    List<VacateBean> vacates;
    ItemListAdapter adapter;
    List<ListItem> adapterItems;

    /**
     * Sent as "maxresult", and also used by onPullUpToRefresh to guess whether a further page can
     * exist.
     */
    private final int pageSize = 10;
    /**
     * Passed to HttpRequester for list loads. Both pull gestures set it to true and nothing in
     * this class clears it, so every loadPending after the first pull passes true.
     */
    private boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vacates = new ArrayList<VacateBean>();
        // getIntExtra falls back to 0 when the host intent lacks "target".
        approveType = getActivity().getIntent().getIntExtra("target", 0);
        adapterItems = new ArrayList<ListItem>();
        // Created once over adapterItems, so adding or removing items in that list and then
        // calling notifyDataSetChanged updates the screen.
        adapter = new ItemListAdapter<>(getActivity(), adapterItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacate_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 初始化开始
        listView = (PullToRefreshListView) view.findViewById(R.id.vacate_list);
        // For any nonzero approveType the mode is DISABLED and no refresh listener is set, so
        // neither pull gesture can trigger a load.
        if (approveType == 0) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 初始化结束
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs ApprovalLoadTask 100 ms later on this thread's looper and gives it this fragment.
        new Handler().postDelayed(new ApprovalLoadTask(this), 100);
    }

    final void loadPending() {
        // Returns quietly when the fragment is detached, because both the toast and HttpRequester
        // need the activity.
        if (getActivity() == null) {
            return;
        }
        // Without permission for LEAVE_LIST the user sees a toast and no request is sent.
        if (!UserInfoBean.getInstance().isAuthority(ApiUrls.LEAVE_LIST)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequester request = new HttpRequester(getActivity(), refreshing);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("leave_state", "0");// 0:待审批 1:已通过 2：未通过
        // Page values go as strings. For example, currentPage 2 with pageSize 10 sends "2" and
        // "10".
        params.put("currentpage", String.valueOf(currentPage));
        params.put("maxresult", String.valueOf(pageSize));
        request.prepare(ApiUrls.LEAVE_LIST, params);
        request.execute(new ApprovalListCallback(this));
    }

    /**
     * Sends only user_id to LEAVE_USER_LIST and hands the response to ApprovalRefreshCallback. It
     * is called only for request code 5, with relogin set to true.
     */
    private void loadVacates(boolean relogin) {
        if (!UserInfoBean.getInstance().isAuthority(ApiUrls.LEAVE_USER_LIST)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sorroy), Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequester request = new HttpRequester(getActivity(), relogin);
        RequestParams params = new RequestParams();
        params.put("user_id", UserInfoBean.getInstance().getId());
        request.prepare(ApiUrls.LEAVE_USER_LIST, params);
        request.execute(new ApprovalRefreshCallback(this));
    }

    /**
     * location indexes vacates, content goes as "approvation" and type as "leavestate". An
     * out-of-range location is caught below, so no request is sent.
     */
    final void submitApproval(int location, String content, String type) {
        try {
            final VacateBean vacate = vacates.get(location);
            HttpRequester request = new HttpRequester(getActivity());
            RequestParams params = new RequestParams();
            params.put("user_id", UserInfoBean.getInstance().getId());
            params.put("user_name", UserInfoBean.getInstance().getUser_name());
            params.put("leave_id", vacate.leave_id);
            params.put("approvation", content);
            params.put("leavestate", type);
            request.prepare(ApiUrls.LEAVE_APPROVE, params);
            request.execute(new SubmitCallback(this, location));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before onViewCreated runs, listView is null and onPullDownToRefresh would dereference
        // it, so the method returns early.
        if (listView == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Code 5 fires two requests: the user list and a fresh page 1 of pending items through
            // the pull-down path.
            if (requestCode == 5) {
                currentPage = 1;
                loadVacates(true);
                onPullDownToRefresh(listView);
            } else if (requestCode == 8) {
                int location = vacates.indexOf(selectedVacate);
                if (location != -1) {
                    vacates.remove(location);
                    adapterItems.remove(location);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showApprovalDialog(final int location, final int type) {
        // The dialog is titled "审批意见" and receives type. OpinionCallback gets the row index and
        // type, so the chosen opinion can be tied to the right entry.
        DialogUtils.showInputDialog(getActivity(), "审批意见", type, new OpinionCallback(this, location, type));
    }

    @Override
    public void onClick(int location, View v) {
        // The agree button yields 1, and any other view yields 2.
        int type = v.getId() == R.id.agree ? 1 : 2;
        showApprovalDialog(location, type);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = true;
        // The pull indicator is closed before the request is sent, so it does not wait for the
        // response.
        listView.onRefreshComplete();
        currentPage = 1;
        loadPending();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // More pages are assumed only while the list holds whole pages. For example, 20 items
        // gives 20 % 10 = 0 and page 3 is requested, while 15 items or an empty list shows the "no
        // more" toast.
        if (vacates.isEmpty() || vacates.size() % pageSize != 0) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.not_more));
        } else {
            refreshing = true;
            currentPage++;
            loadPending();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its own header row at position 0, so the list position
        // is one ahead of the data index.
        selectedVacate = vacates.get(position - 1);
        Intent intent = new Intent(getActivity(), VacateDetailActivity.class);
        intent.putExtra("vacationEntryId", selectedVacate.leave_id);
        intent.putExtra("approve_type", approveType);
        // Request code 8 brings the result back to onActivityResult, which removes the handled
        // entry.
        startActivityForResult(intent, 8);
    }
}
