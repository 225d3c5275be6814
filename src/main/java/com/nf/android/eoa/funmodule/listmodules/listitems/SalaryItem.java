/*
 * Shows a SalaryTypeBean as a list row with month, amount, relation tag, batch count and a read
 * badge. createView inflates the layout, and bindView reads every field from the bean, then sets
 * the text of each optional view or hides it.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.SalaryTypeBean;

public class SalaryItem extends AbsListItem {
    /**
     * Single source of all displayed values; getSalaryType returns it so callers can map a row
     * back to its bean.
     */
    private SalaryTypeBean salaryType;

    public SalaryItem(Context context, SalaryTypeBean salaryType) {
        super(context);
        this.salaryType = salaryType;
    }

    @Override
    public View createView(int pos, ViewGroup parent) {
        View salaryTypeItemView = LayoutInflater.from(context).inflate(R.layout.eoa_item_salary, null);
        bindView(salaryTypeItemView, pos, parent);
        return salaryTypeItemView;
    }

    public SalaryTypeBean getSalaryType() {
        return salaryType;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView monthTv = (TextView) view.findViewById(R.id.month);
        TextView relationTv = (TextView) view.findViewById(R.id.relation);
        TextView salaryTimesTv = (TextView) view.findViewById(R.id.salaryTimes);
        TextView read = (TextView) view.findViewById(R.id.readFlag);
        TextView salaryTv = (TextView) view.findViewById(R.id.salaryTv);
        String month = salaryType.getMonth();
        String cpRelation = salaryType.getCpRelation();
        int salaryTime = salaryType.getSalaryTime();
        String salary = salaryType.getSalary();
        int readStatus = salaryType.getReadStatus();
        salaryTv.setText(salary);
        // An empty or null month leaves the month view's text unchanged.
        if (!TextUtils.isEmpty(month)) {
            // A leading zero marks a padded month: "03" becomes "3月", while "12" becomes "12月".
            String s = month.startsWith("0") ? month.replace("0", "") + "月" : month + "月";
            monthTv.setText(s);
        }
        if (!TextUtils.isEmpty(cpRelation)) {
            relationTv.setVisibility(View.VISIBLE);
            relationTv.setText(cpRelation);
        } else {
            relationTv.setVisibility(View.GONE);
        }
        // The batch label appears only for two or more batches, e.g. 3 shows "3批次"; 0 or 1 hides
        // it.
        if (salaryTime > 1) {
            salaryTimesTv.setVisibility(View.VISIBLE);
            salaryTimesTv.setText(salaryTime + "批次");
        } else {
            salaryTimesTv.setVisibility(View.GONE);
        }
        // -1 hides the badge; 0 shows a red unread badge, and any other value a gray read badge.
        if (readStatus != -1){
            read.setVisibility(View.VISIBLE);
            if (readStatus == 0) {
                read.setText("未阅");
                read.setTextColor(context.getResources().getColor(R.color.failure_red));
                read.setBackgroundResource(R.drawable.un_read_bg);
            } else {
                read.setText("已阅");
                read.setTextColor(context.getResources().getColor(R.color.gray9));
                read.setBackgroundResource(R.drawable.read_bg);
            }
        }else {
            read.setVisibility(View.GONE);
        }

    }
}
