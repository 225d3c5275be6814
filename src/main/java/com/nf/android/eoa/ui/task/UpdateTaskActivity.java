/*
 * A form for reporting progress on one task, with a numeric indicator kept to two decimal places,
 * a remark, and up to six images chosen by camera or gallery. The task id and unit arrive as
 * intent extras "taskid" and "unit". Submitting sends everything, including the image files, to
 * UPDATE_TASK. The screen finishes on success and sets RESULT_OK only when the server reports the
 * task state as T_FINISH.
 */
package com.nf.android.eoa.ui.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.loopj.android.http.RequestParams;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.ImagePathAdapter;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.utils.imageutil.ImageRotator;
import com.nf.android.eoa.utils.imageutil.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateTaskActivity extends ImmersiveBaseActivity implements View.OnClickListener {

    @BindView(R.id.task_describe)
    TextView taskDesc;
    @BindView(R.id.task_target)
    EditText taskTarget;
    @BindView(R.id.task_unit)
    TextView unit;
    @BindView(R.id.task_submit)
    TextView submit;
    @BindView(R.id.task_img)
    ImageView photos;
    @BindView(R.id.gl_images_task)
    ListView gallery;


    /**
     * Shared by reference with the ImagePathAdapter and the image detail screen, so adding to it
     * and then calling notifyDataSetChanged is how the gallery updates.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Choices are matched by their text in showImagePicker, so index 0 must stay the camera option
     * and index 1 the gallery option.
     */
    public final String[] photoOptions = {"拍照", "从本地选择"};

    @Override
    public void initView(Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_update_task;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 101 appends a fixed path built from StoragePaths, and 103 resolves the
            // returned content URI to a file path. Picks made through showImagePicker arrive
            // through its callback instead.
            if (requestCode == 101) {
                imagePaths.add(StoragePaths.uploadDir + File.separator + StoragePaths.cacheDir);
                ((ImagePathAdapter) gallery.getAdapter()).notifyDataSetChanged();
            } else if (requestCode == 103) {
                String realPathFromURI = AppStorage.getPathFromUri(this, data.getData());
                imagePaths.add(realPathFromURI);
                ((ImagePathAdapter) gallery.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when no image has been added and the indicator is empty; an entered
        // remark alone does not trigger the exit dialog.
        if (imagePaths.isEmpty() && TextUtils.isEmpty(taskTarget.getText())) {
            super.onBackPressed();
        } else {
            DialogUtils.showExitDialog(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the image button and the submit button register this listener, so any id other than
        // task_img means submit.
        if (v.getId() == R.id.task_img) {
            // The six-image cap is checked before the picker opens; the gallery picker is also
            // capped at the remaining slots.
            if (imagePaths.size() < 6) {
                showImagePicker(new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, int requestCode, Intent data) {
                        if (data != null) {
                            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                            if (paths != null) {
                                imagePaths.addAll(paths);
                                ((ImagePathAdapter) gallery.getAdapter()).notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else {
                ToastUtils.showShortToast("上传图片不能超出6张！");
            }
        } else {
            submitUpdate();
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleColor(Color.WHITE).setTitle(getString(R.string.event_process));
    }

    private void setupViews() {
        gallery.setAdapter(new ImagePathAdapter(this, imagePaths, gallery));
        unit.setText(getIntent().getStringExtra("unit"));
        taskDesc.setHint("备注");
        submit.setText(R.string.update);
        photos.setOnClickListener(this);
        submit.setOnClickListener(this);
        taskTarget.addTextChangedListener(new TextWatcher() {
            // Start offset of the latest edit, used to put the cursor back after the text is
            // trimmed.
            int changeStart = 0;
            // Guards the trim branch against the nested afterTextChanged call that setText
            // triggers.
            boolean updating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the dot plus two digits: for "12.345", dotIndex is 2 and the length 6
                // exceeds 5, so the text becomes "12.34".
                int posIndex = 3;
                int dotIndex = s.toString().indexOf(".");

                // A leading dot gets a zero in front, so ".5" becomes "0.5" with the cursor after
                // the dot.
                if (s.toString().startsWith(".")) {
                    taskTarget.setTag(changeStart);
                    taskTarget.setText("0" + s.toString());
                    taskTarget.setSelection(2);
                } else if (s.toString().contains(".")
                        && s.length() > (dotIndex + posIndex)
                        && !updating) {
                    // The trimmed text re-enters this method through setText; updating blocks that
                    // nested pass from trimming again.
                    CharSequence sequence = s.subSequence(0, dotIndex + posIndex);
                    updating = true;
                    taskTarget.setTag(changeStart);
                    taskTarget.setText(sequence);
                    taskTarget.setSelection((Integer) taskTarget.getTag());
                    updating = false;
                }
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UpdateTaskActivity.this, ImageDetailActivity.class);
                intent.putStringArrayListExtra("images", imagePaths);
                intent.putExtra("current_item", position);
                // Opens the full-size viewer at the tapped image with flag 1000, passing the whole
                // list.
                intent.putExtra("flag", 1000);
                startActivity(intent);
            }
        });
    }

    public void showImagePicker(final ActivityResultHelper.ActivityResultCallback callback) {
        DialogUtils.showSelectDialog(this, "选择图片", photoOptions, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String text, int position) {
                if (text.equals(photoOptions[0])) {
                    // Taking a photo requires external storage to be mounted; otherwise a toast
                    // asks for an SD card.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        ImageSelector.ImageSelectorBuilder builder = ImageSelector.builder();
                        builder.onlyTakePhoto(true);
                        builder.setTitleTextColor(Color.WHITE);
                        builder.start(UpdateTaskActivity.this, 17, true, callback);
                    } else {
                        ToastUtils.showShortToast("请插入SD卡！");
                    }
                } else if (text.equals(photoOptions[1])) {
                    // Limits the gallery pick to the slots left: with 4 images already added, at
                    // most 2 can be selected.
                    int existImgs = imagePaths == null ? 0 : imagePaths.size();
                    ImageSelector.ImageSelectorBuilder builder = ImageSelector.builder();
                    builder.useCamera(true);
                    builder.setSingle(false);
                    builder.setViewImage(true);
                    builder.setMaxSelectCount(6 - existImgs);
                    builder.setTitleTextColor(Color.WHITE);
                    builder.start(UpdateTaskActivity.this, 17, true, callback);
                }
                // The choice dialog closes after any option, including when the camera branch only
                // shows the storage toast.
                dialog.dismiss();
            }
        });
    }

    private void submitUpdate() {
        // Validates the indicator first and then the remark; the request is sent only when both
        // are non-empty.
        if (TextUtils.isEmpty(taskTarget.getText())) {
            ToastUtils.showShortToast("请输入任务指标");
        } else if (TextUtils.isEmpty(taskDesc.getText())) {
            ToastUtils.showShortToast("请输入备注");
        } else {
            AsyncHttpClientUtil clientUtil = new AsyncHttpClientUtil(this);
            RequestParams params = new RequestParams();
            params.put("userId", UserInfoBean.getInstance().getId());
            params.put("companyId", UserInfoBean.getInstance().getCompany_id());
            params.put("taskId", getIntent().getStringExtra("taskid"));
            params.put("taskCommitDesc", taskDesc.getText().toString());
            params.put("indicators", taskTarget.getText().toString());
            params.put("unit", unit.getText().toString());

            // Each image is fixed for orientation and attached as "file0", "file1" and so on. An
            // image whose file cannot be found is logged and skipped, leaving a gap in the
            // numbering.
            for (int i = 0; i < imagePaths.size(); i++) {
                try {
                    String path = imagePaths.get(i);
                    File file = ImageRotator.fixOrientation(new File(path));
                    params.put("file" + i, file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            clientUtil.request(URLConstant.UPDATE_TASK, params);
            clientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
                @Override
                public void onResult(boolean success, Vesion2ResponeEnity enity) {
                    if (success) {
                        ToastUtils.showShortToast("任务更新成功");
                        try {
                            // The server's entry is read as JSON. A parse failure is logged and
                            // the screen still finishes, without setting a result.
                            JSONObject jsonObject = new JSONObject(enity.entry);
                            if ("T_FINISH".equals(jsonObject.optString("taskState"))) {
                                setResult(Activity.RESULT_OK);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        finish();
                    } else if (enity != null && !TextUtils.isEmpty(enity.message)) {
                        ToastUtils.showShortToast(enity.message);
                    }
                }
            });
        }
    }
}
