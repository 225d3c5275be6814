/*
 * Shows a grid of office menu entries and opens the matching screen on a tap, after a permission
 * check for most entries. A broadcast receiver lives from onCreate to onDestroy and, on the to-do
 * event action, reloads counts from the server into the grid's adapter. The lazy view callback
 * builds the item list and adapter, and each lazy start pushes the counts cached in UserInfoBean
 * into that adapter. A click passes the tapped item's description to ModuleIdResolver and switches
 * on the returned id.
 */
package com.nf.android.eoa.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.nf.android.common.base.LazyFragment;
import com.nf.android.eoa.adapter.NewsMenuAdapter;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.NewsCountRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.option.SelectOption;
import com.nf.android.eoa.ui.attendance.ToAttenanceActivity;
import com.nf.android.eoa.ui.backlog.ApproveActivity;
import com.nf.android.eoa.ui.backlog.ReportTabActivity;
import com.nf.android.eoa.ui.business.entrytable.EntryFormMainActivity;
import com.nf.android.eoa.ui.customer.CustomerListActivity;
import com.nf.android.eoa.ui.notice.NoticeActivity;
import com.nf.android.eoa.ui.reimburse.ReimburseActivity;
import com.nf.android.eoa.ui.task.TaskTabActivity;
import com.nf.android.eoa.ui.vacate.VacateActivity;
import com.nf.android.eoa.utils.ModuleIdResolver;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TabWorkFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private NewsMenuAdapter adapter;
    /**
     * Shared by initItems, the adapter and onItemClick; an item's index in this list is its grid
     * position.
     */
    private List<SelectOption> items = new ArrayList<>();

    /**
     * Registered on the hosting activity in onCreate, so it receives broadcasts for the whole
     * fragment lifetime, even before the lazy view and adapter exist.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter also admits the location action, which reaches this method but is
            // ignored; only the to-do action reloads counts, without a loading indicator.
            if (intent.getAction().equals("com.nf.eoa.ACTION_TODO_EVENT_LIST")) {
                loadNewsCount(false);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onDestroy unregisters this same receiver instance; both calls go through getActivity(),
        // so they assume the fragment is attached.
        IntentFilter filter = new IntentFilter("com.nf.android.eoa.mylocation");
        filter.addAction("com.nf.eoa.ACTION_TODO_EVENT_LIST");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(2131493235);
        gridView = (GridView) findViewById(2131297358);

        // initItems must run before setAdapter, since it is what creates adapter.
        initItems();

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    protected void onFragmentStartLazy() {

        super.onFragmentStartLazy();

        // Applies the counts last stored in UserInfoBean each time the fragment starts; adapter is
        // created in onCreateViewLazy, so this relies on that having run first.
        adapter.setCountEntry(UserInfoBean.getInstance().getNewsCountResponeEntry());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent i = null;

        // resolve the item's tag to the view id of its menu entry
        int tag = ModuleIdResolver.resolveId(items.get(position).description, 3);
        // Each case either builds an intent or leaves i null; an id matching no case also leaves i
        // null, and the tap then does nothing.
        switch (tag) {
            case 2131296903:

                // Checked entries open their screen only when isAuthority accepts the given path;
                // otherwise the same toast string is shown and nothing starts.
                if (UserInfoBean.getInstance().isAuthority("/termial/office/notice/list")) {
                    i = new Intent(getActivity(), NoticeActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854), Toast.LENGTH_SHORT).show();
                }

                break;
            case 2131297135:

                if (UserInfoBean.getInstance().isAuthority("/termial/office/task/list")) {
                    i = new Intent(getActivity(), TaskTabActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2131296987:

                if (UserInfoBean.getInstance().isAuthority(URLConstant.REIMBURSE_LIST)) {
                    i = new Intent(getActivity(), ReimburseActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854), Toast.LENGTH_SHORT).show();
                }

                break;
            case 2131297324:

                if (UserInfoBean.getInstance().isAuthority(URLConstant.LEAVE)) {
                    i = new Intent(getActivity(), VacateActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854), Toast.LENGTH_SHORT).show();
                }

                break;

            // This entry opens without any authority check.
            case 2131296377:
                i = new Intent(getActivity(), ApproveActivity.class);
                break;

            case 2131296480:
                if (UserInfoBean.getInstance().isAuthority("/termial/office/customer")) {
                    i = new Intent(getActivity(), CustomerListActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854), Toast.LENGTH_SHORT).show();
                }
                break;

            case 2131296370:// 打卡

                if (UserInfoBean.getInstance().isAuthority("/termial/office/attendance")) {
                    i = new Intent(getActivity(), ToAttenanceActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854), Toast.LENGTH_SHORT).show();
                }

                break;
            case 2131296364:
                // 汇报
                if (UserInfoBean.getInstance().isAuthority("/termial/office/report/list")) {
                    i = new Intent(getActivity(), ReportTabActivity.class);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854), Toast.LENGTH_SHORT).show();
                }
                break;

            // Also opens with no authority check.
            case 2131296562:
                i = new Intent(getActivity(), EntryFormMainActivity.class);
                break;
        }
        // Only a built intent is started; denied or unmatched taps stop here.
        if (i != null)
            getActivity().startActivity(i);
    }

    /**
     * The list is cleared and refilled on each call. Entry order sets the grid positions that
     * onItemClick reads. The adapter is created over this same list.
     */
    private void initItems() {

        items.clear();
        items.add(new SelectOption("公告", 2131231098, "notice"));
        items.add(new SelectOption("打卡", 2131231128, "attendance"));
        items.add(new SelectOption("汇报", 2131231026, "appear"));
        items.add(new SelectOption("报销", 2131231103, "reimburse"));
        items.add(new SelectOption("请假", 2131231123, "vacation_approve"));
        items.add(new SelectOption("审批", 2131231050, "backlog_approve"));
        items.add(new SelectOption("客户", 2131231067, "custome"));
        items.add(new SelectOption("任务", 2131231120, "task"));


        // A new adapter is made on every call, so an adapter given to the grid earlier would not
        // see later changes; onCreateViewLazy sets this one right after.
        adapter = new NewsMenuAdapter(getActivity(), items);

    }

    /**
     * Asks the server for the counts and, on a successful reply, hands its entry to the adapter;
     * the broadcast path passes false for isShowLoading.
     */
    public void loadNewsCount(boolean isShowLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager manager = builder.build(getActivity());
        Call<NewsCountRespone> call = manager.createService(EoaApi.class).getNewsCount();
        call.enqueue(new BaseCallback<NewsCountRespone>(getActivity(), manager) {
            @Override
            public void onResponse(Call<NewsCountRespone> call, Response<NewsCountRespone> response) {
                // The base callback runs first; counts are applied only when the body is present
                // and success is true, so failed or empty replies keep the previous counts.
                super.onResponse(call, response);
                if (response.body() != null) {
                    if (response.body().success) {
                        NewsCountRespone.Entry e = response.body().entry;
                        // The adapter can still be null when a broadcast triggers a reload before
                        // onCreateViewLazy has run.
                        if (adapter != null) {
                            adapter.setCountEntry(e);
                        }

                    }
                }
            }
        });

    }

}
