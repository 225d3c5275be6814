/*
 * Shows an editable form for one attendance rule as rows of a ListView. With no rule in the intent
 * the form starts empty for a new rule. With a rule, it fills every row from that rule and loads
 * the rule's members from the local database on a worker thread, which posts back to a main-thread
 * handler to refresh the screen. Tapping the time, staff, location or WiFi row opens a picker; its
 * result goes both into the row's shown value and into the shared request's entry. Saving checks
 * the rows, turns the staff picks into add and delete id lists and posts the request, and a
 * successful save or delete returns RESULT_OK and closes the screen.
 */
package com.nf.android.eoa.ui.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.common.listmodule.listitems.TipsPickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AddOrUpdateAttendanceRequest;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.protocol.request.BaseRequestBean;
import com.nf.android.eoa.protocol.request.DeleteAttendanceRuleRequest;
import com.nf.android.eoa.protocol.response.AttendanceRuleRespone;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ListPartitioner;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 考勤规则对象详细信息界面。
 */

public class AttendanceRuleDetialActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener{
    /**
     * The binding class fills this from the view with id listview; every form row is shown in it.
     */
    @BindView(R.id.listview)
    ListView listView;

    /**
     * Created at the end of initView from items, so any code that calls notifyDataSetChanged
     * expects initView to have finished.
     */
    private ListModuleAdapter adapter;
    /**
     * Row order on screen is the order rows are added here; onItemClick looks rows up through the
     * adapter by position.
     */
    private List<AbsListItem> items;
    /**
     * Rows are kept as fields so onItemClick can match the tapped item by identity and callbacks
     * can update the shown values.
     */
    private InputItem ruleNameItem;//规则名称
    private PickItem staffItem;//打卡人员
    private PickItem timeItem;//打卡时间
    private PickItem positionItem;//打卡位置
    private TipsPickItem wifiItem;//打卡WiFi
    private CheckboxItem syncHolidayItem;//同步节假日
    private CheckboxItem supplementItem;//允许提交补卡申请
    private SubmitButtonItem saveItem;//保存规则
    private SubmitButtonItem deleteItem;//删除按钮

    //所有选择框记录选择结果，根据选择结果重新渲染view
    //use for item of 打卡WiFi
    ArrayList<AttendanceBaseInfo.WifiInfo> wifiInfos;
    /**
     * True when no rule came in the intent; it picks the title, whether the delete row exists and
     * whether saved data is shown again.
     */
    private boolean addMode;//addMode or updateMode
    /**
     * Shown by loadMembers and dismissed by the handler once the member lookup ends.
     */
    private Dialog loadingDialog;
    /**
     * Only created in edit mode; the loadMembers worker thread sends its finish message here.
     */
    private Handler handler;
    //初始对象，因为是对象的关联对象无法一次性传递，需要二次处理
    AttendanceBaseInfo baseInfo;
    /**
     * Members found for baseInfo.inList by loadMembers; prepareMemberChanges uses them as the
     * baseline when it works out additions and removals.
     */
    private DepMember[] existingMembers;//use for item of 打卡人员
    /**
     * The latest staff picker result; it stays null until the picker returns, and the picker can
     * also set it back to null.
     */
    private DepMember[] selectedMembers;
    /**
     * The body sent by saveRule; every row callback writes its result into request.entry, which
     * stays as it is until save.
     */
    private AddOrUpdateAttendanceRequest request;

    @Override
    protected int getLayout() {
        return R.layout.activity_attendance_rule_detial;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra gives null here, which initView reads as add mode.
        baseInfo = (AttendanceBaseInfo) intent.getSerializableExtra("attendance_base_info");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        request = new AddOrUpdateAttendanceRequest();
        // This depends on initIntent having set baseInfo before initView runs.
        addMode = baseInfo == null;
        wifiInfos = new ArrayList<>();

        items = new ArrayList<>();
        items.add(new DividerItem(this,13));
        ruleNameItem = new InputItem(this,"规则名称",true,"请输入");
        staffItem = new PickItem(this,"打卡人员",false,"请选择");
        timeItem = new PickItem(this,"打卡时间",true,"请选择");
        positionItem = new PickItem(this,"打卡位置",false,"请选择");
        wifiItem = new TipsPickItem(this,"打卡WiFi",false,"请选择","位置和WiFi满足任一项即可打卡",getResources().getColor(R.color.app_theme));
        wifiItem.setTipsGravity(Gravity.BOTTOM);
        syncHolidayItem = new CheckboxItem(this,"同步中国节假日");
        // Flips the toggle and mirrors it into the entry as a 1/0 flag, so turning it on sets
        // syncHoliday to 1.
        syncHolidayItem.setClickListenerForIds((view) -> {
            syncHolidayItem.setChecked2(!syncHolidayItem.isChecked());
            request.entry.syncHoliday = syncHolidayItem.isChecked() ? 1 : 0;
        }, new int[]{R.id.bu_toggle});
        supplementItem = new CheckboxItem(this,"允许提交补卡申请");
        // Same 1/0 mirroring as the holiday toggle, written to supplementCard.
        supplementItem.setClickListenerForIds((view) -> {
            supplementItem.setChecked2(!supplementItem.isChecked());
            request.entry.supplementCard = supplementItem.isChecked() ? 1 : 0;
        }, new int[]{R.id.bu_toggle});

        saveItem = new SubmitButtonItem(getActivity(),"保存");
        // Checks come first; the member diff is only built after the checks pass, and then the
        // request is posted with a loading indicator.
        saveItem.setClickListenerForIds((view) -> {
            if(checkInput()){
                prepareMemberChanges();
                saveRule(getActivity(),true);
            }
        },new int[]{R.id.bottom_submit});
        items.add(ruleNameItem);
        items.add(staffItem);
        items.add(timeItem);
        items.add(new DividerItem(getActivity(),13));
        items.add(positionItem);
        items.add(wifiItem);
        items.add(syncHolidayItem);
        items.add(supplementItem);
        items.add(saveItem);

        if(addMode){
            titleBar.setTitleText("新增规则");
        }else{
            // Bound to the main looper so the loadMembers worker thread can hand UI work back
            // here. One message dismisses the loader, shows the rule name and sums up the members
            // as the first member's name plus 等N人, for example 3 members give the first name
            // followed by 等3人.
            handler = new Handler(getActivity().getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    //刷新界面
                    ruleNameItem.setValue(baseInfo.tableName);
                    if(existingMembers != null && existingMembers.length > 0){
                        staffItem.setValue(existingMembers[0].getUserName()+"等"+existingMembers.length+"人");
                    }
                    // The rows are changed in place, so the list has to be told to redraw.
                    adapter.notifyDataSetChanged();
                }
            };
            //init data
            if(addMode){
                loadRuleDetail(getActivity(),true);
            }

            titleBar.setTitleText("编辑规则");
            deleteItem = new SubmitButtonItem(getActivity(),"删除");
            //不留边距
            deleteItem.setTopMargin(0.0F);
            deleteItem.setBackgroundResId(R.color.CommonListItemBackgroundColor);
            deleteItem.setBackground(getResources().getDrawable(R.drawable.bottom_shadow));
            deleteItem.setClickListenerForIds((view) -> {
                // The delete request is sent only when the confirm button (exit_submit) is tapped;
                // the dialog is dismissed on either button.
                DialogUtils.showColoredRatioDialog(getActivity(), "确定删除？", "取消", "确定", 0.25, getActivity().getResources().getColor(2131099745) ,(dialog, view2, name)->{
                    if(view2.getId() == R.id.exit_submit && request != null){//确定
                        deleteRule(request,true);
                    }
                    dialog.dismiss();
                });
            },new int[]{R.id.bottom_submit});
            items.add(deleteItem);

            // The entry becomes the passed rule object itself, so later edits to request.entry
            // also change baseInfo.
            request.entry = baseInfo;
            // Must come after the handler is created above, because the worker thread posts to it.
            loadMembers();

            //打卡时间数据回显
            timeItem.setValue(DateUtils.formatWorkDays(request.entry.workDays)+" "+request.entry.workBeginTime+"-"+request.entry.workEndTime);

            //打卡位置数据回显
            StringBuilder positionBuilder = new StringBuilder();
            // Location names are joined with ";" and no trailing separator, so Gate and Office
            // give "Gate;Office". Both this list and the WiFi list below are read without a null
            // check, so an edited rule is expected to carry them.
            for(int i = 0;i < request.entry.positionSettingList.size();i++){
                AttendanceBaseInfo.LocationInfo location = request.entry.positionSettingList.get(i);
                positionBuilder.append(location.name);
                if(i != request.entry.positionSettingList.size() - 1){
                    positionBuilder.append(";");
                }
            }
            positionItem.setValue(positionBuilder.toString());

            StringBuilder wifiBuilder = new StringBuilder();
            // Each saved WiFi is marked checked and copied into wifiInfos, so the WiFi picker
            // opens with those entries already selected.
            for(int i = 0;i < request.entry.wifiSettings.size();i++){
                AttendanceBaseInfo.WifiInfo wifiInfo = request.entry.wifiSettings.get(i);
                wifiInfo.isChecked = true;
                wifiBuilder.append(wifiInfo.wifiName);
                if(i != request.entry.wifiSettings.size() - 1){
                    wifiBuilder.append(";");
                }
                wifiInfos.add(wifiInfo);
            }
            wifiItem.setValue(wifiBuilder.toString());

            // Only a flag value of 1 shows as checked; any other value shows as unchecked.
            syncHolidayItem.setChecked2(request.entry.syncHoliday == 1);
            supplementItem.setChecked2(request.entry.supplementCard == 1);
        }
        // Built after every row exists, including the delete row in edit mode.
        adapter = new ListModuleAdapter<AbsListItem>(this,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.CommonListBackgroundColor));
    }

    /**
     * {@link ImmersiveBaseActivity#setTitleBar()}
     */
    @Override
    protected void setTitleBar() {
        // Only the title colour is set here; the title text is set in initView by mode.
        titleBar.setTitleColor(Color.WHITE);
    }

    /**
     * 基本校验
     */
    private boolean checkInput(){
        boolean flag = true;
        String msg = null;

        //规则名称
        request.entry.tableName = ruleNameItem.getValue();
        if(TextUtils.isEmpty(ruleNameItem.getValue())){
            flag = false;
            msg = "请输入规则名称";
        }
        //打卡时间
        else if(TextUtils.isEmpty(timeItem.getValue())){
            flag = false;
            msg = "请选择打卡时间";
        }
        //打卡位置和 WiFi打卡 至少选择一项
        else if(TextUtils.isEmpty(positionItem.getValue()) && TextUtils.isEmpty(wifiItem.getValue())){
            flag = false;
            msg = "请选择打卡位置或打卡WiFi";
        }
        if(!flag){
            ToastUtils.showShortToast(msg);
        }
        return flag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is matched by reference against the row fields; dividers, toggles and
        // buttons match none of them and do nothing here.
        Object item = adapter.getItem(position);
        if(timeItem == item){
            // The picker gets the current days and times, and on RESULT_OK all three fields in the
            // entry are replaced together.
            Intent intent = new Intent(AttendanceRuleDetialActivity.this,WorkTimeSettingActivity.class);
            intent.putExtra("workdays",request.entry.workDays);
            intent.putExtra("ondutyTime",request.entry.workBeginTime);
            intent.putExtra("offdutyTime",request.entry.workEndTime);

            new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(resultCode == RESULT_OK){
                        String workdays = data.getStringExtra("workdays");
                        String ondutyTime = data.getStringExtra("ondutyTime");
                        String offdutyTime = data.getStringExtra("offdutyTime");

                        //记录有效数据，用于最后提交
                        request.entry.workDays = workdays;
                        request.entry.workBeginTime = ondutyTime;
                        request.entry.workEndTime = offdutyTime;
                        timeItem.setValue(DateUtils.formatSelectedWorkDays(workdays)+" "+ondutyTime+"-"+offdutyTime);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else if(staffItem == item){
            // Multi-select contact picker. It is seeded with the latest picks if there are any,
            // otherwise with the loaded members, so reopening it keeps the last choice.
            ActivityResultHelper gActResHelper = new ActivityResultHelper(getActivity());
            Intent in_g = new Intent(getActivity(), ContactPickActivity.class);
            in_g.putExtra("isSingleMode",false);
            //复选框的时候初始化已经有的数据
            if (selectedMembers != null && selectedMembers.length > 0){
                in_g.putExtra("reChooseDepmembers", selectedMembers);
            } else if (existingMembers != null && existingMembers.length > 0){
                in_g.putExtra("reChooseDepmembers", existingMembers);
            }
            gActResHelper.startForResult(in_g, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        selectedMembers = (DepMember[])data.getSerializableExtra("depMembersArrays");
                        // A result with no array clears inList and the row. selectedMembers then
                        // stays null, and with an empty row prepareMemberChanges sends every
                        // existing member for deletion.
                        if(selectedMembers == null){
                            request.entry.inList = null;
                            staffItem.setValue("");
                            adapter.notifyDataSetChanged();
                        }else{
                            //重新渲染选中的结果
                            staffItem.setValue(selectedMembers[0].user_name+"等"+selectedMembers.length+"人");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }else if(positionItem == item){
            Intent intent = new Intent(AttendanceRuleDetialActivity.this,AddAttendanceLocationActivity.class);
            // The picker is seeded from the entry's list first and falls back to the rule's
            // original list.
            if(request.entry.positionSettingList != null && request.entry.positionSettingList.size() > 0 ){
                intent.putExtra("positionSettingList",(ArrayList) request.entry.positionSettingList);
            }else if(baseInfo != null && baseInfo.positionSettingList != null && baseInfo.positionSettingList.size() > 0 ){
                intent.putExtra("positionSettingList",(ArrayList) baseInfo.positionSettingList);
            }
            new ActivityResultHelper(AttendanceRuleDetialActivity.this).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(resultCode == RESULT_OK){
                        // The names are joined with ";" as in initView, and the list is copied so
                        // the entry does not share the picker's list object.
                        ArrayList<AttendanceBaseInfo.LocationInfo> infos = (ArrayList<AttendanceBaseInfo.LocationInfo>) data.getSerializableExtra("locationResult");
                        StringBuilder builder = new StringBuilder();
                        for(int i = 0;i < infos.size();i ++){
                            AttendanceBaseInfo.LocationInfo locationInfo = infos.get(i);
                            builder.append(locationInfo.name);
                            if(i != infos.size() - 1){
                                builder.append(";");
                            }
                        }
                        positionItem.setValue(builder.toString());
                        //有效数据替换
                        request.entry.positionSettingList = new ArrayList<>(infos);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }else if(wifiItem == item){
            // The WiFi picker only opens from the permission callback for READ_PHONE_STATE.
            PermissionUtils.requestPermission(getActivity(),Manifest.permission.READ_PHONE_STATE,"读取手机状态权限",new PermissionUtils.PermissionCallback(){
                @Override
                public void onPermissionGranted(boolean isPermissiongranted) {
                    Intent intent = new Intent(getActivity(),AttendanceRuleSetWifiActivity.class);
                    //也处理首次情况，无需判空
                    intent.putExtra("allWifiInfo",wifiInfos);
                    new ActivityResultHelper(getActivity()).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if(resultCode == RESULT_OK){
                                ArrayList<AttendanceBaseInfo.WifiInfo> wifiInfos_checked = (ArrayList<AttendanceBaseInfo.WifiInfo>)data.getSerializableExtra("selectedWifiInfo");
                                // The full list, unchecked entries included, is replaced with what
                                // the picker returns, so the next time it opens it shows the same
                                // state.
                                wifiInfos.clear();
                                wifiInfos.addAll( (ArrayList<AttendanceBaseInfo.WifiInfo>)data.getSerializableExtra("allWifiInfo"));

                                boolean isWifiPicked = data.getBooleanExtra("isWifiPicked",false);
                                // Only when the picker reports a pick are the checked entries
                                // copied into the entry and shown; otherwise only the local list
                                // changes.
                                if(isWifiPicked){
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0;i < wifiInfos_checked.size();i++) {
                                        AttendanceBaseInfo.WifiInfo wifiInfo = wifiInfos_checked.get(i);
                                        builder.append(wifiInfo.wifiName);
                                        if(i != wifiInfos_checked.size() - 1){
                                            builder.append(";");
                                        }
                                    }
                                    //有效数据
                                    request.entry.wifiSettings = new ArrayList<>();
                                    request.entry.wifiSettings.addAll(wifiInfos_checked);

                                    wifiItem.setValue(builder.toString());
                                    adapter.notifyDataSetChanged();
                                }
                            }else if(resultCode == RESULT_CANCELED){
                                if(data == null){
                                    return;
                                }
                                boolean flag = data.getBooleanExtra("clearWifiInfos",false);
                                if(flag){
                                    wifiInfos.clear();

                                    //清空有效数据
                                    request.entry.wifiSettings = null;

                                    wifiItem.setValue("");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 根据规则中的人员id加载已有的打卡人员
     */
    public void loadMembers(){
        if(baseInfo != null){
            //耗时操作，异步执行
            loadingDialog = DialogUtils.showLoadingDialog(getActivity(),"正在加载中");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<AttendanceBaseInfo.UserSimpleVo> members =  baseInfo.inList;
                    if(members != null){
                        List<String> memberIds = new ArrayList<>();
                        for (int i = 0;i < members.size();i++) {
                            AttendanceBaseInfo.UserSimpleVo userSimpleVo = members.get(i);
                            memberIds.add(userSimpleVo.id);
                        }
                        //in only support relative small dataset
                        ListPartitioner<String> partitioner = new ListPartitioner<>();
                        List<List<String>> segments = partitioner.splitList(memberIds,500);
                        List<DepMember> temp = new ArrayList<>();
                        for(int i = 0;i < segments.size();i++){
                            List<String> subIds = segments.get(i);
                            List<DepMember> depMembers = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder().where(DepMemberDao.Properties.User_id.in(subIds)).build().list();
                            // Ids with no local record are simply left out, so existingMembers can
                            // be shorter than inList.
                            if(depMembers.size() > 0){
                                temp.addAll(depMembers);
                            }
                        }
                        //已经有的选中的人员
                        existingMembers = temp.toArray(new DepMember[temp.size()]);
                    }
                    //callback main thread
                    handler.obtainMessage().sendToTarget();
                }
            }).start();
        }
    }

    /**
     * Posts the current request. If the body reports success, it shows the server message, sets
     * RESULT_OK so the caller can refresh, and finishes. If the body reports failure, it only
     * shows the message. A null body is left to the base callback.
     */
    private void saveRule(Activity context,boolean showLoading){
        RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
        requestManagerBuilder.setShowLoading(showLoading);
        RequestManager requestManager = requestManagerBuilder.build(context);

        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.saveAttendanceWorkTable(request).enqueue(new BaseCallback<BaseRespone>(context,requestManager){
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    ToastUtils.showShortToast(response.body().message);
                    //通知调用方刷新数据
                    AttendanceRuleDetialActivity.this.setResult(RESULT_OK);
                    AttendanceRuleDetialActivity.this.finish();
                } else if (response.body() != null && !response.body().success) {
                    ToastUtils.showShortToast(response.body().message);
                }
            }
        });
    }

    /**
     * Turns the staff picks into two lists on the entry: inList for ids to add and inListDelete
     * for ids to remove. When both arrays are null, nothing is changed. Example with both present:
     * existing {A,B} and selected {B,C} give inList [C] and inListDelete [A]. Matching relies on
     * DepMember equality through removeAll.
     */
    public void prepareMemberChanges(){
        if(selectedMembers != null || existingMembers != null){
            // Selected is null while existing members are present, so inList is set to null; if the
            // picker was cleared, every existing member goes into inListDelete.
            if(selectedMembers == null && existingMembers != null){
                request.entry.inList = null;
                if(TextUtils.isEmpty(staffItem.getValue())){
                    List<AttendanceBaseInfo.UserSimpleVo> clearedMembers = new ArrayList<>();
                    for (DepMember depMember : existingMembers) {
                        clearedMembers.add(new AttendanceBaseInfo.UserSimpleVo(depMember.user_id));
                    }
                    request.entry.inListDelete = clearedMembers;
                }
            }else if(selectedMembers != null && existingMembers == null){
                //全部新增
                List<AttendanceBaseInfo.UserSimpleVo> userSimpleVos = new ArrayList<>();
                for (DepMember dep:selectedMembers) {
                    userSimpleVos.add(new AttendanceBaseInfo.UserSimpleVo(dep.user_id));
                }
                request.entry.inList = userSimpleVos;
            }else if(selectedMembers != null && existingMembers != null){
                //找到人员变动部分
                List<DepMember> selectedList = new ArrayList<>(Arrays.asList(selectedMembers));
                List<DepMember> existingList = new ArrayList<>(Arrays.asList(existingMembers));

                //新增的部门成员
                List<AttendanceBaseInfo.UserSimpleVo> addMembers = new ArrayList<>();
                selectedList.removeAll(existingList);
                for (DepMember depMember : selectedList) {
                    addMembers.add(new AttendanceBaseInfo.UserSimpleVo(depMember.user_id));
                }
                request.entry.inList = addMembers;
                //被删除的部门成员
                List<DepMember> foreverList = new ArrayList<>(Arrays.asList(existingMembers));
                foreverList.removeAll(new ArrayList<>(Arrays.asList(selectedMembers)));
                List<AttendanceBaseInfo.UserSimpleVo> deleteMembers = new ArrayList<>();
                for (DepMember depMember : foreverList) {
                    deleteMembers.add(new AttendanceBaseInfo.UserSimpleVo(depMember.user_id));
                }
                request.entry.inListDelete = deleteMembers;
            }
        }
    }

    /**
     * 获取原始对象详情。
     * @param context
     */
    private void loadRuleDetail(Activity context, boolean showLoading){
        RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
        requestManagerBuilder.setShowLoading(showLoading);
        RequestManager requestManager = requestManagerBuilder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.getAttendanceWhiteList(new BaseRequestBean()).enqueue(new BaseCallback<AttendanceRuleRespone>(context,requestManager){
            @Override
            public void onResponse(Call<AttendanceRuleRespone> call, Response<AttendanceRuleRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    baseInfo = response.body().entry;
                    loadMembers();
                }
            }
        });
    }

    /**
     * 删除规则。
     */
    private void deleteRule(AddOrUpdateAttendanceRequest rule, boolean showLoading){
        RequestManager.Builder requestManagerBuilder = new RequestManager.Builder();
        requestManagerBuilder.setShowLoading(showLoading);
        RequestManager requestManager = requestManagerBuilder.build(getActivity());
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.deleteAttendanceRule(new DeleteAttendanceRuleRequest(rule.entry.id)).enqueue(new BaseCallback<BaseRespone>(getActivity(),requestManager){
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    ToastUtils.showShortToast("删除规则成功");
                    //通知调用方刷新数据
                    AttendanceRuleDetialActivity.this.setResult(RESULT_OK);
                    AttendanceRuleDetialActivity.this.finish();
                }
            }
        });
    }
}
