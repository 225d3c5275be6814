/*
 * Response whose payload is a single int in entry, which is 0 until set.
 */
package com.nf.android.eoa.protocol.response;

public class IntEntryRespone extends BaseRespone {
    public int entry;
}
