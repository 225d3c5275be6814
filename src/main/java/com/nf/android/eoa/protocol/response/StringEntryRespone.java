/*
 * Response type whose entry payload is a plain String value.
 */
package com.nf.android.eoa.protocol.response;

public class StringEntryRespone extends BaseRespone{
    public String entry;
}
