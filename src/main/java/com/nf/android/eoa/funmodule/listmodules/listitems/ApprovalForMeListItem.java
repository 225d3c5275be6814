/*
 * Builds one row of the list of approvals addressed to the current user from an
 * ApprovalForMeRespone.Entry. The constructor works out the applicant's display name once, first
 * from the locally stored department members and then from the entry itself, and keeps it in
 * displayName. createView inflates item_approval_me and hands the new view to bindView. bindView
 * fills the title, three detail lines that depend on the approval type, the creation time and a
 * coloured status badge from the entry. bindView can also be called on its own to refill a view
 * already inflated from the same layout.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.eoa.R;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.protocol.response.ApprovalForMeRespone;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;
import com.nf.android.eoa.ui.eventtype.ApprovalTypeEnums;
import com.nf.android.eoa.ui.eventtype.LeaveTypeEnums;
import com.nf.android.eoa.ui.eventtype.ReimburseTypeEnums;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class ApprovalForMeListItem extends AbsListItem{

    /**
     * Starts empty so that the fallback in the constructor applies when no local member matches or
     * the stored name is empty.
     */
    public String displayName = "";

    public ApprovalForMeListItem(Context context, ApprovalForMeRespone.Entry entry) {
        super(context);
        this.entry = entry;

        // Runs a synchronous greenDAO query on the calling thread for members whose User_id equals
        // the entry's userId. Only the first match is used, so duplicate rows for one user only
        // matter through their order.
        List<DepMember> list = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder().where(DepMemberDao.Properties.User_id.eq(entry.userId)).build().list();
        if (null != list && list.size() > 0) {
            displayName = list.get(0).user_name;
        }
        // Falls back to the name sent with the entry when no member was found or the stored
        // user_name is null or empty.
        if (TextUtils.isEmpty(displayName)) {
            displayName = entry.userName;
        }
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Inflated with a null parent, so the view is not attached to anything, and bindView fills
        // it straight away.
        View view = LayoutInflater.from(context).inflate(R.layout.item_approval_me, null);
        bindView(view,position,parent);
        return view;
    }

    public ApprovalForMeRespone.Entry getEntry() {
        return entry;
    }

    /**
     * Set once by the constructor and read by bindView and getEntry. It must be non-null, because
     * the constructor reads entry.userId immediately.
     */
    ApprovalForMeRespone.Entry entry;

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView tvStatus = (TextView)view.findViewById(R.id.tv_status);
        TextView firstLine = (TextView)view.findViewById(R.id.first_line);
        TextView secondLine = (TextView)view.findViewById(R.id.second_line);
        TextView third_line = (TextView)view.findViewById(R.id.third_line);
        TextView time = (TextView)view.findViewById(R.id.time);

        // The title joins the display name and the approval type's name. The branches below fill
        // the detail lines only for the vacation, reimburse and suppliment types, so any other
        // type leaves them as the layout or an earlier bind set them.
        title.setText(displayName+"的"+ ApprovalTypeEnums.getNameByValue(entry.type));
        if(ApprovalTypeEnums.vacation.getCodeValue() == entry.type){
            firstLine.setText("请假类型："+ LeaveTypeEnums.getNameByValue(entry.applyType));
            secondLine.setText("开始时间："+entry.startTime);
            // Gives the leave-type line the same text colours as the start-time line.
            firstLine.setTextColor(secondLine.getTextColors());
            third_line.setText("结束时间："+entry.endTime);
        }else if(ApprovalTypeEnums.reimburse.getCodeValue() == entry.type){
            firstLine.setText("报销类型："+ ReimburseTypeEnums.getNameByValue(entry.applyType));
            secondLine.setText("报销金额："+entry.amount);
            third_line.setText("报销事由："+entry.cause);
        }else if(ApprovalTypeEnums.suppliment.getCodeValue() == entry.type){

            // The cause may be long, so this line is cut to a single line ending in an ellipsis.
            firstLine.setSingleLine(true);
            firstLine.setEllipsize(TextUtils.TruncateAt.END);
            firstLine.setText("补卡事由："+entry.cause);
            secondLine.setText("异常状态："+entry.exceptionStatus);
            third_line.setText("补卡时间："+entry.startTime);
        }
        // createTime is taken as epoch milliseconds by the Date constructor and formatted by
        // DateUtils.
        time.setText(DateUtils.formatTime(new Date(entry.createTime)));


        // a negative overall status means none is set, so the single status is used
        int sate = entry.statusAll;
        if(sate<0){
            sate = entry.status;
        }

        // Only four state codes change the badge; for any other value the badge keeps its text,
        // background and colour. For example, statusAll -1 with status equal to the passed code
        // shows the passed badge.
        if(ApprovalStateEnums.approvaling.getCodeValue() == sate){
            tvStatus.setText("审批中");
            tvStatus.setBackgroundResource(R.drawable.shenpizhong);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_approvaling));
        }else if(ApprovalStateEnums.passed.getCodeValue() == sate){

            tvStatus.setText("已通过");
            tvStatus.setBackgroundResource(R.drawable.yitongguo);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_passed));
        }else if(ApprovalStateEnums.reject.getCodeValue() == sate){

            tvStatus.setText("已驳回");
            tvStatus.setBackgroundResource(R.drawable.yibohui);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_reject));
        }else if(ApprovalStateEnums.caceled.getCodeValue() == sate){

            tvStatus.setText("已撤销");
            tvStatus.setBackgroundResource(R.drawable.yichexiao);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_caceled));
        }
    }


}
