package com.nf.android.eoa.protocol.request;

/**
 * 基本请求Bean基类
 */
public class BaseRequestBean {
}
