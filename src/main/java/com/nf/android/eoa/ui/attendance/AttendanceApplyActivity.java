/*
 * Builds and submits a request to make up a missed or irregular clock-in or clock-out for one
 * calendar day. initIntent reads the work type, that day's attendance record, the work rule and
 * the tapped calendar day, and initView turns the day into a yyyy-MM-dd string. createItems joins
 * that string with the rule's start or end time and builds the form rows. Tapping the bottom
 * button checks that a reason and an approver are present. submitApply then sends the parts built
 * by buildRequestParams and, on success, returns to ToAttenanceActivity.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.ExtraFileItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.DepMemberListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceInfo;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AttendanceApplyActivity extends BaseAbsListItemActivity {
    private EditTextItem reasonItem;

    /**
     * Read from the intent with -1 as the default. Only 0 and 1 select a branch in createItems,
     * and the value is sent unchanged as the workType request part.
     */
    private int workType;//0 上班申请补卡，1 下班补卡
    private AttendanceInfo attendanceInfo;

    private SimpleShowItem makeupTimeItem;//补卡时间

    ExtraFileItem attachmentItem;

    DepMemberListItem approverItem;

    DepMemberListItem ccItem;

    @BindView(R.id.bottomButton)
    Button bottomButton;

    /**
     * Make-up time sent as attendanceDay. It is the yyyy-MM-dd date joined by a space to the
     * rule's begin or end time, and it stays null when workType is neither 0 nor 1.
     */
    private String attendanceDay;

    private ImagePicker uploader;

    /**
     * Zero-padded yyyy-MM-dd form of clickedCalendar, set in initView. createItems reads it, so it
     * must be set before the rows are built.
     */
    private String attendanceDate;

    private Calendar clickedCalendar;

    private AttendanceMyRuleBean.Entry workRule;

    /**
     * Each extra is read by key and cast to the type stored under it. clickedCalendar and workRule
     * must be present, since initView and createItems read their members directly.
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        workType = intent.getIntExtra("workType", -1);
        attendanceInfo = (AttendanceInfo) intent.getSerializableExtra("attendanceDataInfo");
        workRule = (AttendanceMyRuleBean.Entry) intent.getSerializableExtra("workTable");
        clickedCalendar = (Calendar) intent.getSerializableExtra("clickedCalendar");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String day,month;
        // A month or day below 10 gets a leading zero so the date keeps the yyyy-MM-dd layout. For
        // example, month 3 and day 7 give the year followed by -03-07.
        if (clickedCalendar.getDay()<10){
            day="0"+clickedCalendar.getDay();
        }else{
            day=String.valueOf(clickedCalendar.getDay());
        }
        if (clickedCalendar.getMonth()<10){
            month="0"+clickedCalendar.getMonth();
        }else{
            month=String.valueOf(clickedCalendar.getMonth());
        }
        attendanceDate = clickedCalendar.getYear()+"-"+month+"-"+day;
    }

    @OnClick(R.id.bottomButton)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.bottomButton:
                // A reason and at least one approver are required. Each missing field shows a
                // toast naming that row's label and returns before any request is made. The CC row
                // is not checked.
                if (TextUtils.isEmpty(reasonItem.getValue())) {
                    ToastUtils.showShortToast("请输入" + reasonItem.getKey());
                    return;
                }
                if (approverItem.getMembers() == null || approverItem.getMembers().size() == 0) {
                    ToastUtils.showShortToast("请选择" + approverItem.getKey());
                    return;
                }
                submitApply(getActivity(),true);
                break;
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("补卡");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleTextColor(Color.WHITE);

    }

    /**
     * Rows are added in display order, with 13-unit dividers between groups. The reason, time,
     * attachment, approver and CC rows are kept in fields because the click handler and
     * buildRequestParams read them later.
     */
    @Override
    public List<? extends AbsListItem> createItems() {
        List items = new ArrayList();
        items.add(new DividerItem(getActivity(), 13));

        reasonItem = new EditTextItem(getActivity(), "补卡事由", true, "请输入");
        items.add(reasonItem);

        items.add(new DividerItem(getActivity(), 13));

        String abnormalStatus = null;//上、下班异常状态文字

        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//打卡时间格式
        SimpleDateFormat simpleDateFormat2 =
                new SimpleDateFormat("HH:mm");//打卡时间格式

        // The status text depends on the recorded time. attendanceTime is parsed as yyyy-MM-dd
        // HH:mm:ss and shown again as HH:mm, so a value ending 09:12:30 yields the late text
        // followed by (09:12). Any exception, including a missing record or time, falls back to
        // the not-clocked-in text.
        if (workType == 0) {//上班申请补卡
            attendanceDay=attendanceDate + " " + workRule.workBeginTime;//补卡时间
            try {
                abnormalStatus = "迟到打卡" + "(" + simpleDateFormat2.format(simpleDateFormat.parse(attendanceInfo.attendanceTime)) + ")";
            } catch (Exception e) {
                e.printStackTrace();
                abnormalStatus = "上班未打卡";
            }
        } else if (workType == 1) {//下班申请补卡
            attendanceDay=attendanceDate + " " + workRule.workEndTime;//补卡时间
            try {
                abnormalStatus = "早退打卡" + "(" + simpleDateFormat2.format(simpleDateFormat.parse(attendanceInfo.attendanceTime)) + ")";
            } catch (Exception e) {
                e.printStackTrace();
                abnormalStatus = "下班未打卡";
            }
        }

        items.add(new SimpleShowItem(getActivity(), "异常状态", false, abnormalStatus));

        items.add(new DividerItem(getActivity(), 13));

        makeupTimeItem = new SimpleShowItem(getActivity(), "补卡时间", false, attendanceDay);
        items.add(makeupTimeItem);

        items.add(new DividerItem(getActivity(), 13));

        attachmentItem = new ExtraFileItem(getActivity(), "附件", false, "");
        uploader = new ImagePicker(getActivity());
        // The picker receives the current attachment list along with a result handler tied to this
        // activity. Removing a file only refreshes the adapter.
        attachmentItem.setClickListener(v -> uploader.pickImages(new ImageSelectResultHandler(this), attachmentItem.getExtraFiles()));
        attachmentItem.setRemoveListener(bean -> adapter.notifyDataSetChanged());
        items.add(attachmentItem);

        items.add(new DividerItem(getActivity(), 13));

        approverItem = new DepMemberListItem(getActivity(), "审批人", true, true);
        // Both member rows open ContactPickActivity in single-select mode through
        // ActivityResultHelper. Each row passes its own result handler object.
        approverItem.setClickListener(v -> {
            ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
            Intent intent = new Intent(getActivity(), ContactPickActivity.class);
            intent.putExtra("isSingleMode", true);
            activityResultHelper.startForResult(intent, new FirstMemberResultHandler(this));
        });


        ccItem = new DepMemberListItem(this, "抄送人", false, false);
        ccItem.setClickListener(v -> {
            ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
            Intent intent = new Intent(getActivity(), ContactPickActivity.class);
            intent.putExtra("isSingleMode", true);
            activityResultHelper.startForResult(intent, new SecondMemberResultHandler(this));
        });


        items.add(approverItem);

        items.add(new DividerItem(this, 13));

        items.add(ccItem);
        return items;
    }

    @Override
    public int getLayout() {
        return 2131493121;
    }

    /**
     * Every text field is wrapped as an application/json body keyed by its field name. An empty
     * reason is sent as an empty string.
     */
    private HashMap<String, RequestBody> buildRequestParams() {
        HashMap<String, RequestBody> params = new HashMap<>();

        params.put("workType", RequestBody.create(MediaType.parse("application/json"), String.valueOf(workType)));
        params.put("attendanceDay", RequestBody.create(MediaType.parse("application/json"), attendanceDay));
        params.put("content", RequestBody.create(MediaType.parse("application/json"), TextUtils.isEmpty(reasonItem.getValue()) ? "" : reasonItem.getValue()));

        List<DepMember> approverList = approverItem.getMembers();
        // Member user ids are joined with commas and no trailing comma. For example, ids a, b and
        // c give "a,b,c", and a single approver gives just its id.
        StringBuilder approverBuilder = new StringBuilder();
        for (int i = 0; i < approverList.size(); i++) {
            approverBuilder.append(approverList.get(i).user_id);
            if (i != approverList.size() - 1) {
                approverBuilder.append(",");
            }
        }
        params.put("approvalUserIdStr", RequestBody.create(MediaType.parse("application/json"), approverBuilder.toString()));

        // The CC part is left out entirely when no CC member is chosen, rather than being sent as
        // an empty string.
        if (ccItem.getMembers().size() > 0) {
            List<DepMember> ccList = ccItem.getMembers();
            StringBuilder ccBuilder = new StringBuilder();
            for (int i = 0; i < ccList.size(); i++) {
                ccBuilder.append(ccList.get(i).user_id);
                if (i != ccList.size() - 1) {
                    ccBuilder.append(",");
                }
            }
            params.put("carbonCopyUserIdStr", RequestBody.create(MediaType.parse("application/json"), ccBuilder.toString()));
        }

        // Each attachment becomes a file part keyed image0, image1 and so on. The key also carries
        // a filename fragment, so when it is used as a multipart part name the header reads
        // name="image0"; filename= followed by the file's own name.
        int i = 0;
        if (attachmentItem.getExtraFiles() != null && attachmentItem.getExtraFiles().size() > 0) {
            for (ExtraFileBean bean : attachmentItem.getExtraFiles()) {
                String path = bean.getFilePath();
                File file = new File(path);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                params.put("image" + i + "\"; filename=\"" + file.getName(), requestBody);
                i++;
            }
        }
        return params;
    }

    /**
     * showLoading is handed to the RequestManager builder, and BaseCallback receives the same
     * manager. super.onResponse runs first. A null body or a success flag of false leaves the user
     * on this form with its values in place.
     */
    private void submitApply(Context context, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);

        EoaApi eoaApi = requestManager.createService(EoaApi.class);

        eoaApi.saveSupplement(this.buildRequestParams()).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if (response.body().success) {
                        ToastUtils.showShortToast("提交补卡申请成功");
                        Intent intent = new Intent(getActivity(),
                                ToAttenanceActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                        // ToAttenanceActivity in the task, this form included, instead of stacking
                        // another screen on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                }
            }
        });
    }

}
