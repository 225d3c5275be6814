package com.nf.android.eoa.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device facts sent to the server (model, system version, app version), the network check, the
 * soft keyboard and a cancelable loading dialog.
 */
public class LoadingUtil {

    private static Context appContext;
    private static Dialog loadingDialog;

    /** Keeps the application context for later calls. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** "manufacturer model", e.g. "Google Pixel 7". */
    public static String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** "Android 14". */
    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Same as getAppVersionName. */
    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        Context c = context != null ? context : appContext;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows a loading dialog that the back key or a tap outside closes; one at a time. */
    public static void showLoading(Activity activity) {
        hideLoading();
        loadingDialog = DialogUtils.showLoadingDialog(activity, "加载中...");
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
    }

    /** Closes the dialog that showLoading opened, if it is still shown. */
    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Same as hideSoftKeyboard. */
    public static void hideSoftInput(Activity activity) {
        hideSoftKeyboard(activity);
    }
}
