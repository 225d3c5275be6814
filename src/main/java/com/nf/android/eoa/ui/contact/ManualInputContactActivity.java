/*
 * Collects hand-typed contact entries as a growing list of inflated input rows and posts their
 * numbers to the department given by "dep_id". The inputViews list backs an InputListAdapter. The
 * action-bar button appends a blank row. The submit button asks the adapter for the combined phone
 * string and sends it with the same request used for phone-book contacts.
 */
package com.nf.android.eoa.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.InputListAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ManualInputContactActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ManualInputContactActivity.class.getSimpleName();
    @InjectView(R.id.manual_input_gv)
    private ListView inputListView;

    @InjectView(R.id.add_contact_manual_submit)
    Button submitButton;

    /**
     * Row views shared with the adapter: rows grow by adding a view here and then calling
     * notifyDataSetChanged. The list starts with one blank row.
     */
    private List<View> inputViews = new ArrayList<View>();

    private String depId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_input_contact_activity);
        setTitle(getString(R.string.add_contact));
        showActionBarRightView(this);
        depId = getIntent().getStringExtra("dep_id");
        inputViews.add(View.inflate(ManualInputContactActivity.this, R.layout.manual_input_item,
                null));
        inputListView.setAdapter(new InputListAdapter(inputViews));
        setupListeners();
    }

    private void setupListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_action:
                // A row is added only when every existing row is valid. With two rows and two
                // valid, 2 == 2, so a third row is appended and scrolled to; otherwise a toast
                // asks the user to check.
                if (((InputListAdapter)inputListView.getAdapter()).getValidItemCount() == inputViews.size()) {
                    inputViews.add(View.inflate(ManualInputContactActivity.this,
                            R.layout.manual_input_item, null));
                    ((InputListAdapter)inputListView.getAdapter()).notifyDataSetChanged();
                    inputListView.setSelection(inputViews.size() - 1);
                } else {
                    showToastLong("有不正确的数据项，请检查");
                }
                break;
            case R.id.add_contact_manual_submit:
                // Disabled before sending to block repeat taps; submitContact re-enables it when
                // the input is rejected.
                submitButton.setClickable(false);
                submitContact();
                break;
            default:
                break;
        }
    }

    private void submitContact() {
        String adminPhone = ((InputListAdapter)inputListView.getAdapter()).getInputPhones();
        // A null string from the adapter marks an invalid name or number, so nothing is sent.
        if (null == adminPhone) {
            showToast("姓名或手机号码不正确");
            submitButton.setClickable(true);
            return;
        }
        HttpRequester requester = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_account", UserInfoBean.getInstance().getCompany_account());
        params.put("user_name", UserInfoBean.getInstance().getUser_name());
        params.put("dep_id", depId);
        params.put("user_phone", adminPhone.toString());
        requester.setRequest(ApiUrls.ADD_CONTACT, params);
        requester.execute(new ManualSubmitCallback(this));
    }

}
