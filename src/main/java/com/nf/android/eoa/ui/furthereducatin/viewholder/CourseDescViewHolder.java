/*
 * Finds the description TextView once in the constructor and fills it again on every bind call, so
 * one holder can be reused for any course.
 */
package com.nf.android.eoa.ui.furthereducatin.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.bean.EducationCourseVo;

/**
 * Row with the course description, which the server sends as HTML.
 */
public class CourseDescViewHolder extends BaseViewHolder {

    public TextView descView;

    public CourseDescViewHolder(Context context, @NonNull View itemView) {
        super(context, itemView, 1002, R.layout.layout_019a);
        descView = itemView.findViewById(R.id.course_desc);
    }

    public void bind(EducationCourseVo item) {
        // A null record returns early and leaves whatever the row showed before.
        if (item == null) return;
        String desc = item.getCourseDesc();
        // Html.fromHtml turns the markup into styled text; a null or empty description sets an
        // empty text, so a reused row drops the previous course's description.
        descView.setText(TextUtils.isEmpty(desc) ? "" : Html.fromHtml(desc));
    }
}
