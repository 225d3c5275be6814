/*
 * Carries a list of Serializable notice entries that compare equal by id.
 */
package com.nf.android.eoa.protocol.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CourseNoticeListRespone extends BaseRespone {

    public List<Entry> entry;

    public class Entry implements Serializable{
        public String id;
        public String message;
        public String name;
        public String desc;
        public String fileUrl;
        public int messageType;
        public int readStatus;
        public String createName;
        public long createTime;
        public long updateTime;

        @Override
        public boolean equals(Object o) {
            // Equal only when o is an Entry and both ids are non-empty and identical. Any other
            // object, or an empty id on either side, gives false, even when an entry is compared
            // with itself.
            if (o instanceof  Entry){
                if (TextUtils.isEmpty(id)==false && TextUtils.isEmpty(((Entry) o).id)==false){
                    return id.equals(((Entry) o).id);
                }
            }else {
                return false;
            }

            return false;
        }


    }


}
