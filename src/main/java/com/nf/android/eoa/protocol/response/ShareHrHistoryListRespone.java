/*
 * Response whose entry is a list of rows holding id, status code, name and update time.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class ShareHrHistoryListRespone extends BaseRespone {
    public List<Entry> entry;

    public class Entry{
        public String id;
        public int dataStatus;
        public long updateTime;
        public String name;
    }

}
