/*
 * Maps the active network to a NetType: disconnected or absent to NONE, Wi-Fi to WIFI, mobile
 * split by subtype, anything else to UNKNOW.
 */
package com.nf.android.eoa.utils.imageutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network, used to pick image quality and to word network errors.
 */
public class NetworkUtils {

    public static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only GPRS and EDGE are told apart; every other known subtype, LTE included, is
            // reported as MOBILE_3G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return NetType.MOBILE_GPRS;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return NetType.MOBILE_EDGE;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return NetType.UNKNOW;
                default:
                    return NetType.MOBILE_3G;
            }
        }
        // Other connection types, such as Ethernet or Bluetooth, end here.
        return NetType.UNKNOW;
    }
}
