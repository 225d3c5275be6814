/*
 * List response for reimbursement records. Its Entry has the same fields and methods as the detail
 * response's Entry but is a separate type, so instances of the two never compare equal.
 */
package com.nf.android.eoa.protocol.response;

import android.text.TextUtils;

import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.List;

public class ReimburseRespone extends BaseRespone {
    public List<Entry> entry;

    public static class Entry implements Serializable{
        public String id;
        public String baoxiaoInfo;
        public float price;
        public String departmentId;
        public String userName;
        public String userImg;
        public String companyId;
        public String createUserId;
        public long createTime;
        public int baoxiaoState;
        public int baoxiaoType;
        public List<Attachment> attachmentList;
        public List<Approval> approvalList;

        /**
         * Checks baoxiaoState alone, ignoring id, price and lists; the argument must be non-null.
         */
        public boolean depEquals(Entry entry) {
            return this.baoxiaoState == entry.baoxiaoState;
        }
        /**
         * Pulls only baoxiaoState from the given entry; other fields keep their current values.
         */
        public void clonePorperty(Entry entry){
            this.baoxiaoState = entry.baoxiaoState;
        }
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Entry) {
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(((Entry) obj).id))
                    return false;
                Entry item = (Entry) obj;
                return id.equals(item.id);
            }
            return super.equals(obj);
        }
    }
}
