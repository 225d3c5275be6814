/*
 * Lists network connection states, from none or unknown through Wi-Fi and mobile generations.
 */
package com.nf.android.eoa.utils.imageutil;

/**
 * 网络类型
 */
public enum NetType {
    NONE, UNKNOW, WIFI, MOBILE_GPRS, MOBILE_EDGE, MOBILE_3G
}
