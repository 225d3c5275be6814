/*
 * Response whose entry is a plain list of Comments records.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class KinderGartensRecentlyAdvioseryRespone extends BaseRespone {
    public List<Comments> entry;
}
