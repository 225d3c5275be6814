// Stand-in for Umeng share's WXCallbackActivity: the WeChat callback screen; with no WeChat app no callback comes, so it finishes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent is never read here, unlike Umeng's activity, which passes it to the
        // WeChat API's handleIntent before closing.
        finish();
    }
}
