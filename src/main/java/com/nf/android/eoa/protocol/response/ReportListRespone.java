/*
 * Response holding a list of reports with author, time, location, counters and attachments.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.List;

public class ReportListRespone extends BaseRespone {
    public List<Report> entry;
    public class Report implements Serializable{
        public String id;
        public String userName;
        public String userImg;
        public String userId;
        public long dateTime;
        public String companyId;
        public String content;
        public String type;
        public String depId;
        public int readingNum;
        public String deviceIdentifier;
        public String approvalIds;
        public long locLat;
        public long locLng;
        /**
         * Starts as fixed text saying no location is available, and keeps it unless something
         * overwrites the field.
         */
        public String locStr ="暂无位置信息";
        public int readStatus;
        public int commentsNum;

        public String cusId = "cusid";
        public String cusName = "cus_name";
        public List<Attachment> attachmentList;

        /**
         * Delegates to equals, so only ids are compared.
         */
        public boolean depEquals(Report report){
            return this.equals(report);
        }
        @Override
        public boolean equals(Object object){
            if(object instanceof Report){
                return id.equals(((Report)object).id);
            }
            return false;
        }
        public void clonePorperty(Report report){

        }
    }
}
