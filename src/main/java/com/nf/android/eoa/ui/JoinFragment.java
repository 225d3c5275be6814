/*
 * Collects a user name, mobile number, sex and SMS code to join the company encoded in
 * barcodeResult. The text before the first "#" is shown as the company name, and the second
 * "#"-separated part is sent as company_id. Click listeners built in bindListeners call back into
 * checkInput, checkUserName, requestValidateCode and submitRegister, and the request callbacks and
 * JoinHandler receive this fragment. validateCode holds the code that the user's input must equal,
 * and it survives state saving.
 */
package com.nf.android.eoa.ui;

import com.loopj.android.http.RequestParams;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.utils.GreetingUtils;
import com.nf.android.eoa.utils.HttpRequester;

import roboguice.inject.InjectView;

/**
 * 注册/加入企业
 */
public class JoinFragment extends BaseFragment {

    @InjectView(R.id.m_radio)
    private RadioButton mRadio;//设置性别

    @InjectView(R.id.code_input)
    private EditText codeInput;

    @InjectView(R.id.join_immediate)
    private Button mRegister;//点击注册

    @InjectView(R.id.join_company_name)
    private TextView mName;

    @InjectView(R.id.join_user_input)
    private EditText mNameInput;//获取的必填信息

    /**
     * This is compared verbatim with codeInput in checkInput and kept across recreation under the
     * "validate_code" key; the code shown here only restores it.
     */
    String validateCode;

    @InjectView(R.id.get_code)
    TextView mGetCode;

    @InjectView(R.id.mobile_input)
    EditText mobileInput;

    /**
     * Sent as the "type" of the code request, but set (to "REG") only when flag is 1003; otherwise
     * it stays null.
     */
    private String userType;

    private int flag;

    private final String registerTag = "REG";

    private String barcodeResult;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written before super so it lands in the same bundle that onViewStateRestored
        // reads back.
        outState.putString("validate_code", validateCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // The containsKey check keeps the current value when the bundle lacks the key.
        if (savedInstanceState != null && savedInstanceState.containsKey("validate_code")) {
            validateCode = savedInstanceState.getString("validate_code");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; JoinActivity always supplies a bundle.
        barcodeResult = getArguments().getString("barcodeResult");
        flag = getArguments().getInt("flag");
        if (flag == 1003) {
            ((BaseActivity) getActivity()).setTitle(getString(R.string.join_company));
            userType = registerTag;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.join_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }

    private void bindListeners() {
        //获取验证码
        mGetCode.setOnClickListener(new GetCodeClickListener(this));
        // Shows the part before the first "#", so a barcodeResult of "A#42" displays "A".
        mName.setText(barcodeResult.split("#")[0]);
        mRegister.setOnClickListener(new JoinClickListener(this));
    }

    final boolean checkUserName() {
        boolean result = true;
        String toastMsg = null;
        if (TextUtils.isEmpty((mNameInput.getText()))) {
            toastMsg = "用户名称为空";
            result = false;
        }
        if (!result) {
            ((BaseActivity) getActivity()).showToast(toastMsg);
        }
        return result;
    }

    final void submitRegister() {
        HttpRequester httpRequester = new HttpRequester(getActivity());
        RequestParams requestParams = new RequestParams();
        // For "A#42" this sends "42"; a value without "#" throws ArrayIndexOutOfBoundsException.
        requestParams.put("company_id", barcodeResult.split("#")[1]);
        requestParams.put("user_name", mNameInput.getText().toString());
        requestParams.put("user_mobile", mobileInput.getText().toString());
        // A checked radio sends "1", and anything else sends "0".
        requestParams.put("sex", mRadio.isChecked() ? "1" : "0");
        httpRequester.setCallback(new JoinRequestCallback(this));
        httpRequester.request(ApiUrls.JOIN_COMPANY, requestParams);
    }

    /**
     * Messages with what 0 are removed in onDestroyView, so they are not handled after the view is
     * gone.
     */
    Handler handler = new JoinHandler(this);

    /**
     * Sends the phone number and userType to GET_VALIDATE_CODE, and the callback receives this
     * fragment.
     */
    void requestValidateCode(String phoneNum) {
        HttpRequester httpRequester = new HttpRequester(getActivity());
        RequestParams params = new RequestParams();
        params.put("user_phone", phoneNum);
        params.put("type", userType);
        httpRequester.request(ApiUrls.GET_VALIDATE_CODE, params);
        httpRequester.setCallback(new ValidateCodeRequestCallback(this));
    }

    /**
     * The ids right_action, next_btn and join_immediate require a valid phone number plus a code
     * equal to validateCode; any other id only validates the phone. Checking stops at the first
     * failure, which shows one toast and returns false.
     */
    boolean checkInput(int id) {
        if (id != R.id.right_action && id != R.id.next_btn && id != R.id.join_immediate) {
            if (TextUtils.isEmpty(mobileInput.getText())) {
                ((BaseActivity) getActivity()).showToast(getString(R.string.hint_phone));
                return false;
            }
            if (!GreetingUtils.isMobileNumber(mobileInput.getText().toString())) {
                ((BaseActivity) getActivity()).showToast("请输入正确的手机号码");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(mobileInput.getText())) {
                ((BaseActivity) getActivity()).showToast(getString(R.string.hint_phone));
                return false;
            }
            if (!GreetingUtils.isMobileNumber(mobileInput.getText().toString())) {
                ((BaseActivity) getActivity()).showToast("请输入正确的手机号码");
                return false;
            }
            if (TextUtils.isEmpty(codeInput.getText())) {
                ((BaseActivity) getActivity()).showToastLong(codeInput.getHint().toString());
                return false;
            }
            // Because equals is called on the input string, a null validateCode never matches, so
            // no code passes before one has been received.
            if (!codeInput.getText().toString().equals(validateCode)) {
                ((BaseActivity) getActivity()).showToast("您输入的验证码有误");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(0);
    }
}
