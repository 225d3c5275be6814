/*
 * Serves prebuilt row views, each with name and mobile EditTexts, and reads back what was typed in
 * them. getView ignores convertView and returns the held view, so each row keeps its text while
 * scrolling. getValidItemCount counts complete rows, while getInputPhones needs every row to be
 * complete.
 */
package com.nf.android.eoa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.R;

import java.util.List;

/**
 * Rows typed in by hand, each a name and a mobile number.
 */
public class InputListAdapter extends BaseAdapter {

    private final List<View> rows;

    public InputListAdapter(List<View> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public View getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.get(position);
    }

    /** How many rows hold a name and a valid mobile number. */
    public int getValidItemCount() {
        int count = 0;
        for (View row : rows) {
            if (isValid(row)) {
                count++;
            }
        }
        return count;
    }

    /** The rows as "name:mobile", comma separated; null when a row is not valid. */
    public String getInputPhones() {
        StringBuilder phones = new StringBuilder();
        for (View row : rows) {
            if (!isValid(row)) {
                return null;
            }
            // Rows with names a and b and valid numbers p and q give "a:p,b:q"; no rows give an
            // empty string.
            phones.append(phones.length() == 0 ? "" : ",").append(text(row, R.id.manual_input_name)).append(':')
                    .append(text(row, R.id.manual_input_phone));
        }
        return phones.toString();
    }

    private static boolean isValid(View row) {
        // Both values are trimmed first, so a name of only spaces counts as empty. Whether the
        // mobile is valid is decided by StringUtils.isPhoneNumber.
        return text(row, R.id.manual_input_name).length() > 0 && StringUtils.isPhoneNumber(text(row, R.id.manual_input_phone));
    }

    private static String text(View row, int id) {
        // Each row must hold an EditText with the given id, because the cast relies on it.
        return ((EditText) row.findViewById(id)).getText().toString().trim();
    }
}
