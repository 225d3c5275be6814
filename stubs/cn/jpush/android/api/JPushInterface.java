// Stand-in for JPush's JPushInterface: init, alias, tags and mobile number are kept in memory and each operation's result is broadcast to the app's JPushMessageReceiver; no push server is reached, so messages arrive only as broadcasts a test sends.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    /** Action of the operation-result broadcasts (declare it on the JPushMessageReceiver). */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_OPERATION_RESULT = "cn.jpush.android.OPERATION_RESULT";
    public static final String OPERATION_TAG = "tag";
    public static final String OPERATION_CHECK_TAG = "check_tag";
    public static final String OPERATION_ALIAS = "alias";
    public static final String OPERATION_MOBILE_NUMBER = "mobile_number";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean pushStopped;
    private static int latestNotificationNumber = 5;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String mobileNumber;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only sets a flag here; JPush's init starts the SDK and its connection to the push server.
     */
    public static void init(Context context) {
        initialized = true;
    }

    /** The device's id (its ANDROID_ID), or "" when the device has none. */
    public static String getRegistrationID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Activity statistics hooks; no statistics are kept. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** How many push notifications may stay in the tray. */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    /** The stand-in posts no notifications, so there are none of its own to clear. */
    public static void clearAllNotifications(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        JPushMessage message = result(sequence);
        message.setAlias(alias);
        send(context, OPERATION_ALIAS, message);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        send(context, OPERATION_ALIAS, result(sequence));
    }

    public static void getAlias(Context context, int sequence) {
        JPushMessage message = result(sequence);
        message.setAlias(alias);
        send(context, OPERATION_ALIAS, message);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        sendTags(context, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> newTags) {
        if (newTags != null) {
            tags.addAll(newTags);
        }
        sendTags(context, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        if (oldTags != null) {
            tags.removeAll(oldTags);
        }
        sendTags(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
        sendTags(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        sendTags(context, sequence);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        JPushMessage message = result(sequence);
        message.setCheckTag(tag);
        message.setTagCheckStateResult(tags.contains(tag));
        send(context, OPERATION_CHECK_TAG, message);
    }

    public static void setMobileNumber(Context context, int sequence, String number) {
        mobileNumber = number;
        JPushMessage message = result(sequence);
        message.setMobileNumber(mobileNumber);
        send(context, OPERATION_MOBILE_NUMBER, message);
    }

    private static void sendTags(Context context, int sequence) {
        JPushMessage message = result(sequence);
        message.setTags(new LinkedHashSet<>(tags));
        send(context, OPERATION_TAG, message);
    }

    private static JPushMessage result(int sequence) {
        JPushMessage message = new JPushMessage();
        message.setSequence(sequence);
        // Every operation reports success at once; JPush reports its server's result, which can
        // carry a non-zero error code.
        message.setErrorCode(0);
        return message;
    }

    private static void send(Context context, String operation, JPushMessage message) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_OPERATION_RESULT, message);
        context.sendBroadcast(intent);
    }
}
