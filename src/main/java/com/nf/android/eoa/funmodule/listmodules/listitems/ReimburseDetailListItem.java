/*
 * Builds the summary row of a reimbursement application from a ReimburseDetailRespone.Entry.
 * bindView shows the avatar, a title from the applicant name, the reimbursement type and amount as
 * label-and-value lines, the free-text description, the creation time and a status badge driven by
 * baoxiaoState. The constructor splits the entry's approvals by level into two lists. createView
 * inflates item_reimburse_detail and binds it immediately, and the private bindLabelValue handles
 * the colouring of each label-and-value line.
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
import com.nf.android.eoa.protocol.response.ReimburseDetailRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventtype.ApprovalStateEnums;
import com.nf.android.eoa.ui.eventtype.ReimburseTypeEnums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReimburseDetailListItem extends AbsListItem{
    public ReimburseDetailListItem(Context context, ReimburseDetailRespone.Entry entry) {
        super(context);
        this.entry = entry;
        // Minute-precision formatter used for createTime.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        higherLevelApprovals = new ArrayList<Approval>();
        rootLevelApprovals = new ArrayList<Approval>();
        // entry.approvalList must be non-null for this loop. Level 0 approvals go to
        // rootLevelApprovals, positive levels go to higherLevelApprovals, and negative levels go
        // to neither.
        for(Approval approval : entry.approvalList){
            int level = approval.level;
            if(level > 0){
                higherLevelApprovals.add(approval);
            }else if(level == 0){
                rootLevelApprovals.add(approval);
            }


        }
    }

    private ReimburseDetailRespone.Entry entry;
    SimpleDateFormat dateFormat;

    private List<Approval> higherLevelApprovals;
    private List<Approval> rootLevelApprovals;

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reimburse_detail, null);
        bindView(view,position,parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        ImageView ivUserAvatar = view.findViewById(R.id.iv_user_avatar);

        // Loads the avatar from the resource base URL joined with userImg, showing the default
        // header until loading finishes.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(UserInfoBean.getInstance().getResUrl()+entry.userImg);
        requestBuilder.apply(ImageOptionsUtils.placeholder(R.drawable.default_save_header));
        requestBuilder.into(ivUserAvatar);

        TextView title = view.findViewById(R.id.title);
        TextView tvStatus = view.findViewById(R.id.tv_status);
        TextView typeTv = view.findViewById(R.id.first_line);
        TextView amountTv = view.findViewById(R.id.info_line);
        TextView remarkTv = view.findViewById(R.id.extra_line);
        TextView time = view.findViewById(R.id.time);

        // A null or empty userName leaves only the fixed suffix in the title.
        title.setText((TextUtils.isEmpty(entry.userName) ? "" : (entry.userName)) + "的报销申请");
        // If the type code has no name and the lookup returns null or empty, bindLabelValue shows
        // the label alone.
        bindLabelValue(typeTv, "报销类型  ", ReimburseTypeEnums.getNameByValue(entry.baoxiaoType));
        // price is turned into text with String.valueOf so it can go through the same
        // label-and-value rendering as the type.
        bindLabelValue(amountTv, "报销金额  ", String.valueOf(entry.price));
        // The description is set as plain text, with no label and no colour change.
        remarkTv.setText(entry.baoxiaoInfo);

        time.setText(dateFormat.format(new Date(entry.createTime)));


        // The badge follows baoxiaoState; only the four known codes update it, and any other code
        // leaves it unchanged.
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

    /**
     * There are three cases. With no label, the value shows alone in primary colour; with no
     * value, the label shows alone in primary colour. Otherwise one spannable holds the label in
     * primary colour and the value in black, and the view's base colour is left as it is. For a
     * six-character label and a four-character amount, the spans cover 0 to 7 and 6 to 10.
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
