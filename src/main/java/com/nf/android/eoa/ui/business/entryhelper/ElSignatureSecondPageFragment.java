/*
 * Shows one page of an entry form as a list of seven photo-attachment slots and a
 * handwritten-signature slot, lets the user pick images or sign, and fills the slots from a staff
 * record delivered over EventBus. A single ShareHrStaff record is shared by the event handler, the
 * file-remove listener and the submit and stop paths, all of which read or change it in place. The
 * list and adapter are built in onCreateViewLazy, while events can arrive as soon as onCreate
 * registers, so the handler only keeps the record until the list exists and onCreateViewLazy then
 * replays it. On submit, after checking that the ID-card slot has files and a signature exists,
 * locally picked files and the signature are merged into the record and passed to the ItemCallback
 * at position 1; stopping the page does the same merge without checks and reports through
 * onItemRemoved.
 */
package com.nf.android.eoa.ui.business.entryhelper;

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

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.FileListItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.SignatureItem;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.apphr.ItemCallback;
import com.nf.android.eoa.ui.business.apphr.SignatureActivity;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElSignatureSecondPageFragment extends LazyFragment implements AdapterView.OnItemClickListener {
    /**
     * Starts as an empty record in onCreate and is replaced whole when a matching event arrives;
     * every slot reads from it and the merges write back into it.
     */
    private ShareHrStaff shareHrStaff;
    // 身份证照片
    private FileListItem idCardItem;
    // 户口照片
    private FileListItem residenceItem;
    private FileListItem bankCardItem;
    // 学历证明
    private FileListItem educationItem;
    // 个人证件照
    private FileListItem personPhotoItem;
    // 离职证明
    private FileListItem leaveJobItem;
    // 其他
    private FileListItem otherItem;
    // 签名
    private SignatureItem signatureItem;
    ListView listView;
    /**
     * Both pickers are created in initItems, this one with limit 1 and the next with limit 6; the
     * single picker serves only personPhotoItem.
     */
    ImagePicker singlePhotoPicker;
    ImagePicker multiImagePicker;
    private List<AbsListItem> items;
    private ListModuleAdapter adapter;
    /**
     * Set from outside through setSubmitHelper; while it is null the submit button does nothing at
     * all.
     */
    private ItemCallback submitHelper;

    /**
     * The arguments carry only a false value under the lazy-load key for LazyFragment.
     */
    public static ElSignatureSecondPageFragment newInstance(int index) {
        ElSignatureSecondPageFragment fragment = new ElSignatureSecondPageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, which is why receiveShareHRStaff must cope
        // with a null adapter; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // A non-null default lets the remove listener and the merge helpers use the record before
        // any event has delivered one.
        shareHrStaff = new ShareHrStaff();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_el_signature);
        listView = (ListView) findViewById(R.id.listview);
        // The layout's "next" button is relabelled to act as the submit button on this page.
        Button button = (Button) findViewById(R.id.next);
        button.setText("提交");
        button.setOnClickListener(v -> {
            if (submitHelper != null) {
                // Two checks gate submission: the ID-card slot needs at least one file, and the
                // signature needs both a non-empty URL and the signed flag. Each failure shows a
                // toast and returns before shareHrStaff is touched.
                if (idCardItem.getFiles() == null || idCardItem.getFiles().size() == 0) {
                    ToastUtils.showShortToast("请上传身份证正反面");
                    return;
                }
                if (TextUtils.isEmpty(signatureItem.getSignatureUrl()) || !signatureItem.isSigned()) {
                    ToastUtils.showShortToast("请手写签名");
                    return;
                }
                // Local files are folded into the record before the callback, so the receiver sees
                // them as attachments tagged with each slot's name.
                addUploadedFiles(idCardItem);
                addUploadedFiles(residenceItem);
                addUploadedFiles(bankCardItem);
                addUploadedFiles(educationItem);
                addUploadedFiles(personPhotoItem);
                addUploadedFiles(leaveJobItem);
                addUploadedFiles(otherItem);
                addSignatureFile(signatureItem);
                submitHelper.onItemChanged(1, shareHrStaff);
            }
        });
        // initItems must run first because it creates the slots and the adapter that
        // receiveShareHRStaff needs to show a record.
        initItems();
        // A record that arrived before the list was built is shown now.
        if (shareHrStaff != null) {
            // Id 19 is the only id receiveShareHRStaff accepts, so the kept record goes through
            // the same binding path as a live event.
            FilterEntry entry = new FilterEntry(19);
            entry.setTag(shareHrStaff);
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
        addUploadedFiles(idCardItem);
        addUploadedFiles(residenceItem);
        addUploadedFiles(bankCardItem);
        addUploadedFiles(educationItem);
        addUploadedFiles(personPhotoItem);
        addUploadedFiles(leaveJobItem);
        addUploadedFiles(otherItem);
        addSignatureFile(signatureItem);
        submitHelper.onItemRemoved(1, shareHrStaff);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, final long id) {
        final AbsListItem item = (AbsListItem) adapter.getItem(position);
        // Disabled rows ignore taps entirely.
        if (!item.isEnabled()) return;

        // personPhotoItem is itself a FileListItem, so it must be tested before the instanceof
        // branch; otherwise it would get the six-image picker.
        if (item == personPhotoItem) {
            singlePhotoPicker.pickImages(new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (data != null) {
                        // Each path in the "select_result" extra is compressed into the slot with
                        // its own click listener; a null intent or list leaves the slot unchanged.
                        final ArrayList<String> list = data.getStringArrayListExtra("select_result");
                        if (list != null) {
                            for (final String s : list) {
                                personPhotoItem.addCompressedImage(getActivity(), s, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The viewer gets every file path in the slot and opens at
                                        // the last file whose source path equals s, or 0 if none
                                        // does. Example: source paths [a, b, c] with s = b give
                                        // current_item 1.
                                        List<ExtraFileBean> files = personPhotoItem.getFiles();
                                        ArrayList<String> realResultList = new ArrayList<>();
                                        if (files != null) {
                                            int index = 0;
                                            for (int i = 0; i < files.size(); i++) {
                                                realResultList.add(files.get(i).getFilePath());
                                                if (!TextUtils.isEmpty(files.get(i).getSourcePath()) && files.get(i).getSourcePath().equals(s))
                                                    index = i;
                                            }
                                            Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                                            intent.putExtra("flag", 1000);
                                            intent.putExtra("current_item", index);
                                            intent.putStringArrayListExtra("images", realResultList);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                            // One refresh after the loop shows every added image at once.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }, personPhotoItem.getFiles());
        } else if (item instanceof FileListItem) {
            // All other file slots share this flow, using the picker with limit 6 and the slot's
            // current files.
            final FileListItem fileItem = (FileListItem) item;
            multiImagePicker.pickImages(new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (data != null) {
                        ArrayList<String> list = data.getStringArrayListExtra("select_result");
                        if (list != null) {
                            for (final String s : list) {
                                fileItem.addCompressedImage(getActivity(), s, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<ExtraFileBean> files = fileItem.getFiles();
                                        ArrayList<String> realResultList = new ArrayList<>();
                                        if (files != null) {
                                            int index = 0;
                                            for (int i = 0; i < files.size(); i++) {
                                                realResultList.add(files.get(i).getFilePath());
                                                if (!TextUtils.isEmpty(files.get(i).getSourcePath()) && files.get(i).getSourcePath().equals(s))
                                                    index = i;
                                            }
                                            Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                                            intent.putExtra("flag", 1000);
                                            intent.putExtra("current_item", index);
                                            intent.putStringArrayListExtra("images", realResultList);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }, fileItem.getFiles());
        } else if (item == signatureItem) {
            // A new result helper is created per tap to launch SignatureActivity.
            ActivityResultHelper resultHelper = new ActivityResultHelper(getActivity());
            Intent intent = new Intent(getActivity(), SignatureActivity.class);
            resultHelper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only RESULT_OK marks the item signed; the URL changes only when "finalPath"
                    // is non-empty, so an OK result with no path leaves the old URL in place.
                    if (resultCode == Activity.RESULT_OK) {
                        signatureItem.setSigned(true);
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


    /**
     * 接收员工资料并回显附件和签名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareHRStaff(FilterEntry event) {
        // Only id 19 with a ShareHrStaff tag is handled; any other id, a null tag or another tag
        // type is ignored.
        if (event.getId() == 19) {
            if (event.getTag() == null) return;
            if (event.getTag() instanceof ShareHrStaff) {
                shareHrStaff = (ShareHrStaff) event.getTag();
                // Until the list is built the record is only kept; onCreateViewLazy shows it.
                if (adapter == null) {
                    return;
                }
                // Each slot is rebuilt from the attachments of its own fileType (ID card 1, photo
                // 8, bank card 3, education 10, residence 2, leave proof 9, other 5), replacing
                // the files it held.
                bindAttachments(idCardItem, 1);
                bindAttachments(personPhotoItem, 8);
                bindAttachments(bankCardItem, 3);
                bindAttachments(educationItem, 10);
                bindAttachments(residenceItem, 2);
                bindAttachments(leaveJobItem, 9);
                bindAttachments(otherItem, 5);
                List<Attachment> list = shareHrStaff.getAttachmentList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Attachment attachment = list.get(i);
                        // A type 6 entry gets the resource URL prefix and ends the scan. A type 0
                        // entry with a file is used as-is but the scan goes on, so a later match
                        // wins. Example: [type 0 "x", type 6 "y"] ends with the URL resUrl + "y".
                        if (attachment.fileType == 6) {
                            signatureItem.setData(attachment);
                            signatureItem.setSignatureUrl(UserInfoBean.getInstance().getResUrl() + attachment.file);
                            break;
                        }
                        if (attachment.fileType == 0 && !TextUtils.isEmpty(attachment.file)) {
                            signatureItem.setData(attachment);
                            signatureItem.setSignatureUrl(attachment.file);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the list in display order: a tip, the seven file slots each followed by a divider,
     * then the signature slot. It needs listView to be found first.
     */
    public void initItems() {
        // The limits give up to six images per tap in general slots and one for the personal
        // photo.
        multiImagePicker = new ImagePicker(getActivity(), 6);
        singlePhotoPicker = new ImagePicker(getActivity(), 1);

        items = new ArrayList<>();

        // Only files with an id, which come from bindAttachments, are queued for deletion on the
        // server. Locally picked files have no id; any attachment already collected for them is
        // dropped from shareHrStaff.
        final FileListItem.FileRemoveListener fileRemoveListener = new FileListItem.FileRemoveListener() {
            @Override
            public void onRemove(ExtraFileBean bean) {
                // The delete-id list is created on first use and stored back into the record, so
                // later removals append to the same list.
                if (!TextUtils.isEmpty(bean.getId())) {
                    List<String> idList = shareHrStaff.getDeleteFileIdList();
                    if (idList == null) {
                        idList = new ArrayList<>();
                        shareHrStaff.setDeleteFileIdList(idList);
                    }
                    idList.add(bean.getId());
                } else if (shareHrStaff.getAttachmentList() != null) {
                    List<Attachment> fileList = shareHrStaff.getAttachmentList();
                    // Walking backwards keeps indexes valid while matching entries are removed;
                    // every entry whose file equals the removed path is dropped.
                    for (int i = fileList.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(fileList.get(i).file, bean.getFilePath())) {
                            fileList.remove(i);
                        }
                    }
                }
                // Refreshes the list after any removal, including one that matched nothing.
                adapter.notifyDataSetChanged();
            }
        };

        StyledTextItem tip = new StyledTextItem(getActivity(), "拍照时请保持光线充足，正对材料方向，对焦后进行拍照，确保图片清晰可见。", getActivity().getResources().getColor(R.color.colorPrimary));
        tip.setGravity(Gravity.LEFT);
        tip.setTextSize(14.0F);
        tip.setMargins(8.0F, 8.0F, 8.0F, 8.0F);
        tip.setBackgroundColor(Color.parseColor("#EBF3FF"));
        items.add(tip);
        //身份证原件
        idCardItem = new FileListItem(getActivity(), "身份证原件", true);
        idCardItem.setRemark("请上传身份证正反面");
        idCardItem.setDeletable(true);
        idCardItem.setRemoveListener(fileRemoveListener);
        // On the first build this binds from whatever record is held at that moment, usually the
        // empty default from onCreate.
        bindAttachments(idCardItem, 1);
        // The tag becomes the uploadFileName of each local file in addUploadedFiles, so it names
        // the slot when files are submitted.
        idCardItem.setTag("idCardFile");
        items.add(idCardItem);
        items.add(new DividerItem(getActivity(), 13));

        // 个人证件照
        personPhotoItem = new FileListItem(getActivity(), "个人证件照", false);
        personPhotoItem.setRemark("请上传最近一寸免冠照片");
        personPhotoItem.setDeletable(true);
        personPhotoItem.setRemoveListener(fileRemoveListener);
        bindAttachments(personPhotoItem, 8);
        personPhotoItem.setTag("personFile");
        items.add(personPhotoItem);
        items.add(new DividerItem(getActivity(), 13));

        bankCardItem = new FileListItem(getActivity(), "银行工资卡", false);
        bankCardItem.setDeletable(true);
        bankCardItem.setRemark("请上传用于发放工资的银行卡");
        bankCardItem.setRemoveListener(fileRemoveListener);
        bindAttachments(bankCardItem, 3);
        bankCardItem.setTag("bankCardFile");
        items.add(bankCardItem);
        items.add(new DividerItem(getActivity(), 13));

        educationItem = new FileListItem(getActivity(), "学历证明", false);
        educationItem.setDeletable(true);
        educationItem.setRemark("请上传个人获得的学历学位证件");
        educationItem.setRemoveListener(fileRemoveListener);
        bindAttachments(educationItem, 10);
        educationItem.setTag("educationFile");
        items.add(educationItem);
        items.add(new DividerItem(getActivity(), 13));

        residenceItem = new FileListItem(getActivity(), "户口本原件", false);
        residenceItem.setRemark("请上传户口本首页、户别页和本人页");
        residenceItem.setDeletable(true);
        residenceItem.setRemoveListener(fileRemoveListener);

        bindAttachments(residenceItem, 2);
        residenceItem.setTag("residenceFile");
        items.add(residenceItem);
        items.add(new DividerItem(getActivity(), 13));

        leaveJobItem = new FileListItem(getActivity(), "上家公司离职证明", false);
        leaveJobItem.setRemark("请上传离职证明，确保您与上家公司已解除劳动关系");
        leaveJobItem.setDeletable(true);
        leaveJobItem.setRemoveListener(fileRemoveListener);
        leaveJobItem.setTag("leaveJobFile");
        bindAttachments(leaveJobItem, 9);
        items.add(leaveJobItem);
        items.add(new DividerItem(getActivity(), 13));

        otherItem = new FileListItem(getActivity(), "其他", false);
        otherItem.setDeletable(true);
        otherItem.setRemark("请上传公司要求的其他入职材料");
        otherItem.setRemoveListener(fileRemoveListener);
        bindAttachments(otherItem, 5);
        otherItem.setTag("otherFile");
        items.add(otherItem);
        items.add(new DividerItem(getActivity(), 13));

        signatureItem = new SignatureItem(getActivity());
        // Starts unsigned; only a RESULT_OK from SignatureActivity sets the flag that submit
        // checks.
        signatureItem.setSigned(false);
        items.add(signatureItem);

        // The adapter is assigned last, and receiveShareHRStaff treats a non-null adapter as proof
        // that all slots exist.
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns attachments of one fileType into beans holding the server id and the resource URL
     * prefix plus the file name, sets them as the item's files, then gives each bean a viewer
     * click listener. With no record or a null attachment list the item keeps its current files.
     */
    public void bindAttachments(final FileListItem item, int fileType) {
        if (shareHrStaff == null) return;
        List<Attachment> files = shareHrStaff.getAttachmentList();
        if (files != null) {
            List<ExtraFileBean> bindFileList = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).fileType == fileType) {
                    ExtraFileBean bean = new ExtraFileBean();
                    bean.setId(files.get(i).id);
                    bean.setSourcePath(UserInfoBean.getInstance().getResUrl() + files.get(i).file);
                    bindFileList.add(bean);
                }
            }
            item.setFiles(bindFileList);

            // The listeners capture the list the item returns after setFiles, so the viewer shows
            // what the slot holds at tap time.
            final List<ExtraFileBean> list = item.getFiles();
            for (int i = 0; i < list.size(); i++) {
                final ExtraFileBean bean = list.get(i);
                // The viewer opens at the last entry whose source path equals this bean's file
                // path, falling back to index 0.
                final String s = bean.getFilePath();
                bean.setOnClickListener(v -> {
                    ArrayList<String> realResultList = new ArrayList<>();
                    if (list != null) {
                        int index = 0;
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            realResultList.add(list.get(i1).getFilePath());
                            if (!TextUtils.isEmpty(list.get(i1).getSourcePath()) && list.get(i1).getSourcePath().equals(s))
                                index = i1;
                        }
                        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                        intent.putExtra("flag", 1000);
                        intent.putExtra("current_item", index);
                        intent.putStringArrayListExtra("images", realResultList);
                        startActivity(intent);
                    }
                });

            }

        }
    }

    public void setSubmitHelper(ItemCallback submitHelper) {
        this.submitHelper = submitHelper;
    }

    private void addUploadedFiles(FileListItem item) {
        List<ExtraFileBean> list = item.getFiles();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getFilePath().startsWith("http") && !list.get(i).getFilePath().startsWith("https")) {
                    Attachment attachment = new Attachment();
                    attachment.file = list.get(i).getFilePath();
                    attachment.uploadFileName = item.getTag();
                    List<Attachment> fileList = shareHrStaff.getAttachmentList();
                    if (!fileList.contains(attachment)) {
                        fileList.add(attachment);
                    }
                }
            }
        }
    }

    /**
     * Skips an empty URL or one starting with "http", which is the form a bound server signature
     * has. Otherwise the first entry named "signatureFile" is removed and the new one appended, so
     * the record holds one such entry at the end.
     */
    private void addSignatureFile(SignatureItem signatureItem) {
        String signatureUrl = signatureItem.getSignatureUrl();
        if (TextUtils.isEmpty(signatureUrl) || signatureUrl.startsWith("http")) return;
        Attachment attachment = new Attachment();
        attachment.file = signatureUrl;
        attachment.uploadFileName = "signatureFile";
        List<Attachment> fileList = shareHrStaff.getAttachmentList();
        if (fileList == null) {
            fileList = new ArrayList<>();
            shareHrStaff.setAttachmentList(fileList);
        }
        boolean contained = false;
        int index = -1;
        for (int i = 0; i < fileList.size(); i++) {
            if ("signatureFile".equals(fileList.get(i).uploadFileName)) {
                contained = true;
                index = i;
                break;
            }
        }
        if (!contained) {
            fileList.add(attachment);
        } else {
            fileList.remove(index);
            fileList.add(attachment);
        }
        // A signature bound from the server leaves its Attachment on the item; its id is queued
        // once for deletion because the new local signature replaces it.
        if (signatureItem.getData() != null) {
            Attachment old = (Attachment) signatureItem.getData();
            List<String> deleted = shareHrStaff.getDeleteFileIdList();
            if (deleted == null) {
                deleted = new ArrayList<>();
                deleted.add(old.id);
                shareHrStaff.setDeleteFileIdList(deleted);
            } else {
                if (!deleted.contains(old.id)) {
                    deleted.add(old.id);
                }
                shareHrStaff.setDeleteFileIdList(deleted);
            }
        }
    }

}
