/*
 * Lazily loaded home fragment that shows a to-do list built in code and keeps it current from two
 * server calls. When the lazy view is created, it adds the to-do layout to the parent panel and
 * loads the news counts and today's punch record with a loading indicator. Each lazy start reloads
 * both without the indicator. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, reloads the counts or the punch when those actions are broadcast. Each successful
 * count response is kept in newsCountEntry and fed to the to-do layout and to the host activity's
 * menu badge.
 */
package com.nf.android.eoa.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceInfo;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.NewsCountRespone;
import com.nf.android.eoa.protocol.response.TodayAttendanceRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.attendance.ToAttenanceActivity;
import com.nf.android.eoa.ui.backlog.ApproveActivity;
import com.nf.android.eoa.ui.backlog.ReportTabActivity;
import com.nf.android.eoa.ui.mine.SalaryQueryGuideActivity;
import com.nf.android.eoa.ui.notice.NoticeActivity;
import com.nf.android.eoa.ui.password.SecondPasswordGate;
import com.nf.android.eoa.widget.TodoEventLinearLayout;

import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;

public class ChatAllHistoryFragment extends LazyFragment {
    /**
     * Null until onCreateViewLazy runs createTodoView.
     */
    private TodoEventLinearLayout todoLayout;
    /**
     * The last successful news-count entry. It is reapplied to the to-do layout when the first
     * chat request returns RESULT_OK.
     */
    private NewsCountRespone.Entry newsCountEntry;
    /**
     * Reset to 0 on each successful news-count response and returned by getUnreadCount.
     */
    private int unreadCount = 0;
    /**
     * The parent panel of the lazy content view; it holds the to-do layout.
     */
    ViewGroup container;

    /**
     * Builds the to-do layout and maps a clicked row title to its screen. Rows that need a
     * permission check UserInfoBean authorities and show a refusal toast when it is missing. The
     * notice, report and approval rows set intent, which is started once after the switch. The
     * punch row starts its activity directly. The salary row goes through SecondPasswordGate for
     * verification before the salary guide opens. An unmatched title does nothing.
     */
    private View createTodoView() {
        todoLayout = new TodoEventLinearLayout(getActivity());
        todoLayout.setOnItemClick(new TodoEventLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String title) {
                Intent intent = null;
                switch (title){
                    case "打卡":
                        getActivity().startActivity(new Intent(getActivity(), ToAttenanceActivity.class));
                        break;
                    case "公告":
                        if(UserInfoBean.getInstance().isAuthority("/termial/office/notice/list")){
                            intent = new Intent(getActivity(), NoticeActivity.class);
                        }else{
                            Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854),Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "汇报":
                        if(UserInfoBean.getInstance().isAuthority("/termial/office/report/list")){
                            intent = new Intent(getActivity(), ReportTabActivity.class);
                        }else{
                            Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "审批":
                        intent = new Intent(getActivity(), ApproveActivity.class);
                        break;
                    case "工资条":
                        // Both the salary year and month authorities are required; if either is
                        // missing, the refusal toast is shown.
                        if(UserInfoBean.getInstance().isAuthority(URLConstant.FIND_SALARY_YEAR)&&UserInfoBean.getInstance().isAuthority(URLConstant.FIND_SALARY_MONTH)){
                            SecondPasswordGate.launchWithVerify(getActivity(),
                                    SalaryQueryGuideActivity.class.getCanonicalName());
                        }else{
                            Toast.makeText(getActivity(), getActivity().getResources().getString(2131820854),Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                if(intent!=null){
                    getActivity().startActivity(intent);
                }
            }
        });
        return todoLayout;
    }

    /**
     * The flag goes into the arguments so it survives fragment recreation.
     */
    public static ChatAllHistoryFragment newInstance(boolean cacheInView) {
        ChatAllHistoryFragment fragment = new ChatAllHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", cacheInView);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MainActivity.chatRequestCode) {
                todoLayout.setData(newsCountEntry);
            } else if (requestCode == MainActivity.chatRequestCodeSecond) {
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean deleteMessage = false;
        if (item.getItemId() == 2131296527) {
            deleteMessage = true;
        } else if (item.getItemId() == 2131296525) {
            deleteMessage = true;
        }
        ((MainActivity) getActivity()).refreshMessageBadge();
        return deleteMessage || super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("com.nf.android.eoa.mylocation");
        intentFilter.addAction("com.nf.eoa.ACTION_TODO_EVENT_LIST");
        intentFilter.addAction("com.nf.eoa.ACTION_UPDATE_LAST_ATTENDANCE_TIME");

        getActivity().registerReceiver(receiver, intentFilter);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(2131558400, menu);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(2131493029);
        container = (ViewGroup) findViewById(R.id.parentPanel);

        container.addView(createTodoView());
        loadTodayAttendance(true);
        loadNewsCount(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        loadTodayAttendance(false);
        loadNewsCount(false);
    }

    /**
     * A to-do list broadcast reloads the counts at once. An attendance-time broadcast reloads the
     * punch only after isInit reports that the lazy view exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.nf.eoa.ACTION_TODO_EVENT_LIST")) {
                loadNewsCount(false);
            } else if (intent.getAction().equals("com.nf.eoa.ACTION_UPDATE_LAST_ATTENDANCE_TIME") && isInit()) {
                // Before the home page is first shown it has no rows; showing it loads the punch.
                loadTodayAttendance(false);
            }
        }
    };

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Builds a new RequestManager for each call, with showLoading controlling its indicator, and
     * enqueues getNewsCount. A successful body stores the entry in UserInfoBean and in this
     * fragment. It then adds up the approval, notice, report and salary counts for menu item 0 and
     * refreshes the to-do layout. For example, counts of 2, 1, 0 and 3 give a badge of 6. A null
     * body or success false leaves the earlier state unchanged.
     */
    public void loadNewsCount(boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi authService = requestManager.createService(EoaApi.class);
        authService.getNewsCount().enqueue(new BaseCallback<NewsCountRespone>(getActivity(), requestManager){
            @Override
            public void onFailure(Call<NewsCountRespone> call, Throwable t) {
                super.onFailure(call,t);
            }

            @Override
            public void onResponse(Call<NewsCountRespone> call, Response<NewsCountRespone> response) {
                super.onResponse(call,response);
                NewsCountRespone data = response.body();
                if(data!=null){
                    if(data.success){
                        NewsCountRespone.Entry entry = data.entry;
                        UserInfoBean.getInstance().setNewsCountResponeEntry(entry);
                        ChatAllHistoryFragment.this.newsCountEntry =entry;
                        unreadCount = 0;
                        // The catch covers a null entry, a detached activity or a layout not yet
                        // built. The entry stored above is kept either way.
                        try{
                            int newsCount = entry.approvalCount+entry.noticeCount+entry.reportCount+entry.salaryCount;
                            ((MainActivity)ChatAllHistoryFragment.this.getActivity()).getMenu().setItemNewsCount(0,newsCount);
                            todoLayout.setData(entry);
                        }catch(NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches today's punch record and writes a label into row 1 of the to-do layout. A null body,
     * success false, a null entry or a detached activity stops without changing the row.
     */
    public void loadTodayAttendance(boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(getActivity());
        EoaApi authService = requestManager.createService(EoaApi.class);
        authService.getTodayAttendance().enqueue(new BaseCallback<TodayAttendanceRespone>(getActivity(), requestManager){
            @Override
            public void onResponse(Call<TodayAttendanceRespone> call, Response<TodayAttendanceRespone> response) {
                super.onResponse(call,response);
                TodayAttendanceRespone data = response.body();
                if(data!=null){
                    if(data.success){
                         AttendanceInfo entry = data.entry;
                         if (entry ==null){
                             return;
                         }
                        Activity activity = ChatAllHistoryFragment.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            // attendanceTime is parsed with the full date-time pattern and shown
                            // as hours and minutes; for example, a time part of 08:57:30 is shown
                            // as (08:57).
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
                            String marking = "未打卡";//0 表示上班卡 1表示下班卡
                            // Types 0 and 1 get their label followed by the time, and any other
                            // type gives an empty label. If parsing throws, the stack trace is
                            // printed and the label stays at the default 未打卡 (not punched).
                            if(entry.workType==0){
                                try {
                                    marking= "上班打卡" + "("+ format2.format(format.parse(entry.attendanceTime))+")";
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    marking = entry.workType == 1 ? "下班打卡" + "("+ format2.format(format.parse(entry.attendanceTime))+")" : "";
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Only row 1 is updated; the label replaces whatever text the row had
                            // before.
                            todoLayout.updateRow(1, marking, 0);
                        });
                    }
                }
            }
        });
    }

}
