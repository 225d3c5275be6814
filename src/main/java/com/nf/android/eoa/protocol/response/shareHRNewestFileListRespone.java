/*
 * Response type that carries a list of Attachment entries in addition to BaseRespone's fields.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.Attachment;

import java.util.List;

public class shareHRNewestFileListRespone extends BaseRespone{

    public List<Attachment> entry;
}
