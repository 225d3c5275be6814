/*
 * Second page of a staff form: it collects document images, grouped by type, and a handwritten
 * signature into a ShareHrStaff record, then hands that record to an ItemCallback. The record
 * arrives as an EventBus FilterEntry with id 19, either before or after the list is built, and
 * loadAttachments spreads its attachments over the seven FileListItem groups by fileType. Images
 * come from ImagePicker and the signature from SignatureActivity. On submit, and whenever the
 * fragment stops, local paths are folded back into hrStaff's attachment list and replaced server
 * files are queued in its delete-id list before the record goes to the submitter.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.SignatureItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.FileListItem;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.apphr.SignatureActivity;
import com.nf.android.eoa.ui.business.apphr.ItemCallback;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ElSignatureSecondPageFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    ListView listView;
    private List<AbsListItem> items;
    private ListModuleAdapter adapter;

    /**
     * Set through setUploader; while it is null the submit button does nothing, but
     * onFragmentStopLazy calls it directly.
     */
    private ItemCallback submitter;

    /**
     * Each group maps to one fileType in loadAttachments (id card 1, residence 2, bank card 3,
     * other 5, person photo 8, leave job 9, education 10), and its tag becomes the uploadFileName
     * of local attachments.
     */
    private FileListItem idCardItem;
    private FileListItem residenceItem;
    private FileListItem bankCardItem;
    private FileListItem educationItem;
    private FileListItem otherItem;
    private FileListItem personPhotoItem;
    private FileListItem leaveJobItem;
    private SignatureItem signatureItem;
    /**
     * Both are created in initItems; photoPicker serves only personPhotoItem, and filePicker
     * serves every other FileListItem.
     */
    ImagePicker filePicker;
    ImagePicker photoPicker;

    /**
     * Starts as an empty record in onCreate and is replaced by each matching event; every
     * collection step writes into this object.
     */
    private ShareHrStaff hrStaff;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here, before the view exists, lets a record posted early be stored and shown
        // later by onCreateViewLazy; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        hrStaff = new ShareHrStaff();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The items must be built by initItems before receiveShareHRStaff can fill them, so the
        // record is replayed only after that call.
        setContentView(com.nf.android.eoa.R.layout.app_hr_fragment);
        listView = (ListView) findViewById(com.nf.android.eoa.R.id.listView);
        Button submit = (Button) findViewById(com.nf.android.eoa.R.id.finish);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit checks two things: the id card group needs at least one file and the
                // signature needs a URL. If either is missing, a toast is shown and nothing is
                // collected or sent.
                if (submitter != null) {
                    if(idCardItem.getFiles()==null || idCardItem.getFiles().size()==0){
                        ToastUtils.showShortToast("请上传身份证正反面");
                        return;
                    }else if(TextUtils.isEmpty(signatureItem.getSignatureUrl())){
                        ToastUtils.showShortToast("请手写签名");
                        return;
                    }
                    // Local files of every group, then the signature, are merged into hrStaff
                    // before it is passed on, so the callback receives one complete record.
                    addLocalAttachments(idCardItem);
                    addLocalAttachments(residenceItem);
                    addLocalAttachments(bankCardItem);
                    addLocalAttachments(educationItem);
                    addLocalAttachments(personPhotoItem);
                    addLocalAttachments(leaveJobItem);
                    addLocalAttachments(otherItem);
                    addSignatureAttachment(signatureItem);
                    submitter.onItemChanged(1, hrStaff);
                }
            }
        });
        initItems();
        // A record that arrived before the list was built is shown now.
        if (hrStaff != null) {
            // A synthetic event with id 19 carrying the current record reuses the event handler,
            // which also fills the signature item; initItems alone only fills the file groups.
            FilterEntry entry = new FilterEntry(19);
            entry.setTag(hrStaff);
            receiveShareHRStaff(entry);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();

        // Does the same collection as submit but without the checks, then reports the record
        // through onItemRemoved with the same index 1.
        addLocalAttachments(idCardItem);
        addLocalAttachments(residenceItem);
        addLocalAttachments(bankCardItem);
        addLocalAttachments(educationItem);
        addLocalAttachments(personPhotoItem);
        addLocalAttachments(leaveJobItem);
        addLocalAttachments(otherItem);
        addSignatureAttachment(signatureItem);
        submitter.onItemRemoved(1, hrStaff);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AbsListItem item = (AbsListItem) adapter.getItem(position);
        // Disabled items ignore taps.
        if (!item.isEnabled())
            return;

        // personPhotoItem is tested first because it is also a FileListItem; without this order it
        // would use filePicker instead of photoPicker.
        if (item == personPhotoItem) {
            // The current files are passed to the picker, and the result carries chosen paths
            // under "select_result". Each path is compressed into the group with a click listener
            // that opens the gallery at that image.
            photoPicker.pick(new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (null != data) {
                        ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                        if (null != pathList) {
                            for (final String s : pathList) {
                                personPhotoItem.addCompressedImage(getActivity(), s, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Paths shown use getFinalPath while matching uses
                                        // getPath. For example, with files [a, b, c] and s equal
                                        // to b's path, index is 1; with no match, index stays 0.
                                        List<ExtraFileBean> files = personPhotoItem.getFiles();
                                        ArrayList<String> finalPaths = new ArrayList<>();
                                        int index = 0;
                                        if (files != null) {
                                            for (int i = 0; i < files.size(); i++) {
                                                finalPaths.add(files.get(i).getFinalPath());
                                                if (!TextUtils.isEmpty(files.get(i).getPath()) && files.get(i).getPath().equals(s)) {
                                                    index = i;
                                                }
                                            }
                                            Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                                            intent.putExtra("flag", 1000);
                                            intent.putExtra("current_item", index);
                                            intent.putStringArrayListExtra("images", finalPaths);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                            // The list is refreshed once, after all selected paths are added.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }, personPhotoItem.getFiles());
        } else if (item instanceof FileListItem) {
            final FileListItem file = (FileListItem) item;

            filePicker.pick(new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (null != data) {
                        ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                        if (null != pathList) {
                            for (final String s : pathList) {
                                file.addCompressedImage(getActivity(), s, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<ExtraFileBean> files = file.getFiles();
                                        ArrayList<String> finalPaths = new ArrayList<>();
                                        int index = 0;
                                        if (files != null) {
                                            for (int i = 0; i < files.size(); i++) {
                                                finalPaths.add(files.get(i).getFinalPath());
                                                if (!TextUtils.isEmpty(files.get(i).getPath()) && files.get(i).getPath().equals(s)) {
                                                    index = i;
                                                }
                                            }
                                            Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                                            intent.putExtra("flag", 1000);
                                            intent.putExtra("current_item", index);
                                            intent.putStringArrayListExtra("images", finalPaths);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }, file.getFiles());
        }//个人签名点击
        else if (item == signatureItem) {
            // The signature is applied only on RESULT_OK with a non-empty "finalPath"; a cancelled
            // signing leaves the previous one.
            ActivityResultHelper helper = new ActivityResultHelper(getActivity());
            helper.startForResult(new Intent(getActivity(), SignatureActivity.class), new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        String signaturePath = data.getStringExtra("finalPath");
                        if (!TextUtils.isEmpty(signaturePath)) {
                            signatureItem.setSignatureUrl(signaturePath);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareHRStaff(FilterEntry eventMessage) {
        // Only events with id 19 whose tag is a ShareHrStaff are taken; anything else is ignored.
        // It runs on the main thread, so it may touch the adapter.
        if (eventMessage.getId() == 19 && eventMessage.getTag() != null) {
            if (eventMessage.getTag() instanceof ShareHrStaff) {
                hrStaff = (ShareHrStaff) eventMessage.getTag();
                // Until the list is built the record is only kept; onCreateViewLazy shows it.
                if (adapter == null) {
                    return;
                }
                loadAttachments(idCardItem, 1);
                loadAttachments(personPhotoItem, 8);
                loadAttachments(bankCardItem, 3);
                loadAttachments(educationItem, 10);
                loadAttachments(residenceItem, 2);
                loadAttachments(leaveJobItem, 9);
                loadAttachments(otherItem, 5);
                // Type 6 wins and stops the scan, and its file is prefixed with getResUrl; a type
                // 0 entry with a file is used as is but can be overridden by later entries. For
                // example, [0:"a", 6:"b"] gives resUrl+"b", while [0:"a", 0:"c"] gives "c".
                List<Attachment> list = hrStaff.getAttachmentList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Attachment attachment = list.get(i);
                        if (attachment.fileType == 6) {
                            signatureItem.setData(attachment);
                            signatureItem.setSignatureUrl(UserInfoBean.getInstance().getResUrl() + attachment.file);
                            break;
                        } else {
                            if (attachment.fileType == 0 && !TextUtils.isEmpty(attachment.file)) {
                                signatureItem.setData(attachment);
                                signatureItem.setSignatureUrl(attachment.file);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static ElSignatureSecondPageFragment newInstance(int index) {
        // The arguments carry only the boolean under "intent_boolean_lazyLoad", set to false;
        // index is not stored.
        ElSignatureSecondPageFragment pageFragment = new ElSignatureSecondPageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Order of adds sets on-screen order: the tip, then seven groups each followed by a divider,
     * then the signature. listView must already be found before this runs.
     */
    public void initItems() {
        filePicker = new ImagePicker(getActivity(), 6);
        photoPicker = new ImagePicker(getActivity(), 1);
        items = new ArrayList<>();

        // Shared by all groups. Only files that carry a server id are queued in deleteFileIdList,
        // which is created on first use; a local file's attachment, collected on a stop, is
        // dropped from hrStaff.
        FileListItem.FileRemoveListener fileRemoveListener = new FileListItem.FileRemoveListener() {
            @Override
            public void onRemove(ExtraFileBean b) {
                if (!TextUtils.isEmpty(b.getId())) {
                    List<String> ids = hrStaff.getDeleteFileIdList();
                    if (ids == null) {
                        ids = new ArrayList<>();
                        hrStaff.setDeleteFileIdList(ids);
                    }
                    ids.add(b.getId());
                } else if (hrStaff.getAttachmentList() != null) {
                    List<Attachment> attachments = hrStaff.getAttachmentList();
                    // Walking backwards keeps indices of entries not yet visited valid after a
                    // removal, so every matching entry is removed.
                    for (int i = attachments.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(attachments.get(i).file, b.getFinalPath())) {
                            attachments.remove(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };

        // 添加提示条
        StyledTextItem tipTextItem = new StyledTextItem(getActivity(), "拍照时请保持光线充足，正对材料方向，对焦后进行拍照，确保图片清晰可见。", getActivity().getResources().getColor(R.color.colorPrimary));
        tipTextItem.setGravity(Gravity.LEFT);
        tipTextItem.setTextSize(14.0F);
        tipTextItem.setMargins(8.0F, 8.0F, 8.0F, 8.0F);
        tipTextItem.setBackgroundColor(Color.parseColor("#EBF3FF"));
        items.add(tipTextItem);

        idCardItem = new FileListItem(getActivity(), "身份证原件", true);
        idCardItem.setRemark("请上传身份证正反面");
        idCardItem.setDeletable(true);
        idCardItem.setRemoveListener(fileRemoveListener);
        // Each group loads its files from hrStaff right away, so a record stored before the view
        // was built appears with the list.
        loadAttachments(idCardItem, 1);
        idCardItem.setTag("idCardFile");
        items.add(idCardItem);
        items.add(new DividerItem(getActivity(), 13));

        personPhotoItem = new FileListItem(getActivity(), "个人证件照", false);
        personPhotoItem.setRemark("请上传最近一寸免冠照片");
        personPhotoItem.setDeletable(true);
        personPhotoItem.setRemoveListener(fileRemoveListener);
        loadAttachments(personPhotoItem, 8);
        personPhotoItem.setTag("personFile");
        items.add(personPhotoItem);
        items.add(new DividerItem(getActivity(), 13));

        bankCardItem = new FileListItem(getActivity(), "银行工资卡", false);
        bankCardItem.setDeletable(true);
        bankCardItem.setRemark("请上传用于发放工资的银行卡");
        bankCardItem.setRemoveListener(fileRemoveListener);
        loadAttachments(bankCardItem, 3);
        bankCardItem.setTag("bankCardFile");
        items.add(bankCardItem);
        items.add(new DividerItem(getActivity(), 13));

        educationItem = new FileListItem(getActivity(), "学历证明", false);
        educationItem.setDeletable(true);
        educationItem.setRemark("请上传个人获得的学历学位证件");
        educationItem.setRemoveListener(fileRemoveListener);
        loadAttachments(educationItem, 10);
        educationItem.setTag("educationFile");
        items.add(educationItem);
        items.add(new DividerItem(getActivity(), 13));

        residenceItem = new FileListItem(getActivity(), "户口本原件", false);
        residenceItem.setRemark("请上传户口本首页、户别页和本人页");
        residenceItem.setDeletable(true);
        residenceItem.setRemoveListener(fileRemoveListener);
        loadAttachments(residenceItem, 2);
        residenceItem.setTag("residenceFile");
        items.add(residenceItem);
        items.add(new DividerItem(getActivity(), 13));

        leaveJobItem = new FileListItem(getActivity(), "上家公司离职证明", false);
        leaveJobItem.setRemark("请上传离职证明，确保您与上家公司已解除劳动关系");
        leaveJobItem.setDeletable(true);
        leaveJobItem.setRemoveListener(fileRemoveListener);
        leaveJobItem.setTag("leaveJobFile");
        loadAttachments(leaveJobItem, 9);
        items.add(leaveJobItem);
        items.add(new DividerItem(getActivity(), 13));

        otherItem = new FileListItem(getActivity(), "其他", false);
        otherItem.setDeletable(true);
        otherItem.setRemark("请上传公司要求的其他入职材料");
        otherItem.setRemoveListener(fileRemoveListener);
        loadAttachments(otherItem, 5);
        otherItem.setTag("otherFile");
        items.add(otherItem);
        items.add(new DividerItem(getActivity(), 13));

        // The signature item is filled only by receiveShareHRStaff or by SignatureActivity, not by
        // loadAttachments.
        signatureItem = new SignatureItem(getActivity());
        items.add(signatureItem);

        // The adapter is created last; receiveShareHRStaff treats a null adapter as "list not
        // built yet".
        adapter = new ListModuleAdapter<>(getActivity(), items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if hrStaff is null, and leaves the group unchanged if the record has no
     * attachment list. Otherwise it replaces the group's files with one bean per attachment of
     * this fileType, even when none match, which gives an empty list. Each bean keeps its server
     * id, so removing it later queues that id for deletion.
     */
    public void loadAttachments(final FileListItem fileItem, int type) {
        if (hrStaff == null)
            return;
        List<Attachment> attachmentList = hrStaff.getAttachmentList();
        if (attachmentList != null) {
            List<ExtraFileBean> files = new ArrayList<>();
            for (int i = 0; i < attachmentList.size(); i++) {
                if (attachmentList.get(i).fileType == type) {
                    ExtraFileBean bean = new ExtraFileBean();
                    bean.setId(attachmentList.get(i).id);
                    bean.setPath(UserInfoBean.getInstance().getResUrl() + attachmentList.get(i).file);
                    files.add(bean);
                }
            }
            fileItem.setFiles(files);
            // Listeners capture the list that getFiles returns at this moment and read it only
            // when clicked.
            final List<ExtraFileBean> fileBeans = fileItem.getFiles();
            for (int i = 0; i < fileBeans.size(); i++) {
                final ExtraFileBean extraFileBean = fileBeans.get(i);
                final String s = extraFileBean.getFinalPath();
                extraFileBean.setOnClickListener(v -> {
                    ArrayList<String> finalPaths = new ArrayList<>();
                    int index = 0;
                    if (fileBeans != null) {
                        for (int j = 0; j < fileBeans.size(); j++) {
                            finalPaths.add(fileBeans.get(j).getFinalPath());
                            // Same lookup as in onItemClick: for beans [x, y] where y's path
                            // equals s, the gallery opens at 1.
                            if (!TextUtils.isEmpty(fileBeans.get(j).getPath()) && fileBeans.get(j).getPath().equals(s)) {
                                index = j;
                            }
                        }
                        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                        intent.putExtra("flag", 1000);
                        intent.putExtra("current_item", index);
                        intent.putStringArrayListExtra("images", finalPaths);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    public void setUploader(ItemCallback uploader) {
        this.submitter = uploader;
    }

    /**
     * Any final path starting with "http", which includes "https", counts as a server file and is
     * skipped. Each local one becomes an Attachment tagged with the group's tag and is added
     * unless the list reports it as already present. This expects hrStaff's attachment list to
     * exist.
     */
    private void addLocalAttachments(FileListItem fileItem) {
        List<ExtraFileBean> files = fileItem.getFiles();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                //如果存放的是图片路径则添加到hr信息bean中
                if (!files.get(i).getFinalPath().startsWith("http") && !files.get(i).getFinalPath().startsWith("https")) {
                    Attachment attachment = new Attachment();
                    attachment.file = files.get(i).getFinalPath();
                    attachment.uploadFileName = fileItem.getTag();
                    List<Attachment> attachmentList = hrStaff.getAttachmentList();
                    if (!attachmentList.contains(attachment)) {
                        attachmentList.add(attachment);
                    }
                }
            }
        }
    }

    /**
     * Acts only on a local signature, meaning one that is non-empty and not starting with "http".
     * A signature loaded from the server is left as it is.
     */
    private void addSignatureAttachment(SignatureItem item) {
        String signature = item.getSignatureUrl();
        if (!TextUtils.isEmpty(signature) && !signature.startsWith("http")) {
            Attachment attachment = new Attachment();
            attachment.file = signature;
            attachment.uploadFileName = "signatureFile";
            List<Attachment> data = hrStaff.getAttachmentList();
            if (data == null) {
                data = new ArrayList<>();
                hrStaff.setAttachmentList(data);
            }

            // Only the first "signatureFile" entry is replaced, and the new one goes to the end.
            // For example, [idCard, signature old, bank] becomes [idCard, bank, signature new].
            int index = -1;
            boolean contain = false;
            for (int i = 0; i < data.size(); i++) {
                if ("signatureFile".equals(data.get(i).uploadFileName)) {
                    contain = true;
                    index = i;
                    break;
                }
            }
            if (!contain) {
                data.add(attachment);
            } else {
                data.remove(index);
                data.add(attachment);
            }

            // If the item holds a server attachment from receiveShareHRStaff, the new local
            // signature replaces it, so its id is queued once in the delete list.
            if (item.getData() != null) {
                Attachment signatureAttachment = (Attachment) item.getData();
                List<String> deleteIdList = hrStaff.getDeleteFileIdList();
                if (deleteIdList == null) {
                    deleteIdList = new ArrayList<>();
                    deleteIdList.add(signatureAttachment.id);
                    hrStaff.setDeleteFileIdList(deleteIdList);
                } else {
                    if (!deleteIdList.contains(signatureAttachment.id)) {
                        deleteIdList.add(signatureAttachment.id);
                    }
                    hrStaff.setDeleteFileIdList(deleteIdList);
                }
            }
        }
    }
}
