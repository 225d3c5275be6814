/*
 * Renders a one-line status summary for a business record. The row shows the record's name, the
 * last of its comma-separated timestamps and a coloured status chip chosen from the record's type
 * and state codes. For types 9001 and 9002, a description line also reflects payment status.
 * Unlike BusinessEndItem, all child views are looked up inside bindView from the view passed in.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.protocol.response.BusinessEndBean;

public class BusinessEndStatusItem extends AbsListItem {

    private BusinessEndBean businessBean;

    public BusinessEndStatusItem(Context context, BusinessEndBean bean){
        super(context);
        this.businessBean = bean;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493012, null);
        bindView(view, position, parent);
        return view;
    }

    public BusinessEndBean getBusinessBean() {
        return businessBean;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView approvalText = (TextView) view.findViewById(2131296712);
        TextView stateText = (TextView) view.findViewById(2131296722);
        TextView timeText = (TextView) view.findViewById(2131296719);
        TextView businessDes = (TextView) view.findViewById(2131296713);
        LinearLayout remarkLayout = (LinearLayout) view.findViewById(2131296787);
        TextView remarkText = (TextView) view.findViewById(2131297211);
        // The view with butterknife's R.id.time is hidden on every bind; the timestamp goes to
        // timeText instead.
        view.findViewById(R.id.time).setVisibility(View.GONE);
        String businessState = businessBean.getState();
        String businessType = businessBean.getType();
        String paymentStatus = businessBean.getPaymentStatus();
        // Concatenating with "" makes a missing name display as the word null.
        approvalText.setText(""+businessBean.getBusinessName());
        String timeStr = businessBean.getDateTime();
        // Only the last comma-separated timestamp is shown, so "t1,t2,t3" shows t3. A string made
        // only of commas splits into an empty array, which leaves timeText's visibility unchanged.
        if(!TextUtils.isEmpty(timeStr)){
            String[] timestampStr = timeStr.split(",");
            if(timestampStr != null && timestampStr.length > 0) {
                String lastTimeStamp = timestampStr[timestampStr.length - 1];
                timeText.setText(lastTimeStamp);
                timeText.setVisibility(View.VISIBLE);
            }
        } else {
            timeText.setVisibility(View.GONE);
        }
        // The remark block is hidden on every bind, and nothing in this class reveals it.
        remarkLayout.setVisibility(View.GONE);
        // The five 1000xx types use their own code set, in which 3, 4 and 5 give the submitted,
        // rejected and revoked chips. Any other state leaves stateText untouched.
        if (!TextUtils.isEmpty(businessType) && (businessType.equals("100019") || businessType.equals("100020") || businessType.equals("100021")
                || businessType.equals("100023") || businessType.equals("100024"))) {
            if(!TextUtils.isEmpty(businessState)){
                if ("3".equals(businessState)){
                    stateText.setText("已提交");
                    stateText.setBackgroundResource(2131230829);
                    stateText.setTextColor(context.getResources().getColor(2131099743));
                } else if ("4".equals(businessState)){
                    stateText.setText("已驳回");
                    stateText.setBackgroundResource(2131230828);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                } else if("5".equals(businessState)){
                    stateText.setText("已撤销");
                    stateText.setBackgroundResource(2131230830);
                    stateText.setTextColor(context.getResources().getColor(2131099739));
                }

            }
        } else {
            // Other types map states 1 to 9 to a chip text, background and colour. States 3 and 4
            // share one background and colour, 5 and 7 share another, and 2, 6 and 9 share a
            // third.
            if(!TextUtils.isEmpty(businessState)){
                if (businessState.equals("1")) {//已提交
                    stateText.setText("已提交");
                    stateText.setBackgroundResource(2131230829);
                    stateText.setTextColor(context.getResources().getColor(2131099743));
                } else if (businessState.equals("2")) {//已驳回
                    stateText.setText("已驳回");
                    stateText.setBackgroundResource(2131230828);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                } else if (businessState.equals("3")) {
                    stateText.setText("审核中");
                    stateText.setBackgroundResource(2131230827);
                    stateText.setTextColor(context.getResources().getColor(2131099744));
                } else if (businessState.equals("4")) {//办理中
                    stateText.setText("办理中");
                    stateText.setBackgroundResource(2131230827);
                    stateText.setTextColor(context.getResources().getColor(2131099744));
                } else if (businessState.equals("5")) {
                    stateText.setText("申报成功");
                    stateText.setBackgroundResource(2131230831);
                    stateText.setTextColor(context.getResources().getColor(2131099746));
                } else if (businessState.equals("6")) {
                    stateText.setText("申报失败");
                    stateText.setBackgroundResource(2131230828);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                } else if (businessState.equals("7")) {//已办结
                    stateText.setText("已办结");
                    stateText.setBackgroundResource(2131230831);
                    stateText.setTextColor(context.getResources().getColor(2131099746));
                } else if (businessState.equals("8")) {
                    stateText.setText("已撤销");
                    stateText.setBackgroundResource(2131230830);
                    stateText.setTextColor(context.getResources().getColor(2131099739));
                }else if (businessState.equals("9")) {
                    stateText.setText("不符合条件");
                    stateText.setBackgroundResource(2131230828);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                    // The payment block below runs afterwards for the same type and status. It
                    // sets the same text and also a colour.
                    if(!TextUtils.isEmpty(businessType)){
                        if(businessType.equals("9001") || businessType.equals("9002")){
                            if(!TextUtils.isEmpty(paymentStatus)) {
                                if (paymentStatus.equals("3")) {
                                    businessDes.setText("已退费");
                                }
                            }
                        }
                    }
                }
                // Runs for any non-empty state, including unrecognised codes. For types 9001 and
                // 9002, paymentStatus 4, 2, 1 and 3 each set businessDes text, and only 2 and 3
                // also change its colour. Other payment codes leave businessDes as laid out or as
                // set above.
                if(!TextUtils.isEmpty(businessType)){
                    if(businessType.equals("9001") || businessType.equals("9002")){
                        if(!TextUtils.isEmpty(paymentStatus)) {
                            if(paymentStatus.equals("4")){
                                businessDes.setText("您可进行自助缴费");
                            } else if (paymentStatus.equals("2")) {
                                businessDes.setText("已缴费");
                                businessDes.setTextColor(context.getResources().getColor(2131099746));
                            } else if(paymentStatus.equals("1")){
                                businessDes.setText("未缴费");
                            } else if(paymentStatus.equals("3")){
                                businessDes.setText("已退费");
                                businessDes.setTextColor(context.getResources().getColor(2131099746));
                            }
                        }
                    }
                }
            }
        }
    }

}
