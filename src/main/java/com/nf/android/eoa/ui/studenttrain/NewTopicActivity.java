/*
 * Shows a form for posting a new discussion topic as a list of rows, checks the input and sends it
 * as one multipart request. loadItems builds the rows and keeps them in fields. onItemClick,
 * validateInput and buildParams later read those fields. The stick checkbox and curriculum picker
 * are created only when roleType is 1, so roleType must be set before loadItems runs. On a
 * successful reply the activity returns RESULT_OK and finishes.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationUser;
import com.nf.android.eoa.ui.ListViewBaseActivity;
import com.nf.android.eoa.ui.eventtype.CurriculumTypeEnums;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewTopicActivity extends ListViewBaseActivity {

    /**
     * Row items are created in loadItems and kept so clicks, validation and parameter building can
     * read their values; stickItem and curriculumItem stay null unless roleType is 1.
     */
    private CheckboxItem stickItem;
    private PickItem curriculumItem;
    private InputItem titleItem;
    private EditTextItem contentItem;
    private AttachmentListItem2 imageItem;
    /**
     * Created in loadItems and used by onItemClick to open the image selection screen.
     */
    ImagePicker imagePicker;
    TeacherCertificationUser teacherCertificationUser;


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        roleType = intent.getIntExtra("roleType",-1);
        teacherCertificationUser = (TeacherCertificationUser) intent.getSerializableExtra("teacherCertificationUser");
        // The certification user's type decides which rows loadItems creates and what stick status
        // is sent, so the teacherCertificationUser extra has to be present.
        roleType = teacherCertificationUser.getType();
    }

    /**
     * Only the value 1 changes behaviour: it adds the stick and curriculum rows, enables the stick
     * flag and makes the curriculum choice required.
     */
    private int roleType = 0;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(2131099814));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // Rows are matched by identity against the stored item references, not by position.
        if(item == imageItem) {
            // The current attachment list is handed to the picker along with the result callback.
            imagePicker.pickImages(new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    if(data != null) {
                        // The selected image paths come back under the "select_result" key; a
                        // missing list adds nothing.
                        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                        if(paths != null) {
                            for (String path : paths) {
                                // Each path is added as a compressed file, and its click listener
                                // captures that path so that tapping the thumbnail opens the
                                // viewer on that image.
                                imageItem.addCompressedFile(getActivity(), path, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<ExtraFileBean> files = imageItem.getFiles();
                                        ArrayList<String> paths = new ArrayList<>();
                                        int curPosition = 0;
                                        if(files != null) {
                                            for(int i=0;i<files.size();i++) {
                                                paths.add(files.get(i).getFilePath());

                                                // The tapped image is found by its source path; for
                                                // sources a, b, c and a tap on b, curPosition is 1,
                                                // and with no match the viewer opens at 0.
                                                if(!TextUtils.isEmpty(files.get(i).getSourcePath()) && files.get(i).getSourcePath().equals(path)) {
                                                    curPosition = i;
                                                }
                                            }
                                            Intent intent = new Intent(getActivity(), com.nf.android.eoa.ui.eventdetail.ImageDetailActivity.class);
                                            intent.putExtra("flag", 1000);
                                            intent.putExtra("current_item", curPosition);
                                            intent.putStringArrayListExtra("images", paths);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                            // Refreshes once after all selected images have been added, not once
                            // per image.
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            },imageItem.getFiles());
        } else if(curriculumItem == item) {
            DialogUtils.showSelectDialog(getActivity(), "请选择", typeNames, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelect(Dialog dialog, String item, int position) {
                    dialog.dismiss();
                    curriculumItem.setValue(item);
                    // The tag holds the enum's code value as text, and buildParams sends it as
                    // curriculumType.
                    curriculumItem.setTag(String.valueOf(CurriculumTypeEnums.fromName(item).getCodeValue()));
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Order of the choices shown in the curriculum dialog; each name must resolve through
     * CurriculumTypeEnums.fromName.
     */
    public String[] typeNames = {CurriculumTypeEnums.highschool.getCodeName(),
            CurriculumTypeEnums.primaryschool.getCodeName(),
            CurriculumTypeEnums.kindergarten.getCodeName(),
            CurriculumTypeEnums.all.getCodeName()};

    /**
     * Builds the multipart parts: text fields as application/json bodies and each attachment as a
     * file part.
     */
    private HashMap<String, RequestBody> buildParams() {
        HashMap<String, RequestBody> params = new HashMap<>();
        // Only role 1 users can pin a topic; everyone else always sends "0".
        if(roleType  == 1) {
            params.put("stickStatus", RequestBody.create(MediaType.parse("application/json"), stickItem.isChecked() ? "1" : "0"));
        } else {
            params.put("stickStatus", RequestBody.create(MediaType.parse("application/json"), "0"));
        }
        params.put("title", RequestBody.create(MediaType.parse("application/json"), titleItem.getValue()));
        params.put("content", RequestBody.create(MediaType.parse("application/json"), contentItem.getValue()));
        // Uses the picked curriculum when there is one; otherwise, as for users without the
        // picker, it falls back to the certification user's own curriculum type.
        if(curriculumItem != null && !TextUtils.isEmpty(curriculumItem.getTag())) {
            params.put("curriculumType", RequestBody.create(MediaType.parse("application/json"), curriculumItem.getTag()));
        } else {
            params.put("curriculumType", RequestBody.create(MediaType.parse("application/json"), String.valueOf(teacherCertificationUser.getCurriculumType())));
        }

        if(imageItem.getFiles() != null && imageItem.getFiles().size() > 0) {
            // Gives every part a distinct key, so two files become image0 and image1, each with
            // its file name attached.
            int count = 0;
            for(ExtraFileBean bean : imageItem.getFiles()) {
                String path = bean.getFilePath();
                File file = new File(path);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // the file name is smuggled into the part key for the multipart header
                params.put("image" + count +"\"; filename=\"" + file.getName(), requestBody);
                count++;
            }
        }

        return params;
    }

    @Override
    public List<AbsListItem> loadItems() {
        List<AbsListItem> list = new ArrayList<AbsListItem>();

        // For role 1 the stick and curriculum rows come first, then title, content, images and the
        // submit button, each block separated by a divider.
        if(roleType == 1) {
            list.add(new DividerItem(getActivity(), 13));
            stickItem = new CheckboxItem(getActivity(), "置顶");
            stickItem.setClickListenerForIds(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle flips the checked state itself and refreshes the list so the
                    // change shows.
                    stickItem.setChecked2(!stickItem.isChecked());
                    adapter.notifyDataSetChanged();
                }
            }, R.id.bu_toggle);
            list.add(stickItem);
            list.add(new DividerItem(getActivity(),13));
            curriculumItem = new PickItem(getActivity(), "讨论区", true, "请选择");
            list.add(curriculumItem);
        }

        list.add(new DividerItem(getActivity(), 13));
        titleItem = new InputItem(getActivity(), "标题", true, "请输入");
        list.add(titleItem);
        list.add(new DividerItem(getActivity(), 13));
        contentItem = new EditTextItem(getActivity(), "内容", true, "请输入");
        list.add(contentItem);

        imageItem = new AttachmentListItem2(getActivity(), "图片", false);

        list.add(new DividerItem(getActivity(), 13));
        list.add(imageItem);

        imagePicker = new ImagePicker(this);

        // Refreshes the list when an attachment is removed so the row redraws.
        imageItem.setRemoveListener(new AttachmentListItem2.OnRemoveListener() {
            @Override
            public void onRemove(ExtraFileBean bean) {
                adapter.notifyDataSetChanged();
            }
        });

        AbsListItem submitButtonItem = new SubmitButtonItem(getActivity(), "发表");
        // The request is sent only when validation passes.
        submitButtonItem.setClickListenerForIds((view -> {
            if(validateInput()) {
                submitTopic(getActivity(), true);
            }
        }), R.id.bottom_submit);
        list.add(submitButtonItem);

        return list;
    }

    /**
     * Runs its checks in order: title, content, then curriculum for role 1. The first failure
     * shows a toast and returns false.
     */
    public boolean validateInput() {
        if(TextUtils.isEmpty(titleItem.getValue())) {
            ToastUtils.showShortToast(titleItem.getKey() + "不能为空");
            return false;
        }

        if(TextUtils.isEmpty(contentItem.getValue())) {
            ToastUtils.showShortToast(contentItem.getKey() + "不能为空");
            return false;
        }

        // The roleType check comes first because curriculumItem exists only for role 1.
        if(roleType == 1 && TextUtils.isEmpty(curriculumItem.getValue())) {
            ToastUtils.showShortToast("请选择" + curriculumItem.getKey());
            return false;
        }

        return true;
    }

    private void submitTopic(Context context, boolean showLoading ) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        EoaApi api = requestManager.createService(EoaApi.class);
        Call<BaseRespone> call = api.sendKinderGartenPost(buildParams());
        // The callback runs on the request's reply, after the base callback's own handling.
        call.enqueue(new BaseCallback<BaseRespone>(context, requestManager) {

            @Override
            public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                super.onResponse(call, response);
                // A null body leaves the screen open with nothing shown here; a failed reply shows
                // the server's message and keeps the form.
                if(response.body() != null) {
                    if(response.body().success) {
                        ToastUtils.showShortToast("发表话题成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showShortToast(response.body().message);
                    }
                }
            }
        });
    }
}
