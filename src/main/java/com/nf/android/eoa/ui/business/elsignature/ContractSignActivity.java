package com.nf.android.eoa.ui.business.elsignature;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.UserContractRespone;
import com.nf.android.eoa.ui.demo.ContractManager;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PermissionUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ContractSignActivity extends AppCompatActivity {
    public static final String TAG = ContractSignActivity.class.getSimpleName();

    protected SimpleToolbar toolbar;

    private WebView webView;
    private Dialog loadingDialog;

    /**
     * Keeps the first signing URL received from the server; the signCallback branch reloads it
     * when signFinished is true.
     */
    String signUrl = null;

    /**
     * Decides the signCallback branch: when true the page goes back to signUrl, otherwise the
     * result is reported and the activity finishes.
     */
    boolean signFinished = false;

    /**
     * Starts at construction time and is reset to the current time in each onPageStarted.
     */
    long pageStartTime = System.currentTimeMillis();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must replace the stored one before loadRealNameUrl calls getIntent(), or
        // the previous intent's data would be read.
        setIntent(intent);
        loadRealNameUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not examined, so ContractManager is told about every permission result,
        // including the storage and camera requests.
        ContractManager.getInstance().handlePermissionsResult(ContractSignActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.stopLoading();
    }

    /**
     * Reads realnameUrl from the intent's data URI, URL-decodes it as UTF-8 and loads it only if
     * isWebUrl accepts it. A missing URI, an empty parameter or a value that decodes to a non-web
     * URL leaves the current page unchanged.
     */
    private void loadRealNameUrl() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String realnameUrl = uri.getQueryParameter("realnameUrl");
            if (!TextUtils.isEmpty(realnameUrl)) {
                try {
                    realnameUrl = URLDecoder.decode(realnameUrl, "utf-8");
                    if (isWebUrl(realnameUrl)) {
                        webView.loadUrl(realnameUrl);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The scheme check ignores case, so HTTPS passes. A relative string parses with a null scheme
     * and fails both comparisons, and an http URL with no host is also rejected.
     */
    private static boolean isWebUrl(String url) {
        Uri parsed = Uri.parse(url);
        String scheme = parsed.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(parsed.getHost());
    }

    /**
     * Fetches the user's contract with argument 1 through a RequestManager that shows its loading
     * indicator. The page loads only when the body is non-null and success is true; any other
     * response leaves the WebView as it was.
     */
    private void loadSignUrl() {

        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager manager = builder.build(this);
        EoaApi service = manager.createService(EoaApi.class);
        Call<UserContractRespone> call = service.getUserContractId(1);
        call.enqueue(new BaseCallback<UserContractRespone>(this,manager) {
            @Override
            public void onResponse(Call<UserContractRespone> call, Response<UserContractRespone> reponse) {
                super.onResponse(call, reponse);
                UserContractRespone respone = reponse.body();
                if(respone!= null && respone.success){
                    UserContractRespone.Entry entry = respone.entry;
                    // Only the first URL is kept, so later responses cannot change where
                    // signCallback returns to.
                    if (signUrl == null) {
                        signUrl = entry.signUrl;
                    }
                    // The dialog is shown here and cancelled in onPageFinished, so it covers the
                    // page load.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    webView.loadUrl(entry.signUrl);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_contract_sign);

        toolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        toolbar.setMainTitle("劳动合同签署").setMainTitleColor(Color.WHITE);
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingDialog = DialogUtils.showLoadingDialog(this, "努力加载中...");
        // The dialog is cancelable, so the user can dismiss it if a page never finishes.
        loadingDialog.setCancelable(true);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // 支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // The app cache is limited to 1024 * 1024 * 8 = 8,388,608 bytes and lives in the app's
        // cache directory. LOAD_NO_CACHE still makes page loads skip the HTTP cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is turned on only when FLAG_DEBUGGABLE is set in the application
            // flags.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Cookies are accepted, including third-party cookies on API 21 and above, so the signing
        // site keeps its session across pages.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        cookieManager.setAcceptCookie(true);

        webView.setWebViewClient(new ContractWebViewClient());

        webView.setWebChromeClient(new ContractWebChromeClient(this));

        // Binding happens after both clients are set and before loadSignUrl starts the first load.
        ContractManager.getInstance().bindWebView(webView, getApplicationContext());

        // The permission requests run alongside the network fetch; loadSignUrl does not wait for
        // their results.
        requestStoragePermission();

        loadSignUrl();
    }

    /**
     * Keeps the host activity for dialogs and ContractManager calls. Only permission requests and
     * file choosers get custom handling; the other overrides defer to the defaults.
     */
    public class ContractWebChromeClient extends WebChromeClient {

        private Activity hostActivity;

        public ContractWebChromeClient(Activity activity) {
            hostActivity = activity;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        @TargetApi(Build.VERSION_CODES.FROYO)
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            new AlertDialog.Builder(hostActivity)
                    .setMessage(request.getOrigin() + " 请求使用摄像头/麦克风")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.grant(request.getResources());
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    })
                    .show();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (ContractManager.getInstance().handleFileChooser(webView, filePathCallback, hostActivity, fileChooserParams)) {
                return true;
            }

            fileCallbacks = filePathCallback;

            startVideoCapture(ContractSignActivity.this);
            return true;
        }

    }

    /**
     * Chains the requests: the camera is requested only after storage is granted, and a storage
     * denial stops there. The camera result is ignored.
     */
    public void requestStoragePermission() {
        PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "读取存储卡", new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if(granted){
                    PermissionUtils.requestPermission(ContractSignActivity.this, "android.permission.CAMERA", "读取相机权限", new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(boolean granted) {

                        }
                    });
                }
            }
        });

    }

    /**
     * On denial, any pending fileCallbacks gets null and is cleared so the page's chooser is
     * released. On grant, it starts video capture with quality extra 1 and a front-camera hint
     * under request code 10000, the code onActivityResult checks.
     */
    public void startVideoCapture(Activity activity) {
        PermissionUtils.requestPermission(activity, "android.permission.CAMERA", "读取相机权限", new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (!granted) {
                    if (fileCallbacks != null) {
                        fileCallbacks.onReceiveValue(null);
                        fileCallbacks = null;
                    }
                    return;
                }

                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                //高质量录制
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //前置照相机
                intent.putExtra("android.intent.extras.CAMERA_FACING", CameraInfo.CAMERA_FACING_FRONT);
                activity.startActivityForResult(intent, 10000);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 先交给ContractManager处理，已处理则直接返回
        if (ContractManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == 10000) {
            // With no pending callback there is nothing to answer, so the result is dropped.
            if (fileCallback == null && fileCallbacks == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            if (fileCallbacks != null) {
                if (resultCode == RESULT_OK) {
                    fileCallbacks.onReceiveValue(new Uri[]{result});
                    fileCallbacks = null;
                } else {
                    fileCallbacks.onReceiveValue(new Uri[]{});
                    fileCallbacks = null;
                }
            } else if (fileCallback != null) {
                if (resultCode == RESULT_OK) {
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                } else {
                    fileCallback.onReceiveValue(Uri.EMPTY);
                    fileCallback = null;
                }
            }
        }
    }

    /**
     * Single-URI chooser callback; onActivityResult answers fileCallbacks instead when both are
     * set.
     */
    ValueCallback<Uri> fileCallback;

    /**
     * Pending multi-URI callback from onShowFileChooser. It stays set until startVideoCapture's
     * denial branch or onActivityResult answers it.
     */
    private ValueCallback<Uri[]> fileCallbacks;

    /**
     * Cancels the loading dialog when a page finishes, refuses pages with SSL errors and routes
     * URLs by scheme in shouldOverrideUrlLoading.
     */
    private class ContractWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.cancel();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStartTime = System.currentTimeMillis();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error drops the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;
            Uri result = Uri.parse(url);

            if (result.getScheme().equals("http") || result.getScheme().equals("https")) {

                // A tsignCode anywhere in the URL marks the result page. Code 0 means success, and
                // any other value, including a missing parameter, means failure. The page itself
                // is not loaded; MainActivity is started with CLEAR_TOP, which finishes the
                // activities above an existing MainActivity in the task.
                if (url.contains("tsignCode")) {
                    String signCode = result.getQueryParameter("tsignCode");
                    String msg = "签署成功";
                    if (!"0".equals(signCode)) {
                        msg = "签署失败";
                    }
                    Toast.makeText(ContractSignActivity.this, "签署结果： " + msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ContractSignActivity.this, MainActivity.class);
                    //重新启动到MainActivity
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else {
                    // Loading manually keeps the navigation inside this WebView.
                    view.loadUrl(url);
                }
                return true;
            } else if (result.getScheme().equals("js") || result.getScheme().equals("jsbridge")) {
                // getAuthority is the host part, so a js URL with authority signCallback and
                // tsignCode=0 shows the success toast and finishes.
                if (result.getAuthority().equals("signCallback")) {
                    if (signFinished) {
                        view.loadUrl(signUrl);
                        return true;
                    } else {
                        // A signResult parameter takes precedence and is read as a boolean that
                        // defaults to false; without it, tsignCode decides as above.
                        if (url.contains("signResult")) {
                            boolean signResult = result.getBooleanQueryParameter("signResult", false);
                            String msg = " signResult = " + signResult;
                            Toast.makeText(ContractSignActivity.this, "签署结果： " + msg, Toast.LENGTH_LONG).show();
                        } else {
                            String resultCode = result.getQueryParameter("tsignCode");
                            String msg = "签署成功";
                            if (!"0".equals(resultCode)) {
                                msg = "签署失败";
                            }
                            Toast.makeText(ContractSignActivity.this, "签署结果： " + msg, Toast.LENGTH_LONG).show();
                        }


                        finish();
                        return true;
                    }
                }
                // Real-name verification callback: the activity finishes only when status is true.
                // A false or missing status consumes the URL and stays on the page.
                if (result.getAuthority().equals("tsignRealBack")) {

                    String verifycode = null;
                    if (result.getQueryParameter("verifycode") != null) {
                        verifycode = result.getQueryParameter("verifycode");
                    }
                    boolean status = result.getBooleanQueryParameter("status", false);

                    if (status) {
                        Toast.makeText(ContractSignActivity.this, "认证成功", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    return true;
                }
                // Any other js/jsbridge authority is swallowed so the WebView never tries to load
                // it.
                return true;
            }

            /**
             * 回调处理
             */
            if (url.startsWith("esign://demo/realBack")) {
                String verifycode = null;
                if (result.getQueryParameter("verifycode") != null) {
                    verifycode = result.getQueryParameter("verifycode");
                }
                boolean status = result.getBooleanQueryParameter("status", false);

                if (status) {
                    Toast.makeText(ContractSignActivity.this, "认证成功", Toast.LENGTH_LONG).show();
                    finish();
                }
                return true;
            }

            /**
             * 回调-处理
             */
            if (url.startsWith("esign://demo/signBack")) {
                // Reports the result the same way as signCallback, then finishes regardless of the
                // result.
                if (url.contains("signResult")) {
                    boolean signResult = result.getBooleanQueryParameter("signResult", false);
                    String msg = " signResult = " + signResult;
                    Toast.makeText(ContractSignActivity.this, "签署结果： " + msg, Toast.LENGTH_LONG).show();
                } else {
                    String resultCode = result.getQueryParameter("tsignCode");
                    String msg = "签署成功";
                    if (!"0".equals(resultCode)) {
                        msg = "签署失败";
                    }
                    Toast.makeText(ContractSignActivity.this, "签署结果： " + msg, Toast.LENGTH_LONG).show();
                }

                finish();
                return true;
            }

            // If starting the ACTION_VIEW activity throws, for example because no app handles the
            // URI, returning false lets the WebView try the URL itself.
            if (result.getScheme().equals("alipays")) {
                // 可能支持支付宝的情况
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    ContractSignActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // 防止没有安装的情况
                    return false;
                }
            }
            // Other schemes are left to the WebView.
            return false;
        }
    }

}
