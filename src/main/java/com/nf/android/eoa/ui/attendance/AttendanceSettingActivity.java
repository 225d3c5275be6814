/*
 * Runs the attendance settings screen: a fixed tip, a white-list picker and a holiday-time switch,
 * followed by one row per attendance rule from the server. initView starts two independent
 * requests, one that loads the white list into whiteListMembers and one that rebuilds the rule
 * rows, and both refresh the shared adapter when they finish. Picking members stores them in
 * selectedMembers, and updateWhiteListRequest diffs them against whiteListMembers into additions
 * and deletions. saveWhiteList posts that diff and reloads the white list on success. Opening or
 * adding a rule goes to AttendanceRuleDetialActivity, and the rules are reloaded when it returns
 * RESULT_OK.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DescriptionItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttendanceInfoItem;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.protocol.request.BaseRequestBean;
import com.nf.android.eoa.protocol.request.SaveWhiteListRequest;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.AddOrUpdateAttendanceRespone;
import com.nf.android.eoa.protocol.response.AttendanceRuleRespone;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendanceSettingActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Backing list of the adapter. loadSettingItems clears and refills it, always keeping
     * descriptionItem, whiteListItem and timeSwitchItem as its first three rows.
     */
    private List<AbsListItem> items;
    private ListModuleAdapter adapter;
    private PickItem whiteListItem;//白名单选择
    /**
     * The white list as last loaded from the server, limited to members found in the local
     * DepMember table. It is null when none were found.
     */
    private DepMember[] whiteListMembers;//白名单
    /**
     * The picker's last result, or null when it returned nothing. It takes precedence over
     * whiteListMembers when the picker is reopened.
     */
    private DepMember[] selectedMembers;//选择的白名单人员
    private DescriptionItem descriptionItem;
    private CheckboxItem timeSwitchItem;//节假日开关
    /**
     * A single object reused for every save. Only the entry fields that a branch of
     * updateWhiteListRequest assigns change; the others keep what an earlier save left.
     */
    private SaveWhiteListRequest whiteListRequest = new SaveWhiteListRequest();//白名单请求参数

    @Override
    protected int getLayout() {
        return R.layout.activity_attendance_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        items = new ArrayList<>();

        descriptionItem = new DescriptionItem(getActivity());
        descriptionItem.setTitle("温馨提示");
        descriptionItem.addDescriptions("1.白名单内的人员无需打卡。",
                "2.白名单内的人员的优先级高于打卡人员；例如白名单和打卡人员里都有同一个人员，则这个人员无需打卡。",
                "3.白名单每次修改将在次日0点生效，一天内多次修改将以最后一次为准。",
                "4.考勤规则新增、修改和删除都将在次日0点生效。");
        items.add(descriptionItem);

        whiteListItem = new PickItem(this, "白名单", false, "请选择");
        items.add(whiteListItem);
        timeSwitchItem = new CheckboxItem(this, getString(R.string.l1_attendance_time_switch));
        items.add(timeSwitchItem);

        adapter = new ListModuleAdapter<>(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.bg_main));

        // The two requests run asynchronously, and their responses can arrive in either order;
        // each updates separate state before notifying the adapter.
        loadAttendanceRules(getActivity(), true);
        loadSettingItems(getActivity(), true);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dispatch by row type. The only CheckboxItem in the list is timeSwitchItem, and the
        // white-list row is matched by identity.
        Object item = adapter.getItem(i);
        if (item instanceof AttendanceInfoItem) {
            AttendanceInfoItem attendanceInfoItem = (AttendanceInfoItem) item;
            Intent intent = new Intent(this, AttendanceRuleDetialActivity.class);
            intent.putExtra("attendance_base_info", attendanceInfoItem.getAttendanceInfo());
            new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        loadSettingItems(getActivity(), true);
                    }
                }
            });
        } else if (item instanceof CheckboxItem) {
            CheckboxItem checkboxItem = (CheckboxItem) item;
            // The tick flips first, so the request sends "1" when the switch is now on and "2"
            // when it is off. The tick is not reverted if the request fails.
            checkboxItem.setChecked2(!checkboxItem.isChecked());
            switchTimeSwitch(checkboxItem.isChecked() ? "1" : "2");
            adapter.notifyDataSetChanged();
        } else if (whiteListItem == item) {//白名单
            //打开选择人员页面
            ActivityResultHelper fresult = new ActivityResultHelper(getActivity());
            Intent intent = new Intent(getActivity(), ContactPickActivity.class);
            intent.putExtra("isSingleMode", false);
            // Preselects the picker's previous choice if there is one; otherwise it preselects the
            // members loaded from the server.
            if (selectedMembers != null && selectedMembers.length > 0) {
                intent.putExtra("reChooseDepmembers", selectedMembers);
            } else if (whiteListMembers != null && whiteListMembers.length > 0) {
                //二次弹出回显上次选择的结果
                intent.putExtra("reChooseDepmembers", whiteListMembers);
            }
            fresult.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        selectedMembers = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                        if (selectedMembers == null) {
                            whiteListRequest.entry.whiteList = null;
                            whiteListItem.setValue("");
                            adapter.notifyDataSetChanged();
                        } else {
                            // The label shows the first member and the count, for example three
                            // members starting with 张三 give "张三等3人".
                            whiteListItem.setValue(selectedMembers[0].user_name + "等" + selectedMembers.length + "人");
                            adapter.notifyDataSetChanged();
                        }
                        //真实请求参数
                        updateWhiteListRequest();
                        //白名单提交
                        saveWhiteList(getActivity(), true);
                    }
                }
            });
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("考勤规则");
        titleBar.setTitleColor(Color.WHITE);
        // The add button opens the detail screen without a rule extra, which creates a new rule,
        // and reloads the rules on RESULT_OK.
        titleBar.showRightView(true).setRightImage(R.mipmap.ic_add).setRightClickListener(v -> {
            ActivityResultHelper fresult = new ActivityResultHelper(getActivity());
            //新增规则后刷新列表
            fresult.startForResult(new Intent(this, AttendanceRuleDetialActivity.class), new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        loadSettingItems(getActivity(), true);
                    }
                }
            });
        });
    }

    final void loadSettingItems(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class)
                .getAttendanceWorkTableList(new BaseRequestBean())
                .enqueue(new BaseCallback<AddOrUpdateAttendanceRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<AddOrUpdateAttendanceRespone> call, Response<AddOrUpdateAttendanceRespone> response) {
                        super.onResponse(call, response);
                        // A full rebuild: the fixed rows go back first, then a DividerItem and an
                        // AttendanceInfoItem for each rule. When the body is missing or
                        // unsuccessful, only the fixed rows remain.
                        items.clear();
                        //打卡说明
                        items.add(descriptionItem);
                        //白名单
                        items.add(whiteListItem);
                        items.add(timeSwitchItem);
                        //所有规则
                        AddOrUpdateAttendanceRespone rspn = response.body();
                        if (rspn != null && rspn.success && rspn.entry != null) {
                            for (AttendanceBaseInfo baseInfo : rspn.entry) {
                                items.add(new DividerItem(AttendanceSettingActivity.this, 13));
                                items.add(new AttendanceInfoItem(AttendanceSettingActivity.this, baseInfo));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 保存白名单
     *
     * @param activity
     * @param showLoading
     */
    private void saveWhiteList(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class)
                .saveWhiteList(whiteListRequest)
                .enqueue(new BaseCallback<BaseRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        // On success the white list is reloaded, so whiteListMembers reflects the
                        // saved state and the next diff is computed against it.
                        if (response.body() != null && response.body().success) {
                            ToastUtils.showLongToast("白名单将于次日0点生效");
                            loadAttendanceRules(getActivity(), true);
                        } else {
                            // On failure only the additions and the label are cleared;
                            // whiteListDelete and selectedMembers keep their values.
                            whiteListRequest.entry.whiteList = null;
                            whiteListItem.setValue("");
                        }

                    }
                });
    }

    /**
     * 运行时段切换
     *
     * @param status
     */
    private void switchTimeSwitch(String status) {
        // Sends the company id and status through a separate HTTP client rather than
        // RequestManager. The result is only logged.
        AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil();
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("time_switch", status);
        clientUtil.request(URLConstant.ATTENDANCE_TIME_SWITCH, params);
        clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean success, String data) {
                if (success) {
                    LogUtils.logInfo("切换结果", "切换成功");
                }
            }
        });
    }

    /**
     * 加载打卡白名单
     */
    private void loadAttendanceRules(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        // Fetches the current white list and, when the body is successful, passes its entry to
        // applyWhiteList.
        requestManager.createService(EoaApi.class)
                .getAttendanceWhiteList(new BaseRequestBean())
                .enqueue(new BaseCallback<AttendanceRuleRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<AttendanceRuleRespone> call, Response<AttendanceRuleRespone> response) {
                        super.onResponse(call, response);
                        if (response.body() != null && response.body().success) {
                            applyWhiteList(response.body().entry);
                        }
                    }
                });
    }

    /**
     * 加载打卡白名单后操作
     *
     * @param unit
     */
    public void applyWhiteList(AttendanceBaseInfo unit) {
        // A null unit or a null whiteList leaves whiteListMembers and the label unchanged.
        if (unit != null && unit.whiteList != null) {
            List<AttendanceBaseInfo.UserSimpleVo> simpleVos = unit.whiteList;
            List<String> userIds = new ArrayList<>();
            for (int j = 0; j < simpleVos.size(); j++) {
                AttendanceBaseInfo.UserSimpleVo member = simpleVos.get(j);
                userIds.add(member.id);
            }
            // Resolves the server's user ids against the local contact database. Ids with no local
            // DepMember are dropped, so the count can be lower than the server's list.
            List<DepMember> innerMembers = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder()
                    .where(DepMemberDao.Properties.User_id.in(userIds)).build().list();
            // whiteListMembers is replaced with the members found, or set to null when none are
            // found.
            if (innerMembers.size() > 0) {
                whiteListMembers = innerMembers.toArray(new DepMember[innerMembers.size()]);
            } else {
                whiteListMembers = null;
            }
            // When no member is found, the label keeps whatever it showed before.
            if (whiteListMembers != null && whiteListMembers.length > 0) {
                whiteListItem.setValue(whiteListMembers[0].getUserName() + "等" + whiteListMembers.length + "人");
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新白名单人员的删除与新增
     */
    public void updateWhiteListRequest() {
        // Three cases. Emptied: delete every previously loaded member. First fill: add every
        // picked member. Both present: add the new members and delete the removed ones. When both
        // are null nothing is written.
        if (selectedMembers == null && whiteListMembers != null) {//这次为无，上次为有
            whiteListRequest.entry.whiteList = null;
            List<DepMember> item1 = new ArrayList<>(Arrays.asList(whiteListMembers));
            List<AttendanceBaseInfo.UserSimpleVo> simpleVos1 = new ArrayList<>();
            for (DepMember member : item1) {
                AttendanceBaseInfo.UserSimpleVo simpleVo = new AttendanceBaseInfo.UserSimpleVo(member.user_id);
                simpleVos1.add(simpleVo);
            }
            whiteListRequest.entry.whiteListDelete = simpleVos1;
        } else if (selectedMembers != null && whiteListMembers == null) {//这次为有，上次为无
            List<AttendanceBaseInfo.UserSimpleVo> simpleVos = new ArrayList<>();
            for (DepMember member : selectedMembers) {
                AttendanceBaseInfo.UserSimpleVo simpleVo = new AttendanceBaseInfo.UserSimpleVo(member.user_id);
                simpleVos.add(simpleVo);
            }
            whiteListRequest.entry.whiteList = simpleVos;
        } else if (selectedMembers != null && whiteListMembers != null) {//两次都有
            //新增项
            List<DepMember> item1 = new ArrayList<>(Arrays.asList(whiteListMembers));
            List<DepMember> item2 = new ArrayList<>(Arrays.asList(selectedMembers));
            List<AttendanceBaseInfo.UserSimpleVo> simpleVos = new ArrayList<>();
            // Uses DepMember.equals. For example, loaded {A, B} and picked {B, C} give additions
            // [C] here and deletions [A] below.
            item2.removeAll(item1);//取出差集
            for (DepMember member : item2) {
                AttendanceBaseInfo.UserSimpleVo simpleVo = new AttendanceBaseInfo.UserSimpleVo(member.user_id);
                simpleVos.add(simpleVo);
            }
            whiteListRequest.entry.whiteList = simpleVos;
            //删除项
            List<DepMember> item3 = new ArrayList<>(Arrays.asList(whiteListMembers));
            List<DepMember> item4 = new ArrayList<>(Arrays.asList(selectedMembers));
            item3.removeAll(item4);//数据删除
            List<AttendanceBaseInfo.UserSimpleVo> simpleVos1 = new ArrayList<>();
            for (DepMember member : item3) {
                AttendanceBaseInfo.UserSimpleVo simpleVo = new AttendanceBaseInfo.UserSimpleVo(member.user_id);
                simpleVos1.add(simpleVo);
            }
            whiteListRequest.entry.whiteListDelete = simpleVos1;
        }
    }
}
