/*
 * Process-wide handler for uncaught exceptions. init records whichever handler was installed
 * before and installs the singleton in its place. Each crash is first noted in preferences and
 * written as a text report, then passed on to that earlier handler so the platform's usual crash
 * handling still runs. Saving is wrapped so that a failure there cannot stop the hand-on.
 */
package com.nf.android.eoa.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.utils.PrefsUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a log file for every uncaught exception in crashLogDir and the latest crash type and time
 * in the preferences "crash_msg_typ" / "crash_msg_time". MainActivity uploads the first file of
 * the folder at the next start and then deletes the folder. The exception is then handed on to
 * the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Folder for report files, built from AppStorage's app directory when the class loads.
     */
    public static final String crashLogDir = AppStorage.getAppDir() + "/crash_log/";

    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * synchronized so two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to an
        // activity after it closes.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init: without this check the handler would store itself as its
        // own predecessor, and uncaughtException would call itself without end.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashLog(ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex) throws Exception {
        // One timestamp serves both the preferences and the file name, so both name the same
        // crash.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        PrefsUtil.putString("crash_msg_typ", ex.getClass().getName());
        PrefsUtil.putString("crash_msg_time", time);
        // The preferences are written before this check, so type and time are kept even when
        // external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(crashLogDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The time's space becomes an underscore and its colons become hyphens, so the file name
        // holds no colon.
        File file = new File(dir, "crash" + time.replace(' ', '_').replace(':', '-') + ".txt");
        PrintWriter pw = new PrintWriter(new FileWriter(file));
        try {
            pw.println("发生异常时间：" + time);
            if (context != null) {
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    pw.println("应用版本：" + pi.versionName);
                    pw.println("应用版本号：" + pi.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            pw.println("android版本号：" + Build.VERSION.RELEASE);
            pw.println("android版本号API：" + Build.VERSION.SDK_INT);
            pw.println("手机制造商:" + Build.MANUFACTURER);
            pw.println("手机型号：" + Build.MODEL);
            pw.println();
            // The report ends with the crash time, app version name and code, Android release and
            // API level, maker and model, then a blank line and the full stack trace.
            ex.printStackTrace(pw);
        } finally {
            // Closing in finally flushes and releases the file even when writing the stack trace
            // throws.
            pw.close();
        }
    }
}
