/*
 * Shows the service's contact details: website, phone, QQ and email, loaded from the server.
 * initView schedules loadAbout 200 ms after the view is set up. loadAbout requests the ABOUT
 * address with a 15-second timeout, parses a successful reply into an AboutBean, and fillContacts
 * copies each non-empty value into its bound TextView.
 */
package com.nf.android.eoa.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.AboutBean;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;

/**
 * 关于页面
 */
public class AboutActivity extends ImmersiveBaseActivity {

    /**
     * Filled by the generated AboutActivity_ViewBinding, so these fields must not be private.
     */
    @BindView(R.id.website)
    TextView website;
    @BindView(R.id.tel)
    TextView contact;
    @BindView(R.id.qq)
    TextView qq;
    @BindView(R.id.email)
    TextView email;

    @Override
    protected int getLayout() {
        return R.layout.about_activity;
    }

    /**
     * The load is posted through a Handler created here with a 200 ms delay, not run at once.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 获取联系方式
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAbout();
            }
        }, 200);

    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleText(getString(R.string.about)).setTitleTextColor(Color.WHITE);
    }

    private void loadAbout() {
        AsyncHttpClientUtil client = new AsyncHttpClientUtil(this);
        // Timeout in milliseconds, so 15000 means 15 seconds.
        client.setTimeout(15000);
        client.request(URLConstant.ABOUT, null);
        client.setCallback(new AsyncHttpClientUtil.ResultCallback<String>() {

            @Override
            public void onResult(boolean success, String content) {
                if (success) {
                    // Runs only when the request reports success; a failed request leaves every
                    // field as the layout set it.
                    AboutBean about = JsonUtils.parseResponse(content, AboutBean.class);
                    fillContacts(about);
                }
            }
        });
    }

    /**
     * A null or empty value leaves that TextView's existing layout text in place.
     */
    private void fillContacts(AboutBean about) {
        if (!TextUtils.isEmpty(about.getUrl())) {
            website.setText(about.getUrl());
        }
        if (!TextUtils.isEmpty(about.getTel())) {
            contact.setText(about.getTel());
        }
        if (!TextUtils.isEmpty(about.getQq())) {
            qq.setText(about.getQq());
        }
        if (!TextUtils.isEmpty(about.getEmail())) {
            email.setText(about.getEmail());
        }
    }
}
