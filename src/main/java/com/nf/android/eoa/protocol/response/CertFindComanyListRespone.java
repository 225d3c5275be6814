/*
 * Carries a list of companies; each company is Serializable and can be printed through toString.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.List;

public class CertFindComanyListRespone extends BaseRespone {

    public List<HelperCompany> entry;

    public class HelperCompany implements Serializable {

        public String id;
        public String groupAccount;
        public String groupName;
        public String entryDay;
        public String inviteTime;

        /**
         * Prints id, groupAccount, groupName and entryDay; inviteTime is left out of the string.
         */
        @Override
        public String toString() {
            return "HelperCompany{" +
                    "id='" + id + '\'' +
                    ", groupAccount='" + groupAccount + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", entryDay='" + entryDay + '\'' +
                    '}';
        }
    }
}
