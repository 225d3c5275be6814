/*
 * Detail response for one reimbursement record with its approval and attachment lists; Entry is
 * static, so it can be built without a response instance.
 */
package com.nf.android.eoa.protocol.response;

import android.text.TextUtils;

import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.List;

public class ReimburseDetailRespone extends BaseRespone {
    public Entry entry;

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
         * Compares only baoxiaoState, so two records with the same state count as matching even if
         * other fields differ; entry must be non-null.
         */
        public boolean depEquals(Entry entry) {
            return this.baoxiaoState == entry.baoxiaoState;
        }
        /**
         * Copies just baoxiaoState from entry into this one, the same single field that depEquals
         * checks.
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
