/*
 * An IntentService that, on its worker thread, downloads the URL in the APK_DOWNLOAD_URL extra
 * through ApkDownloader. Each progress change is shown in notification 102 and forwarded to a
 * static Handler that UpdateDialogController sets. When a file is returned, the progress
 * notification is cancelled and the file is passed to ApkInstallNotifier. The handler is cleared
 * after every intent, so a new download needs setProgressHandler again to report progress.
 */
package com.nf.android.eoa.update;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.nf.android.eoa.R;

import java.io.File;

public class DownloadAPKService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Static so it can be set from outside, without a reference to the running service; it is read
     * in sendToHandler and cleared at the end of onHandleIntent.
     */
    private static Handler progressHandler;

    public DownloadAPKService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String downLoadUrl;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The manager and builder are rebuilt for each intent; showProgress and createChannel use
        // these fields.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setChannelId("channel_2");
        notificationBuilder.setDefaults(8);
        long[] vibrate = {0L};
        // A vibration pattern of {0} and a null sound keep the repeated progress updates silent.
        notificationBuilder.setVibrate(vibrate);
        notificationBuilder.setSound(null);
        // Notification channels exist only from Android O onward, so the channel is created only
        // there; older versions just ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        // The notification title and small icon come from the application's own label and icon.
        String applicationName = getString(getApplicationInfo().labelRes);
        int applicationId = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(applicationName).setSmallIcon(applicationId);
        downLoadUrl = intent.getStringExtra("APK_DOWNLOAD_URL");

        ProgressReceiver receiver = new ProgressReceiver();
        // This blocks the worker thread until the download ends; ProgressReceiver turns each
        // percent change into a notification update and a handler message.
        File file = ApkDownloader.getInstance().download(this, receiver, downLoadUrl);

        if (file != null) {
            // 下载成功，取消通知 并取消下载进度
            notificationManager.cancel(102);
            new ApkInstallNotifier(this, notificationManager, notificationBuilder).installApk(file);
        }

        progressHandler = null;
    }

    public static void setProgressHandler(Handler handler) {
        progressHandler = handler;
    }

    /**
     * The percent goes in obj and the code goes in arg1 rather than what, so the receiving handler
     * must read arg1.
     */
    private void sendToHandler(int what, Object object) {
        if (progressHandler == null) {
            return;
        }

        Message message = progressHandler.obtainMessage();
        message.obj = object;
        message.arg1 = what;
        progressHandler.sendMessage(message);
    }

    private class ProgressReceiver implements ApkDownloader.ProgressListener {
        @Override
        public void onProgress(int percent) {
            showProgress(percent);
        }
    }


    /**
     * Rebuilds notification 102 with a determinate bar out of 100. The content intent is an empty
     * Intent, and FLAG_CANCEL_CURRENT replaces any earlier one each time.
     */
    private void showProgress(int percent) {
        notificationBuilder
                .setContentText(getString(R.string.download_url, percent))
                .setProgress(100, percent, false);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(102, notificationBuilder.build());

        sendToHandler(11, percent);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        // The low-importance channel with lights, vibration and sound turned off matches the
        // silent settings on the builder.
        NotificationChannel mChannel = new NotificationChannel("channel_2", "channel_name_2", NotificationManager.IMPORTANCE_LOW);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);
        long[] vibrate = {0L};
        mChannel.setVibrationPattern(vibrate);
        mChannel.setSound(null, null);
        notificationManager.createNotificationChannel(mChannel);
        notificationBuilder.setChannelId("channel_2");
    }
}
