/*
 * Builds and sends a work report. The user picks a type from a list dialog, types the content,
 * attaches up to eight photos by camera or picker, and chooses a recipient from the member list
 * screen. Photos and the recipient come back through onActivityResult into photoPaths and
 * selectedUserId. The photo list's adapter shares photoPaths, so every add is followed by a
 * notify. Submitting first checks the three required fields, then posts the text fields with each
 * photo encoded under an indexed key.
 */
package com.nf.android.eoa.ui.backlog;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.FollowUpPhotoAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.nf.android.eoa.ui.ChoiceMemberListActivity;
import com.nf.android.eoa.ui.appear.AppearTabActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.imageutil.ImageCapture;
import com.nf.android.eoa.utils.imageutil.ImageEncoder;
import com.nf.android.eoa.utils.imageutil.ImageUriResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class BacklogReportFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.bottom_submit)
    private TextView         submitButton;
    @InjectView(R.id.appear_type)
    TextView                 typeView;
    @InjectView(R.id.description)
    private EditText         descriptionEdit;
    @InjectView(R.id.photos)
    private ImageView        photosView;
    @InjectView(R.id.photo_listview)
    private ListView         photoListView;

    /**
     * Lives in the photo list footer rather than in the inflated layout, so it exists only after
     * initViews; shows the chosen recipient's name.
     */
    private TextView         sendToView;
    /**
     * Set only from the member picker's result and sent as user_list.
     */
    private String           selectedUserId;

    private FollowUpPhotoAdapter imageAdapter;
    /**
     * Same list the adapter is built on. Entries are file paths, either ImageCapture's fixed photo
     * path or a path resolved from a picked image URI.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        descriptionEdit.setHint(R.string.hint_appear_content);

        View footView = View.inflate(getActivity(), R.layout.foot_view_send_to, null);
        sendToView = (TextView) footView.findViewById(R.id.send_to);
        // The recipient row sits in the list footer, below the photos.
        photoListView.addFooterView(footView);
        imageAdapter = new FollowUpPhotoAdapter(getActivity(), photoPaths, photoListView);
        photoListView.setAdapter(imageAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_appear_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews() must run before initListeners(), because initListeners() registers a click
        // listener on sendToView, which initViews() inflates from the footer.
        initViews();
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // 101 is the camera result; the stored path is ImageCapture's photoDir joined to
            // photoName with the file separator.
            case 101:
                // captured photo
                photoPaths.add(ImageCapture.photoDir + File.separator
                        + ImageCapture.photoName);
                imageAdapter.notifyDataSetChanged();
                break;

            // 103 is the image pick; the returned URI is turned into a file path before it is
            // stored.
            case 103:
                // picked image
                photoPaths.add(ImageUriResolver.resolvePath(getActivity(),
                        data.getData()));
                imageAdapter.notifyDataSetChanged();
                break;
            // Every other OK result, including the 1002 member pick, is read as a recipient choice
            // and must carry userId and userName extras.
            default:
                // chosen recipient
                selectedUserId = data.getStringExtra("userId");
                sendToView.setText(data.getStringExtra("userName"));
                break;
            }

        }
    }

    private void initListeners() {
        submitButton.setOnClickListener(this);
        photosView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        sendToView.setOnClickListener(this);

        photoListView.setOnItemClickListener(new ReportPhotoItemClickListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.right_action:
            startActivity(new Intent(getActivity(), AppearTabActivity.class));
            break;

        case R.id.bottom_submit:
            if (validateInput()) {
                submit();
            }
            break;
        case R.id.photos:
            // Caps the list at eight photos: with seven attached the camera still opens, and with
            // eight the limit toast shows.
            if (photoPaths.size() < 8) {
                ImageCapture.startCapture((BaseActivity) getActivity());
            } else {
                ((BaseActivity) getActivity()).showToast(getString(R.string.hint_upload_photo));
            }
            break;
        case R.id.appear_type:
            showTypeDialog();
            break;
        // Request code 1002 is handled by the default branch of onActivityResult.
        case R.id.send_to:
            Intent intent = new Intent(getActivity(), ChoiceMemberListActivity.class);
            intent.putExtra("flag", 1002);
            startActivityForResult(intent, 1002);
            break;
        default:
            break;
        }

    }

    private boolean validateInput() {
        // Checks type, then content, then recipient, and reports only the first empty one by
        // toast; returns true only when all three hold text.
        if (TextUtils.isEmpty(typeView.getText())) {
            ((BaseActivity) getActivity()).showToast("请选择汇报类型");
        } else if (TextUtils.isEmpty(descriptionEdit.getText())) {
            ((BaseActivity) getActivity()).showToast("请输入汇报内容");
        } else if (TextUtils.isEmpty(sendToView.getText())) {
            ((BaseActivity) getActivity()).showToast("请选择汇报对象");
        } else
            return true;
        return false;
    }

    private void submit() {
        HttpRequester req = new HttpRequester(getActivity());
        RequestParams params = new RequestParams();
        params.put("company_id", UserInfoBean.getInstance().getCompany_id());
        params.put("user_id", UserInfoBean.getInstance().getId());
        params.put("dev_id", EOAApplication.deviceId);
        params.put("type", typeView.getText().toString());
        params.put("content", descriptionEdit.getText().toString());
        params.put("user_list", selectedUserId);
        // Each photo is sent as file0, file1 and so on by list index. A photo whose file is not
        // found is skipped, so the keys can have a gap, for example file0 and file2.
        for (int i = 0; i < photoPaths.size(); i++) {
            try {
                params.put("file" + i, ImageEncoder.encode(new File(photoPaths.get(i))));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        req.setRequest(ApiUrls.reportSubmit, params);
        req.send(new ReportSubmitCallback(this));

    }

    /**
     * Offers the appear_types array; the chosen entry is handled by a listener that holds this
     * fragment.
     */
    private void showTypeDialog() {
        DialogUtils.showListDialog(getActivity(), getString(R.string.report_type),
                R.array.appear_types, new ReportTypeDialogListener(this));
    }

}
