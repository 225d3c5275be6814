/*
 * Carries one Serializable record with identity, mobile, bank card and market fields, plus integer
 * status and type codes.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class CertWhetherFlexbleAuthRespone extends BaseRespone {

    public Entry entry;

    public class Entry implements Serializable {

        public String id;
        public String userId;
        public String name;
        public String idCard;
        public String mobile;
        public String bankCardNo;
        public String marketId;
        public int status;
        public int type;
    }
}
