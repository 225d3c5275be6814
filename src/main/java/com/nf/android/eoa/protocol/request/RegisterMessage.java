/*
 * Holds the sign-up form fields and builds request parameters for two sign-up forms.
 * getRequestParamsFromObject produces the company form: company account and name, user fields, the
 * device id from prefs, and fixed source and gender values. getPersonalRequestParams produces the
 * personal form, which uses other key names, adds the identity card and leaves out the company
 * fields and the device id.
 */
package com.nf.android.eoa.protocol.request;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.utils.PrefsUtil;

/*
 * 注册Bean类，用于封装参数
 */
public class RegisterMessage {

    private String company_account;
    private String company_name;
    private String user_name;
    private String user_mobile;
    private String validateCode;
    private String user_pwd;
    private String identity_card;

    public String getCompany_account() {
        return company_account;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public void setCompany_account(String company_account) {
        this.company_account = company_account;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getIdentity_card() {
        return identity_card;
    }

    public void setIdentity_card(String identity_card) {
        this.identity_card = identity_card;
    }

    /**
     * Keys are snake_case here. source is always "Android" and gender is always "1". dev_id is
     * empty when no device_imei was saved, and the identity card is not sent.
     */
    public RequestParams getRequestParamsFromObject() {
        RequestParams params = new RequestParams();
        params.put("company_account", this.company_account);
        params.put("company_name", this.company_name);
        params.put("user_name", this.user_name);
        params.put("user_mobile", this.user_mobile);
        params.put("validate_code", this.validateCode);
        params.put("user_pwd", this.user_pwd);
        params.put("source", "Android");
        params.put("dev_id", PrefsUtil.getString("device_imei", ""));
        params.put("gender", "1");
        return params;
    }

    /**
     * Sends the same user fields under different keys, with the password under "password" and the
     * mobile under "phone". validate_code keeps its key from the company form. source is
     * lower-case "android" here, and phoneCoder is always sent as an empty string.
     */
    public RequestParams getPersonalRequestParams() {
    	 RequestParams params = new RequestParams();
         params.put("phone",this.user_mobile );
         params.put("password", this.user_pwd);
         params.put("userName", this.user_name);
         params.put("idCard", this.identity_card);   //身份证
         params.put("validate_code", this.validateCode);
         params.put("source", "android");
         params.put("phoneCoder", "");
         return params;
    }
}
