/*
 * Body for saving an attendance whitelist as separate lists of user ids to add and to remove.
 */
package com.nf.android.eoa.protocol.request;

import java.util.ArrayList;
import java.util.List;

public class SaveWhiteListRequest extends BaseRequestBean
{
    public Entry entry;

    public SaveWhiteListRequest()
    {
        this.entry = new Entry();
    }

    public class Entry
    {
        public List<AttendanceBaseInfo.UserSimpleVo> whiteList;

        public List<AttendanceBaseInfo.UserSimpleVo> whiteListDelete;

        /**
         * Both lists start empty rather than null, so callers can add to them directly, and a list
         * nobody touches stays empty.
         */
        public Entry()
        {
            whiteList = new ArrayList<>();
            whiteListDelete = new ArrayList<>();
        }
    }

}
