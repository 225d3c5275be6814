/*
 * Holds the text views of one course row and fills them from an EducationCourseVo. The constructor
 * looks up every view once and keeps it in a public field. bind then overwrites each field's text,
 * so the same holder can be rebound to another course when the list recycles it.
 */
package com.nf.android.eoa.ui.furthereducatin.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.R;

import com.nf.android.eoa.protocol.request.bean.EducationCourseVo;

public class CourseInfoViewHolder extends BaseViewHolder {

    public TextView titleView;

    public TextView subjectView;

    public TextView timesView;

    public TextView fitYearsView;

    public TextView timeRangeView;

    public TextView teacherView;

    public TextView prelectView;

    public TextView priceView;


    /**
     * Views are resolved here, once per holder, so bind does no lookups.
     */
    public CourseInfoViewHolder(Context context, @NonNull View itemView) {
        super(context,itemView, 1001, 2131493275);
        titleView = itemView.findViewById(R.id.title);
        subjectView = itemView.findViewById(2131296462);
        timesView = itemView.findViewById(2131296459);
        fitYearsView = itemView.findViewById(2131296463);
        timeRangeView = itemView.findViewById(2131296461);
        teacherView = itemView.findViewById(2131296460);
        prelectView = itemView.findViewById(2131296457);
        priceView = itemView.findViewById(2131296458);
    }

    /**
     * A null item returns before any view is touched, so the row keeps the previous item's text.
     */
    public void bind(EducationCourseVo item) {
        if (item == null) return;
        titleView.setText(item.getCourseName());
        subjectView.setText(item.getSubjectsName());
        // The count is turned into a string first, because TextView.setText with an int treats the
        // value as a string resource id.
        timesView.setText(String.valueOf(item.getTimes()));
        fitYearsView.setText(item.getFitYears());
        // Written when either end is present. When both are empty the view is cleared,
        // so a recycled row does not show the previous item's range.
        if (!TextUtils.isEmpty(item.getStartTime()) || !TextUtils.isEmpty(item.getEndTime())) {
            timeRangeView.setText(item.getStartTime() + "~" + item.getEndTime());
        } else {
            timeRangeView.setText("");
        }
        teacherView.setText(item.getTeacher());
        prelectView.setText(item.getPrelectObject());
        // The yuan sign is prepended to the price as given, with no number formatting.
        priceView.setText("¥" + item.getNewPrice());
    }
}
