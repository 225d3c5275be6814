/*
 * Holds the login form fields and turns them into the parameters of the login post. By the time
 * the parameters are built, user_pwd is expected to hold the encrypted password, while
 * user_pwd_initial keeps the text the user typed. rsaCheck names the server key the password was
 * encrypted with.
 */
package com.nf.android.eoa.protocol.request;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.utils.PrefsUtil;

/*
 * 登录Bean类，用于封装参数
 */
public class LoginMessage {
	private String user_mobile;
	private String user_company;
	private String user_pwd;
	private String user_pwd_initial;
	private String rsaCheck;

	/**
	 * Always adds source "Android" and the device id saved under device_imei, which is empty when
	 * none was saved. The field values are put in unchanged, including nulls.
	 */
	public RequestParams getRequestParamsFromObject() {
		RequestParams params = new RequestParams();
		params.put("source", "Android");
		// 设备id，当前取得是设备imei
		params.put("devId",PrefsUtil.getString("device_imei", ""));
		params.put("companyId", user_company);
		params.put("mobile", user_mobile);
		params.put("pwd", user_pwd);
		params.put("rsaCheck",rsaCheck);

		return params;
	}

	public String getRsaCheck() {
		return rsaCheck;
	}

	public String getUser_company() {
		return user_company;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public String getUser_pwd_initial() {
		return user_pwd_initial;
	}

	public void setRsaCheck(String rsaCheck) {
		this.rsaCheck = rsaCheck;
	}
	public void setUser_company(String user_company) {
		this.user_company = user_company;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public void setUser_pwd_initial(String user_pwd_initial) {
		this.user_pwd_initial = user_pwd_initial;
	}

}
