/*
 * Bridges a WebView's file-chooser request to the system picker and back. handleFileChooser stores
 * the page's callback, then either starts the picker or parks its intent. The host activity must
 * forward its permission results to handlePermissionsResult and its activity results to
 * handleActivityResult; the latter hands the picked Uris to the stored callback. The single shared
 * instance holds at most one pending callback, and every stored callback is answered at most once,
 * with files or with null.
 */
package com.nf.android.eoa.ui.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

/**
 * Helps a contract-signing web page pick files: the page's file chooser for anything but a video
 * is answered from the system picker, and the picked files go back to the page. A video request is
 * left to the screen, which records one with the camera. When the storage permission is still
 * missing, the picker opens after the permission answer arrives.
 */
public class ContractManager {

    /**
     * Request code of the picker this class starts.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10001;

    /**
     * Created lazily under the class lock in getInstance. Being static, its pending callback and
     * intent persist across activities.
     */
    private static ContractManager instance;

    private WebView webView;
    /**
     * The page's callback still awaiting an answer. It is set to null once answered.
     */
    private ValueCallback<Uri[]> pendingCallback;
    /**
     * Non-null only while a picker waits for the permission answer.
     */
    private Intent pendingIntent;

    public static synchronized ContractManager getInstance() {
        if (instance == null) {
            instance = new ContractManager();
        }
        return instance;
    }

    /**
     * Keeps the page's web view and lets it read the files handed to it.
     */
    public void bindWebView(WebView webView, Context context) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
    }

    /**
     * Returns false for a video request (the screen records it); otherwise opens the picker, or
     * keeps the request until the storage permission is granted, and returns true.
     */
    public boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        if (isVideoRequest(fileChooserParams)) {
            // In this case this class keeps no reference to filePathCallback and never answers it.
            return false;
        }
        // A new request while one is pending first answers the old one with null, so that page
        // request does not stay open.
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        pendingCallback = filePathCallback;
        // createIntent builds a picker intent from the page's accept types. Without params, or
        // when no intent comes back, a generic GET_CONTENT for any openable type is used.
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        // On API 33 (TIRAMISU) and later the permission is not checked at all. Below that, the
        // picker starts at once only if READ_EXTERNAL_STORAGE is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startPicker(activity, intent);
        } else {
            // Nothing here requests the permission. The intent simply waits until
            // handlePermissionsResult is called.
            pendingIntent = intent;
        }
        return true;
    }

    /**
     * Opens the picker that waited for the permission answer; with the permission refused the
     * page's request is answered with no file.
     */
    public void handlePermissionsResult(Activity activity) {
        // Nothing is parked, so a permission result for some other request is ignored.
        if (pendingIntent == null) {
            return;
        }
        Intent intent = pendingIntent;
        // Cleared before the picker starts, so a second permission result cannot start it twice.
        pendingIntent = null;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startPicker(activity, intent);
        } else if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
            pendingCallback = null;
        }
    }

    /**
     * Hands the picked files to the page. Returns true when the result was this class's picker.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code belongs to the host activity, which must handle it itself when
        // this returns false.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return false;
        }
        if (pendingCallback != null) {
            // parseResult turns the result code and data into the Uri array. For a cancelled pick
            // the page gets no files.
            pendingCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            pendingCallback = null;
        }
        // Returns true even with no pending callback, because the request code still belongs to
        // this class.
        return true;
    }

    private void startPicker(Activity activity, Intent intent) {
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception e) {
            if (pendingCallback != null) {
                pendingCallback.onReceiveValue(null);
                pendingCallback = null;
            }
        }
    }

    private static boolean isVideoRequest(WebChromeClient.FileChooserParams params) {
        if (params == null || params.getAcceptTypes() == null) {
            return false;
        }
        for (String type : params.getAcceptTypes()) {
            if (type != null && type.startsWith("video")) {
                return true;
            }
        }
        // Capture with no accept types at all also counts as video. An array holding one empty
        // string has length 1, so it does not count.
        return params.isCaptureEnabled() && params.getAcceptTypes().length == 0;
    }
}
