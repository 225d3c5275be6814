/*
 * Response whose entry pairs an int num with a list of Comments records; nothing here ties num to
 * the list's size.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class KinderGartensCommentListRespone extends BaseRespone {
    public Entry entry;
    public class Entry{
        public int  num;
        public List<Comments> commentsList;
    }
}
