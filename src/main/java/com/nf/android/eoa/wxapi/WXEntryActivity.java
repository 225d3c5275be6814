/*
 * Inherits all WeChat callback handling unchanged from the social SDK's base activity.
 */
package com.nf.android.eoa.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
