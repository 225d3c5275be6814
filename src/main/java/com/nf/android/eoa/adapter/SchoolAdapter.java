/*
 * List adapter for the entry form's education, work and family rows, all held as SchoolBean and
 * drawn from item_school. The type given at construction picks which bean fields fill the detail
 * line and whether the time line shows. setSchools and setCheckable both redraw the list at once.
 * In the checkable state, a tap on a row's delete button passes that row's position to the
 * registered listener.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.SchoolBean;

import java.util.List;

/**
 * Rows of the entry form's lists, by type: 1 education (school, education and major, period), 2
 * work experience (company, position, period), 3 family (name, relation, phone). In the checkable
 * state each row shows a delete button that reports its position.
 */
public class SchoolAdapter extends BaseAdapter {

    public interface OnSchoolClickListener {
        void onSchoolClick(int position);
    }

    /**
     * 1 shows education and major, 2 shows the role, and any other value shows role and number;
     * only 3 hides the time line, so another value such as 4 still shows a period.
     */
    private int type;

    private Context context;

    private List<SchoolBean> schools;

    /**
     * When true, every row shows its delete button; setCheckable redraws all rows so the change
     * shows at once.
     */
    private boolean checkable;

    private OnSchoolClickListener listener;

    public SchoolAdapter(int type, Context context, List<SchoolBean> schools) {
        this.type = type;
        this.context = context;
        this.schools = schools;
    }

    public void setSchools(List<SchoolBean> schools) {
        this.schools = schools;
        notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    public void setOnSchoolClickListener(OnSchoolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data is set.
        return schools == null ? 0 : schools.size();
    }

    @Override
    public SchoolBean getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list reuses row views, so every field is set on each call and a reused row never
        // keeps the previous bean's text or button state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_school, null);
        }
        SchoolBean school = getItem(position);
        TextView nameView = convertView.findViewById(R.id.school_name);
        TextView detailView = convertView.findViewById(R.id.school_detail);
        TextView timeView = convertView.findViewById(R.id.school_time);
        View deleteView = convertView.findViewById(R.id.school_delete);

        nameView.setText(school.getName());
        if (type == 1) {
            detailView.setText(join(school.getEducation(), school.getMajor()));
        } else if (type == 2) {
            detailView.setText(school.getRole());
        } else {
            detailView.setText(join(school.getRole(), school.getNumber()));
        }
        if (type == 3) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            // A missing end stays blank beside the tilde: start "2015-09" with no end gives
            // "2015-09~", and with neither end set it gives "~".
            timeView.setText((school.getStartTime() == null ? "" : school.getStartTime()) + "~"
                    + (school.getEndTime() == null ? "" : school.getEndTime()));
        }

        deleteView.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this call's position, so a reused row reports its
        // current index and not the one it was first built for.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSchoolClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Joins two optional parts with one space and drops the empty ones: ("Bachelor", "Physics")
     * gives "Bachelor Physics", ("Bachelor", null) gives "Bachelor", and (null, "") gives "".
     */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }
}
