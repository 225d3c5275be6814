/*
 * Builds the summary row of an attendance supplement application from an
 * AttendanceApplyDetailRespone.Entry. The constructor sorts the entry's approvals by level into
 * two lists. bindView fills the avatar, a title built from the applicant name, the reason, an
 * abnormal-status line derived from workType and attendanceTime, the requested supplement time,
 * the creation time and a status badge taken from supplementStatus. bindLabelValue renders each
 * label-and-value line, colouring the label and the value separately. createView inflates
 * item_attendance_supplement and binds it straight away.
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
import com.nf.android.eoa.R;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.ImageOptionsUtils;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.response.AttendanceApplyDetailRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceSupplementListItem extends AbsListItem{
    public AttendanceSupplementListItem(Context context, AttendanceApplyDetailRespone.Entry entry) {
        super(context);
        this.entry = entry;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        higherLevelApprovals = new ArrayList<Approval>();
        rootLevelApprovals = new ArrayList<Approval>();
        // approvalList must be non-null, or this loop throws NullPointerException. Approvals with
        // a level above 0 go to higherLevelApprovals and level 0 to rootLevelApprovals; negative
        // levels are left out of both.
        for(Approval approval : this.entry.approvalList){
            int level = approval.level;
            if(level > 0){
                higherLevelApprovals.add(approval);
            }else if(level == 0){
                rootLevelApprovals.add(approval);
            }


        }
    }

    private AttendanceApplyDetailRespone.Entry entry;
    SimpleDateFormat dateFormat;

    private List<Approval> higherLevelApprovals;
    private List<Approval> rootLevelApprovals;

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attendance_supplement, null);
        bindView(view,position,parent);
        return view;
    }

    /**
     * fullDateFormat parses the attendance timestamp and timeFormat keeps only its hours, minutes
     * and seconds; each item has its own instances.
     */
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");



    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        ImageView ivUserAvatar = view.findViewById(R.id.iv_user_avatar);
        TextView title = view.findViewById(R.id.title);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(UserInfoBean.getInstance().getResUrl()+entry.userImg);
        requestBuilder.apply(ImageOptionsUtils.placeholder(R.drawable.default_save_header));
        requestBuilder.into(ivUserAvatar);

        // A null or empty userName leaves only the fixed suffix in the title.
        title.setText((TextUtils.isEmpty(entry.userName) ? "" : (entry.userName)) + "的打卡补卡申请");
        TextView tvStatus = view.findViewById(R.id.tv_status);
        TextView typeTv = view.findViewById(R.id.first_line);
        TextView remarkTv = view.findViewById(R.id.content_line);
        TextView statusTv = view.findViewById(R.id.info_line);
        TextView supplementTimeTv = view.findViewById(R.id.extra_line);
        TextView time = view.findViewById(R.id.time);

        StringBuilder sb = new StringBuilder();

        String specTime = "";

        // A null or unparsable attendanceTime is caught here and leaves specTime empty. That
        // selects the not-punched text below instead of the text that carries a time.
        try{
            Date attendanceTime2 = fullDateFormat.parse(entry.attendanceTime);
            specTime = timeFormat.format(attendanceTime2);
        }catch (Exception e){
            e.printStackTrace();
        }

        // workType 0 and 1 each choose between two texts. Any other workType leaves sb empty, so
        // the status line below shows only its label.
        if(entry.workType == 0){//上班
            if(!TextUtils.isEmpty(specTime)){
                sb.append("迟到打卡");
                sb.append("(").append(specTime).append(")");
            }else{
                sb.append("上班未打卡");
            }
        }else if(entry.workType == 1){//下班
            if(!TextUtils.isEmpty(specTime)){
                sb.append("早退打卡");
                sb.append("(").append(specTime).append(")");
            }else{
                sb.append("下班未打卡");
            }
        }

        // The reason is split across two views: the label in primary colour here, and the content
        // in secondary colour in remarkTv, which is forced visible.
        typeTv.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        typeTv.setText("补卡事由  ");
        remarkTv.setTextColor(context.getResources().getColor(R.color.secondary_text_color));
        remarkTv.setVisibility(View.VISIBLE);
        remarkTv.setText(entry.content);
        bindLabelValue(statusTv, "异常状态  ", sb.toString());


        // supplementTime is shown as received, without parsing it again.
        bindLabelValue(supplementTimeTv, "补卡时间  ", entry.supplementTime);

        time.setText(dateFormat.format(new Date(entry.createTime)));


        // Only the four known supplementStatus codes change the badge; other values keep whatever
        // it already shows.
        if(ApprovalStateEnums.approvaling.getCodeValue() == entry.supplementStatus){
            tvStatus.setText("审批中");
            tvStatus.setBackgroundResource(R.drawable.shenpizhong);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_approvaling));
        }else if(ApprovalStateEnums.passed.getCodeValue() == entry.supplementStatus){

            tvStatus.setText("已通过");
            tvStatus.setBackgroundResource(R.drawable.yitongguo);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_passed));
        }else if(ApprovalStateEnums.reject.getCodeValue() == entry.supplementStatus){

            tvStatus.setText("已驳回");
            tvStatus.setBackgroundResource(R.drawable.yibohui);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_reject));
        }else if(ApprovalStateEnums.caceled.getCodeValue() == entry.supplementStatus){

            tvStatus.setText("已撤销");
            tvStatus.setBackgroundResource(R.drawable.yichexiao);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_caceled));
        }
    }

    /**
     * Picks one of three renderings. Without a label, the value shows alone in primary colour;
     * without a value, the label shows alone in primary colour. Otherwise one spannable string
     * holds the label in primary colour and the value in black, and the view's own text colour is
     * not changed. For the six-character time label and a five-character value, the primary span
     * covers offsets 0 to 7 and the black span covers 6 to 11.
     */
    private void bindLabelValue(TextView tv, String label, String value) {
        if(TextUtils.isEmpty(label)){
            tv.setText(value);
            tv.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        }else if(TextUtils.isEmpty(value)){
            tv.setText(label);
            tv.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        }else{
            SpannableStringBuilder ssb = new SpannableStringBuilder(label+value);
            ForegroundColorSpan fcsPrimary = new ForegroundColorSpan(context.getResources().getColor(R.color.primary_text_color));
            ForegroundColorSpan fcsValue = new ForegroundColorSpan(context.getResources().getColor(android.R.color.black));
            ssb.setSpan(fcsPrimary, 0, label.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(fcsValue, label.length(), label.length()+value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(ssb);
        }
    }
}
