/*
 * Click listener for the publish button: the trimmed text is posted as a comment on the shown
 * report, and the box is emptied as soon as the request is sent, before any reply arrives.
 */
package com.nf.android.eoa.ui.appear;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/** The publish button: posts the typed comment on the report and empties the box. */
class ListItemClickListener implements View.OnClickListener {

    private final BackLogDetailActivity activity;
    private final EditText input;

    ListItemClickListener(BackLogDetailActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String comment = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the box as it is.
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        activity.publishComment(activity, comment, activity.appear.report_id);
        input.setText("");
    }
}
