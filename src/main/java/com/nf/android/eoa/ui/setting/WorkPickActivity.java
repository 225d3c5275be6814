/*
 * Lets the user pick work days from a checkable list built from the work_day string array and
 * returns the choice to the caller. onCreate fills the list, pre-checks days from the "work_day"
 * extra, and adds an OK action to the action bar. submitSelection turns the checked rows into a
 * comma-separated string of 1-based day numbers under the "date" extra, then finishes with
 * RESULT_OK.
 */
package com.nf.android.eoa.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class WorkPickActivity extends BaseActivity {

    private String workDay;
    @InjectView(R.id.work_list)
    private ListView workListView;
    @InjectResource(R.array.work_day)
    private String[] workDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_pick_activity);

        setTitle(getString(R.string.work_day_set));

        Intent intent = getIntent();
        workDay = intent.getStringExtra("work_day");
        workListView.setAdapter(new ArrayAdapter(this, R.layout.work_pick_item, workDays));
        if (TextUtils.isEmpty(workDay)) {
            // Nothing chosen yet: check the first five days
            for (int i = 0; i < 5; i++) {
                workListView.setItemChecked(i, true);
            }
        } else {
            // Only a value that contains a comma is parsed, so a single stored day such as "3"
            // leaves every row unchecked.
            if (workDay.contains(",")) {
                String[] dates = workDay.split(",");
                for (int i = 0; i < dates.length; i++) {
                    // Stored days are 1-based, so "1,3" checks list positions 0 and 2.
                    workListView.setItemChecked(Integer.valueOf(dates[i]) - 1, true);
                }
            }
        }
        showActionBarRightView(getString(R.string.ok_), new SubmitSelectionListener(this));
    }

    public void submitSelection() {
        // For an ArrayAdapter the item ids are the row positions, so id 0 is the first day in the
        // array.
        long[] checkedIds = workListView.getCheckItemIds();
        if (checkedIds.length == 0) {
            showToast("请选择工作日期");
        } else {
            // Days are returned 1-based and comma separated
            StringBuilder sb = new StringBuilder();
            int length = checkedIds.length;
            for (int i = 0; i < length; i++) {
                // Example: checked positions 0 and 4 build "1,5,", and the substring below cuts
                // off the trailing comma to give "1,5".
                sb.append(String.valueOf(checkedIds[i] + 1));
                sb.append(",");
            }
            Intent data = new Intent();
            data.putExtra("date", sb.substring(0, sb.lastIndexOf(",")));
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
