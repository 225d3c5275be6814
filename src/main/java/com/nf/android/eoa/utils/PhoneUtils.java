/*
 * Wraps the system apps for calls, dialing and SMS, the clipboard, and a device id. The phone and
 * SMS methods each build a tel: or smsto: Intent and hand it to start. start adds the new-task
 * flag for non-Activity contexts and shows a toast when no app can take the Intent. getDeviceId
 * tries three sources in turn and stores only the last one, a random UUID, through PrefsUtil, so
 * later calls give the same value.
 */
package com.nf.android.eoa.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Phone actions (call, dial, SMS, copy) and the device id the server and JPush alias use.
 */
public class PhoneUtils {

    /**
     * Settings key of the generated UUID; once written it is read back on every later fallback, so
     * the id stays the same until the app's data is cleared.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /** Calls the number at once (needs CALL_PHONE). */
    public static void callPhone(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Opens the SMS app to send a message to phone. */
    public static void sendMessage(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    /**
     * Opens the SMS app: a text that is a phone number becomes the recipient, any other text the
     * message body.
     */
    public static void sendSms(Context context, String text) {
        // Only 3 to 20 characters of digits, '+', '-' or spaces count as a number: "138 0013 8000"
        // goes to sendMessage as the recipient, while "12" or "Call me" becomes the body; null
        // skips the match and is sent as a null body.
        if (text != null && text.matches("[+0-9\\- ]{3,20}")) {
            sendMessage(context, text);
            return;
        }
        // An empty smsto: URI leaves the recipient for the user to pick in the SMS app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        start(context, intent);
    }

    /** Copies text to the clipboard. */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast is shown.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.showShortToast("已复制");
        }
    }

    /**
     * The device id: the telephony id where the system gives it, else ANDROID_ID, else a random id
     * made once and kept in the settings. Never null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        // TelephonyManager.getDeviceId can throw SecurityException without READ_PHONE_STATE or on
        // newer Android versions; catching it lets the next source be tried.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // no permission, or not allowed on this system version
        }
        // The sources are tried anew on every call, so the returned id can change source once the
        // telephony id becomes readable.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            id = PrefsUtil.getString(KEY_DEVICE_UUID, "");
            if (TextUtils.isEmpty(id)) {
                // Made only when nothing is stored yet; putString commits it at once, so the next
                // call reads back the same UUID.
                id = UUID.randomUUID().toString();
                PrefsUtil.putString(KEY_DEVICE_UUID, id);
            }
        }
        return id;
    }

    /** Same as getDeviceId. */
    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }

    /**
     * Contexts that are not Activities, such as the application, have no task to start into;
     * without FLAG_ACTIVITY_NEW_TASK, startActivity can throw for them.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("没有可用的应用");
        }
    }
}
