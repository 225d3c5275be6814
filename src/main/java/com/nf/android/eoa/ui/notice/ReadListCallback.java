/*
 * Reads one page of a notice's readers from a JSON answer into the activity's reader list and row
 * list, which are kept the same size and index for index, then refreshes the adapter. It also
 * updates the activity's page count, at 10 readers per page.
 */
package com.nf.android.eoa.ui.notice;

import android.graphics.Color;

import com.nf.android.eoa.protocol.response.ReadBean;
import com.nf.android.eoa.ui.item.TextListItem;
import com.nf.android.eoa.utils.HttpRequester;

import org.json.JSONObject;

import java.util.List;

/** A page of a notice's readers: mode 1 replaces the list, 2 adds the next page. */
class ReadListCallback implements HttpRequester.DataCallBack {

    private final NoticeReadListAcivity activity;
    private final int mode;

    ReadListCallback(NoticeReadListAcivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject answer = (JSONObject) obj;
        // A missing total falls back to the current page count times 10, which the next line turns
        // back into the same page count.
        int total = answer.optInt("total", activity.totalPages * 10);
        // Rounds up to whole pages of 10: a total of 23 gives (23 + 9) / 10 = 3.
        activity.totalPages = (total + 9) / 10;
        if (mode == 1) {
            // Both lists are cleared together so readers and their rows stay aligned by index.
            activity.readers.clear();
            activity.readerItems.clear();
        }
        List<ReadBean> readers = ReadBean.parseReadBeans(answer.optString("return_info"), 1);
        for (ReadBean reader : readers) {
            activity.readers.add(reader);
            activity.readerItems.add(new TextListItem(activity, reader.user_name + "  " + reader.read_date, Color.BLACK));
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
    }
}
