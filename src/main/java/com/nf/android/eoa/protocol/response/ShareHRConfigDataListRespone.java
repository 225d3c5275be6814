/*
 * Response type whose entry field holds one ShareFieldConfigVersion, not a list.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.bean.ShareFieldConfigVersion;

/**
 * 分享人力底层配置
 */

public class ShareHRConfigDataListRespone extends BaseRespone{
    public ShareFieldConfigVersion entry;
}
