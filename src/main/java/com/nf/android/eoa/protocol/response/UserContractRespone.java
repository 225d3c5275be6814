/*
 * Response whose entry holds a contract signing record: contract and certificate ids, sign URL,
 * contacts and int flags.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class UserContractRespone extends BaseRespone {
    public class Entry implements Serializable {
        /**
         * The int fields here are status codes or flags; this class defines no values for them.
         */
        public int alreadySendMail;
        public String contractId;
        public String certificateCode;
        public String certificateType;
        public String signUrl;
        public String managerName;
        public String name;
        public int status;
        public String mobilePhone;
        public String managerMobile;
        public int isSignSubmitEntry;
        public int isOpenEntryAssistant;
        public int isOpenCertification;
        public int realCertification;
        public int idCardError;
    }
    public Entry entry;


}
