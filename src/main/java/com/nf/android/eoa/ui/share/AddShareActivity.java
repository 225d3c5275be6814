/*
 * Builds a share from text and photos, asks for recipients, then uploads everything to SHARE_ADD.
 * Photo paths from a camera capture (request 101) or a picked image URI (request 103) are appended
 * to photoPaths, which the photo list adapter displays. The submit button checks that text was
 * entered, then opens ChoiceMemberListActivity. Any other OK result carrying a userId calls
 * uploadShare. That method sends the text, the recipient ids and each encoded photo, either in the
 * foreground or, when photos are attached, in the background before closing. Back asks for
 * confirmation whenever text or photos would be lost.
 */
package com.nf.android.eoa.ui.share;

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
import com.nf.android.eoa.utils.LogUtils;
import com.nf.android.eoa.utils.AnimationHelper;
import com.nf.android.eoa.utils.imageutil.ImageCapture;
import com.nf.android.eoa.utils.imageutil.ImageEncoder;
import com.nf.android.eoa.utils.imageutil.ImageUriResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class AddShareActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddShareActivity";
    @InjectView(R.id.share_submit)
    private TextView submitButton;

    @InjectView(R.id.description)
    private EditText descriptionInput;

    @InjectView(R.id.photos)
    private ImageView photosView;

    @InjectView(R.id.photo_listview)
    private ListView photoListView;

    /**
     * Paths of the attached photos, also handed to the photo list adapter; every add below is
     * followed by notifyDataSetChanged on that adapter so the list redraws.
     */
    ArrayList<String> photoPaths = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.share));
        setContentView(R.layout.add_share_activity);

        descriptionInput.setHint(R.string.hint_share_content);
        initListeners();
        ((EOAApplication) getApplication()).initialize();
        photoListView.setAdapter(new FollowUpPhotoAdapter(this, photoPaths, photoListView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(TAG, "data = " + data);
        // Cancelled results are ignored, so a dismissed camera or picker adds no path and a
        // dismissed member list sends nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // The camera path is rebuilt from ImageCapture's static directory and file name,
                // not read from the returned intent.
                photoPaths.add(ImageCapture.directory + File.separator + ImageCapture.fileName);
                ((FollowUpPhotoAdapter) photoListView.getAdapter()).notifyDataSetChanged();
            } else if (requestCode == 103) {
                // The picker returns a content URI in data, which is resolved to a file path
                // before it is stored.
                photoPaths.add(ImageUriResolver.resolve(this, data.getData()));
                ((FollowUpPhotoAdapter) photoListView.getAdapter()).notifyDataSetChanged();
            } else {
                // Any other OK result is handled as the reply from the member list started with
                // request code 0x3ea; an empty userId only shows a toast.
                String userId = data.getStringExtra("userId");
                if (TextUtils.isEmpty(userId)) {
                    showToast("请选择分享目标人员");
                } else {
                    uploadShare(data.getStringExtra("userId"));
                }
            }
        }
    }

    private void initListeners() {
        submitButton.setOnClickListener(this);
        photosView.setOnClickListener(this);
        photoListView.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationHelper.clickAnimation(100L));
        switch (v.getId()) {
            case R.id.photos:
                // A new capture starts only while fewer than eight photos are attached; with
                // eight, the hint toast is shown instead.
                if (photoPaths.size() < 8) {
                    ImageCapture.startCapture(this);
                } else {
                    showToast(getString(R.string.hint_upload_photo));
                }
                break;
            case R.id.share_submit:
                if (hasContent()) {
                    Intent intent = new Intent(this, ChoiceMemberListActivity.class);
                    intent.putExtra("flag", 1000);
                    startActivityForResult(intent, 0x3ea);
                }
                break;
        }
    }

    private boolean hasContent() {
        if (TextUtils.isEmpty(descriptionInput.getText())) {
            showToast("请输入分享内容");
            return false;
        }
        return true;
    }

    private void uploadShare(String userIds) {
        HttpRequester requester = new HttpRequester(this);
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("content", TextUtils.isEmpty(descriptionInput.getText()) ? "" : descriptionInput.getText().toString());
        params.put("user_list", userIds);

        // Each photo goes into a parameter named by its index (file0, file1, ...); a missing file
        // is logged and skipped, so if the second of three is gone only file0 and file2 are sent.
        for (int i = 0; i < photoPaths.size(); i++) {
            try {
                params.put("file" + i, ImageEncoder.encode(new File(photoPaths.get(i))));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Without photos the request runs in the foreground and ShareSubmitCallback handles the
        // reply; the callback is attached after the request is issued.
        if (photoPaths.isEmpty()) {
            requester.request(ApiUrls.SHARE_ADD, params);
            requester.setCallback(new ShareSubmitCallback(this));
        } else {
            // Shares with photos are submitted in the background
            requester.requestInBackground(ApiUrls.SHARE_ADD, params);
            showToast("转入后台提交");
            // The activity closes right after queuing the background request, and no result is set
            // on this path.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves at once only when both the text and the photo list are empty; otherwise
        // showBackDialog asks first.
        if (TextUtils.isEmpty(descriptionInput.getText()) && photoPaths.isEmpty()) {
            super.onBackPressed();
        } else {
            showBackDialog();
        }
    }

}
