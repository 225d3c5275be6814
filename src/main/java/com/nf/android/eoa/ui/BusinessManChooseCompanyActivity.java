/*
 * Lets a user whose login returned several companies pick one, then logs in again for that
 * company. initIntent reads the company list, mobile, password and auto-login flag from the
 * launching intent. loadItems turns the list into a header row plus one pickable row per company,
 * tagged with its id. Tapping a tagged row fetches an RSA key; login encrypts the password with it
 * and posts the request. onLoginSuccess then registers the push alias, copies the response into
 * the shared UserInfoBean, saves preferences and opens MainActivity. Pressing back asks for
 * confirmation and turns auto-login off.
 */
package com.nf.android.eoa.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.SimplePickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.LoginMessage;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.LoginResponseBean;
import com.nf.android.eoa.protocol.response.RSAKeyResponse;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.reciver.JPushOperatorHandler;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PasswordEncryptor;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BusinessManChooseCompanyActivity extends ListViewBaseActivity {
    /**
     * Read from the company_info extra; it stays null when the extra is absent, and loadItems then
     * shows a no-data row.
     */
    private List<LoginResponseBean.CompanyInfoList> companyList;
    /**
     * Password as received in the pwd extra; login encrypts it each time with the RSA key just
     * fetched.
     */
    private String password;
    private String mobile;
    /**
     * Passed to the HTTP helper as its loading flag in login.
     */
    private boolean autoLogin;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        companyList = (List<LoginResponseBean.CompanyInfoList>) intent.getSerializableExtra("company_info");
        mobile = intent.getStringExtra("mobile");
        password = intent.getStringExtra("pwd");
        autoLogin = intent.getBooleanExtra("isAutoLogin", false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(R.color.bgColor));

    }

    @Override
    public void onBackPressed() {
        // Only the exit_submit button leaves: it clears the stored auto_login flag and then runs
        // the default back behaviour. Any other button just closes the dialog.
        DialogUtils.showConfirmDialog(getActivity(), "是否退出当前账户", "取消", "确定", new DialogUtils.InputConfirmListener() {
            @Override
            public void onClick(Dialog dialog, View view, String input) {
                switch (view.getId()) {
                    case R.id.exit_submit:
                        PrefsUtil.putBoolean("auto_login", false);
                        // The qualified super is needed here, because a plain super inside the
                        // anonymous listener would refer to the listener's own superclass.
                        BusinessManChooseCompanyActivity.super.onBackPressed();
                        break;

                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbsListItem item = items.get(position);
        String tag = item.getTag();
        // The header and no-data rows are never given a tag here, so only company rows start a
        // login, with the company id as the tag.
        if (!TextUtils.isEmpty(tag)) {
            fetchRsaKeyAndLogin(mContext, true, autoLogin, tag);
        }
    }

    @Override
    protected void setTitleBar() {
        super.setTitleBar();
        titleBar.setHint("请选择要管理的单位")
                .setTitleColor(Color.WHITE);
    }

    @Override
    public List<AbsListItem> loadItems() {
        List<AbsListItem> items = new ArrayList<>();

        // The first row is a styled header label, and it is present even when there are no
        // companies.
        StyledTextItem textItem = new StyledTextItem(this, "请选择", getResources().getColor(R.color.light_grey));
        textItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textItem.setTextSizeRes(R.dimen.titlebar_text_size);
        items.add(textItem);
        if (companyList != null && companyList.size() > 0) {
            try {
                for (int i = 0; i < companyList.size(); i++) {
                    LoginResponseBean.CompanyInfoList item = companyList.get(i);
                    String companyId = item.id;
                    String companyName = item.companyName;
                    AbsListItem listItem = new SimplePickItem(getActivity(), companyName, false, "");
                    listItem.setTag(companyId);
                    items.add(listItem);
                }
            } catch (Exception e) {
                items.clear();
                items.add(new ItemNoData(getActivity()));
            }
        } else {
            items.add(new ItemNoData(getActivity()));
        }
        return items;
    }

    /**
     * Gets a one-time RSA key from the server before logging in. The request manager is always
     * built with loading shown. Only a response with success true and a non-null entry goes on to
     * login; other responses and failures end with whatever BaseCallback does.
     */
    public void fetchRsaKeyAndLogin(Context context, boolean showProgress, boolean isAutoLogin, String companyId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(true);
        RequestManager requestManager = builder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        Call<RSAKeyResponse> response = eoaApi.getRsaKey();
        response.enqueue(new BaseCallback<RSAKeyResponse>(context, requestManager) {

            @Override
            public void onFailure(Call<RSAKeyResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<RSAKeyResponse> call, Response<RSAKeyResponse> response) {
                super.onResponse(call, response);
                RSAKeyResponse entity = response.body();
                if (entity != null && entity.success && entity.entry != null) {
                    RSAKeyResponse.RSAKey entry = entity.entry;
                    // redisKey is sent as rsaCheck, alongside the password encrypted with
                    // rsaPublicKey.
                    login(companyId, entry.redisKey, entry.rsaPublicKey);
                }
            }
        });
    }

    public void login(String companyId, String rsaCheck, String rsaPublicKey) {
        // Resets the application's initialized flag before the request. The request posts the
        // mobile, encrypted password, rsaCheck and chosen company to PHONE_LOGIN with a 15 000 ms
        // timeout.
        EOAApplication.getInstance().initialized = false;
        String user_pwd = PasswordEncryptor.encrypt(password, rsaPublicKey);
        LoginMessage message = new LoginMessage();
        message.setUser_mobile(mobile);
        message.setUser_pwd(user_pwd);
        message.setRsaCheck(rsaCheck);
        message.setUser_company(companyId);
        AsyncHttpClientUtil asyncHttpClientUtil = new AsyncHttpClientUtil(mContext, true);
        asyncHttpClientUtil.setLoading(autoLogin);
        asyncHttpClientUtil.setTimeout(15 * 1000);
        asyncHttpClientUtil.request(URLConstant.PHONE_LOGIN, message.getRequestParamsFromObject());
        asyncHttpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Object>() {

            @Override
            public void onResult(boolean success, Object result) {
                // There are three outcomes. A successful envelope is parsed and stored. A failed
                // envelope shows its message if it has one. A failed non-envelope result is
                // treated as a String, and only the on_finish value produces a toast.
                if (result != null && result instanceof Vesion2ResponeEnity) {
                    if (success) {
                        try {
                            Vesion2ResponeEnity response = (Vesion2ResponeEnity) result;
                            // The envelope's entry is parsed into LoginResponseBean. Parse
                            // exceptions are only printed, so the screen stays where it is and
                            // shows no message.
                            LoginResponseBean bean = (LoginResponseBean) JsonUtils.fromJson(response.entry, (Type) LoginResponseBean.class);
                            if (bean != null) {
                                // Company id and mobile are read back from the sent message, so
                                // the saved values match the request that succeeded.
                                PrefsUtil.putString("login_company_id", message.getUser_company());
                                PrefsUtil.putString("user_mobile", message.getUser_mobile());
                                PrefsUtil.putString("password", password);
                                onLoginSuccess(mContext, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Vesion2ResponeEnity bean = (Vesion2ResponeEnity) result;
                        if (!TextUtils.isEmpty(bean.message)) {
                            ToastUtils.showShortToast(bean.message);
                        }
                    }
                } else if (success == false) {
                    String prompt = (String) result;
                    if (!TextUtils.isEmpty(prompt)) {
                        if (prompt.equals("on_finish")) {
                            Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    private void onLoginSuccess(Context activity, LoginResponseBean bean) {
        String phoneMessage = PhoneUtils.getDeviceId(activity);
        // The device id becomes the push alias with hyphens swapped for underscores, for example
        // "ab-12-cd" becomes "ab_12_cd".
        String phoneNum = phoneMessage.replace("-", "_");
        JPushOperatorHandler.getInstance().init(activity.getApplicationContext());
        JPushOperatorHandler.NotificationConfig notification_config = new JPushOperatorHandler.NotificationConfig();
        notification_config.alias = phoneNum;
        notification_config.isAliasAction = true;
        notification_config.action = 2;
        JPushOperatorHandler.getInstance().handleAction(activity.getApplicationContext(), 0, notification_config);
        // Keeps only the newest notification of this app in the status bar.
        JPushInterface.setLatestNotificationNumber(activity, 1);
        UserInfoBean userinfo = UserInfoBean.getInstance();


        // The whole copy sits in one try. An exception, such as a null userInfo, skips every later
        // field, the permissions and the role list, yet the flow still saves and opens
        // MainActivity.
        try {

            // resUrl, operatorId and idCard are overwritten only when non-empty, so an empty value
            // keeps what the singleton already held.
            if (TextUtils.isEmpty(bean.resUrl) == false) {
                userinfo.setResUrl(bean.resUrl);
            }
            userinfo.setHasTeacherPrivilege(bean.hasTeacherPrivilege);
            userinfo.setSecondPwdType(bean.secondPwdType);
            userinfo.setHasLaw(bean.hasLaw);
            userinfo.setResumeId(bean.resumeId);
            userinfo.setIsUserManager(String.valueOf(bean.isUserManager));
            userinfo.setDep_name(bean.deptName);
            userinfo.setCompanyOperatorName(bean.companyOperatorName);
            userinfo.setCompanyOperatorTelephone(bean.companyOperatorTelephone);
            userinfo.setIsInvite(bean.isInvite);
            userinfo.setIsSubmitEntry(bean.isSubmitEntry);
            userinfo.setIsSignSubmitEntry(bean.isSignSubmitEntry);
            userinfo.setLabourContractStatus(bean.labourContractStatus);
            userinfo.setIdCardError(bean.idCardError);
            userinfo.setCompanyType(bean.companyType);
            if (!TextUtils.isEmpty(bean.operatorId)) {
                userinfo.setOperatorId(bean.operatorId);
            }
            LoginResponseBean.LoginUserInfo user = bean.userInfo;
            userinfo.setMarketId(user.marketId);
            userinfo.setCompany_account(user.company_account);
            userinfo.setIm_login_name(user.im_login_name);
            userinfo.setUser_mobile(user.user_mobile);
            userinfo.setCompany_id(user.company_id);
            userinfo.setId(user.id);
            userinfo.setCompany_name(user.company_name);
            userinfo.setToken_id(user.token_id);
            userinfo.setUser_birth(user.user_birth);
            userinfo.setUser_email(user.user_email);
            userinfo.setUser_gender(user.user_gender);
            userinfo.setUser_name(user.user_name);
            userinfo.setDep_id(user.dep_id);
            userinfo.setUser_picture(user.user_picture);
            userinfo.setUser_reg_date(user.user_reg_date);
            userinfo.setUser_type(user.user_type);
            userinfo.setNativePlace(user.nativePlace);
            // The int flag maps to a boolean: 1 is true, and any other value is false.
            userinfo.setWhetherAutoPunchCard(user.whetherAutoPunchCard == 1 ? true : false);

            userinfo.setLogined(true);
            if (!TextUtils.isEmpty(user.idCard)) {
                userinfo.setId_card(user.idCard);
            }

            // 获取所有权限集合
            List<UserInfoBean.PermissionInfo> infos = bean.permissionInfo;

            if (infos != null) {
                // Keeps only each permission's value string, in the same order, in a list presized
                // to that length. A null list leaves the stored permissions untouched.
                List<String> permisions = new ArrayList<String>(infos.size());
                LogUtils.log("permission info==>", infos.size() + "");
                for (UserInfoBean.PermissionInfo info : infos) {
                    permisions.add(info.value);
                }
                LogUtils.log("permission", permisions.size() + "");
                userinfo.setPermission_info(permisions);
            }
            // 设置用户角色
            if (bean.userRoleList != null) {
                userinfo.setUserRoleList(bean.userRoleList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // User info is saved to preferences only while the flag reset at the start of login is
        // still false.
        if (!EOAApplication.getInstance().initialized) {
            PrefsUtil.saveUserInfo(userinfo);
        }
        // Clears the stored second-password entry time when a login completes.
        PrefsUtil.remove("second_password_entry_time");
        Activity mContext = this.mContext;
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivityWithTransition(mContext, intent);
    }

    /**
     * The instanceof test passes for any non-null activity, so a null one skips everything,
     * including finish. Otherwise the slide-right animation replaces the default transition, and
     * this screen closes so that back does not return to the company choice.
     */
    private void startActivityWithTransition(Activity activity, Intent intent) {
        if (activity instanceof Activity) {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
            this.finish();
        }
    }
}
