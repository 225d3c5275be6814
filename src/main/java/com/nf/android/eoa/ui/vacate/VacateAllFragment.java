/*
 * Shows one tab of leave requests, with vacateType choosing the endpoint. Types 1 to 3 ask
 * VACATE_LIST_BY_STATE with leave_state 0, 1 or 2; type 4 asks VACATE_LIST; and type 5 asks the
 * approval list. Loading starts when the tab becomes visible, through a VacateDelayedLoader posted
 * 100 ms later, and on pull gestures, which page through results 10 at a time using currentPage.
 * Responses go to a VacateResponseHandler. An item click opens VacateDetailActivity. In the
 * approval tab a RESULT_OK with request code 8 removes that entry from both vacates and itemList
 * at the same index and reports a count change of -1.
 */
package com.nf.android.eoa.ui.vacate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.VacateBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.adapter.ItemListAdapter;
import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.list.VacateAdapter;
import com.nf.android.eoa.ui.main.TabUpdateListener;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class VacateAllFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String TAG = VacatePassedFragment.class.getSimpleName();

    /**
     * Assigned in onViewCreated; it stays null until then, which onActivityResult checks for.
     */
    private PullToRefreshListView listView;

    ItemListAdapter adapter;
    List<ListItem> itemList;

    VacateAdapter vacateAdapter;

    List<VacateBean> vacates;

    /**
     * Pages are 1-based; a pull-down resets to page 1 and a pull-up advances by one.
     */
    int currentPage = 1;
    private final int pageSize = 10;
    private int vacateType = 0;

    private TabUpdateListener tabListener;
    private VacateBean selectedVacate;

    /**
     * vacateType is also stored in fragment arguments, so a recreated instance restores it.
     */
    public static VacateAllFragment newInstance(int vacateType) {

        VacateAllFragment allFragment = new VacateAllFragment();
        // Set on the instance directly and also in the arguments, which onCreateView reads back.
        allFragment.vacateType = vacateType;
        Bundle args = new Bundle();
        args.putInt("vacateType", vacateType);
        allFragment.setArguments(args);

        return allFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The arguments take precedence; the field's current value is only the fallback when
            // the key is absent.
            vacateType = getArguments().getInt("vacateType", vacateType);
        }
        return inflater.inflate(R.layout.vacate_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) view
                .findViewById(R.id.vacate_list);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lists and adapter are created here, after onViewCreated has set listView; vacates and
        // itemList are expected to line up index for index, since onActivityResult removes the
        // same index from both.
        vacates = new ArrayList<VacateBean>();
        itemList = new ArrayList<ListItem>();
        adapter = new ItemListAdapter<ListItem>(getActivity(), itemList);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Removes list dividers both on the wrapper and on the inner ListView.
        listView.setDividerDrawable(null);
        listView.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the tab becomes visible, a new loader is posted to run 100 ms later; becoming
        // hidden posts nothing.
        if (isVisibleToUser) {
            Handler handler = new Handler();
            handler.postDelayed(new VacateDelayedLoader(this), 100);
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    void loadVacates(boolean showLoadingWheel) {
        // A fragment with no host activity sends no request.
        if (getActivity() == null) {
            return;
        }
        HttpRequester requester = new HttpRequester(getActivity(),
                showLoadingWheel);
        RequestParams params = new RequestParams();
        // For types outside 1 to 5, url stays empty and no parameters are added.
        String url = "";

        switch (vacateType) {
            case 1:
                url = ApiUrls.VACATE_LIST_BY_STATE;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance()
                        .getCompany_id());
                params.put("leave_state", "0");
                params.put("currentpage", String.valueOf(currentPage));
                params.put("maxresult", String.valueOf(pageSize));
                break;

            case 2:
                url = ApiUrls.VACATE_LIST_BY_STATE;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance()
                        .getCompany_id());
                params.put("leave_state", "1");
                params.put("currentpage", String.valueOf(currentPage));
                params.put("maxresult", String.valueOf(pageSize));
                break;

            case 3:
                url = ApiUrls.VACATE_LIST_BY_STATE;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance()
                        .getCompany_id());
                params.put("leave_state", "2");
                params.put("currentpage", String.valueOf(currentPage));
                params.put("maxresult", String.valueOf(pageSize));
                break;
            case 4:
                url = ApiUrls.VACATE_LIST;
                params.put("user_id", UserInfoBean.getInstance().getId());
                params.put("company_id", UserInfoBean.getInstance()
                        .getCompany_id());
                params.put("currentpage", String.valueOf(currentPage));
                params.put("maxresult", String.valueOf(pageSize));
                break;
            case 5:
                // The approval list sends only user_id, with no paging parameters.
                url = ApiUrls.VACATE_APPROVE_LIST;
                params.put("user_id", UserInfoBean.getInstance().getId());
                break;
            default:
                break;
        }

        requester.prepare(url, params);
        requester.execute(new VacateResponseHandler(this));
    }

    public void setTabListener(TabUpdateListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listView == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 5) {
                // Page is reset to 1 and the tab listener is told of a count change of +1 for code
                // 5.
                currentPage = 1;
                loadVacates(true);
                onPullDownToRefresh(listView);

                if (tabListener != null) {
                    tabListener.onCountChanged(5, 1);
                }
            } else if (requestCode == 8) {
                // indexOf uses VacateBean equality; if the selected entry is no longer in the
                // list, nothing is removed and no count change is sent.
                int index = vacates.indexOf(selectedVacate);
                if (index == -1) {
                    return;
                }
                vacates.remove(index);
                itemList.remove(index);
                adapter.notifyDataSetChanged();
                if (tabListener != null) {
                    tabListener.onCountChanged(8, -1);
                }
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The indicator is ended at once; the new load starts from page 1.
        listView.onRefreshComplete();
        currentPage = 1;
        loadVacates(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
        // More pages are assumed only when the list size is an exact multiple of 10: with 20
        // entries page 3 is requested, while 15 or none shows a not_more toast.
        if (vacates.isEmpty() || vacates.size() % pageSize != 0) {
            // Assumes the host activity is a BaseActivity, for its toast helper.
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showToast(getString(R.string.not_more));
            return;
        }
        currentPage++;
        loadVacates(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Subtracts 1 because the pull-to-refresh ListView puts its header at position 0.
        selectedVacate = vacates.get(position - 1);

        Intent intent = new Intent(getActivity(), VacateDetailActivity.class);
        intent.putExtra("vacationEntryId", selectedVacate.leave_id);

        // Only the approval tab opens the detail screen with approve_type 1 and waits for result
        // code 8, which onActivityResult uses to drop the handled entry.
        if (vacateType == 5) {
            intent.putExtra("approve_type", 1);
            startActivityForResult(intent, 8);
        } else {
            startActivity(intent);
        }

    }

}
