/*
 * Hosts a web page in a DWebView, with a JSAPI bridge object and image upload. The URL, cover
 * flag, title and source come from intent extras read in initIntent, and initView depends on them.
 * beforeSetView creates the loading dialog, which initView shows only when no cover is used.
 * initView configures the WebView, schedules the load, and installs clients that keep
 * isLoadFinished and isLoadNoError current, hide the cover, dialog and progress bar, and hand page
 * file-chooser requests to selectImage. Back presses from the title bar or the device end with
 * RESULT_OK only when the page loaded without a main-frame error.
 */
package com.nf.android.eoa.dsbridge;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class H5WebViewActivity extends ImmersiveBaseActivity {

  private String title;
  String launchUrl;
  private String fromSource;
  public DWebView dWebView;
  /**
   * When true, a cover view replaces the title bar during loading and the loading dialog is not
   * shown.
   */
  protected boolean isShowCover;
  private Dialog loadingDialog;
  protected FrameLayout llCover;
  protected ProgressBar loadProgress;
  ImageView ivCover;
  private JSAPI jsapi;
  /**
   * Set in onPageFinished; together with isLoadNoError it decides whether a back press returns
   * RESULT_OK.
   */
  private boolean isLoadFinished;
  private boolean isLoadNoError;
  private ArrayList<ExtraFileBean> fileBeanList;
  ImagePicker localExtraFileUtil;
  /**
   * Pending file-chooser answers: uploadMessage is for the single-Uri openFileChooser path and
   * uploadMessageAboveL for onShowFileChooser; selectImage answers whichever is set.
   */
  private ValueCallback<Uri> uploadMessage;
  private ValueCallback<Uri[]> uploadMessageAboveL;
  public WebChromeClient.FileChooserParams fileChooserParams;

  @Override
  protected int getLayout() {
    return R.layout.d_activity_webview;
  }

  @Override
  protected void beforeSetView() {
    super.beforeSetView();
    // Created here but shown only in initView, and only when no cover is used.
    loadingDialog = DialogUtils.showLoadingDialog(this, "努力加载中...");
    loadingDialog.setCancelable(true);
  }

  @Override
  protected void initIntent(Intent intent) {
    super.initIntent(intent);
    Bundle extras = intent.getExtras();
    if (extras != null) {
      launchUrl = extras.getString("webview_launcher_url");
      isShowCover = extras.getBoolean("isShowCover", false);
      title = extras.getString("title");
      fromSource = extras.getString("from_source");
    }
  }

  @Override
  protected boolean isShowLine() {
    return false;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    TAG = "H5WebViewActivity";
    dWebView = (DWebView) findViewById(R.id.dWebView);
    llCover = (FrameLayout) findViewById(R.id.rlCover);
    loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
    ivCover = (ImageView) findViewById(R.id.ivCover);
    if (!TextUtils.isEmpty(launchUrl)) {
      // The cover image is picked by matching the URL against JSAPI's constants, then by source;
      // any other case keeps the layout's image.
      if (launchUrl.equals(JSAPI.LAUNCHER_URL_INVITE)) {
        ivCover.setImageResource(R.mipmap.cover_invite);
      } else if (launchUrl.equals(JSAPI.LAUNCHER_URL_LAW)) {
        ivCover.setImageResource(R.mipmap.cover_law);
      } else if (!TextUtils.isEmpty(fromSource)
          && (fromSource.equals("education") || fromSource.equals("exam"))) {
        ivCover.setImageResource(R.mipmap.cover);
      }
    }
    if (isShowCover) {
      llCover.setVisibility(View.VISIBLE);
      titleBar.setVisibility(View.GONE);
    } else {
      llCover.setVisibility(View.GONE);
      if (loadingDialog != null) {
        loadingDialog.show();
      }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    }
    localExtraFileUtil = new ImagePicker(getActivity(), 4);
    fileBeanList = new ArrayList<>();
    AndroidBug5497Workaround.assistActivity(this);
    // Start as not finished and without error; the clients installed below update both.
    isLoadNoError = true;
    isLoadFinished = false;
    // Remote debugging of page content follows the app's debuggable flag.
    DWebView.setWebContentsDebuggingEnabled(
        (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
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
    jsapi = new JSAPI(this);
    dWebView.addJavascriptObject(jsapi, null);
    //退出后软件启动时清除WebView缓存
    if (PrefsUtil.getBoolean("is_exit", false)) {
      // The flag is cleared at once, so only the first page opened after it was set skips the
      // cache.
      PrefsUtil.putBoolean("is_exit", false);
      // 清除缓存
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    final Handler handler = new Handler();
    // Because of the 120 ms delay, the load runs after this method has installed the clients
    // below, since the Handler posts to the calling thread's looper.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dWebView.loadUrl(launchUrl);
      }
    }, 120);
    dWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The cover is hidden one second after the page finishes, and only if no main-frame error
        // was seen; after an error it stays.
        if (!TextUtils.isEmpty(url) && isShowCover && isLoadNoError) {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (llCover != null) {
                llCover.setVisibility(View.GONE);
              }
            }
          }, 1000);
        }
        // A launch URL beginning with the text null never counts as finished, so a back press
        // takes the default path.
        if (launchUrl.startsWith("null")) {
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
      }

      /**
       * api 23以下
       */
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On API 23 and up the newer overload below handles errors, so returning here keeps one
        // failure from being counted twice.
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
        // Only failures of the main page count; a failing image or script leaves the page visible
        // and the flag set.
        if (request.isForMainFrame()) {
          isLoadNoError = false;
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
        // passes the key on to the activity.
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
        H5WebViewActivity.this.fileChooserParams = fileChooserParams;
        // Returning true commits to answering filePathCallback, which selectImage does once the
        // picker returns.
        uploadMessageAboveL = filePathCallback;
        selectImage();
        return true;
      }

      // This method has no @Override and runs only if the WebView calls a method of this name.
      public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
          String capture) {
        uploadMessage = valueCallback;
        selectImage();
      }
    });
  }

  @Override
  protected void setTitleBar() {
    titleBar.setTitle(TextUtils.isEmpty(title) ? "在线咨询" : title);
    titleBar.setTitleColor(Color.WHITE);
    titleBar.setLeftClickListener(view -> onBackPressed());
  }

  private void selectImage() {
    // Opens the picker with the limit from jsapi.getMaxPhotoNum() and waits for the result through
    // ActivityResultHelper.
    localExtraFileUtil.pickImages(new ActivityResultHelper.ActivityResultCallback() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
          // Paths come back under select_result. The single-Uri callback takes the first path and
          // the array callback takes all of them, so two paths give a two-element Uri array.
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
        } else if (resultCode != RESULT_OK) {
          // On cancel, both pending callbacks get null and are cleared, so the page can open the
          // chooser again.
          if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
          }
          if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
          }
          // The picker can ask for the whole page to close through the needFinishActivity extra.
          if (data != null && data.getBooleanExtra("needFinishActivity",
              false)) {
            H5WebViewActivity.this.finish();
          }
        }
      }
    }, jsapi.getMaxPhotoNum());
  }

  @Override
  public void onBackPressed() {
    // Leaving a page that loaded fully without error finishes with RESULT_OK; otherwise the base
    // class handles the back press.
    if (isLoadFinished && isLoadNoError) {
      setResult(RESULT_OK);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The WebView is destroyed here, and the dialog is cancelled too in case the page never
    // finished.
    if (dWebView != null) {
      dWebView.destroy();
    }
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.cancel();
    }
  }
}
