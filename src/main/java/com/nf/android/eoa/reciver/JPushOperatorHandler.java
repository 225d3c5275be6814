/*
 * Sends JPush alias requests, each under a sequence number chosen by the caller, and keeps the
 * config for each sequence until the matching result comes back. applyConfig first switches push
 * on or off and then, when an alias is set, runs it as a set-alias request through handleAction.
 * The result handlers all go through finish. finish drops the entry on success or when it gives
 * up; otherwise it posts a retry on the main looper after a minute. One shared instance holds the
 * application context and the pending map.
 */
package com.nf.android.eoa.reciver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.nf.android.eoa.utils.LogUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Runs the JPush alias operations of the app (login binds the device id as alias) and follows
 * their results, which JPush reports through MyJPushMessageReceiver. A failed operation is tried
 * again after a pause, at most MAX_RETRIES times.
 */
public class JPushOperatorHandler {

    /** action values of NotificationConfig. */
    public static final int ACTION_ADD = 1;
    /**
     * Both ADD and SET end in setAlias below.
     */
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_GET = 5;

    /**
     * With 3 retries an operation is tried at most four times: once, then up to three retries a
     * minute apart.
     */
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 60 * 1000L;
    private static final String TAG = "JPushOperator";

    /** What to do: the alias and how (action), whether push is on and the notification style. */
    public static class NotificationConfig {
        /**
         * The alias to set; delete and get ignore it.
         */
        public String alias;
        /**
         * Only when this is true does handleAction call JPush; otherwise the config is only
         * recorded.
         */
        public boolean isAliasAction;
        public int action = ACTION_SET;
        public boolean enabled = true;
        public int style;
        /**
         * The retries used so far; finish increases it before each retry.
         */
        int retries;
    }

    private static JPushOperatorHandler instance;

    /**
     * The application context, kept instead of the caller's so the singleton does not hold an
     * activity.
     */
    private Context context;
    /**
     * The config for each sequence number of an operation still waiting for its result.
     */
    private final SparseArray<NotificationConfig> pending = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private JPushOperatorHandler() {
    }

    public static synchronized JPushOperatorHandler getInstance() {
        if (instance == null) {
            instance = new JPushOperatorHandler();
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            // A null context keeps the one set before.
            this.context = context.getApplicationContext();
        }
    }

    /** Runs config's alias operation under sequence. */
    public void handleAction(Context context, int sequence, NotificationConfig config) {
        init(context);
        if (config == null) {
            return;
        }
        // Recorded before the alias check, so a result carrying this sequence finds the config
        // even when no alias call is made.
        pending.put(sequence, config);
        if (!config.isAliasAction) {
            return;
        }
        switch (config.action) {
            case ACTION_ADD:
            case ACTION_SET:
                JPushInterface.setAlias(this.context, sequence, config.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(this.context, sequence);
                break;
            case ACTION_GET:
                JPushInterface.getAlias(this.context, sequence);
                break;
            default:
                // An unknown action sends nothing and is forgotten at once.
                pending.remove(sequence);
                break;
        }
    }

    /** Turns push on or off as config says and, with an alias, binds it. */
    public void applyConfig(Context context, int sequence, NotificationConfig config) {
        init(context);
        if (config == null) {
            return;
        }
        if (config.enabled) {
            // Push is switched before any alias is sent.
            JPushInterface.resumePush(this.context);
        } else {
            JPushInterface.stopPush(this.context);
        }
        if (config.alias != null) {
            // Overwrites the config's own action fields, so an alias given here is always set,
            // never deleted.
            config.isAliasAction = true;
            config.action = ACTION_SET;
            handleAction(this.context, sequence, config);
        }
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        // All four result types share finish and differ only in the text they log.
        finish(context, message, "alias " + message.getAlias());
    }

    public void handleTagResult(Context context, JPushMessage message) {
        finish(context, message, "tags " + message.getTags());
    }

    public void handleTagCheckResult(Context context, JPushMessage message) {
        finish(context, message, "tag " + message.getCheckTag() + " bound " + message.getTagCheckStateResult());
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        finish(context, message, "mobile number " + message.getMobileNumber());
    }

    private void finish(Context context, JPushMessage message, String what) {
        init(context);
        // The sequence links the result to the config that handleAction stored.
        final int sequence = message.getSequence();
        final NotificationConfig config = pending.get(sequence);
        // Error code 0 means success.
        if (message.getErrorCode() == 0) {
            LogUtils.i(TAG, "operation " + sequence + " done: " + what);
            pending.remove(sequence);
            return;
        }
        LogUtils.e(TAG, "operation " + sequence + " failed with " + message.getErrorCode() + ": " + what);
        // A result with no stored config is not retried.
        if (config == null || config.retries >= MAX_RETRIES) {
            pending.remove(sequence);
            return;
        }
        // Counted before the retry is posted: retries 0, 1 and 2 each lead to a retry, and at 3
        // the operation is dropped.
        config.retries++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The retry uses the stored config and the same sequence, so handleAction stores
                // it again and its result comes back here.
                handleAction(JPushOperatorHandler.this.context, sequence, config);
            }
        }, RETRY_DELAY_MS);
    }
}
