/*
 * List row that shows attendance counts for late arrival, early leave and absence, with an
 * optional note under each and the item key as its title. The setters only store values;
 * createView inflates the layout, and bindView writes the values into it.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.R;

import com.nf.android.common.listmodule.listitems.AbsListItem;

public class AttendanceStatisticsItem extends AbsListItem {

    /**
     * The counts default to 0 and the notes to null until the setters run.
     */
    private int lateCount;
    private int earlyCount;
    private int absenceCount;
    private String lateNote;
    private String earlyNote;
    private String absenceNote;

    public AttendanceStatisticsItem(Context context) {
        super(context);
    }

    public AttendanceStatisticsItem(Context context, String key) {
        super(context, key);
    }

    /**
     * Inflates with a null root and binds at once, so the returned view already shows the current
     * values.
     */
    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493102, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView tvLateCount = (TextView) view.findViewById(2131296763);
        TextView tvEarlyCount = (TextView) view.findViewById(2131296835);
        TextView tvAbsenceCount = (TextView) view.findViewById(2131296999);

        TextView tvLateNnote = (TextView) view.findViewById(2131296765);
        TextView tvEarlyNnote = (TextView) view.findViewById(2131296836);
        TextView tvAAbsenceNnote = (TextView) view.findViewById(2131297000);
        title.setText(key);
        //迟到
        tvLateCount.setText(String.valueOf(lateCount));
        // A positive count is drawn in the non-black highlight color, and zero or a negative count
        // in black. For example, lateCount 2 shows a highlighted "2". The absence count is never
        // recolored.
        tvLateCount.setTextColor(lateCount > 0 ? 0xFFED6258:0xFF000000);
        //早退
        tvEarlyCount.setText(String.valueOf(earlyCount));
        tvEarlyCount.setTextColor(earlyCount > 0 ? 0xFFED6258:0xFF000000);
        //旷工
        tvAbsenceCount.setText(String.valueOf(absenceCount));


        // A note is written only when it is non-empty, so an empty or null note leaves the
        // layout's own text in place rather than clearing it.
        if (!TextUtils.isEmpty(lateNote)){
            tvLateNnote.setText(lateNote);
        }
        if (!TextUtils.isEmpty(earlyNote)){
            tvEarlyNnote.setText(earlyNote);
        }
        if (!TextUtils.isEmpty(absenceNote)){
            tvAAbsenceNnote.setText(absenceNote);
        }

    }

    public void setLateCount(int lateCount) {
        this.lateCount = lateCount;
    }

    public void setEarlyCount(int earlyCount) {
        this.earlyCount = earlyCount;
    }

    public void setAbsenceCount(int absenceCount) {
        this.absenceCount = absenceCount;
    }

    public void setLateNote(String lateNote) {
        this.lateNote = lateNote;
    }
}
