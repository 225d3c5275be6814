/*
 * Collects a follow-up record for a customer: a required text, up to eight photos and an optional
 * recipient, then posts it to the server. onCreate builds the views, then wires the clicks. Photo
 * and recipient picks come back through onActivityResult, which fills photoPaths and the send_to
 * footer that submitFollowUp later reads. The customer id, name and type are not chosen here; they
 * come from the extras of the Intent that started this screen. Backing out asks for confirmation
 * once anything has been entered.
 */
package com.nf.android.eoa.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.FollowUpPhotoAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.ChoiceMemberListActivity;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.imageutil.ImageCapture;
import com.nf.android.eoa.utils.imageutil.ImageEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class AddFollowUpActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.photos)
    private ImageView photosButton;
    @InjectView(R.id.description)
    private EditText descriptionEdit;
    @InjectView(R.id.photo_listview)
    private ListView photoListView;
    @InjectView(R.id.bottom_submit)
    private TextView submitButton;
    private TextView sendToView;

    private FollowUpPhotoAdapter photoAdapter;
    /**
     * Absolute paths of captured photos, in capture order. The list is shared with photoAdapter,
     * so every change must be followed by notifyDataSetChanged, and its size caps captures at
     * eight.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindListeners();
    }

    /**
     * setContentView must run before the injected fields are touched, since they are bound to
     * views from that layout. The send_to line is a list footer rather than a layout view, so it
     * is found by hand and kept in sendToView.
     */
    private void initView() {
        setTitle(getString(R.string.follow_up_record));
        setContentView(R.layout.add_follow_up_activity);
        // The hint doubles as the message validateInput shows when the text is empty.
        descriptionEdit.setHint(R.string.follow_up_record);
        submitButton.setText(R.string.add_contact_bottom_submit);
        View footView = View.inflate(this, R.layout.foot_view_send_to, null);
        sendToView = (TextView) footView.findViewById(R.id.send_to);
        photoListView.addFooterView(footView);
        photoAdapter = new FollowUpPhotoAdapter(this, photoPaths, photoListView);
        photoListView.setAdapter(photoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 101 is taken as a finished camera capture. The new file's path is
            // rebuilt from ImageCapture's static directory and name, so only the latest capture is
            // recorded.
            if (requestCode == 101) {
                photoPaths.add(ImageCapture.photoDir + File.separator + ImageCapture.photoName);
                photoAdapter.notifyDataSetChanged();
            } else {
                // Any other successful request, such as the 1002 member pick, carries the chosen
                // user: the name is shown and the id is kept in the tag for submitFollowUp.
                sendToView.setText(data.getStringExtra("userName"));
                sendToView.setTag(data.getStringExtra("userId"));
            }
        }
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        photosButton.setOnClickListener(this);
        sendToView.setOnClickListener(this);
        photoListView.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bottom_submit:
            if (validateInput()) {
                submitFollowUp();
            }
            break;
        case R.id.photos:
            // Allows eight photos in all: with eight paths already listed, a toast is shown
            // instead of opening the camera.
            if (photoPaths.size() < 8) {
                ImageCapture.startCapture(this);
            } else {
                showToast(getString(R.string.hint_upload_photo));
            }
            break;
        case R.id.send_to:
            Intent intent = new Intent(this, ChoiceMemberListActivity.class);
            // Flag 1009 is passed through to ChoiceMemberListActivity; the answer returns under
            // request code 1002.
            intent.putExtra("flag", 1009);
            startActivityForResult(intent, 1002);
            break;
        }
    }

    /**
     * Only the description is required; photos and recipient may be left out.
     */
    private boolean validateInput() {
        boolean success = true;
        if (TextUtils.isEmpty(descriptionEdit.getText())) {
            success = false;
            showToast(descriptionEdit.getHint().toString());
        }
        return success;
    }

    private void submitFollowUp() {
        String url = ApiUrls.ADD_FOLLOW_UP;
        HttpRequester httpRequester = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("user_id", UserInfoBean.getInstance().getId());
        // These three values are passed in by the caller through the Intent extras.
        params.put("cus_id", getIntent().getStringExtra("cus_id"));
        params.put("cus_name", getIntent().getStringExtra("cus_name"));
        params.put("type", getIntent().getStringExtra("type"));
        params.put("dev_id", EOAApplication.devId);
        params.put("content", TextUtils.isEmpty(descriptionEdit.getText()) ? "" : descriptionEdit.getText().toString());
        // The recipient id is sent only once a member has been picked, which is also when the tag
        // is set.
        if (!TextUtils.isEmpty(sendToView.getText())) {
            params.put("user_list", sendToView.getTag().toString());
        }
        // Each photo goes out encoded under file0, file1 and so on. A file that cannot be found is
        // skipped with a stack trace, so with three photos and the second missing, the request
        // holds file0 and file2 only.
        for (int i = 0; i < photoPaths.size(); i++) {
            try {
                params.put("file" + i, ImageEncoder.encode(new File(photoPaths.get(i))));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        httpRequester.setRequest(url, params);
        FollowUpSubmitCallback handler = new FollowUpSubmitCallback(this);
        httpRequester.execute(handler);
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when both the text and the photo list are empty; otherwise
        // showBackDialog handles the exit.
        if (TextUtils.isEmpty(descriptionEdit.getText()) && photoPaths.isEmpty()) {
            super.onBackPressed();
        } else {
            showBackDialog();
        }
    }

    private static final String TAG = "AddFollowUpActivity";
}
