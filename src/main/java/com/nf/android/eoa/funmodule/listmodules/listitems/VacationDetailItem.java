/*
 * Shows the full detail card of one leave request: the applicant's avatar and name, leave type,
 * start and end, number of days, reason, creation time and a colored status badge. The constructor
 * sorts the entry's approvals into two lists by level. bindView loads the avatar from the resource
 * base URL, fills the labeled fields through setLabelText, and picks the badge text, background
 * and color from leaveState. createView inflates the layout and binds it straight away.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.VacationDetailRespone;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;
import com.nf.android.eoa.ui.eventtype.LeaveTypeEnums;
import com.nf.android.eoa.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VacationDetailItem extends AbsListItem {

    /**
     * Read on every bind. Its approvalList must be non-null when the item is built, because the
     * constructor iterates over it.
     */
    private VacationDetailRespone.Entry entry;
    private List<Approval> higherApprovals;
    private List<Approval> currentApprovals;

    public VacationDetailItem(Context context,VacationDetailRespone.Entry entry) {
        super(context);
        this.entry = entry;
        higherApprovals = new ArrayList<>();
        currentApprovals = new ArrayList<>();
        // Split approvals by level: higher levels and the current level
        for(Approval approval:this.entry.approvalList){
            // An approval with a negative level goes into neither list.
            if(approval.level >0){
                higherApprovals.add(approval);
            }else if(approval.level ==0){
                currentApprovals.add(approval);
            }
        }
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_vacation_detail_item,null);
        bindView(itemView,position,parent);
        return itemView;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        ImageView headerIv = view.findViewById(R.id.head);
        TextView nameTv = view.findViewById(R.id.name);
        // The avatar URL is the resource base URL plus the entry's relative picture path. The
        // options from the helper are built with the default head drawable, and into() starts
        // loading the image into headerIv.
        RequestBuilder<Drawable> options =  Glide.with(context)
                .load(UserInfoBean.getInstance().getResUrl()+entry.picture);
        options.apply(ResourceUtils.getRequestOptions(R.drawable.defult_head));
        options.into(headerIv);
        // A null or empty user name leaves only the fixed suffix, so "null" never appears.
        nameTv.setText((TextUtils.isEmpty(entry.userName)?"":entry.userName)+"的请假申请");
        TextView stateTV = (TextView) view.findViewById(R.id.tv_status);
        TextView leaveTypeTv = (TextView) view.findViewById(R.id.leavetype);
        TextView startTimeTv = (TextView) view.findViewById(R.id.startTime);
        TextView endTimeTv = (TextView) view.findViewById(R.id.endtime);
        TextView vacationDays = (TextView) view.findViewById(R.id.vacationtimes);
        TextView vacationReasonTV = (TextView) view.findViewById(R.id.tv_vacationreason);
        TextView timeTv = (TextView) view.findViewById(R.id.time);

        // Each label already ends with two spaces, so the value appears after a visible gap
        // without any extra separator.
        setLabelText(leaveTypeTv,"请假类型  ", LeaveTypeEnums.getNameByValue(entry.leaveType));
        setLabelText(startTimeTv,"开始时间  ",entry.startTime);
        setLabelText(endTimeTv,"结束时间  ",entry.endTime);
        // Concatenating with an empty string turns day into text before setLabelText runs its
        // empty check.
        setLabelText(vacationDays , "请假天数  " ,entry.day +"");
        vacationReasonTV.setText(entry.leaveInfo);
        timeTv.setText(DateUtils.formatDateTime(new Date(entry.createTime)));
        // leaveState is compared with the enum code values. A state that matches none of them
        // leaves the badge with the text and style it had from the layout or an earlier bind.
        if(ApprovalStateEnums.approvaling.getCodeValue() == entry.leaveState){
            stateTV.setText("审批中");
            stateTV.setBackgroundResource(R.drawable.allows_tixing_bg);
            stateTV.setTextColor(context.getResources().getColor(R.color.main_orange));
        }else if(ApprovalStateEnums.passed.getCodeValue()  == entry.leaveState){
            stateTV.setText("已通过");
            stateTV.setBackgroundResource(R.drawable.default_tixing_bg);
            stateTV.setTextColor(context.getResources().getColor(2131099746));
        }else if (ApprovalStateEnums.reject.getCodeValue() == entry.leaveState){
            stateTV.setText("已驳回");
            stateTV.setBackgroundResource(R.drawable.rejuect_tixing_bg);
            stateTV.setTextColor(context.getResources().getColor(R.color.main_red));
        }else if(ApprovalStateEnums.caceled.getCodeValue() ==entry.leaveState){
            stateTV.setText("已撤销");
            stateTV.setBackgroundResource(R.drawable.cancled_tixing_bg);
            stateTV.setTextColor(context.getResources().getColor(R.color.main_blue));
        }
    }

    // Shows the label in gray followed by the value in black; falls back to plain gray text if either is empty.
    private void setLabelText(TextView targetTV, String label, String value) {
        // With no label, only the value is shown, in gray.
        if(TextUtils.isEmpty(label)){
            targetTV.setText(value);
            targetTV.setTextColor(context.getResources().getColor(R.color.main_gray));
        }else if(TextUtils.isEmpty(value)){
            targetTV.setText(label);
            targetTV.setTextColor(context.getResources().getColor(R.color.main_gray));
        }else{
            SpannableStringBuilder builder = new SpannableStringBuilder(label+value);
            ForegroundColorSpan quKuaiSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_gray));
            ForegroundColorSpan hourSpan = new ForegroundColorSpan(context.getResources().getColor(android.R.color.black));
            builder.setSpan(quKuaiSpan, 0, label.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The black span starts where the label ends. For example, the six-character days
            // label with the value "3" puts black on index 6 to 7.
            builder.setSpan(hourSpan , label.length(),label.length()+value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetTV.setText(builder);
        }
    }
}
