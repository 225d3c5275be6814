/*
 * Shows a two-step progress header for a certification flow. Each step is a circle TextView with a
 * label TextView, recolored from the current step value. setStep accepts only 1 or 2, and bindView
 * paints step 1 as first circle blue and second grey, and step 2 as both blue. createView inflates
 * the item_tips layout and binds it at once, so a fresh view already reflects the current step.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

public class CertificationStepTipsItem extends AbsListItem {

    /**
     * Defaults to 1, so an item never given a step shows the first-step colors.
     */
    public int step = 1;

    public CertificationStepTipsItem(Context context) {
        super(context);
    }

    @Override
    public View createView(int position, ViewGroup container) {
        // Inflated with a null parent, so the view carries no layout params from the container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
        bindView(view, position, container);
        return view;
    }

    public int getStep() {
        return step;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup container) {
        super.bindView(convertView, position, container);
        if (convertView == null)
            convertView = view;
        TextView text1 = (TextView) convertView.findViewById(R.id.text1);
        TextView text1_2 = (TextView) convertView.findViewById(R.id.text1_2);
        final TextView text2 = (TextView) convertView.findViewById(R.id.text2);
        final TextView text2_2 = (TextView) convertView.findViewById(R.id.text2_2);

        // Both branches set all four views, so a recycled view never keeps colors from the other
        // step. A value other than 1 or 2 leaves the views unchanged.
        if (step == 1) {
            text1.setBackgroundResource(R.drawable.circle_shape_blue);
            text1_2.setTextColor(context.getResources().getColor(com.baidu.ocr.ui.R.color.colorPrimary));
            text2.setBackgroundResource(R.drawable.curcle_shape_grey);
            text2_2.setTextColor(context.getResources().getColor(R.color.grey_d3));
        } else if (step == 2) {
            text2.setBackgroundResource(R.drawable.circle_shape_blue);
            text2_2.setTextColor(context.getResources().getColor(com.baidu.ocr.ui.R.color.colorPrimary));
            text1.setBackgroundResource(R.drawable.circle_shape_blue);
            text1_2.setTextColor(context.getResources().getColor(com.baidu.ocr.ui.R.color.colorPrimary));
        }
    }

    public void setStep(int curStep) {
        // The value is assigned before the range check. After a rejected call, such as setStep(3),
        // step keeps 3 even though NumberFormatException is thrown.
        this.step = curStep;
        if (step != 1 && step != 2) {
            throw new NumberFormatException("curStep is 1 or 2 only");
        }
    }
}
