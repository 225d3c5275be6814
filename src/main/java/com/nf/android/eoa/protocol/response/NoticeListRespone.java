/*
 * Response holding a list of notice entries with author, location, counters and attachments.
 */
package com.nf.android.eoa.protocol.response;

import android.text.TextUtils;

import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.List;

public class NoticeListRespone extends BaseRespone {
    public List<Entry> entry;
    public class Entry implements Serializable{
        public String id;
        public String companyId;
        public String userId;
        public String dateTime;
        public String userName;
        public String userImg;
        public String content;
        public String type;
        public String locLat;
        public String locLng;
        public String locStr;
        public String commentsSum;
        public String readingNum;
        public List<Attachment> attachmentList;
        public int readStatus;

        /**
         * Two entries match only when both ids are non-empty and equal, so an entry with a null or
         * empty id equals nothing, not even itself. Other fields such as readStatus are ignored.
         */
        @Override
        public boolean equals(Object object) {
            if (object instanceof Entry && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(((Entry) object).id)) {
                Entry entry = (Entry) object;
                return id.equals(entry.id);
            }
            return false;
        }
    }
}
