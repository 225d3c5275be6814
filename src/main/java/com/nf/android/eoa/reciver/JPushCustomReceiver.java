/*
 * Handles broadcasts from the JPush push service. Every action except a custom message triggers an
 * app-wide data-changed broadcast. Custom messages are checked for a JSON logout command. Opening
 * a notification clears all notifications and starts BlankActivity when a user id is held,
 * otherwise StartActivity. Registration, notification-received and rich-push callbacks are only
 * logged, as are unknown actions.
 */
package com.nf.android.eoa.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BlankActivity;
import com.nf.android.eoa.ui.StartActivity;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.ToastUtils;

/**
 * 自定义接收器
 */
public class JPushCustomReceiver extends BroadcastReceiver {

    /**
     * Formats the extras for logging. The notification id is read as an int and the
     * connection-change flag as a boolean, since reading them as strings would not return their
     * values.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.i("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
         // 自定义消息以外的推送都广播数据变化
        if (!"cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            context.sendBroadcast(new Intent("com.nf.android.eoa.ACTION_DATA_CHANG"));
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.i("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.i("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleSystemLogout(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtils.i("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogUtils.i("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.i("JPush", "[MyReceiver] 用户点击打开了通知");
            JPushInterface.clearAllNotifications(context);

            Intent i = new Intent();
            // A non-null user id is taken to mean a logged-in session, so the user goes straight
            // to BlankActivity instead of the start screen.
            if (UserInfoBean.getInstance().getId() != null) {
                i.setClass(context, BlankActivity.class);
            } else {
                i.setClass(context, StartActivity.class);
            }
            // The push extras are passed on so the started activity can read the notification's
            // payload.
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(i);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.i("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else {
            LogUtils.i("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Logs the user out only when the message extra is a JSON object whose system_logout field
     * equals "logout", for example {"system_logout":"logout"}. Empty extras, non-object JSON or
     * any other value do nothing.
     */
    private void handleSystemLogout(Context context, Bundle bundle) {
        String msgExtra = bundle.getString("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(msgExtra)) {
            JsonParser parser = new JsonParser();
            JsonElement ele = parser.parse(msgExtra);
            if (ele.isJsonObject()) {
                JsonObject obj = ele.getAsJsonObject();
                if (obj.has("system_logout")) {
                    String action = obj.get("system_logout").getAsString();
                    if ("logout".equals(action)) {
                        ToastUtils.showShortToast(context.getResources().getString(R.string.logout));
                        // The logout itself is done by whatever receives this app-wide logout
                        // broadcast; this method only shows a toast and sends it.
                        context.sendBroadcast(new Intent(AppBroadcastActions.getInstance().getLogoutAction()));
                    }
                }
            }
        }
    }

}
