/*
 * Draws a progress timeline for one business record. The stages, badges, dividers, colours and
 * labels it shows are chosen from the record's type, state and payment status codes. createView
 * looks up every child view once, keeps them in fields and then calls bindView. bindView styles
 * those cached children rather than the view it is given. The record's comma-separated timestamps
 * fill up to four date labels, and a non-empty approval remark is revealed under the timeline.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.protocol.response.BusinessEndBean;

public class BusinessEndItem extends AbsListItem {

    /**
     * The stage rows that type-specific branches hide. layout1 is hidden only for the five 1000xx
     * types listed in bindView.
     */
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    /**
     * badgeView and statusTextA are restyled only by the bindView branch for the 1000xx types.
     */
    private TextView badgeView;
    private TextView badgeFirst;
    private TextView badgeSecond;
    private TextView badgeThird;
    private TextView statusTextA;
    private TextView stateText;
    private TextView stateTextSecond;
    private TextView stateTextThird;
    private TextView dateText1;
    private TextView dateText2;
    private TextView dateText3;
    private TextView dateText4;
    /**
     * Copied from the bean so bindView can compare them directly. businessType and businessState
     * are refreshed by updateBean, but paymentStatus is set only by the constructor.
     */
    private String businessType;
    private String businessState;
    private String paymentStatus;
    private BusinessEndBean businessBean;

    private View divider1;
    private View divider2;
    private View divider3;
    /**
     * Made visible only for types 9001 and 9002 when paymentStatus is "2".
     */
    private ImageView paidStamp;
    /**
     * Left as laid out unless bindRemark finds a non-empty remark.
     */
    private LinearLayout remarkLayout;
    private TextView remarkView;

    public BusinessEndItem(Context context, BusinessEndBean bean) {
        super(context);
        this.businessType = bean.getType();
        this.businessState = bean.getState();
        this.paymentStatus = bean.getPaymentStatus();
        this.businessBean = bean;
    }

    /**
     * Only ever reveals the block. An empty remark leaves remarkLayout with whatever visibility
     * the layout or an earlier bind gave it.
     */
    private void bindRemark(){
        String remark = businessBean.getApprovalRemark();
        if(!TextUtils.isEmpty(remark)){
            remarkLayout.setVisibility(View.VISIBLE);
            remarkView.setText(remark);
        }
    }
    /**
     * Splits dateTime on commas and fills dateText1 to dateText4 in order, skipping empty pieces
     * and ignoring any piece past the fourth. For example "a,,c" gives three pieces: dateText1
     * shows a, dateText2 is left unchanged and dateText3 shows c. String.split drops trailing
     * empty pieces, so "a,b," counts as two pieces.
     */
    private void bindDateTime(){
        String dateTime = businessBean.getDateTime();
        if(!TextUtils.isEmpty(dateTime)){
            String[] timestampStr = dateTime.split(",");
            if(timestampStr != null) {
                if (timestampStr.length == 1) {
                    if(!TextUtils.isEmpty(timestampStr[0])) {
                        dateText1.setText(timestampStr[0]);
                        dateText1.setVisibility(View.VISIBLE);
                    }
                } else if (timestampStr.length == 2) {
                    if(!TextUtils.isEmpty(timestampStr[0])){
                        dateText1.setText(timestampStr[0]);
                        dateText1.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(timestampStr[1])){
                        dateText2.setText(timestampStr[1]);
                        dateText2.setVisibility(View.VISIBLE);
                    }
                } else if (timestampStr.length == 3) {
                    if(!TextUtils.isEmpty(timestampStr[0])) {
                        dateText1.setText(timestampStr[0]);
                        dateText1.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(timestampStr[1])){
                        dateText2.setText(timestampStr[1]);
                        dateText2.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(timestampStr[2])){
                        dateText3.setText(timestampStr[2]);
                        dateText3.setVisibility(View.VISIBLE);
                    }
                } else if (timestampStr.length >= 4) {
                    if(!TextUtils.isEmpty(timestampStr[0])) {
                        dateText1.setText(timestampStr[0]);
                        dateText1.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(timestampStr[1])) {
                        dateText2.setText(timestampStr[1]);
                        dateText2.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(timestampStr[2])) {
                        dateText3.setText(timestampStr[2]);
                        dateText3.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(timestampStr[3])) {
                        dateText4.setText(timestampStr[3]);
                        dateText4.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // The lookups are cached in fields here. bindView therefore styles the children of the
        // view most recently created by this method, whatever view it is passed.
        View view = LayoutInflater.from(context).inflate(2131493011, null);
        LinearLayout layout4 = (LinearLayout) view.findViewById(2131296804);
        layout1 = (LinearLayout) view.findViewById(2131296806);
        layout2 = (LinearLayout) view.findViewById(2131296805);
        layout3 = (LinearLayout) view.findViewById(2131296803);
        badgeView = (TextView) view.findViewById(2131297252);
        badgeFirst = (TextView) view.findViewById(2131297258);
        badgeSecond = (TextView) view.findViewById(2131297255);
        badgeThird = (TextView) view.findViewById(2131297249);
        statusTextA = (TextView) view.findViewById(2131297253);
        stateText = (TextView) view.findViewById(2131297259);
        stateTextSecond = (TextView) view.findViewById(2131297256);
        stateTextThird = (TextView) view.findViewById(2131297250);
        dateText1 = (TextView) view.findViewById(2131297254);
        dateText2 = (TextView) view.findViewById(2131297260);
        dateText3 = (TextView) view.findViewById(2131297257);
        dateText4 = (TextView) view.findViewById(2131297251);
        divider1 = view.findViewById(2131297341);
        divider2 = view.findViewById(2131297343);
        divider3 = view.findViewById(2131297342);
        remarkLayout = (LinearLayout) view.findViewById(2131296787);
        remarkView = (TextView) view.findViewById(2131297211);
        paidStamp = (ImageView) view.findViewById(2131296730);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent){
        // When either the type or the state is empty, nothing is styled and no dates or remark are
        // bound.
        if(!TextUtils.isEmpty(businessType) && !TextUtils.isEmpty(businessState)){
            // For 9001 and 9002, the state sets how far the highlight reaches. State 1 recolours
            // all three later badges, labels and dividers with the first colour. State 3 recolours
            // only the last two, and state 4 only the last one. Unlisted states keep the layout's
            // defaults.
            if (businessType.equals("9001") || businessType.equals("9002")) {
                //层级为四级层级
                if (businessState.equals("1")) {//已提交
                    badgeFirst.setBackgroundResource(2131231000);
                    badgeSecond.setBackgroundResource(2131231000);
                    badgeThird.setBackgroundResource(2131231000);
                    stateText.setTextColor(context.getResources().getColor(2131099733));
                    stateTextSecond.setTextColor(context.getResources().getColor(2131099733));
                    stateTextThird.setTextColor(context.getResources().getColor(2131099733));
                    divider1.setBackgroundColor(context.getResources().getColor(2131099733));
                    divider2.setBackgroundColor(context.getResources().getColor(2131099733));
                    divider3.setBackgroundColor(context.getResources().getColor(2131099733));
                } else if (businessState.equals("2")) {//审批被驳回
                    // States 2 and 8 collapse the timeline to its first stage, hiding stages two
                    // and three and their dividers. They mark the first stage with the second
                    // badge and colour and tint dateText2. The two states differ only in the text
                    // put on stateText.
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider1.setBackgroundColor(context.getResources().getColor(2131099745));
                    badgeFirst.setBackgroundResource(2131231229);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                    dateText2.setTextColor(context.getResources().getColor(2131099745));
                    stateText.setText("已驳回");
                } else if (businessState.equals("8")) {
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider1.setBackgroundColor(context.getResources().getColor(2131099745));
                    badgeFirst.setBackgroundResource(2131231229);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                    dateText2.setTextColor(context.getResources().getColor(2131099745));
                    stateText.setText("已撤销");
                } else if (businessState.equals("3")) {
                    badgeSecond.setBackgroundResource(2131231000);
                    badgeThird.setBackgroundResource(2131231000);
                    stateTextSecond.setTextColor(context.getResources().getColor(2131099733));
                    stateTextThird.setTextColor(context.getResources().getColor(2131099733));
                    divider2.setBackgroundColor(context.getResources().getColor(2131099733));
                    divider3.setBackgroundColor(context.getResources().getColor(2131099733));
                }else if (businessState.equals("4")) {
                    badgeThird.setBackgroundResource(2131231000);
                    stateTextThird.setTextColor(context.getResources().getColor(2131099733));
                    divider3.setBackgroundColor(context.getResources().getColor(2131099733));
                } else if (businessState.equals("5")) {
                    // State 5 changes only the third label's text; badges and colours stay as laid
                    // out.
                    stateTextThird.setText("申报成功");
                } else if (businessState.equals("6")) {
                    // States 6 and 9 mark only the final stage with the second badge and colour,
                    // and they tint dateText4, the fourth timestamp.
                    divider3.setBackgroundColor(context.getResources().getColor(2131099745));
                    badgeThird.setBackgroundResource(2131231229);
                    stateTextThird.setTextColor(context.getResources().getColor(2131099745));
                    dateText4.setTextColor(context.getResources().getColor(2131099745));
                    stateTextThird.setText("申报失败");
                } else if (businessState.equals("9")) {
                    divider3.setBackgroundColor(context.getResources().getColor(2131099745));
                    badgeThird.setBackgroundResource(2131231229);
                    stateTextThird.setTextColor(context.getResources().getColor(2131099745));
                    dateText4.setTextColor(context.getResources().getColor(2131099745));
                    // For state 9 the label depends on paymentStatus. "3" gives the refunded text,
                    // and any other value, including null, gives the ineligible text.
                    if("3".equals(paymentStatus)){
                        stateTextThird.setText("已退费");
                    } else {
                        stateTextThird.setText("不符合条件");
                    }
                }
                // Checked separately from the state: any 9001 or 9002 record with paymentStatus
                // "2" shows the paid stamp.
                if(!TextUtils.isEmpty(paymentStatus) && paymentStatus.equals("2")){
                    paidStamp.setVisibility(View.VISIBLE);
                }
            } else if(businessType.equals("100019") || businessType.equals("100020") || businessType.equals("100021")
                    || businessType.equals("100023") || businessType.equals("100024")) {
                // These types drop the timeline entirely and keep only badgeView and statusTextA.
                // Only states 4 and 5 restyle those views; any other state leaves the layout's
                // defaults.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                if (businessState.equals("4")) {//已驳回
                    statusTextA.setTextColor(context.getResources().getColor(2131099745));
                    dateText1.setTextColor(context.getResources().getColor(2131099745));
                    badgeView.setBackgroundResource(2131231229);
                    statusTextA.setText("已驳回");
                } else if (businessState.equals("5")) {//已撤销
                    statusTextA.setTextColor(context.getResources().getColor(2131099745));
                    dateText1.setTextColor(context.getResources().getColor(2131099745));
                    badgeView.setBackgroundResource(2131231229);
                    statusTextA.setText("已撤销");
                }
            } else{
                // Every other type uses a three-stage timeline. The third stage is hidden, and the
                // first two labels get fresh text before the state is examined. State 7 has an
                // empty branch, so it keeps the default styling.
                divider3.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                stateText.setText("办理中");
                stateTextSecond.setText("已办结");
                if (businessState.equals("1")) {//已提交
                    badgeFirst.setBackgroundResource(2131231000);
                    badgeSecond.setBackgroundResource(2131231000);
                    stateText.setTextColor(context.getResources().getColor(2131099733));
                    stateTextSecond.setTextColor(context.getResources().getColor(2131099733));
                    divider1.setBackgroundColor(context.getResources().getColor(2131099733));
                    divider2.setBackgroundColor(context.getResources().getColor(2131099733));
                } else if (businessState.equals("4")) {//办理中
                    badgeSecond.setBackgroundResource(2131231000);
                    stateTextSecond.setTextColor(context.getResources().getColor(2131099733));
                    divider2.setBackgroundColor(context.getResources().getColor(2131099733));
                } else if (businessState.equals("7")) {//已办结
                } else if (businessState.equals("2")) {
                    // States 2 and 8 mirror the 9001/9002 handling, except for divider3, which
                    // this branch has already hidden.
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider1.setBackgroundColor(context.getResources().getColor(2131099745));
                    badgeFirst.setBackgroundResource(2131231229);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                    dateText2.setTextColor(context.getResources().getColor(2131099745));
                    stateText.setText("已驳回");
                } else if (businessState.equals("8")) {
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider1.setBackgroundColor(context.getResources().getColor(2131099745));
                    badgeFirst.setBackgroundResource(2131231229);
                    stateText.setTextColor(context.getResources().getColor(2131099745));
                    dateText2.setTextColor(context.getResources().getColor(2131099745));
                    stateText.setText("已撤销");
                }
            }
            // Dates and remark are bound after all the styling, and only when both the type and
            // the state are non-empty.
            bindDateTime();
            bindRemark();
        }
    }

    /**
     * Replaces the record for later binds. It neither redraws nor resets styling applied earlier,
     * and paymentStatus keeps its constructor value.
     */
    public void updateBean(BusinessEndBean bean){
        this.businessType = bean.getType();
        this.businessState = bean.getState();
        businessBean = bean;
    }

}
