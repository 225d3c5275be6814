/*
 * Screen for composing and sending a notice: initView stacks a type picker, a required text field,
 * an attachment picker and a recipient picker into one ListModuleAdapter, separated by dividers,
 * and the send button runs validate before publish. Each picker writes its choice back into the
 * matching item and calls notifyDataSetChanged so the list redraws. Recipients are kept both as
 * the DepMember array, used to preselect them on the next pick, and as a comma-joined id string.
 * buildParams sends that id string with the type, the content and any attachment files. A
 * successful save returns RESULT_OK and closes the screen.
 */
package com.nf.android.eoa.ui.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.ExtraFileItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.ui.contactnew.ContactPickActivity;
import com.nf.android.eoa.ui.contactnew.DepMember;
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

public class AddNoticeActivity extends ImmersiveBaseActivity {

    @BindView(R.id.listView)
    ListView extraFileListView;

    ListModuleAdapter adapter;
    private List<AbsListItem> items;
    private PickItem noticeTypeItem;
    private EditTextItem contentItem;
    private PickItem sendToItem;
    ExtraFileItem extraFileItem;
    /**
     * Comma-separated user_id values of the chosen recipients, sent as the userList part; it stays
     * null until a pick returns RESULT_OK.
     */
    private String userListIds;
    /**
     * Last recipient array returned by ContactPickActivity, passed back to it so earlier choices
     * show as selected.
     */
    private DepMember selectedMembers[];
    ImagePicker imagePicker;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_notice;
    }


    @Override
    protected void setTitleBar() {
        titleBar.setTitleText("发公告").setTitleColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order of adds fixes the on-screen order, with each item placed under a 13-unit
        // divider.
        items = new ArrayList<>();
        //实例化控件 基础设置
        //公告类型
        items.add(new DividerItem(this, 13));
        noticeTypeItem = new PickItem(this, "公告类型", true, "请选择");
        noticeTypeItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeTypeDialog();
            }
        });
        items.add(noticeTypeItem);
        //公告内容
        items.add(new DividerItem(this, 13));
        contentItem = new EditTextItem(this, "公告内容", true, "请输入");
        items.add(contentItem);
        //附件
        items.add(new DividerItem(this, 13));
        extraFileItem = new ExtraFileItem(this, "附件", false, "");
        imagePicker = new ImagePicker(this);
        // The current attachment list is handed to the picker so it can build on files already
        // chosen, and AddNoticeImageResult receives the outcome.
        extraFileItem.setClickListener(view -> {
            imagePicker.pick(new AddNoticeImageResult(this), extraFileItem.getExtraFiles());
        });
        extraFileItem.setRemoveListener(new ExtraFileItem.RemoveListener() {
            @Override
            public void onRemove(ExtraFileBean model) {
                // The item removes the file itself, so only a redraw is needed here.
                adapter.notifyDataSetChanged();
            }
        });
        items.add(extraFileItem);
        //发送给
        items.add(new DividerItem(this, 13));
        sendToItem = new PickItem(this, "发送给", true, "请选择");
        sendToItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityResultHelper activityResultHelper = new ActivityResultHelper(getActivity());
                Intent intent = new Intent(getActivity(), ContactPickActivity.class);
                intent.putExtra("isSingleMode", false);
                // Only a non-empty earlier selection is sent, so the first pick opens with nothing
                // preselected.
                if (selectedMembers != null && selectedMembers.length > 0) {
                    intent.putExtra("reChooseDepmembers", selectedMembers);
                }
                activityResultHelper.start(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A cancelled pick leaves the earlier recipients and label untouched.
                        if (resultCode == RESULT_OK) {
                            selectedMembers = (DepMember[]) data.getSerializableExtra("depMembersArrays");
                            if (selectedMembers != null) {
                                // Joins the ids with commas and no trailing separator, e.g. ids 5,
                                // 8 and 9 give "5,8,9".
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < selectedMembers.length; i++) {
                                    builder.append(selectedMembers[i].user_id);
                                    if (i != selectedMembers.length - 1) {
                                        builder.append(",");
                                    }
                                }
                                userListIds = builder.toString();
                                // The label shows the first member's name, then 等 and the count,
                                // e.g. a name followed by 等3人 for three members; validate later
                                // reads this label, not userListIds.
                                sendToItem.setValue(selectedMembers[0].getUserName() + "等" + selectedMembers.length + "人");
                                adapter.notifyDataSetChanged();
                            } else {
                                // A null array clears both the ids and the label, so validate
                                // blocks sending until recipients are picked again.
                                userListIds = "";
                                sendToItem.setValue("");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
        items.add(sendToItem);

        //发布
        findViewById(R.id.btn_send).setOnClickListener(view -> {
            // publish runs only when all three required values are present, and it shows the
            // loading indicator while saving.
            if (validate()) {
                publish(getActivity(), true);
            }
        });

        // The adapter is created after every item exists; the listeners above use this field only
        // when clicked, which is after this assignment.
        adapter = new ListModuleAdapter<>(this, items);
        extraFileListView.setAdapter(adapter);
        extraFileListView.setBackgroundColor(getResources().getColor(R.color.bg_color));
    }


    private void showNoticeTypeDialog() {
        // Options come from the noticeTypes string array, and the chosen text itself, not its
        // index, becomes the type value sent to the server.
        DialogUtils.showResourceListDialog(this, "公告类型", R.array.noticeTypes, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelect(Dialog dialog, String content, int index) {
                noticeTypeItem.setValue(content);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * 校验
     */
    private boolean validate() {
        // Checks run in screen order and stop at the first empty value, so only one toast shows
        // per tap.
        if (TextUtils.isEmpty(noticeTypeItem.getValue())) {
            ToastUtils.showShortToast("请选择公告类型");
            return false;
        }

        if (TextUtils.isEmpty(contentItem.getValue())) {
            ToastUtils.showShortToast("请输入公告内容");
            return false;
        }
        // Recipients are checked through the picker label, which is only set together with
        // userListIds.
        if (TextUtils.isEmpty(sendToItem.getValue())) {
            ToastUtils.showShortToast("请选择发送人");
            return false;
        }
        return true;
    }


    /**
     * 发布
     */
    private void publish(Context ctx, boolean isShowLoading) {

        RequestManager.Builder rBuilder = new RequestManager.Builder();
        rBuilder.setShowLoading(isShowLoading);
        // The loading state belongs to this manager, which is also passed to BaseCallback.
        final RequestManager manager = rBuilder.build(ctx);

        manager.createService(EoaApi.class)
                .saveNotice(
                        buildParams()
                )
                .enqueue(new BaseCallback<BaseRespone>(ctx, manager) {
                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The base callback does the shared response handling before the body is
                        // checked here.
                        super.onResponse(call, response);
                        // A null body gives no toast, and the screen stays open.
                        if (response.body() != null) {
                            BaseRespone baseRespone = response.body();
                            if (baseRespone.success) {
                                ToastUtils.showShortToast("发布公告成功");
                                // RESULT_OK lets the screen that started this one know that a
                                // notice was saved.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                // On a failed save the server's message is shown, and the form is
                                // kept so the user can retry.
                                ToastUtils.showShortToast(response.body().message);
                            }
                        }
                    }
                });
    }

    /**
     * 构建请求参数，附件按 multipart 文件上传
     */
    private HashMap<String, RequestBody> buildParams() {
        HashMap<String, RequestBody> params = new HashMap<>();
        // The three text values go as separate parts keyed type, content and userList.
        params.put("type", RequestBody.create(MediaType.parse("application/json"), noticeTypeItem.getValue()));
        params.put("content", RequestBody.create(MediaType.parse("application/json"), contentItem.getValue()));
        params.put("userList", RequestBody.create(MediaType.parse("application/json"), userListIds));

        // Attachments are optional; with none, only the three text parts are sent.
        if (extraFileItem.getExtraFiles() != null && extraFileItem.getExtraFiles().size() > 0) {
            int i = 0;
            for (ExtraFileBean bean : extraFileItem.getExtraFiles()) {
                String filePath = bean.getPath();
                File file = new File(filePath);
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // The key embeds a closing quote and a filename attribute, so when it is written
                // into a Content-Disposition name value the part is sent as a named file; e.g. a
                // second file photo.jpg gets the key image1"; filename="photo.jpg. The counter
                // keeps keys distinct even when files share a name.
                String filedName = "image" + i + "\"; filename=\"" + file.getName();
                params.put(filedName, imageBody);
                i++;
            }
        }
        return params;
    }
}
