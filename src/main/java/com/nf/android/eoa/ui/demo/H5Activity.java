/*
 * Shows the page named by the "url" extra in a WebView built in code. JavaScript is on, and a
 * plain WebViewClient keeps link navigation inside the view rather than handing it to a browser.
 */
package com.nf.android.eoa.ui.demo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The demo's signing page: the "url" extra in a web view.
 */
public class H5Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
