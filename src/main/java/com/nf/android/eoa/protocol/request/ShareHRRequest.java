package com.nf.android.eoa.protocol.request;

/**
 * 分享HR的Bean
 */
public class ShareHRRequest extends BaseRequestBean{
}
