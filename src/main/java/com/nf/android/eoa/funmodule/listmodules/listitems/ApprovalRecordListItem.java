/*
 * Builds one row in an approval history list from an Approval, showing the approver's avatar,
 * name, optional remark, decision time and a status icon. The constructor fixes whether a status
 * suffix is appended to the name. setShowSeparator and setShowIndicator toggle two decorations
 * that bindView reads each time it runs, so they must be set before the view is bound. createView
 * inflates item_approval_record and binds it at once, and isEnabled returns false for every row.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.nf.android.eoa.protocol.response.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApprovalRecordListItem extends AbsListItem{

    public ApprovalRecordListItem(Context context, Approval approval, boolean showStatusSuffix) {
        super(context,"");
        this.approval = approval;
        this.showStatusSuffix = showStatusSuffix;
        // Each item keeps its own formatter with minute precision for the approval time.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_approval_record, null);
        bindView(view,position,parent);
        return view;
    }

    private Approval approval;
    private SimpleDateFormat dateFormat;

    private boolean showStatusSuffix;
    /**
     * Both flags default to false, so the separator and the indicator wrapper stay hidden unless
     * the setters are called.
     */
    private boolean showSeparator;
    private boolean showIndicator;

    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view,position,parent);
        TextView userNameTv = view.findViewById(R.id.user_name_tv);
        TextView remarkTv = view.findViewById(R.id.remark_tv);
        // The remark view is set to GONE when the remark is null or empty, so it takes no space in
        // the row.
        if(!TextUtils.isEmpty(approval.approvalRemark)){
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText(approval.approvalRemark);
        }else{
            remarkTv.setVisibility(View.GONE);
        }
        TextView time = view.findViewById(R.id.time);
        ImageView arrowIv = view.findViewById(R.id.arrow);
        ImageView iv_head = view.findViewById(R.id.iv_user_avatar);

        // The avatar URL is the resource base URL from UserInfoBean followed by the approval's
        // picture path; the default header placeholder shows until Glide has loaded it.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(UserInfoBean.getInstance().getResUrl()+approval.picture);
        requestBuilder.apply(ImageOptionsUtils.placeholder(R.drawable.default_save_header));
        requestBuilder.into(iv_head);

        // Codes 1 and 4 share the completed icon and code 2 uses the reject icon, while code 0 and
        // unknown codes leave the icon unchanged. The suffix after the name is added only when
        // showStatusSuffix is true, and never for codes other than 0, 1, 2 and 4.
        switch (approval.approvalStatus){
            case 0:
                userNameTv.setText(showStatusSuffix?approval.userName+" • 审批中" : approval.userName);
                break;
            case 1:
                arrowIv.setImageResource(R.drawable.order_completed);
                userNameTv.setText(showStatusSuffix?approval.userName+" • 已通过" : approval.userName);
                break;
            case 2:
                arrowIv.setImageResource(R.drawable.order_reject);
                userNameTv.setText(showStatusSuffix?approval.userName+" • 已驳回" : approval.userName);
                break;
            case 4:
                arrowIv.setImageResource(R.drawable.order_completed);
                userNameTv.setText(showStatusSuffix?approval.userName+" • 已转审" : approval.userName);
                break;
            default:
                userNameTv.setText(approval.userName);
                break;
        }

        // The time shows only when approvalTime is non-zero and the status is not 3. The text is
        // still formatted in every case, so an approvalTime of 0 becomes the epoch time but stays
        // hidden.
        time.setVisibility((approval.approvalTime != 0l && approval.approvalStatus != 3) ?  View.VISIBLE : View.GONE);
        time.setText(dateFormat.format(new Date(approval.approvalTime)));

        view.findViewById(R.id.arrow_wrapper).setVisibility(showIndicator ?View.VISIBLE : View.GONE);
        view.findViewById(R.id.separator).setVisibility(showSeparator ?View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
