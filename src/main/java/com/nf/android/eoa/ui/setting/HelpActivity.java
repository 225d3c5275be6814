/*
 * Shows one of several web pages in a WebView under a matching title, chosen by the "type" intent
 * extra. initView fixes a base URL, taken from the saved custom server address or the default, and
 * posts the page load to run 120 ms later. Static help pages are loaded directly while a loading
 * dialog is shown. News, application and about pages first fetch data over HTTP, then load HTML or
 * a URL built from it. A WebViewClient intercepts page links to open the graduate or transfer
 * application screens or the finished-business list, and turns tel: links into a confirm-then-dial
 * flow.
 */
package com.nf.android.eoa.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.AboutBean;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.DoneBusinessActvity;
import com.nf.android.eoa.ui.business.elsewheretrans.ElsewhereTransTabActivity;
import com.nf.android.eoa.ui.business.graduate.GraduateTabActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.PrefsUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends ImmersiveBaseActivity {
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.news_title)
    TextView newsTitle;
    /**
     * Read from the intent in loadPageByType; it picks both the page and the title.
     */
    private String type;
    /**
     * businessId and state come from the intent and are passed on to the application screens only
     * when both are non-empty.
     */
    private String businessId;
    private String state;
    private String baseUrl;
    private Dialog loadingDialog;
    /**
     * Counts finished businesses of the current application type, as tallied in loadApplyPage. The
     * count is added to the application page URL, and an apply-list link opens the list only while
     * the count is above zero. It starts at zero and is only ever incremented.
     */
    private int applyCount;

    @Override
    protected int getLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        businessId = intent.getStringExtra("businessId");
        state = intent.getStringExtra("state");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Config type 1 uses the saved custom address, or URLConstant.BASE_URL when none is saved.
        // Any other value, including the default 0, uses BASE_URL.
        if (PrefsUtil.getInt("server_address_config_type", 0) == 1) {
            baseUrl = PrefsUtil.getString("user_custom_ip", URLConstant.BASE_URL);
        } else {
            baseUrl = URLConstant.BASE_URL;
        }

        // The Handler is bound to the thread running initView, so loadPageByType runs there 120 ms
        // later, after initView has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPageByType();
            }
        }, 120);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleColor(Color.WHITE);
    }


    /**
     * Fetches the news item named by the news_id extra for the current user's company. The title
     * goes into newsTitle, which becomes visible only on this path. The HTML content is loaded
     * with baseUrl as its base, so relative links resolve against the server. A failed request, a
     * null result or JSON without return_info leaves the page blank.
     */
    private void loadNewsDetail() {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(HelpActivity.this, false);
        RequestParams params = new RequestParams();
        params.put("news_id", getIntent().getStringExtra("news_id"));
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        client.request(URLConstant.NEWS_DETAILS, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                if (isSuccess && result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject info = jsonObject.getJSONObject("return_info");

                        newsTitle.setVisibility(View.VISIBLE);
                        newsTitle.setText(info.optString("title"));
                        wvContent.loadDataWithBaseURL(baseUrl, info.optString("content"), "text/html", "UTF-8", null);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadPageByType() {
        // The static-page branches below call show and make the dialog cancelable; the chrome
        // client installed afterwards dismisses it once progress reaches 100.
        loadingDialog = DialogUtils.showLoadingDialogById(this, R.string.loading_tips);
        // JavaScript is enabled and the cache is bypassed before any branch loads, so every page
        // is fetched fresh.
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        type = getIntent().getStringExtra("type");
        // An empty or unknown type loads nothing, yet the two clients below are still installed.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("COMPANY_PAGE")) {
                titleBar.setTitle(getString(R.string.home_news));
                loadNewsDetail();
            } else if (type.equals("USER_AGREE")) {
                loadingDialog.show();
                loadingDialog.setCancelable(true);
                titleBar.setTitle(getString(R.string.user_agreement));
                wvContent.loadUrl(baseUrl + "/phone/help/user_agree.html");
            } else if (type.equals("HELP")) {
                loadingDialog.show();
                loadingDialog.setCancelable(true);
                titleBar.setTitle(getString(R.string.help_tip));
                wvContent.loadUrl(baseUrl + "/phone/help.html");
            } else if (type.equals("GONGJIJIN")) {
                loadingDialog.show();
                loadingDialog.setCancelable(true);
                titleBar.setTitle(getString(R.string.gong_help_tip));
                wvContent.loadUrl(baseUrl + "/phone/gongjijin.html");
            } else if (type.equals("APPLY_WANGJIE")) {
                titleBar.setTitle("往届生");
                loadApplyPage(type);
            } else if (type.equals("APPLY_YINGJIE")) {
                titleBar.setTitle("应届生");
                loadApplyPage(type);
            } else if (type.equals("SHENGYU_BAOXIAN")) {
                loadingDialog.show();
                loadingDialog.setCancelable(true);
                titleBar.setTitle(getString(R.string.shengyu));
                wvContent.loadUrl(baseUrl + "/phone/wenxin.html");
            } else if (type.equals("SETTING_ABOUT")) {
                titleBar.setTitle(getString(R.string.about));
                loadAboutPage();
            } else if (type.equals("LINK_US")) {
                String operatorId = UserInfoBean.getInstance().getOperatorId();
                loadingDialog.show();
                loadingDialog.setCancelable(true);
                titleBar.setTitle("联系我们");
                if (!TextUtils.isEmpty(operatorId)) {
                    wvContent.loadUrl(baseUrl + "/yft/phone/linkus?operatorId=" + operatorId);
                } else {
                    wvContent.loadUrl(baseUrl + "/yft/phone/linkus");
                }
            } else if (type.equals("LAW")) {
                loadingDialog.show();
                loadingDialog.setCancelable(true);
                titleBar.setTitle("法律法规");
                wvContent.loadUrl("http://203.0.113.10:8080");
            }
        }
        // The dialog is dismissed only at 100, so a load that never completes leaves it open
        // unless it was made cancelable.
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if ((newProgress == 100) && (loadingDialog != null)) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Returning true stops the WebView from loading the link, and false lets it navigate
        // normally. Links are matched on their ending, so any URL ending in apply-yingjie,
        // apply-wangjie or apply-list is handled natively.
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.endsWith("apply-yingjie")) {
                        Intent intent = new Intent(HelpActivity.this, GraduateTabActivity.class);
                        // The business id and state travel only as a pair, so the next screen gets
                        // both or neither.
                        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(state)) {
                            intent.putExtra("businessId", businessId);
                            intent.putExtra("state", state);
                        }
                        startActivity(intent);
                        // Calling finish takes this page off the back stack, so leaving the
                        // application screen does not return here.
                        finish();
                    } else if (url.endsWith("apply-wangjie")) {
                        Intent intent = new Intent(HelpActivity.this, ElsewhereTransTabActivity.class);
                        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(state)) {
                            intent.putExtra("businessId", businessId);
                            intent.putExtra("state", state);
                        }
                        startActivity(intent);
                        finish();
                    } else if (url.endsWith("apply-list")) {
                        // With no matching finished business, the link is swallowed: true is still
                        // returned and nothing happens.
                        if (applyCount > 0) {
                            Intent intent = new Intent(HelpActivity.this, DoneBusinessActvity.class);
                            startActivity(intent);
                        }
                    } else if (url.startsWith("tel:")) {
                        // For example, tel:12345 splits into tel and 12345, and the confirm dialog
                        // then shows 12345.
                        String[] phoneArr = url.split(":");
                        String phone = phoneArr[1];
                        if (phoneArr != null && !TextUtils.isEmpty(phone)) {
                            callPhone(phone);
                        }
                    } else {
                        // Any other non-empty URL loads inside the WebView. An empty URL skips
                        // this whole chain and is blocked by the true below.
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Counts finished businesses of the type matching the page, then loads that page with the
     * count. For example, entries typed 9001, 9001 and 9002 with APPLY_YINGJIE give applyCount 2
     * and load /phone/apply-yingjie.html?applyCount=2.
     */
    private void loadApplyPage(String type) {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(HelpActivity.this);
        RequestParams params = new RequestParams();
        client.request(URLConstant.ALL_BUSINESS_END, params);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
                if (isSuccess) {
                    try {
                        // A parse failure or null result is caught and logged, keeping applyCount
                        // at whatever was counted so far.
                        List<BusinessEndBean> list = JsonUtils.parseList(result.entry, BusinessEndBean.class);
                        if (!list.isEmpty()) {
                            for (BusinessEndBean businessEndBean : list) {
                                String applyType = businessEndBean.getType();
                                if (!TextUtils.isEmpty(applyType)) {
                                    if (type.equals("APPLY_YINGJIE") && applyType.equals("9001")) {// 应届生毕业生状态9001
                                        applyCount++;
                                    } else if (type.equals("APPLY_WANGJIE") && applyType.equals("9002")) {// 往届生毕业生状态9002
                                        applyCount++;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // This runs even when the request fails, so the page still loads, with applyCount
                // 0 if nothing was counted. Any type other than APPLY_WANGJIE gets the yingjie
                // page.
                if (type.equals("APPLY_WANGJIE")) {
                    wvContent.loadUrl(baseUrl + "/phone/apply-wangjie.html?applyCount=" + applyCount);
                } else {
                    wvContent.loadUrl(baseUrl + "/phone/apply-yingjie.html?applyCount=" + applyCount);
                }

            }
        });
    }

    /**
     * Fetches contact details and loads the about page with them as query parameters. Without an
     * email, the bare page is loaded; after a failed request, nothing is loaded.
     */
    private void loadAboutPage() {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(HelpActivity.this);
        client.setTimeout(15000);
        client.request(URLConstant.ABOUT, null);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isSuccess, Vesion2ResponeEnity result) {
                if (isSuccess) {
                    AboutBean bean = (AboutBean) JsonUtils.fromJson(result.entry, (Type) AboutBean.class);
                    try {
                        if (bean != null && !TextUtils.isEmpty(bean.getEmail())) {
                            String email = bean.getEmail();
                            // The email is encoded twice, so a@b becomes a%40b and then a%2540b,
                            // and is sent as the company parameter. url, tel and qq are appended
                            // without encoding.
                            String encodeEmail = URLEncoder.encode(email, "UTF-8");
                            String temp = URLEncoder.encode(encodeEmail, "UTF-8");

                            String url = baseUrl + "/phone/about.html?url=" + bean.getUrl() + "&tel=" + bean.getTel() + "&qq=" + bean.getQq() + "&company=" + temp;
                            wvContent.loadUrl(url);
                        } else {
                            wvContent.loadUrl(baseUrl + "/phone/about.html");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Shows a confirm dialog whose message is the number itself. Only its call button leads,
     * through DialPhoneClickListener, to the permission request and dialing.
     */
    private void callPhone(String phone) {
        String msg = phone;
        String negativeBtn = getString(R.string.permission_dialog_negative_btn);
        String positiveBtn = getString(R.string.dialog_call_btn);
        DialPhoneClickListener listener = new DialPhoneClickListener(HelpActivity.this, phone);
        DialogUtils.showConfirmDialog(HelpActivity.this, msg, negativeBtn, positiveBtn, listener);

    }

}
