/*
 * Bridges a WebView's JavaScript to native Android features. Each @JavascriptInterface method
 * takes the page's argument as an Object, usually a plain string or JSON text, and turns it into
 * one of these: a dialog, an activity launch, a permission request, an EventBus post, or a JSON
 * string returned to the page. Every launch goes through the Activity given to the constructor.
 * Two values set from JavaScript persist on the instance: the photo limit from maxPhotoNum and the
 * back-key flag from setBackPresse, which native code reads through getMaxPhotoNum and
 * canBackPress. The static launcher URLs are shared by the whole process and are rebuilt from the
 * configured H5 base by initURLStart, while parse and launch failures are mostly caught and
 * printed, so a bad call from the page simply does nothing.
 */
package com.nf.android.eoa.dsbridge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nf.android.common.avoidonresult.AvoidOnResult;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.ImageFileBean;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.common.utils.ImageUtils;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.download.AttachmentReadFileActivity;
import com.nf.android.eoa.download.ImageDownloadDetailActivity;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.map.MapViewActivity;
import com.nf.android.eoa.protocol.request.LoginAPI;
import com.nf.android.eoa.protocol.request.LoginMessage;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.ui.furthereducatin.CourseDetailActivity;
import com.nf.android.eoa.ui.furthereducatin.CourseNoticeDetailAcivity;
import com.nf.android.eoa.ui.furthereducatin.CourseNoticeListActivity;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.ui.setting.PersonalSettingActivity;
import com.nf.android.eoa.ui.studenttrain.QuickViewsActivity;
import com.nf.android.eoa.utils.ButtonCountDownTimer;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ImageSaveUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PasswordValidator;
import com.nf.android.eoa.utils.PermissionUtils;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one hosting activity. JavaScript interface methods arrive on a WebView
 * bridge thread rather than the UI thread, which is why the result-based flows below wrap their
 * work in runOnUiThread.
 */
public class JSAPI {
    /**
     * Upper bound for picking photos, set by maxPhotoNum(Object). It stays 0 until the page sets
     * it and keeps its old value when the page sends something that is not an integer.
     */
    private int maxPhotoNum;
    /**
     * Every dialog and launch uses this activity. Only exitApp checks it for null, so the other
     * methods assume a live activity.
     */
    Activity activity;
    /**
     * Defaults to true, so the back key is handled natively until the page calls setBackPresse
     * with anything other than "true".
     */
    private boolean canBackPress = true;

    /**
     * Request code for every LoginActivity started for a result from here, in exitApp and in the
     * login paths of toNativeModule, so the host's onActivityResult can recognise a return from
     * login.
     */
    public static final int REQUEST_LOGIN_SUCCESS = 11;
    public static final String TAG = "JSAPI";
    public static final String WEBVIEW_LAUNCHER_URL = "webview_launcher_url";

    //由 initURLStart() 赋值
    public static String URL_START;

    /**
     * Each launcher URL is the H5 base followed by a fixed page path. initURLStart recomputes all
     * of them from the current URL_START, so read them only after it has run, and call it again
     * whenever the server setting in preferences changes.
     */
    public static String LAUNCHER_URL_MESSAGE = URL_START + "/phone/h5app/message.html";//消息首页
    public static String LAUNCHER_URL_INVITE = URL_START + "/zhrl_h5/recruitment/yft/index.html#/";//找邀约页面
    public static String LAUNCHER_URL_LAW = URL_START + "/zhrl_h5/laws/yft/index.html#/";//法律援助页面
    public static String LAUNCHER_EL_SIGNATURE = URL_START + "/zhrl_h5/mini/yft/index.html#/pages/hybrid/contractSign?";
    public static String LAUNCHER_AGENCY_EDUCATION = URL_START + "/agency/uniapp/#/pages/firstPage/firstPage"; //第三方课程页面
    public static String LAUNCHER_AGENCY_EXAM = URL_START + "/agency/uniapp/#/pages/exam/exam"; //第三方考试页面
    public static String LAUNCHER_AGENCY_EXAM_RESULT = URL_START + "/agency/uniapp/#/pages/exam/examResult"; //第三方考试结果页面
    public static String LAUNCHER_AGENCY_EDUCATION_ORDERDETAIL = URL_START + "/agency/uniapp/#/pages/mine/orderDetail"; //第三方课程订单详情
    public static String LAUNCHER_AGENCY_EDUCATION_EXAM = URL_START + "/agency/uniapp/#/pages/mine/myExam"; //第三方我的考试页面

    /**
     * Keeps a strong reference to the activity for the life of this bridge.
     */
    public JSAPI(Activity activity) {
        this.activity = activity;
    }

    /**
     * Picks the H5 base from preferences. When server_address_config_type is 1 it uses
     * user_custom_h5url, falling back to URLConstant.BASE_H5_URL if that key is absent; any other
     * type, including the default 0, uses BASE_H5_URL. The launcher URLs are reassigned afterwards
     * because each one was concatenated from the earlier URL_START.
     */
    public static void initURLStart() {
        URL_START = (PrefsUtil.getInt("server_address_config_type", 0) == 1) ? ("" + PrefsUtil.getString("user_custom_h5url", URLConstant.BASE_H5_URL)) : URLConstant.BASE_H5_URL;
        LAUNCHER_URL_MESSAGE = URL_START + "/phone/h5app/message.html";//消息首页
        LAUNCHER_URL_INVITE = URL_START + "/zhrl_h5/recruitment/yft/index.html#/";//找邀约页面
        LAUNCHER_URL_LAW = URL_START + "/zhrl_h5/laws/yft/index.html#/";//法律援助页面
        LAUNCHER_EL_SIGNATURE = URL_START + "/zhrl_h5/mini/yft/index.html#/pages/hybrid/contractSign?";
        LAUNCHER_AGENCY_EDUCATION = URL_START + "/agency/uniapp/#/pages/firstPage/firstPage"; //第三方课程页面
        LAUNCHER_AGENCY_EXAM = URL_START + "/agency/uniapp/#/pages/exam/exam"; //第三方考试页面
        LAUNCHER_AGENCY_EXAM_RESULT = URL_START + "/agency/uniapp/#/pages/exam/examResult"; //第三方考试结果页面
        LAUNCHER_AGENCY_EDUCATION_ORDERDETAIL = URL_START + "/agency/uniapp/#/pages/mine/orderDetail"; //第三方课程订单详情
        LAUNCHER_AGENCY_EDUCATION_EXAM = URL_START + "/agency/uniapp/#/pages/mine/myExam"; //第三方我的考试页面
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callUp(final Object args) {
        // Only a non-empty String is accepted; numbers or JSON objects from the page are ignored.
        // The same text is both shown in the confirm dialog and dialled.
        if (args != null && args instanceof String) {
            final String msg = (String) args;
            if (!TextUtils.isEmpty(msg)) {
                DialogUtils.showConfirmDialog(activity, msg,
                        activity.getString(R.string.common_cancel),
                        activity.getString(R.string.common_confirm), new DialogUtils.InputConfirmListener() {

                            @Override
                            public void onClick(Dialog dialog, View v, String value) {
                                dialog.dismiss();
                                // The dialog is dismissed for every button, but only the button
                                // with id exit_submit goes on to request CALL_PHONE; any other
                                // button falls to default and does nothing.
                                switch (v.getId()) {
                                    case R.id.exit_submit:
                                        PermissionUtils.requestPermission(activity, Manifest.permission.CALL_PHONE,
                                                "拨打电话权限", new PermissionUtils.PermissionCallback() {

                                                    @Override
                                                    public void onPermissionGranted(boolean granted) {
                                                        // Dialling waits for the permission result, and a
                                                        // refusal shows a toast instead. The page gets no
                                                        // return value in either case.
                                                        if (granted) {
                                                            PhoneUtils.callPhone(activity, (String) args);
                                                        } else {
                                                            ToastUtils.showShortToast("无法获取拨打电话权限");
                                                        }
                                                    }
                                                });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }
        }
    }

    /**
     * 返回
     */
    public boolean canBackPress() {
        return canBackPress;
    }

    /**
     * 返回一个对象
     */
    @JavascriptInterface
    public String checkOnePermission(Object name) {
        // Reports two flags as JSON text: granted comes from checkSelfPermission, and terminal
        // copies shouldShowRequestPermissionRationale. A permission never asked for gives
        // {"granted":false,"terminal":false}. One the user refused once without choosing not to be
        // asked again gives terminal true. The initial true is always overwritten by the if below.
        boolean terminal = true;
        // String.valueOf means a null argument is checked as a permission named "null" rather than
        // throwing.
        final String permission = String.valueOf(name);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            terminal = true;
        } else {
            terminal = false;
        }
        boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        //返回json
        JSONObject json = new JSONObject();
        // put with boolean values is not expected to throw; if it did, the page would get whatever
        // fields had been added so far.
        try {
            json.put("granted", granted);
            json.put("terminal", terminal);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 界面重定向
     */
    @JavascriptInterface
    public void exitApp(final Object args) {
        // Handles a forced logout request from the page. The argument must be a non-empty String
        // or the call is ignored.
        try {
            if (args != null && args instanceof String && !TextUtils.isEmpty((String) args)) {
                String msg = "";
                // Two codes choose the toast text. Any other non-empty code still logs the user
                // out, but with an empty toast.
                if ("1002".equals(args)) {
                    msg = "登录信息已过期，请重新登录";
                } else if ("9999".equals(args)) {
                    msg = "登录信息失效，请重新登录";
                }
                //没有界面时在后台重新登录
                if (activity == null && !EOAApplication.getInstance().isMainProcess()) {
                    LoginMessage loginMessage = new LoginMessage();
                    loginMessage.setUser_company(PrefsUtil.getString("login_company_id", ""));
                    loginMessage.setUser_mobile(PrefsUtil.getString("user_mobile", ""));
                    loginMessage.setUser_pwd(PrefsUtil.getString("password", ""));
                    LoginAPI.getRsaPublicKey(EOAApplication.getInstance(), loginMessage, true, false);
                } else {
                    // The cached user is cleared, a fragment refresh is flagged and auto_login is
                    // removed before LoginActivity is started with REQUEST_LOGIN_SUCCESS. The host
                    // therefore sees the outcome through that request code.
                    if (activity != null) {
                        ToastUtils.showShortToast(msg);
                        UserInfoBean.getInstance().clear();
                        UserInfoBean.getInstance().setRefreshFragment(true);
                        PrefsUtil.remove("auto_login");
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivityForResult(intent, REQUEST_LOGIN_SUCCESS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by native photo picking. See maxPhotoNum(Object) for how the page sets it and what
     * happens on bad input.
     */
    public int getMaxPhotoNum() {
        return maxPhotoNum;
    }

    /**
     * 获取请求头信息
     */
    @JavascriptInterface
    public String getRequestHead(Object args) {
        // Builds the header fields the page attaches to its own requests and returns them as JSON
        // text, or null if any lookup throws.
        try {
            //获取手机型号
            String phoneModel = LoadingUtil.getPhoneModel();
            //获取IMEI
            String appIMEI = "";
            // UUID is the device_imei stored in preferences, or an empty string when none was
            // saved.
            if (!TextUtils.isEmpty(PrefsUtil.getString("device_imei", ""))) {
                appIMEI = PrefsUtil.getString("device_imei", "");
            }
            //获取OS版本
            String osVersion = LoadingUtil.getOsVersion();
            //获取app
            String appVersion = "android_yft_" + EOAApplication.versionName;
            Map<String, String> userMap = new HashMap<>();
            userMap.put("PHONEMODEL", phoneModel);
            userMap.put("UUID", appIMEI);
            userMap.put("OS", "ANDROID");
            userMap.put("OS_VERSION", osVersion);
            userMap.put("APP_VERSION", appVersion);
            userMap.put("T_VERSION", "7");
            // A HashMap gives the keys no fixed order, so the page must read the fields by name.
            JSONObject jsonObject = new JSONObject(userMap);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户详细信息
     */
    @JavascriptInterface
    public String getUserInfo(Object args) {
        // Reads the logged-in user from the UserInfoBean singleton. RESUME_ID reflects the last
        // value pushed by updateResumeId, and any exception yields null.
        try {
            // HEAD_URL is the resource base followed directly by the picture path: base R and
            // picture P give RP, with no separator added.
            String headUrl = UserInfoBean.getInstance().getResUrl() + UserInfoBean.getInstance().getUser_picture();
            String userId = UserInfoBean.getInstance().getId();
            String userName = UserInfoBean.getInstance().getUser_name();
            String userMobile = UserInfoBean.getInstance().getUser_mobile();
            String resumeId = UserInfoBean.getInstance().getResumeId();
            String marketId = UserInfoBean.getInstance().getMarketId();
            Map<String, String> map = new HashMap<>();
            map.put("HEAD_URL", headUrl);
            map.put("USER_ID", userId);
            map.put("USER_NAME", userName);
            map.put("USER_MOBILE", userMobile);
            map.put("RESUME_ID", resumeId);
            map.put("MARKET_ID", marketId);
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取userToken
     */
    @JavascriptInterface
    public String getUserToken(Object args) {
        // An empty or missing token shows a toast and returns null to JavaScript, so the page must
        // handle a null token.
        String userToken = UserInfoBean.getInstance().getToken_id();
        if (TextUtils.isEmpty(userToken)) {
            ToastUtils.showShortToast("Login info is Null");
            return null;
        }
        return userToken;
    }

    /**
     * 设置可选择图片的数量
     */
    @JavascriptInterface
    public void maxPhotoNum(Object obj) {
        // Below Lollipop the limit is forced to 1 whatever the page sends. On Lollipop and later
        // the argument's string form is parsed: "5" sets 5, while "abc" or null throws
        // NumberFormatException, which is printed, and the previous limit is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                maxPhotoNum = Integer.parseInt(String.valueOf(obj));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            maxPhotoNum = 1;
        }
    }

    /**
     * 预览附件
     */
    @JavascriptInterface
    public void openAttachmentPreview(Object obj) {
        // Expects JSON with title, index and attachmentInfo. Missing keys, bad JSON or an index
        // outside attachmentInfo throw and are caught, so nothing opens.
        LogUtils.info(TAG, String.valueOf(obj));
        if (obj != null) {
            try {
                ArrayList<ExtraFileBean> extraFileBeans = new ArrayList<>();
                JSONObject object = new JSONObject(obj.toString());
                String title = object.getString("title");
                int index = object.getInt("index");
                JSONArray jsonArray = object.getJSONArray("attachmentInfo");
                List<ImageFileBean> attchmentInfo = JsonUtils.parseList(jsonArray.toString(), ImageFileBean.class);
                // Only attachments whose file name has an image extension go into the gallery
                // list, so attachmentInfo may mix images and other files.
                for (ImageFileBean fileBean : attchmentInfo) {
                    if (!TextUtils.isEmpty(fileBean.getFileName()) && ImageUtils.isImageFile(fileBean.getFileName().toLowerCase())) {
                        ExtraFileBean extraFileBean = new ExtraFileBean();
                        extraFileBean.setFileUrl(fileBean.getFileUrl());
                        extraFileBean.setFileNo(fileBean.getFileNo());
                        extraFileBean.setFileName(fileBean.getFileName());
                        extraFileBean.setLocalPath(AppStorage.getLocalPath(fileBean.getFilePath()));
                        extraFileBeans.add(extraFileBean);
                    }
                }
                // Which viewer opens depends on the URL of the attachment at index, not on its
                // file name.
                String fileUrl = attchmentInfo.get(index).getFileUrl();
                if (!TextUtils.isEmpty(fileUrl) && ImageUtils.isImageFile(fileUrl.toLowerCase())) {
                    // Maps the index in the full list to a position in the images-only list by
                    // matching URLs. For attachmentInfo [doc, imgA, imgB] with index 2,
                    // extraFileBeans is [imgA, imgB] and the position is 1. If no gallery entry
                    // has the same URL, the position stays 0.
                    int imagePosition = 0;
                    for (int i = 0; i < extraFileBeans.size(); i++) {
                        if (!TextUtils.isEmpty(extraFileBeans.get(i).getFileUrl())
                                && fileUrl.equals(extraFileBeans.get(i).getFileUrl())) {
                            imagePosition = i;
                            break;
                        }
                    }

                    Intent intent = new Intent(activity, ImageDownloadDetailActivity.class);
                    intent.putExtra("size", extraFileBeans.size());
                    intent.putExtra("position", imagePosition);
                    intent.putExtra("extraFileBeans", extraFileBeans);
                    activity.startActivity(intent);
                } else {
                    // Non-image attachments open in the file reader with the page's title, or the
                    // default title when title is empty.
                    Intent intent = new Intent(activity, AttachmentReadFileActivity.class);
                    intent.putExtra("title", TextUtils.isEmpty(title) ? "附件预览" : title);
                    intent.putExtra("file_url", attchmentInfo.get(index).getFileUrl());
                    intent.putExtra("file_name", attchmentInfo.get(index).getFileName());
                    intent.putExtra("file_no", attchmentInfo.get(index).getFileNo());
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开浏览器
     */
    @JavascriptInterface
    public void openBrowser(Object url) {
        // Only a non-empty String is passed on; other types are ignored. Opening is delegated to
        // PasswordValidator.openBrowser, unlike openSystemBrowser, which fires a plain ACTION_VIEW
        // intent.
        if (url != null && url instanceof String) {
            final String msg = (String) url;
            if (!TextUtils.isEmpty(msg)) {
                PasswordValidator.openBrowser(activity, msg);
            }
        }
    }

    /**
     * 打开native层图片预览
     */
    @JavascriptInterface
    public void openNativeImagePreview(Object o) {
        // Expects JSON of the form {"current": n, "urls": [...]}. current is the index shown first
        // and is passed through without a range check.
        if (o != null) {
            try {
                ArrayList<String> urls = new ArrayList<String>();
                JSONObject object = new JSONObject(o.toString());
                int currentItem = object.getInt("current");
                JSONArray array = object.getJSONArray("urls");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // The cast requires every element to be a JSON string. A number or object
                        // throws ClassCastException and no preview opens.
                        urls.add((String) array.get(i));
                    }
                }
                Intent intent = new Intent(activity, ImageDetailActivity.class);
                intent.putStringArrayListExtra("images", urls);
                intent.putExtra("current_item", currentItem);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开native层地图预览
     */
    @JavascriptInterface
    public void openNativeMapView(Object o) {
        // All four keys are required. getDouble also accepts numeric strings such as "30.5", and a
        // missing key throws JSONException, so the map does not open.
        if (o != null) {
            try {
                double address_lat;
                double address_lng;
                String locationName;
                String locationAddress;
                JSONObject object = new JSONObject(o.toString());
                address_lat = object.getDouble("latitude");
                address_lng = object.getDouble("longitude");
                locationName = object.getString("name");
                locationAddress = object.getString("address");

                Intent intent = new Intent(activity, MapViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("address_lat", address_lat);
                bundle.putDouble("address_lng", address_lng);
                bundle.putString("locationName", locationName);
                bundle.putString("locationAddress", locationAddress);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开native层自己的个人信息
     */
    @JavascriptInterface
    public void openPersonInfo(Object o, final CompletionHandler<Object> completionHandler) {
        // The work is posted to the UI thread because the call arrives on the bridge thread. The
        // page's handler is completed only when the settings screen returns RESULT_OK. If the user
        // is not logged in, LoginActivity opens instead and the handler is never completed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UserInfoBean.getInstance().isLogined()) {
                    Intent intent = new Intent(activity, PersonalSettingActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("userId", UserInfoBean.getInstance().getId());
                    new AvoidOnResult(activity).startForResult(intent,
                            new AvoidOnResult.Callback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (Activity.RESULT_OK == resultCode) {
                                        completionHandler.complete();
                                    }
                                }
                            });
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
    }
    /**
     * 使用系统浏览器打开链接
     */
    @JavascriptInterface
    public void openSystemBrowser(Object url) {
        // Any object is accepted through toString, and an empty string is ignored. Launch errors,
        // such as no app handling the URI, are caught.
        if (url != null) {
            try {
                final String msg = url.toString();
                if (!TextUtils.isEmpty(msg)) {
                    Uri uri = Uri.parse(msg);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到QuickViews界面，返回选中的tips
     */
    @JavascriptInterface
    public void pickQuickViews(Object o, final CompletionHandler<Object> completionHandler) {
        // Runs on the UI thread and completes the handler only on RESULT_OK: with the tips string
        // when it is non-empty, otherwise with no value. Any other result code leaves the handler
        // uncompleted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, QuickViewsActivity.class);
                new AvoidOnResult(activity).startForResult(intent,
                        new AvoidOnResult.Callback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                if(resultCode == Activity.RESULT_OK){
                                    String s = data.getStringExtra("tips");
                                    if(!TextUtils.isEmpty(s)){
                                        completionHandler.complete(s);
                                    }else{
                                        completionHandler.complete();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * back 返回键
     */
    @JavascriptInterface
    public void popBackMethod(Object args) {
        // Finishes the hosting activity whatever the argument is; this is how the page performs a
        // native back.
        activity.finish();
    }

    /**
     * 发送返回事件
     */
    @JavascriptInterface
    public void pushIntoReturnVC(Object o) {
        // Posts a FilterEntry built with code 21, named by the argument's text, on the default
        // EventBus. pushIntoSubmitVC differs only by using code 20. A null argument posts nothing.
        if (o != null) {
            try {
                final String msg = o.toString();
                FilterEntry entity = new FilterEntry(21);
                entity.setName(msg);
                EventBus.getDefault().post(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送提交事件
     */
    @JavascriptInterface
    public void pushIntoSubmitVC(Object o) {
        // Same as pushIntoReturnVC but with code 20, so subscribers tell a submit from a return by
        // the code alone.
        if (o != null) {
            try {
                final String msg = o.toString();
                FilterEntry entity = new FilterEntry(20);
                entity.setName(msg);
                EventBus.getDefault().post(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置原生界面是否支持返回键的控制
     * @param o "true"代表支持，其他代表不支持
     */
    @JavascriptInterface
    public void setBackPresse(Object o) {
        // Boolean.valueOf(String) is true only for "true" in any letter case. "TRUE" gives true,
        // while "1", "yes" and null, which String.valueOf turns into "null", all give false.
        try {
            canBackPress =  Boolean.valueOf(String.valueOf(o));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭相机的弹出框
     */
    @JavascriptInterface
    public void showNoCameraDialog(Object o) {
        // The dialog offers only a way to settings. Choosing it finishes the hosting activity and
        // then opens this application's details page in system settings with request code 1989.
        DialogUtils.showOptionDialog(activity, "提示", "由于您永久禁止了调用相机权限，导致程序无法正常使用，请到设置界面手动设置",
                "去设置", activity.getResources().getColor(R.color.color_bg_red), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                        // The URI names the application's own package, so the details page shown
                        // is this app's.
                        Uri packageURI = Uri.parse("package:com.nf.android.eoa");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                packageURI);
                        activity.startActivityForResult(intent, 1989);
                    }
                }
        ).show();
    }

    /**
     * 打开native层课程详情等界面
     */
    @JavascriptInterface
    public void toNativeModule(Object o) {
        // Parses the argument as an IntentModuleBean and dispatches on its module type. An empty
        // or unknown type does nothing, and a null argument or bad JSON throws and is caught.
        try {
            LogUtils.debug(TAG, "toNativeModule ...");
            IntentModuleBean intentModuleBean = (IntentModuleBean) JsonUtils.fromJson(o.toString(), (Type) IntentModuleBean.class);
            final String type = intentModuleBean.getModuleType();
            final IntentModuleBean.ModuleData moduleData = intentModuleBean.getModuleData();
            if (!TextUtils.isEmpty(type)) {
                // course_detail reads id and source from moduleData, so a call without moduleData
                // throws here and is caught.
                if (type.equals("course_detail")) { //课程大纲
                    Intent intent = new Intent(activity, CourseDetailActivity.class);
                    intent.putExtra("id", moduleData.id);
                    intent.putExtra("source", moduleData.source);
                    activity.startActivity(intent);
                } else if (type.equals("notice_detail")) { //课程通知
                    // Notice pages need both the logged-in flag and a non-empty token; otherwise
                    // LoginActivity opens with REQUEST_LOGIN_SUCCESS instead.
                    if (UserInfoBean.getInstance().isLogined() && !TextUtils.isEmpty(UserInfoBean.getInstance().getToken_id())) {
                        Intent intent = new Intent(activity, CourseNoticeDetailAcivity.class);
                        intent.putExtra("id", moduleData.id);
                        activity.startActivity(intent);
                    } else {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN_SUCCESS);
                    }
                } else if (type.equals("notice_list")) { //课程通知列表
                    if (UserInfoBean.getInstance().isLogined() && !TextUtils.isEmpty(UserInfoBean.getInstance().getToken_id())) {
                        Intent intent = new Intent(activity, CourseNoticeListActivity.class);
                        activity.startActivity(intent);
                    } else {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN_SUCCESS);
                    }
                } else if (type.equals("login")) { //登录界面
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN_SUCCESS);
                } else if (type.equals("contact_us")) { //联系我们界面
                    Intent intent = new Intent(activity, HelpActivity.class);
                    intent.putExtra("type", "LINK_US");
                    activity.startActivity(intent);
                } else if (type.equals("pay_order")) { //课程订单支付
                    // pay_order shows an action dialog whose positive button is driven by a
                    // countdown. Clicking it builds the payment reminder text and opens the QR
                    // code dialog, returning early when moduleData is null.
                    Dialog dialog = DialogUtils.showActionDialog(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moduleData == null) {
                                return;
                            }
                            final StringBuffer stringBuffer = new StringBuffer();
                            // payRemind lines are separated by the literal text @*@*@, with the
                            // asterisks escaped for the regex. For example, "A@*@*@B" becomes
                            // "A\nB\n".
                            if (!TextUtils.isEmpty(moduleData.payRemind)) {
                                String[] contentArr = moduleData.payRemind.split("@\\*@\\*@");
                                for (int i = 0; i < contentArr.length; i++) {
                                    stringBuffer.append(contentArr[i]).append("\n");
                                }
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                         // The limit -1 keeps trailing empty parts, so "p.png;"
                                         // gives ["p.png", ""]: arr[1] exists and the WeChat path
                                         // is empty. Text with no ";" yields a single part, arr[1]
                                         // throws, and the image dialog is not shown.
                                         String[] arr = moduleData.payRemindQrCodeList.split(";", -1);//payCodeUrl;wxCodeUrl
                                         String payCodeUrl = arr[0];
                                         String wxCodeUrl = arr[1];
                                        // Both image URLs are prefixed with the user's resource
                                        // base. The dialog is shown only at the end, after the
                                        // long-press listeners have been attached to its views.
                                        Dialog dialog = DialogUtils.showImagesDialog(activity, stringBuffer.toString(),
                                                UserInfoBean.getInstance().getResUrl() + payCodeUrl,
                                                UserInfoBean.getInstance().getResUrl() + wxCodeUrl);

                                        ImageView imageViewPay = dialog.findViewById(R.id.qrcode);
                                        // Long-press saving is wired only for a non-empty code
                                        // path, so an empty slot never triggers a download of the
                                        // bare resource base.
                                        if (!TextUtils.isEmpty(payCodeUrl)) {
                                            imageViewPay.setOnLongClickListener(v -> {
                                                DialogUtils.showSelectDialog(activity, "提示", new String[]{"保存二维码","取消"}, new DialogUtils.ItemSelectListener() {
                                                    @Override
                                                    public void onItemSelect(Dialog dialog, String type, int index) {
                                                        // Here dialog is the select dialog passed in, not
                                                        // the QR dialog. Index 0 requests storage permission
                                                        // and then downloads; any other choice just closes
                                                        // it. If permission is refused, the select dialog
                                                        // stays open.
                                                        if (index == 0)
                                                            PermissionUtils.requestPermissionWithFlag(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "写卡",
                                                                    true, new PermissionUtils.PermissionCallback() {
                                                                        @Override
                                                                        public void onPermissionGranted(boolean granted) {
                                                                            if (granted) {
                                                                                // Loads the payment QR code as a Bitmap through
                                                                                // Glide and saves it under DCIM/QRCodeFolder as
                                                                                // human_agency_pay. Toasts go through runOnUiThread,
                                                                                // and each callback returns false so Glide still
                                                                                // notifies its target.
                                                                                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
                                                                                requestBuilder.load(UserInfoBean.getInstance().getResUrl() + payCodeUrl);
                                                                                requestBuilder.listener(new RequestListener<Bitmap>() {
                                                                                    @Override
                                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                                                        activity.runOnUiThread(() -> ToastUtils.showShortToast("保存失败"));
                                                                                        return false;
                                                                                    }
                                                                                    @Override
                                                                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                                                        if (ImageSaveUtils.getInstance().saveBitmap(activity, "DCIM/QRCodeFolder","human_agency_pay", resource)) {
                                                                                            activity.runOnUiThread(() -> ToastUtils.showShortToast("保存成功"));
                                                                                        } else {
                                                                                            activity.runOnUiThread(() -> ToastUtils.showShortToast("保存失败"));
                                                                                        }
                                                                                        return false;
                                                                                    }
                                                                                });
                                                                                // submit(390, 570) starts the load at that size
                                                                                // without a view. The select dialog closes right
                                                                                // away while the download continues in the
                                                                                // background.
                                                                                requestBuilder.submit(390, 570);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
                                                                    });
                                                        else
                                                            dialog.dismiss();
                                                    }
                                                }).show();
                                                return true;
                                            });
                                        }
                                        // The WeChat code follows the same steps as the payment
                                        // code, but saves its bitmap as human_agency_wx.
                                        ImageView imageViewWx = dialog.findViewById(R.id.weixincode);
                                        if (!TextUtils.isEmpty(wxCodeUrl)) {
                                            imageViewWx.setOnLongClickListener(v -> {
                                                DialogUtils.showSelectDialog(activity, "提示", new String[]{"保存二维码","取消"}, new DialogUtils.ItemSelectListener() {
                                                    @Override
                                                    public void onItemSelect(Dialog dialog, String type, int index) {
                                                        if (index == 0)
                                                            PermissionUtils.requestPermissionWithFlag(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "写卡",
                                                                    true, new PermissionUtils.PermissionCallback() {
                                                                        @Override
                                                                        public void onPermissionGranted(boolean granted) {
                                                                            if (granted) {
                                                                                // Same Glide load-and-save sequence as the payment
                                                                                // code, differing only in the URL and the saved file
                                                                                // name.
                                                                                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
                                                                                requestBuilder.load(UserInfoBean.getInstance().getResUrl() + wxCodeUrl);
                                                                                requestBuilder.listener(new RequestListener<Bitmap>() {
                                                                                    @Override
                                                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                                                        activity.runOnUiThread(() -> ToastUtils.showShortToast("保存失败"));
                                                                                        return false;
                                                                                    }
                                                                                    @Override
                                                                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                                                        if (ImageSaveUtils.getInstance().saveBitmap(activity, "DCIM/QRCodeFolder","human_agency_wx", resource)) {
                                                                                            activity.runOnUiThread(() -> ToastUtils.showShortToast("保存成功"));
                                                                                        } else {
                                                                                            activity.runOnUiThread(() -> ToastUtils.showShortToast("保存失败"));
                                                                                        }
                                                                                        return false;
                                                                                    }
                                                                                });
                                                                                requestBuilder.submit(390, 570);
                                                                                dialog.dismiss();
                                                                            }
                                                                        }
                                                                    });
                                                        else
                                                            dialog.dismiss();
                                                    }
                                                }).show();
                                                return true;
                                            });
                                        }
                                        // The QR dialog appears only after both listeners are set.
                                        // Any exception above, such as a missing ";" part, skips
                                        // showing it.
                                        dialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });

                    TextView btnRight = dialog.findViewById(R.id.btn_positive);
                    // The countdown is built with 5000 and 1000 on the positive button, started
                    // after the dialog is shown and cancelled on dismiss, so a closed dialog does
                    // not keep ticking.
                    final ButtonCountDownTimer finalTimeCount = new ButtonCountDownTimer(btnRight, 5000, 1000);

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (finalTimeCount != null) {
                                finalTimeCount.cancel();
                            }
                        }
                    });

                    // Showing the dialog before start() makes the countdown begin with the dialog
                    // already on screen.
                    dialog.show();
                    finalTimeCount.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * H5传入 resumeId 给原生使用
     */
    @JavascriptInterface
    public void updateResumeId(Object o) {
        // Expects JSON with a resumeId key and stores the value in the UserInfoBean singleton,
        // where getUserInfo later returns it as RESUME_ID. A missing key or bad JSON leaves the
        // old value.
        if (o != null) {
            try {
                JSONObject object = new JSONObject(o.toString());
                String resumeId = object.getString("resumeId");
                LogUtils.info(TAG, "resume id==>" + resumeId);
                UserInfoBean.getInstance().setResumeId(resumeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * H5界面的友盟分享
     */
    @JavascriptInterface
    public void youmengShare(Object o) {
        // All five keys must be present. getString throws JSONException for any missing one, and
        // then no share board opens.
        if (o != null) {
            try {
                JSONObject object = new JSONObject(o.toString());
                final String title = object.getString("title");
                final String description = object.getString("description");
                final String url = object.getString("url");
                final String extra = object.getString("extra");
                final String weixin_circle_title = object.getString("weixin_circle_title");

                final CustomShareListener shareListener = new CustomShareListener(activity);
                // The board offers WeChat, WeChat Moments and SMS. The catch covers only
                // JSONException, so other errors raised here propagate out of the bridge call.
                new ShareAction(activity)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                                // SMS sends only the extra text. The web shares below build a link
                                // from url, description and the WeChat share icon.
                                if (share_media.equals(SHARE_MEDIA.SMS)) {
                                    PhoneUtils.sendSms(activity, extra + "");
                                } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                                    // This path requests storage permission first and shares only
                                    // if permission is granted.
                                    PermissionUtils.requestPermissionWithFlag(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "写卡",
                                            true, new PermissionUtils.PermissionCallback() {

                                                @Override
                                                public void onPermissionGranted(boolean granted) {
                                                    if (granted) {
                                                        UMWeb web = new UMWeb(url);
                                                        web.setTitle(title);//标题
                                                        web.setDescription(description);//描述
                                                        web.setThumb(new UMImage(activity, R.mipmap.ic_wechat_share_icon));
                                                        new ShareAction(activity).withMedia(web)
                                                                .setPlatform(share_media)
                                                                .setCallback(shareListener).share();
                                                    }
                                                }
                                            });
                                } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    UMWeb web = new UMWeb(url);
                                    web.setTitle(title);//标题
                                    web.setDescription(description);//描述
                                    web.setThumb(new UMImage(activity, R.mipmap.ic_wechat_share_icon));
                                    new ShareAction(activity).withMedia(web)
                                            .setPlatform(share_media)
                                            .setCallback(shareListener).share();
                                } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                    // Moments uses weixin_circle_title in place of title; the
                                    // description and thumbnail are the same as for WeChat.
                                    UMWeb web = new UMWeb(url);
                                    web.setTitle(weixin_circle_title);//标题
                                    web.setDescription(description);//描述
                                    web.setThumb(new UMImage(activity, R.mipmap.ic_wechat_share_icon));
                                    new ShareAction(activity).withMedia(web)
                                            .setPlatform(share_media)
                                            .setCallback(shareListener).share();
                                }
                            }
                        })
                        .open();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @JavascriptInterface
    public void hideTabbarMethod(Object o) {
    }

    /**
     * Receives share callbacks. It holds the activity only through a WeakReference, so a pending
     * share does not keep the activity alive.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors are logged only for platforms outside this list. Errors from SMS, email and
            // the other listed platforms are dropped silently.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                LogUtils.error("StudentTrainFirstFragment", "message-> " + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }

}
