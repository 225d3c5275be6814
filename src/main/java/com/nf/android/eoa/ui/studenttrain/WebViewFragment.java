/*
 * Lazily builds a page holding a WebView that loads the URL given to newInstance. A non-cancelable
 * loading dialog stays up until page progress reaches 100. JavaScript and pinch zoom are on and
 * caching is off. Links containing a fixed host string are replaced by a load of that host's home
 * page, and other links load in the WebView itself. The back key steps back through WebView
 * history while there is any.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nf.android.common.base.LazyFragment;
import com.nf.android.eoa.utils.DialogUtils;

public class WebViewFragment extends LazyFragment {
    private String url;
    private WebView webView;
    private Dialog loadingDialog;

    /**
     * The URL is held in a field and also in fragment arguments, so it is restored when the
     * system recreates the fragment.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(2131493136);
        // The dialog is created here but shown only after the WebView is configured, just before
        // loading starts.
        loadingDialog = DialogUtils.showLoadingDialogById(getActivity(), 2131820819);
        webView = (WebView) findViewById(2131297363);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Keeps pinch zoom from the built-in controls while hiding the on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is dismissed only when progress reaches 100; earlier progress updates
                // leave it showing.
                if (newProgress == 100) {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself. Only links containing the
                // host string are redirected, and returning true then stops the original load.
                if (!url.toString().contains("www.baidu.com")) {
                    return false;
                }

                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl("https://www.baidu.com");
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The same host rule is applied to request-based callbacks; below Lollipop every
                // link loads normally.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!request.getUrl().toString().contains("www.baidu.com")) {
                        return false;
                    }
                    // 在这里如果返回true 开发者可以做逻辑处理，否则按照原计划走
                    view.loadUrl("https://www.baidu.com");
                    return true;
                } else {
                    return false;
                }
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of back is handled, so the key-up does not trigger a second
                // step back.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键 时的操作

                        webView.goBack();   //后退

                        return true;    //已处理

                    }

                }
                // With no history to go back to, returning false leaves the back key to the
                // hosting activity.
                return false;
            }
        });
        loadingDialog.show();
        // Not cancelable, so the back key cannot dismiss the dialog while the page loads.
        loadingDialog.setCancelable(false);
        // After the system recreates the fragment, the field is null and the URL is read back from
        // the arguments.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        webView.loadUrl(url);
    }
}
