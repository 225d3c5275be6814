package com.nf.android.eoa.ui;

import com.nf.android.eoa.utils.HttpRequester;

import org.json.JSONObject;

/** The code was sent: it is kept to check what is typed, and the 60-second wait starts. */
class ValidateCodeRequestCallback implements HttpRequester.DataCallBack {

    private final JoinFragment fragment;

    ValidateCodeRequestCallback(JoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        fragment.validateCode = ((JSONObject) obj).optString("return_info");
        fragment.handler.sendMessage(fragment.handler.obtainMessage(0, 60, 0));
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        fragment.mGetCode.setEnabled(true);
    }
}
