/*
 * Hands a downloaded APK to the system package installer and reuses an existing update
 * notification to point at it. The caller supplies the notification manager and a builder that
 * already describes the download. installApk changes that builder's text, clears its progress bar,
 * attaches an install intent and reposts it under id 102. It also launches the same intent at
 * once, so the user can install now or later from the notification.
 */
package com.nf.android.eoa.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.FileProviderUtils;

import java.io.File;
import java.io.IOException;

public class ApkInstallNotifier {
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;


    public ApkInstallNotifier(Context context, NotificationManager manager, NotificationCompat.Builder builder) {
        this.context = context;
        this.notificationManager = manager;
        this.notificationBuilder = builder;
    }

    /**
     * 安装Apk
     *
     * @param apkFile 应用apk
     */
    public void installApk(File apkFile) {
        // 准备安装新的APK
        notificationBuilder.setContentText(context.getString(R.string.apk_prepare_install)).setProgress(0, 0, false);

        // 安装应用
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 执行动作
        String[] commands = new String[3];
        // chmod 644 makes the file readable by other processes such as the installer; the process
        // is started but never awaited, and a failure to start it is only logged.
        commands[0] = "chmod";
        commands[1] = "644";
        commands[2] = apkFile.toString();
        ProcessBuilder processBuilder = new ProcessBuilder(commands);

        try {
            processBuilder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From Android 7.0 a file URI can't be handed to another app, so a content URI from
        // FileProviderUtils is used with a read grant; older versions take the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProviderUtils.getUriForFile(context, apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // FLAG_UPDATE_CURRENT refreshes any existing matching pending intent with this intent's
        // extras instead of keeping the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notify = notificationBuilder.build();
        // The assignment leaves auto-cancel as the only flag, so tapping the notification removes
        // it.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(102, notify);
        // FLAG_ACTIVITY_NEW_TASK is set in both branches so this launch works from a non-Activity
        // context.
        context.startActivity(intent);
    }
}
