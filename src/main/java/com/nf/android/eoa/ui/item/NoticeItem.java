/*
 * The row text is built once in the constructor as content, a line break and the date, in black;
 * getNotice hands the bean back to a click handler.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;
import android.graphics.Color;

import com.nf.android.eoa.protocol.response.NoticeBean;

/**
 * A notice's row: its text and date; it keeps the notice for the tap that opens it.
 */
public class NoticeItem extends TextListItem {

    private final NoticeBean notice;

    public NoticeItem(Context context, NoticeBean notice) {
        super(context, notice.content + "\n" + notice.date, Color.BLACK);
        this.notice = notice;
    }

    public NoticeBean getNotice() {
        return notice;
    }
}
