/*
 * Response holder for a company lookup. Its payload sits untyped in entry, and three nested shapes
 * are offered to map it into: a short group record, a helper record with the user's identity,
 * switch flags and a list of groups, and the group record used inside that list. The nested
 * classes are inner, not static, so creating one directly in Java needs an outer response
 * instance.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.List;

public class FindCompanyListRespone extends BaseRespone {
    /**
     * Declared as Object, so the caller decides which nested shape to convert the parsed value
     * into.
     */
    public Object entry;

    public class Entry{
        public String id;
        public String groupName;
        public String entryDay;
        public String groupAccount;
    }
    public class HelperEntry implements Serializable {
        public int isOpenScan;
        public String companyId;
        public int isEntryAssistant;
        public int realCertification;// 是1否0
        public int canUpdate; // 是1否0
        public String mobile;
        public String userName;
        public String idCard;
        public String certificateType; // 1：身份证，2：护照

        /**
         * Group records, each printed through HelperCompany.toString when this object is printed.
         */
        public List<HelperCompany> groupsArrayList;
        public int isOpenCertification; //是1否0   是否开启实名认证
        public int isNeedInformationInput; //是1否0   是否需要信息录入，实名认证和信息录入必须打开一个

        @Override
        public String toString() {
            // Prints the fields up to groupsArrayList; isOpenCertification and
            // isNeedInformationInput are not included.
            return "HelperEntry{" +
                    "isOpenScan=" + isOpenScan +
                    ", companyId='" + companyId + '\'' +
                    ", isEntryAssistant=" + isEntryAssistant +
                    ", realCertification=" + realCertification +
                    ", canUpdate=" + canUpdate +
                    ", mobile='" + mobile + '\'' +
                    ", userName='" + userName + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", certificateType='" + certificateType + '\'' +
                    ", groupsArrayList=" + groupsArrayList +
                    '}';
        }
    }
    public class HelperCompany implements Serializable {
        public String id;
        public String groupAccount;
        public String groupName;
        public String entryDay;

        @Override public String toString() {
            return "HelperCompany{" +
                "id='" + id + '\'' +
                ", groupAccount='" + groupAccount + '\'' +
                ", groupName='" + groupName + '\'' +
                ", entryDay='" + entryDay + '\'' +
                '}';
        }
    }
}
