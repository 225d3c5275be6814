/*
 * Drives phone login. It first fetches an RSA public key and a server key id, encrypts the
 * password with them, then posts the login form and routes on the answer. A reply that lists
 * companies sends the user to a company chooser. Otherwise the credentials are saved for
 * auto-login, push is registered, the shared UserInfoBean singleton is filled from the response
 * and MainActivity opens. Callers start at getRsaPublicKey, because doLogin expects loginMessage
 * to already hold the encrypted password and rsaCheck.
 */
package com.nf.android.eoa.protocol.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.LoginResponseBean;
import com.nf.android.eoa.protocol.response.RSAKeyResponse;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.reciver.JPushOperatorHandler;
import com.nf.android.eoa.ui.BusinessManChooseCompanyActivity;
import com.nf.android.eoa.ui.LoginActivity;
import com.nf.android.eoa.ui.StartActivity;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.JsonUtils;
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.PasswordEncryptor;
import com.nf.android.eoa.utils.PhoneUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoginAPI {
	private AsyncHttpClientUtil clientUtil;

	/**
	 * Fetches the key with a loading indicator. On a good reply it replaces the plain password in
	 * loginMessage with its encrypted form and stores the key id as rsaCheck, changing the message
	 * in place, then calls doLogin. An empty, unsuccessful or failed reply leaves the password
	 * untouched. For auto-login it then turns auto_login off, closes the calling Activity and
	 * opens LoginActivity; manual logins get no further handling here.
	 */
	public static void getRsaPublicKey(final Context context, final LoginMessage loginMessage,
										final boolean isBackground, final boolean isAutoLogin) {
		RequestManager.Builder builder = new RequestManager.Builder();
		builder.setShowLoading(true);
		RequestManager manager = builder.build(context);
		manager.createService(EoaApi.class).getRsaKey() .enqueue(new BaseCallback<RSAKeyResponse>(context,manager) {
			@Override
			public void onResponse(Call<RSAKeyResponse> call, Response<RSAKeyResponse> response) {
				super.onResponse(call, response);
				RSAKeyResponse rsaKeyResponse = response.body();
				// A missing body, success set to false, or a null entry each fall through to the
				// auto-login recovery below.
				if(rsaKeyResponse!=null&&rsaKeyResponse.success&&rsaKeyResponse.entry!=null){
					String encryptedPwd = PasswordEncryptor.encryptPassword(
							loginMessage.getUser_pwd(), rsaKeyResponse.entry.rsaPublicKey);
					// Overwrites the typed password in user_pwd. The plain text stays in
					// user_pwd_initial, which the company chooser and the saved credentials use
					// later.
					loginMessage.setUser_pwd(encryptedPwd);
					loginMessage.setRsaCheck(rsaKeyResponse.entry.redisKey);
					doLogin(context, loginMessage, isBackground, isAutoLogin,
							rsaKeyResponse.entry.redisKey, rsaKeyResponse.entry.rsaPublicKey);
				}else{
					if(isAutoLogin){
						StartActivity.hideProgressBar();
						// Turns auto-login off so the next start shows the login form instead of
						// retrying. The cast below requires context to be an Activity.
						PrefsUtil.putBoolean("auto_login",false);
						((Activity)context).finish();
						Intent login_again_intent = new Intent(context, LoginActivity.class);
						context.startActivity(login_again_intent);
					}
				}
			}

			@Override
			public void onFailure(Call<RSAKeyResponse> call, Throwable t) {
				super.onFailure(call, t);
				// A network failure during auto-login gets the same recovery as a bad key reply.
				if(isAutoLogin){
					StartActivity.hideProgressBar();
					PrefsUtil.putBoolean("auto_login",false);
					((Activity)context).finish();
					Intent login_again_intent = new Intent(context, LoginActivity.class);
					context.startActivity(login_again_intent);
				}
			}
		});

	}

	/**
	 * Posts the login form through AsyncHttpClientUtil and handles the result in one callback. The
	 * initialized flag is reset first. While it is still false, loginSuccess saves the user to
	 * prefs and startActivityByAnim finishes the current screen.
	 */
	public static void doLogin(final Context context,
			final LoginMessage loginMessage, final boolean isBackground, final boolean isAutoLogin,String redisKey,String publicKey) {
		EOAApplication.getInstance().initialized = false;
		AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil(context, !isBackground);
		clientUtil.setLoading(isAutoLogin);
		clientUtil.setTimeout(15000);
		// Parameters are read from loginMessage at this point, so the encrypted pwd and rsaCheck
		// must already be set.
		clientUtil.request(URLConstant.PHONE_LOGIN,
				loginMessage.getRequestParamsFromObject());
		clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Object>() {

			@Override
			public void onResult(boolean success, Object obj) {
				// Two result shapes are handled. A Vesion2ResponeEnity is the server's answer;
				// otherwise a failure arrives as a String message. A successful result of any
				// other type is ignored.
				if (obj != null&&obj instanceof Vesion2ResponeEnity) {
					if (success) {
						try {
							// The entry payload is parsed into LoginResponseBean. Any exception
							// from here on is printed and the login stops without further
							// feedback; a null bean also does nothing.
							LoginResponseBean bean = (LoginResponseBean) JsonUtils
									.fromJson(((Vesion2ResponeEnity) obj).entry,(Type) LoginResponseBean.class);
							if (bean != null) {
								// A non-empty company list sends the user to the chooser. The
								// chooser receives the mobile, the plain password and both flags,
								// and nothing is saved or filled in on this path.
								if(bean.companyInfoList!=null&&bean.companyInfoList.size()>0){
									List<LoginResponseBean.CompanyInfoList> companyList = bean.companyInfoList;
									Intent choose_company_intent = new Intent(context, BusinessManChooseCompanyActivity.class);
									choose_company_intent.putExtra("mobile", loginMessage.getUser_mobile());
									choose_company_intent.putExtra("pwd", loginMessage.getUser_pwd_initial());
									choose_company_intent.putExtra("isBackground", isBackground);
									choose_company_intent.putExtra("isAutoLogin", isAutoLogin);
									choose_company_intent.putExtra("company_info", (Serializable)companyList);
									startActivityByAnim(context,choose_company_intent);
								}else{
									// Single-company path: the company id, mobile and plain
									// password are stored, and auto_login is set, before the
									// profile is filled.
									PrefsUtil.putBoolean("auto_login",true);
									PrefsUtil.putString("login_company_id",loginMessage.getUser_company());
									PrefsUtil.putString("user_mobile",loginMessage.getUser_mobile());
									PrefsUtil.putString("password",loginMessage.getUser_pwd_initial());
									loginSuccess(context, bean,isBackground);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The server rejected the login. Its message is shown if present, and only
						// a background login closes the screen and returns to LoginActivity.
						Vesion2ResponeEnity voe = (Vesion2ResponeEnity)obj;
						if(!TextUtils.isEmpty(voe.message)){
							ToastUtils.showShortToast(voe.message);
						}
						if(isBackground){
							StartActivity.hideProgressBar();
							((Activity)context).finish();
							Intent login_again_intent = new Intent(context, LoginActivity.class);
							context.startActivity(login_again_intent);
						}
					}
				} else if (!success) {
					// obj is cast to String here. The marker value "on_finish" is reported as a
					// request timeout and does not touch the auto_login flag.
					String failureMessage = (String)obj;
					if (!TextUtils.isEmpty(failureMessage)
							&& failureMessage
									.equals("on_finish")) {
						Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 自动登录失效
						if (isBackground) {
							PrefsUtil.putBoolean("auto_login",false);

							try {
								if (!TextUtils.isEmpty(failureMessage)) {
									Toast.makeText(context, failureMessage,
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "请求失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					// The start screen's progress bar is hidden for every background failure,
					// including a timeout.
					if (isBackground) {
						StartActivity.hideProgressBar();
					}
				}
			}
		});
	}

	/**
	 * Registers push under an alias derived from the device id, copies the response into the
	 * UserInfoBean singleton, saves it and opens MainActivity. For example, a device id "ab-cd-12"
	 * becomes the alias "ab_cd_12".
	 */
	private static void loginSuccess(Context context,
			LoginResponseBean bean, boolean isBackground) {
		String alias = PhoneUtils.getDeviceId(context).replace("-", "_");
		JPushOperatorHandler.getInstance().init(context.getApplicationContext());
		JPushOperatorHandler.NotificationConfig notificationConfig = new JPushOperatorHandler.NotificationConfig();
		notificationConfig.alias = alias;
		notificationConfig.enabled = true;
		notificationConfig.style = 2;
        JPushOperatorHandler.getInstance().applyConfig(
                context.getApplicationContext(),
                0,notificationConfig);
		// Asks JPush to keep only the latest notification.
		JPushInterface.setLatestNotificationNumber(context, 1);
		UserInfoBean user = UserInfoBean.getInstance();

		// Any exception while copying, such as a null userInfo block, is printed and skipped.
		// Fields already set stay set, and the flow still goes on to save the user and open the
		// main screen.
		try {
			String resUrl = bean.resUrl;
			// resUrl, operatorId and idCard overwrite stored values only when non-empty; otherwise
			// the earlier values are kept.
			if (!TextUtils.isEmpty(resUrl)) {
				user.setResUrl(resUrl);
			}
			user.setHasTeacherPrivilege(bean.hasTeacherPrivilege);
			user.setSecondPwdType(bean.secondPwdType);
			user.setHasLaw(bean.hasLaw);
			user.setResumeId(bean.resumeId);
			// isUserManager is stored in its string form.
			user.setIsUserManager(String.valueOf(bean.isUserManager));
			user.setDep_name(bean.deptName);
			user.setCompanyOperatorName(bean.companyOperatorName);
			user.setCompanyOperatorTelephone(bean.companyOperatorTelephone);
			user.setIsInvite(bean.isInvite);
			user.setIsSubmitEntry(bean.isSubmitEntry);
			user.setIsSignSubmitEntry(bean.isSignSubmitEntry);
			user.setLabourContractStatus(bean.labourContractStatus);
			user.setIdCardError(bean.idCardError);
			user.setCompanyType(bean.companyType);

			if(!TextUtils.isEmpty(bean.operatorId)){
				user.setOperatorId(bean.operatorId);
			}

			LoginResponseBean.LoginUserInfo loginUserInfo = bean.userInfo;
			user.setMarketId(loginUserInfo.marketId);
			user.setCompany_account(loginUserInfo.company_account);
			user.setIm_login_name(loginUserInfo.im_login_name);
			user.setUser_mobile(loginUserInfo.user_mobile);
			user.setCompany_id(loginUserInfo.company_id);
			user.setId(loginUserInfo.id);
			user.setCompany_name(loginUserInfo.company_name);
			user.setToken_id(loginUserInfo.token_id);
			user.setUser_birth(loginUserInfo.user_birth);
			user.setUser_email(loginUserInfo.user_email);
			user.setUser_gender(loginUserInfo.user_gender);
			user.setUser_name(loginUserInfo.user_name);
			user.setDep_id(loginUserInfo.dep_id);
			user.setUser_picture(loginUserInfo.user_picture);
			user.setUser_reg_date(loginUserInfo.user_reg_date);
			user.setUser_type(loginUserInfo.user_type);
			user.setNativePlace(loginUserInfo.nativePlace);
			// The server flag becomes a boolean: 1 turns auto punch on, and any other value turns
			// it off.
			user.setWhetherAutoPunchCard(loginUserInfo.whetherAutoPunchCard==1);
			user.setLogined(true);
			if(!TextUtils.isEmpty(loginUserInfo.idCard)){
				user.setId_card(loginUserInfo.idCard);
			}
			List<UserInfoBean.PermissionInfo> permissionInfoList = bean.permissionInfo;
			// Permissions are reduced to their value strings. A null list leaves the previous
			// permissions untouched, and the same holds for a null role list.
			if (permissionInfoList != null) {
				List<String> permissionList = new ArrayList<String>(
						permissionInfoList.size());
				LogUtils.logInfo("permission info==>", "" + permissionInfoList.size());
				for (UserInfoBean.PermissionInfo permission : permissionInfoList) {
					permissionList.add(permission.value);
				}
				LogUtils.logInfo("permission", "" + permissionList.size());
				user.setPermission_info(permissionList);
			}
			if (bean.userRoleList != null) {
				user.setUserRoleList(bean.userRoleList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The user is saved only while initialized is still false, which doLogin sets at its
		// start.
		if (!EOAApplication.getInstance().initialized) {
			PrefsUtil.saveUserInfo(user);
		}
		// Every successful login clears the stored second_password_entry_time.
		PrefsUtil.remove("second_password_entry_time");

		Intent start_main_intent = new Intent(context, MainActivity.class);
		startActivityByAnim(context, start_main_intent);
	}

	/**
	 * Starts the target with a slide transition only when context is an Activity; any other
	 * context starts nothing. While initialized is false the calling Activity is finished, so
	 * pressing back does not return to it.
	 */
	private static void startActivityByAnim(Context context, Intent intent) {
		if (context instanceof Activity) {
			context.startActivity(intent);
			Activity activity = (Activity) context;
			activity.overridePendingTransition(R.anim.slide_silent,
					R.anim.slide_left_exit);
			if (!EOAApplication.getInstance().initialized) {
				activity.finish();
			}
		}
	}

}
