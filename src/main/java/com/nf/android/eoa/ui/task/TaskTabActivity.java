/*
 * Hosts a two-page task list, in-progress first and completed second, for one task type at a time,
 * which the user picks from a drop-down under the title. Fetched pages are cached in taskRecords
 * under a key made of the type index followed by the state, so type 1 completed tasks are stored
 * under "1T_FINISH". loadTasks fills that cache from the server and pushes lists to the fragments.
 * The type popup and onActivityResult reuse cached lists where they exist. The map is created only
 * by loadTasks, so those paths rely on it having run first.
 */
package com.nf.android.eoa.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindArray;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.MyFragmentAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.TaskRecordBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskTabActivity extends ImmersiveBaseActivity {

    @BindArray(R.array.task_title)
    String[] TABTITLE;
    @BindArray(R.array.task_type)
    String[] taskTypes;

    /**
     * Index into taskTypes of the type being shown; starts at 0 to match the title set in
     * setTitleBar.
     */
    public int taskTypeIndex = 0;

    /**
     * Position matters: other methods cast element 0 to ProgressingFragment and element 1 to
     * CompletedFragment.
     */
    private List<BaseFragment> fragments;
    private ViewPager viewPager;
    private Map<String, List<TaskRecordBean>> taskRecords;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order added here fixes the page order and the indexes the casts elsewhere depend on.
        fragments = new ArrayList<>();
        fragments.add(new ProgressingFragment());
        fragments.add(new CompletedFragment());

        viewPager = findViewById(R.id.vp);
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, TABTITLE);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setPadding(0, 0, 0, 0);

        TabPageIndicator pageIndicator = findViewById(R.id.tab);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_task_tab;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 0 为新建任务的请求码
            if (requestCode == 0) {
                fragments.get(0).onActivityResult(requestCode, resultCode, data);
            } else {
                // Any other code moves the task at the returned "position" from the current type's
                // unfinished list to the head of its finished list.
                String key = taskTypeIndex + "T_UNFINISH";
                TaskRecordBean taskRecord = taskRecords.get(key).remove(data.getIntExtra("position", -1));
                ((ProgressingFragment) fragments.get(0)).showTasks(taskRecords.get(key), taskTypeIndex);
                String key2 = taskTypeIndex + "T_FINISH";
                // The finished list is only updated if it is already cached; otherwise it stays
                // absent and is fetched when next needed.
                if (taskRecords.get(key2) != null) {
                    taskRecords.get(key2).add(0, taskRecord);
                    ((CompletedFragment) fragments.get(1)).showTasks(taskRecords.get(key2), taskTypeIndex);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the state of whichever page is showing; an IllegalStateException from the fragment
        // manager is caught and logged so pausing still completes.
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            BaseFragment fragment = fragments.get(viewPager.getCurrentItem());
            supportFragmentManager.saveFragmentInstanceState(fragment);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setTitleBar() {
        TextView textView = titleBar.getTitleTextView();
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the arrow has no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);

        titleBar.setTitle(taskTypes[0])
                .setTitleColor(Color.WHITE)
                .setTitleClickListener(v -> showTaskTypePopup());
        // The add button appears only for users holding the TASK_SAVE authority; it starts
        // AddTaskActivity with request code 0.
        if (UserInfoBean.getInstance().isAuthority(URLConstant.TASK_SAVE)) {
            titleBar.setRightVisible(true)
                    .setRightImage(R.drawable.add)
                    .setRightTextColor(Color.WHITE)
                    .setRightClickListener(v -> startActivityForResult(new Intent(TaskTabActivity.this, AddTaskActivity.class), 0));
        }
    }

    private void showTaskTypePopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_task_type, null);
        // The popup is as wide as the title view and focusable, and it drops down directly beneath
        // the title.
        final PopupWindow popupWindow = new PopupWindow(popupView, getTitleView().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView taskTypeListView = popupView.findViewById(R.id.typeslist);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_task_type, taskTypes);
        taskTypeListView.setAdapter(arrayAdapter);
        popupWindow.showAsDropDown(getTitleView(), 0, 0);

        taskTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Picking the type already shown only closes the popup and triggers no reload.
                if (taskTypeIndex != position) {
                    taskTypeIndex = position;
                    titleBar.setTitle(taskTypes[position]);

                    // Switching type always returns to the in-progress page.
                    viewPager.setCurrentItem(0);

                    String key2 = taskTypeIndex + "T_FINISH";
                    // A cached list is shown at once. Otherwise the page is cleared, its page
                    // counter reset to 1, and page 1 fetched as a refresh. The completed fetch
                    // shows no progress dialog, while the in-progress fetch does.
                    if (taskRecords.get(key2) != null) {
                        ((CompletedFragment) fragments.get(1)).showTasks(taskRecords.get(key2), taskTypeIndex);
                    } else {
                        ((CompletedFragment) fragments.get(1)).showTasks(Collections.emptyList(), taskTypeIndex);
                        ((CompletedFragment) fragments.get(1)).setPage(1);
                        loadTasks(taskTypeIndex, "T_FINISH", 1, 1, false);
                    }
                    String key = taskTypeIndex + "T_UNFINISH";
                    if (taskRecords.get(key) != null) {
                        ((ProgressingFragment) fragments.get(0)).showTasks(taskRecords.get(key), taskTypeIndex);
                    } else {
                        ((ProgressingFragment) fragments.get(0)).showTasks(Collections.emptyList(), taskTypeIndex);
                        ((ProgressingFragment) fragments.get(0)).setPageNum(1);
                        loadTasks(taskTypeIndex, "T_UNFINISH", 1, 1, true);
                    }
                }
            }
        });
    }

    /**
     * @param typeIndex  任务类型下标
     * @param taskState  进行中或者已完成
     * @param mode       1刷新，其他加载更多
     * @param pageNum    请求第一页或第N页
     */
    public void loadTasks(int typeIndex, String taskState, int mode, int pageNum, boolean showDialog) {
        // Creates the cache lazily on the first call; every later cache read in this class depends
        // on this.
        if (taskRecords == null) {
            taskRecords = new HashMap<>();
        }
        AsyncHttpClientUtil httpClientUtil = new AsyncHttpClientUtil(this, showDialog);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", UserInfoBean.getInstance().getId());
        // Pages are 10 records each, so pageNum 3 asks for records 21 to 30.
        requestParams.put("pageSize", 10);
        requestParams.put("pageNum", pageNum);
        requestParams.put("taskState", taskState);
        // Sends 2 when the currently selected type is the first one and 1 for any other, reading
        // taskTypeIndex rather than typeIndex.
        requestParams.put("paifaReceive", String.valueOf(taskTypeIndex == 0 ? 2 : 1));
        httpClientUtil.request("/termial/office/task/list", requestParams);
        httpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean success, Vesion2ResponeEnity enity) {
                // A failed call, a null response or an empty entry leaves the cache and the views
                // untouched.
                if (success && enity != null && !TextUtils.isEmpty(enity.entry)) {
                    List<TaskRecordBean> datas = JsonUtils.parseList(enity.entry, TaskRecordBean.class);
                    String key = typeIndex + taskState;
                    // Mode 1 replaces the cached list for this key; any other mode appends the new
                    // page to the list already cached there.
                    if (mode == 1) {
                        taskRecords.remove(key);
                        taskRecords.put(key, datas);
                    } else {
                        List<TaskRecordBean> pre = taskRecords.get(key);
                        pre.addAll(datas);
                        taskRecords.put(key, pre);
                    }
                    // Results for a type the user has since left are cached but not displayed, so
                    // a late response cannot overwrite the current type's lists.
                    if (taskTypeIndex == typeIndex) {
                        if (taskState.equals("T_FINISH")) {
                            ((CompletedFragment) fragments.get(1)).showTasks(taskRecords.get(key), typeIndex);
                        } else {
                            ((ProgressingFragment) fragments.get(0)).showTasks(taskRecords.get(key), typeIndex);
                        }
                    }
                }
            }
        });
    }
}
