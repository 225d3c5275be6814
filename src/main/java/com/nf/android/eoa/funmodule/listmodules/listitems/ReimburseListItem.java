/*
 * Builds one row of the user's own reimbursement list from a ReimburseRespone.Entry. createView
 * inflates item_approval_repai and calls bindView. bindView sets the reimbursement type name as
 * the title, the labelled amount and reason lines, the formatted creation time and a status badge
 * chosen from baoxiaoState. getEntry lets callers get back the entry behind a row.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.eoa.R;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.protocol.response.ReimburseRespone;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;
import com.nf.android.eoa.ui.eventtype.ReimburseTypeEnums;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Date;

public class ReimburseListItem extends AbsListItem{

    public ReimburseListItem(Context context, ReimburseRespone.Entry entry) {
        super(context);
        this.entry = entry;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_approval_repai, null);
        bindView(view,position,parent);
        return view;
    }

    /**
     * Set only by the constructor. bindView reads its fields without null checks, so it must not
     * be null.
     */
    ReimburseRespone.Entry entry;

    public ReimburseRespone.Entry getEntry() {
        return entry;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView tvStatus = (TextView)view.findViewById(R.id.tv_status);
        TextView firstLine = (TextView)view.findViewById(R.id.info_line);
        TextView secondLine = (TextView)view.findViewById(R.id.amount_line);
        TextView time = (TextView)view.findViewById(R.id.time);

        // The title is the type name alone, with no applicant name, unlike the detail row.
        title.setText(ReimburseTypeEnums.getNameByValue(entry.baoxiaoType));
        secondLine.setText("报销金额："+entry.price);
        firstLine.setText("报销事由："+entry.baoxiaoInfo);
        // createTime is read as epoch milliseconds and formatted by DateUtils.
        time.setText(DateUtils.formatTime(new Date(entry.createTime)));


        // Only the four known state codes change the badge; any other code leaves the badge as it
        // was.
        if(ApprovalStateEnums.approvaling.getCodeValue() == entry.baoxiaoState){
            tvStatus.setText("审批中");
            tvStatus.setBackgroundResource(R.drawable.shenpizhong);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_approvaling));
        }else if(ApprovalStateEnums.passed.getCodeValue() == entry.baoxiaoState){

            tvStatus.setText("已通过");
            tvStatus.setBackgroundResource(R.drawable.yitongguo);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_passed));
        }else if(ApprovalStateEnums.reject.getCodeValue() == entry.baoxiaoState){

            tvStatus.setText("已驳回");
            tvStatus.setBackgroundResource(R.drawable.yibohui);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_reject));
        }else if(ApprovalStateEnums.caceled.getCodeValue() == entry.baoxiaoState){

            tvStatus.setText("已撤销");
            tvStatus.setBackgroundResource(R.drawable.yichexiao);
            tvStatus.setTextColor(context.getResources().getColor(R.color.status_caceled));
        }
    }


}
