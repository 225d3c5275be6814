/*
 * Shows one leave request in a list row: the leave type's name as the heading, the start and end
 * times, the creation time and a colored status badge. The constructor also runs a greenDAO query
 * for department members that match the entry's user id. createView inflates the row and binds it,
 * and getEntry gives callers the entry.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.protocol.response.VacationRespone;
import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;
import com.nf.android.eoa.ui.eventtype.LeaveTypeEnums;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class VacationItem extends AbsListItem {
    /**
     * The entry that bindView displays and getEntry returns.
     */
    VacationRespone.Entry entry;

    public VacationItem(Context context, VacationRespone.Entry entry) {
        super(context);
        this.entry = entry;

        // query.list() runs the lookup on the thread that builds the item, so each item costs one
        // database query before any view exists.
        DepMemberDao depMemberDao = GreenDaoUtil.getSessionInstance().getDepMemberDao();
        Query<DepMember> query = depMemberDao.queryBuilder().where(DepMemberDao.Properties.User_id.eq(entry.userId)).build();
        List<DepMember> depMemberList = query.list();
        if(query != null && depMemberList != null && depMemberList.size()>0){
            String departpName = depMemberList.get(0).user_name;
        }

    }

    @Override
    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_vacation_item,null);
        bindView(itemView,position,parent);
        return itemView;
    }

    public VacationRespone.Entry getEntry() {
        return entry;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView nameTv = (TextView) view.findViewById(R.id.name);
        TextView status_tv = (TextView) view.findViewById(R.id.tv_status);
        TextView content_tv = (TextView) view.findViewById(R.id.leavetype);
        TextView kaishi_tv = (TextView) view.findViewById(R.id.startTime);
        TextView jieshu_tv = (TextView) view.findViewById(R.id.endtime);
        TextView time_tv = (TextView) view.findViewById(R.id.time);
        // The heading is the leave type's name, looked up from the entry's type code.
        nameTv.setText(LeaveTypeEnums.getNameByValue(entry.leaveType));
        // In this row the leave-type line stays hidden, and the type appears as the heading
        // instead.
        content_tv.setVisibility(View.GONE);
        // The start and end times are shown as the raw strings from the entry, each after its
        // label and a full-width colon.
        kaishi_tv.setText("开始时间："+entry.startTime);
        jieshu_tv.setText("结束时间："+entry.endTime);
        // The creation time uses formatTime here, while the detail card formats the same kind of
        // value with formatDateTime.
        time_tv.setText(DateUtils.formatTime(new Date(entry.createTime)));
        // The same state mapping as the detail card: each matching code sets the text, background
        // drawable and text color. A code that matches none leaves the badge as it was.
        if(ApprovalStateEnums.approvaling.getCodeValue() == entry.leaveState){
            status_tv.setText("审批中");
            status_tv.setBackgroundResource(R.drawable.allows_tixing_bg);
            status_tv.setTextColor(context.getResources().getColor(R.color.main_orange));
        }else if(ApprovalStateEnums.passed.getCodeValue()  == entry.leaveState){
            status_tv.setText("已通过");
            status_tv.setBackgroundResource(R.drawable.default_tixing_bg);
            status_tv.setTextColor(context.getResources().getColor(2131099746));
        }else if (ApprovalStateEnums.reject.getCodeValue() == entry.leaveState){
            status_tv.setText("已驳回");
            status_tv.setBackgroundResource(R.drawable.rejuect_tixing_bg);
            status_tv.setTextColor(context.getResources().getColor(R.color.main_red));
        }else if(ApprovalStateEnums.caceled.getCodeValue() ==entry.leaveState){
            status_tv.setText("已撤销");
            status_tv.setBackgroundResource(R.drawable.cancled_tixing_bg);
            status_tv.setTextColor(context.getResources().getColor(R.color.main_blue));
        }
    }
}
