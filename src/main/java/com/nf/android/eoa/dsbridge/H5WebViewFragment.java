/*
 * Lazily created fragment version of the same web page host, using a layout from the subclass that
 * must contain R.id.dWebView and R.id.loadProgress. onCreateViewLazy sets up the WebView, shows
 * the loading dialog and registers JSAPI. loadUrl needs that view, so it must come after; it
 * clears the cache, schedules the load and installs the clients. The clients track load state,
 * close the dialog and progress bar, add a zoomable viewport to each finished page, and route page
 * file requests to selectImage.
 */
package com.nf.android.eoa.dsbridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class H5WebViewFragment extends LazyFragment {

  public static final String TAG = "H5WebViewFragment";

  protected String launchUrl;
  protected DWebView dWebView;
  private boolean isShowCover;
  private Dialog loadingDialog;
  @BindView(R.id.loadProgress)
  ProgressBar loadProgress;
  private JSAPI jsapi;
  private boolean isLoadFinished;
  private boolean isLoadNoError;
  private ArrayList<ExtraFileBean> fileBeanList;
  ImagePicker localExtraFileUtil;
  private ValueCallback<Uri> uploadMessage;
  private ValueCallback<Uri[]> uploadMessageAboveL;
  private String title;
  public WebChromeClient.FileChooserParams fileChooserParams;
  private String fromSource;


  @Override
  protected void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);
    setContentView(getLayout());
    dWebView = (DWebView) findViewById(R.id.dWebView);
    //去掉滚动条
    dWebView.setHorizontalScrollBarEnabled(false);
    dWebView.setVerticalScrollBarEnabled(false);
    WebSettings webSettings = dWebView.getSettings();
    //设置WebView属性，能够执行Javascript脚本
    webSettings.setJavaScriptEnabled(true);
    //支持缩放
    webSettings.setSupportZoom(true);
    //设置内置的缩放控件
    webSettings.setBuiltInZoomControls(true);
    //自适应屏幕
    //将图片调整到适合webview的大小
    webSettings.setUseWideViewPort(true);
    // 隐藏webview缩放按钮
    webSettings.setDisplayZoomControls(false);
    loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
    // The dialog is shown as soon as the view exists, before any URL is given, and is cancelled by
    // onPageFinished or by view destruction.
    loadingDialog = DialogUtils.showLoadingDialog(getActivity(), "努力加载中...");
    loadingDialog.setCancelable(true);
    if (loadingDialog != null) {
      loadingDialog.show();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    }
    localExtraFileUtil = new ImagePicker(getActivity(), 4);
    fileBeanList = new ArrayList<>();
    AndroidBug5497Workaround.assistActivity(getActivity());
    isLoadNoError = true;
    isLoadFinished = false;
    // The bridge object is built on the host activity, not on the fragment.
    jsapi = new JSAPI(getActivity());
    dWebView.addJavascriptObject(jsapi, null);
  }

  @Override
  protected void onDestroyViewLazy() {
    super.onDestroyViewLazy();
    // The WebView goes away with the fragment view, and the dialog is cancelled in case no page
    // finished.
    if (dWebView != null) {
      dWebView.destroy();
    }
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.cancel();
    }
  }

  /**
   * Layout from the subclass; it must hold the views looked up in onCreateViewLazy.
   */
  protected abstract int getLayout();

  /**
   * webview加载url
   */
  public void loadUrl(String launchUrl) {
    // Stored in a field because the delayed load and onPageFinished read it later; each call also
    // replaces all three listeners.
    this.launchUrl = launchUrl;
    DWebView.setWebContentsDebuggingEnabled(
        (dWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    //退出后软件启动时清除WebView缓存
    if (PrefsUtil.getBoolean("is_exit", false)) {
      PrefsUtil.putBoolean("is_exit", false);
      // 清除缓存
      dWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    //清空Webview缓存
    dWebView.clearCache(true);
    final Handler handler = new Handler();
    // The runnable reads the field when it runs, so two loadUrl calls within 120 ms both load the
    // second URL.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dWebView.loadUrl(H5WebViewFragment.this.launchUrl);
      }
    }, 120);
    dWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (H5WebViewFragment.this.launchUrl.startsWith("null")) {
          isLoadFinished = false;
        } else {
          isLoadFinished = true;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.cancel();
        }
        if (loadProgress != null) {
          loadProgress.setVisibility(View.GONE);
        }
        // Appends a viewport meta tag allowing zoom from 1.0 to 3.0 after each finished page.
        view.evaluateJavascript(
            "var script = document.createElement('meta');script.name = 'viewport';script.content=\"width=device-width, initial-scale=1.0,"
                + "maximum-scale=3.0, minimum-scale=1.0, user-scalable=yes\";document.getElementsByTagName('head')[0].appendChild(script);",
            null);
      }

      /**
       * api 23以下
       */
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          return;
        }
        isLoadNoError = false;
        ToastUtils.showShortToast("加载失败");
        if (null != dWebView) {
          dWebView.setVisibility(View.GONE);
        }
      }

      /**
       * api 包括23以上
       */
      @TargetApi(Build.VERSION_CODES.M)
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Any failing request, including images or scripts, clears the flag here; only main-page
        // failures show the toast and hide the view.
        isLoadNoError = false;
        if (request.isForMainFrame()) {
          ToastUtils.showShortToast("加载失败");
          if (null != dWebView) {
            dWebView.setVisibility(View.GONE);
          }
        }
      }
    });
    dWebView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key steps through page history while there is any; returning false otherwise
        // lets the host handle the key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
          // 是否是返回键
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
              if (dWebView.canGoBack()) {
                dWebView.goBack();
                return true;
              }
            }
          }
        }
        return false;
      }
    });
    dWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }

      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
          FileChooserParams fileChooserParams) {
        H5WebViewFragment.this.fileChooserParams = fileChooserParams;
        // Returning true commits to answering filePathCallback, which selectImage does once the
        // picker returns.
        uploadMessageAboveL = filePathCallback;
        selectImage();
        return true;
      }

      public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
          String capture) {
        uploadMessage = valueCallback;
        selectImage();
      }
    });
  }

  private void selectImage() {
    // Same contract as the activity's picker: on success the pending callbacks get the
    // select_result paths, and on cancel they get null and are cleared.
    localExtraFileUtil.pickImages(new ActivityResultHelper.ActivityResultCallback() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
          ArrayList<String> dataList = data.getStringArrayListExtra("select_result");
          if (uploadMessage != null) {
            Uri result = Uri.fromFile(new File(dataList.get(0)));
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
          }
          if (uploadMessageAboveL != null) {
            Uri[] results = new Uri[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
              results[i] = Uri.fromFile(new File(dataList.get(i)));
            }
            uploadMessageAboveL.onReceiveValue(results);
          }
        } else if (resultCode != Activity.RESULT_OK) {
          if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
          }
          if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
          }
          if (data != null && data.getBooleanExtra("needFinishActivity", false)) {
            // needFinishActivity closes the host activity, not just this fragment.
            getActivity().finish();
          }
        }
      }
    }, jsapi.getMaxPhotoNum());
  }
}
