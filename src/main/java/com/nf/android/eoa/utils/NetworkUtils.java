/*
 * Both getters go through connection, which returns the current WifiInfo only when Wi-Fi is
 * switched on and joined to a network; otherwise they answer with an empty string.
 */
package com.nf.android.eoa.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi the device is connected to, as the attendance rules use it: the network name and the
 * access point's MAC address (BSSID). Both are "" when there is no Wi-Fi connection.
 */
public class NetworkUtils {

    private static WifiInfo connection(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = wifi.getConnectionInfo();
        // A network id of -1 means Wi-Fi is on but not joined to any network.
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        return info;
    }

    /** The network name without the quotes the system adds. */
    public static String getWifiName(Context context) {
        WifiInfo info = connection(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Example: "\"Office\"" becomes Office. The length check keeps a lone quote, which both
        // starts and ends with a quote, from being cut into an invalid range.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The access point's MAC address, lower case, e.g. "a4:56:02:7b:10:c1". */
    public static String getMacAddress(Context context) {
        WifiInfo info = connection(context);
        if (info == null || info.getBSSID() == null) {
            return "";
        }
        // Lower case, so the same access point compares equal whatever case the system reports.
        return info.getBSSID().toLowerCase();
    }
}
