/*
 * Response with a list of saved text entries, each holding an owner id, a creation time, content
 * and a type code.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.List;

public class QuickViewsListRespone extends BaseRespone {
    public List<Entry> entry;
    public class Entry implements Serializable{
        public String id;
        public String userId;
        public String createTime;
        public String content;
        public String type;//type 1自定义短语 2 拜访记录
    }
}
