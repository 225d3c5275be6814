/*
 * Response carrying one int in entry; like any int field it starts at 0.
 */
package com.nf.android.eoa.protocol.response;

public class IntegerEntryRespone extends BaseRespone {
    public int entry;
}
