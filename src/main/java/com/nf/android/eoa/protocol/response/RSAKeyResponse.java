/*
 * Response whose entry carries two strings, rsaPublicKey and redisKey, with no parsing done here.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class RSAKeyResponse extends BaseRespone {
    public RSAKey entry;

    public class RSAKey implements Serializable{
        public String rsaPublicKey;
        public String redisKey;
    }
}
