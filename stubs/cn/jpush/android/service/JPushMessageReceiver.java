// Stand-in for JPush's JPushMessageReceiver: turns the "cn.jpush.android.intent.RECEIVE_MESSAGE" broadcasts sent by JPushInterface into the operation-result callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Only the four operation-result callbacks exist in this stub; JPush's receiver also has callbacks
 * for custom messages, notifications, registration and connection state.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_OPERATION_RESULT);
        String operation = intent.getStringExtra(JPushInterface.EXTRA_OPERATION);
        if (message == null || operation == null) {
            return;
        }
        switch (operation) {
            case JPushInterface.OPERATION_TAG:
                onTagOperatorResult(context, message);
                break;
            case JPushInterface.OPERATION_CHECK_TAG:
                onCheckTagOperatorResult(context, message);
                break;
            case JPushInterface.OPERATION_ALIAS:
                onAliasOperatorResult(context, message);
                break;
            case JPushInterface.OPERATION_MOBILE_NUMBER:
                onMobileNumberOperatorResult(context, message);
                break;
            default:
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
