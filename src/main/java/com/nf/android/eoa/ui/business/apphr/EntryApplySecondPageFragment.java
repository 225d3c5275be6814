/*
 * Shows the second page of an entry application as a list: a shooting hint, seven document
 * sections and a handwritten signature, with each section fed from the shared ShareHrStaff record.
 * The record arrives through an EventBus FilterEntry with id 19 and is kept in shareHrStaff.
 * Server files are loaded into the items by their numeric type, and images the user picks are
 * added to the items. On submit, and again whenever the fragment stops, the newly picked local
 * files and the signature are written back into the record's attachment list and delete list. The
 * record is then handed to the ItemCallback set through setSubmitter. The EventBus registration in
 * onCreate must be undone in onDestroy.
 */
package com.nf.android.eoa.ui.business.apphr;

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
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.funmodule.listmodules.listitems.SignatureItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.FileListItem;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.utils.ImagePicker;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is itself the list's item click listener; initItems installs it after the adapter
 * is set.
 */
public class EntryApplySecondPageFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Rows in display order: hint, the seven file items separated by DividerItem rows, and the
     * signature item last.
     */
    private List<AbsListItem> items;
    private ListModuleAdapter adapter;

    /**
     * Receives the record on submit and on stop; the submit click does nothing while this is null.
     */
    private ItemCallback submitter;
    /**
     * Each section holds only the files of one attachment type; its tag later becomes the
     * uploadFileName of the local files it contributes.
     */
    private FileListItem idCardItem,residenceItem,bankCardItem,
            educationItem,otherItem,personPhotoItem,leaveJobItem;
    /**
     * Starts hidden; it is shown only after SignatureActivity returns RESULT_OK.
     */
    private SignatureItem signatureItem;
    /**
     * personPhotoItem uses filePicker and every other file item uses photoPicker; both are rebuilt
     * in each initItems call.
     */
    ImagePicker photoPicker,filePicker;

    /**
     * The shared record; it is replaced by each id 19 event and changed in place by the remove
     * listener and both add methods.
     */
    private ShareHrStaff shareHrStaff;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than when the view is built lets a record posted before the list
        // exists still be stored.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_entry_second);

        listView = (ListView) findViewById(R.id.list_view);

        Button submitBtn = (Button) findViewById(R.id.bottom_button);
        submitBtn.setText("提交给HR");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitter != null) {
                    if(idCardItem.getFiles() == null || idCardItem.getFiles().size() == 0) {
                        ToastUtils.showShortToast("请上传身份证正反面");
                        return;
                    }
                    if(TextUtils.isEmpty(signatureItem.getSignatureUrl()) || !signatureItem.getShowSignature()) {
                        ToastUtils.showShortToast("请手写签名");
                        return;
                    }
                    addFileAttachments(idCardItem);
                    addFileAttachments(residenceItem);
                    addFileAttachments(bankCardItem);
                    addFileAttachments(educationItem);
                    addFileAttachments(personPhotoItem);
                    addFileAttachments(leaveJobItem);
                    addFileAttachments(otherItem);
                    addSignatureAttachment(signatureItem);
                    submitter.onItemChanged(1,EntryApplySecondPageFragment.this.shareHrStaff );

                }
            }
        });

        Button digitProv = (Button) findViewById(R.id.data_prov_button);
        // The check skips wiring when the layout has no view with this id, since findViewById then
        // returns null.
        if(digitProv!=null){
            digitProv.setOnClickListener(v -> startActivity(new Intent(getActivity(), DigitProvDataTabActivity.class)));
        }

        // The items must exist before the replay below, because receiveShareHRStaff returns early
        // while adapter is null.
        initItems();
        // A record that arrived before the list was built is shown now.
        if (shareHrStaff != null) {
            // The replay uses the same id 19 that receiveShareHRStaff filters on, so the stored
            // record goes down the normal fill path.
            FilterEntry entry = new FilterEntry(19);
            entry.setTag(shareHrStaff);
            receiveShareHRStaff(entry);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();

        // Every stop gathers the current local files and signature into the record before handing
        // it over, in the same order as the submit click.
        addFileAttachments(idCardItem);
        addFileAttachments(residenceItem);
        addFileAttachments(bankCardItem);
        addFileAttachments(educationItem);
        addFileAttachments(personPhotoItem);
        addFileAttachments(leaveJobItem);
        addFileAttachments(otherItem);
        addSignatureAttachment(signatureItem);
        submitter.onItemRemoved(1, EntryApplySecondPageFragment.this.shareHrStaff);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items report their enabled state themselves; a click on a disabled row is ignored.
        final AbsListItem item = (AbsListItem) adapter.getItem(position);
        if (!item.isEnabled()){
            return;
        }
        // This identity test must come before the instanceof branch, because personPhotoItem is
        // also a FileListItem and would otherwise be sent to photoPicker.
        if(item == personPhotoItem){
            // The item's current files are passed to the picker along with the callback that
            // receives the selected paths.
            filePicker.pick(new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    if(data != null) {
                        // The picked paths arrive as a string list under "select_result"; a
                        // missing intent or list leaves the item unchanged.
                        final ArrayList<String> files = data.getStringArrayListExtra("select_result");

                        if (files != null) {
                            for (int i = 0; i < files.size(); i++) {
                                final String s = files.get(i);
                                // Each compressed image gets a click listener that opens the
                                // viewer over all of the item's files.
                                personPhotoItem.addCompressedImage(getActivity(),s, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        List<ExtraFileBean> list = personPhotoItem.getFiles();

                                        ArrayList<String> imageFilePathList = new ArrayList<>();
                                        // The viewer starts at index 0 unless a file's original
                                        // path equals the picked path s; if several match, the
                                        // last one wins.
                                        int position = 0;
                                        if(list != null) {
                                            for (int i = 0; i < list.size(); i++) {
                                                imageFilePathList.add(list.get(i).getPath());
                                                if (!TextUtils.isEmpty(list.get(i).getOriginalPath()) ) {
                                                    if (list.get(i).getOriginalPath().equals(s))
                                                        position = i;
                                                }
                                            }
                                            Intent in = new Intent(getActivity(), ImageDetailActivity.class);
                                            in.putExtra("flag", 1000);
                                            in.putExtra("current_item", position);
                                            in.putStringArrayListExtra("images", imageFilePathList);
                                            startActivity(in);
                                        }
                                    }
                                });
                            }
                            // One refresh after the loop shows all newly added images together.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            },personPhotoItem.getFiles());
        }else if(item instanceof FileListItem) {
            final FileListItem fileItem = (FileListItem) item;

                // The picker callback is the same as in the photo branch, but it writes into
                // whichever FileListItem was clicked.
                photoPicker.pick(new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        if(data != null) {
                            final ArrayList<String> files = data.getStringArrayListExtra("select_result");

                            if (files != null) {
                                for (int i = 0; i < files.size(); i++) {
                                    final String s = files.get(i);
                                    fileItem.addCompressedImage(getActivity(),s, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            List<ExtraFileBean> list = fileItem.getFiles();

                                            ArrayList<String> imageFilePathList = new ArrayList<>();
                                            int position = 0;
                                            if (list != null) {
                                                for (int i = 0; i < list.size(); i++) {
                                                    imageFilePathList.add(list.get(i).getPath());
                                                    if (!TextUtils.isEmpty(list.get(i).getOriginalPath())) {
                                                        if (list.get(i).getOriginalPath().equals(s))
                                                            position = i;
                                                    }
                                                }
                                                Intent in = new Intent(getActivity(), ImageDetailActivity.class);
                                                in.putExtra("flag", 1000);
                                                in.putExtra("current_item", position);
                                                in.putStringArrayListExtra("images", imageFilePathList);
                                                startActivity(in);
                                            }
                                        }
                                    });
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, fileItem.getFiles());
        }else if(item == signatureItem) {
            // The signature is drawn in SignatureActivity, and its result comes back through
            // ActivityResultHelper.
            new ActivityResultHelper(getActivity()).launch(new Intent(getActivity(), SignatureActivity.class), new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // A cancelled or failed result leaves the signature item untouched.
                    if (resultCode == Activity.RESULT_OK) {
                        // The signature becomes visible even if no path comes back, but submitting
                        // still needs a non-empty URL.
                        signatureItem.setShowSignature(true);
                        String url = data.getStringExtra("finalPath");
                        // An empty "finalPath" keeps the previous URL and skips the refresh.
                        if (!TextUtils.isEmpty(url)) {
                            signatureItem.setSignatureUrl(url);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareHRStaff(FilterEntry event){
        // Events with any other id, a null tag or a tag that is not a ShareHrStaff are ignored;
        // this runs on the main thread, so the adapter can be touched directly.
        if(event.getId() == 19) {
            if(event.getTag() != null){
                if(event.getTag() instanceof ShareHrStaff){
                    this.shareHrStaff = (ShareHrStaff) event.getTag();
                    // Until the list is built the record is only kept; onCreateViewLazy shows it.
                    if (adapter == null) {
                        return;
                    }
                    // Each section is refilled from the new record, and its files are replaced by
                    // the attachments of the matching type.
                    fillFileItems(idCardItem,1);
                    fillFileItems(personPhotoItem,8);
                    fillFileItems(bankCardItem,3);
                    fillFileItems(educationItem,10);
                    fillFileItems(residenceItem,2);
                    fillFileItems(leaveJobItem,9);
                    fillFileItems(otherItem,5);

                    List<Attachment> list = shareHrStaff.getAttachmentList();

                    if(list != null){
                        for(int i = 0; i < list.size(); i++){
                            Attachment attachment = list.get(i);
                            int type = attachment.fileType;
                            // The first type 6 attachment sets the signature with the resource URL
                            // prefix and ends the scan. For example, with [type 0 "a", type 6 "b"]
                            // the URL ends as resUrl plus "b".
                            if(type == 6){
                                signatureItem.setData(attachment);
                                signatureItem.setSignatureUrl(UserInfoBean.getInstance().getResUrl()+attachment.file);
                                break;
                            }
                            // A type 0 attachment with a file sets the signature URL without a
                            // prefix and does not stop the scan, so a later type 0 or type 6 entry
                            // overrides it.
                            if(type == 0&& !TextUtils.isEmpty(attachment.file)) {
                                signatureItem.setData(attachment);
                                signatureItem.setSignatureUrl(attachment.file);
                            }
                        }

                    }
                    // A single refresh covers all the refilled sections and the signature.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }



    public static EntryApplySecondPageFragment newInstance(int i) {
        final EntryApplySecondPageFragment fragment = new EntryApplySecondPageFragment();
        final Bundle args = new Bundle();
        // Only the lazy-load flag is set in the arguments; the int parameter is not stored.
        args.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(args);
        return fragment;
    }

    public void initItems(){
        // The pickers take the current activity, so initItems runs only once the fragment is
        // attached.
        photoPicker = new ImagePicker(getActivity(),6);
        filePicker = new ImagePicker(getActivity(),1);

        items = new ArrayList<>();
        // Only beans with an id are recorded in the delete list; such ids come only from
        // fillFileItems. Files added locally have no id; an attachment already collected for
        // one is dropped from shareHrStaff.
        FileListItem.FileRemoveListener removeListener =  new FileListItem.FileRemoveListener() {

            @Override
            public void onRemove(ExtraFileBean bean) {
                // A file loaded from the server carries its attachment id. Removing it records
                // that id for deletion, and the delete list is created on first use.
                if(!TextUtils.isEmpty(bean.getId())) {
                    List<String> list = EntryApplySecondPageFragment.this.shareHrStaff.getDeleteFileIdList();

                    if(list == null){
                        list = new ArrayList<>();
                        EntryApplySecondPageFragment.this.shareHrStaff.setDeleteFileIdList(list) ;
                    }
                    list.add(bean.getId());
                } else if (shareHrStaff != null) {
                    List<Attachment> attachments = shareHrStaff.getAttachmentList();
                    // The loop walks backwards so removing an entry does not shift the indexes
                    // still to be checked, and every attachment whose file equals the removed path
                    // is dropped.
                    for (int i = attachments.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(attachments.get(i).file, bean.getPath())) {
                            attachments.remove(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };


        // The hint row is coloured with the primary colour on a light background and sits at the
        // top of the list.
        StyledTextItem stx = new StyledTextItem(getActivity(),"拍照时请保持光线充足，正对材料方向，对焦后进行拍照，确保图片清晰可见。"
                ,getActivity().getResources().getColor(R.color.colorPrimary));
        stx.setGravity(Gravity.LEFT);
        stx.setTextSize(14.0F);
        stx.setLineSpacing(8.0F);
        stx.setBackgroundColor(Color.parseColor("#EBF3FF"));
        items.add(stx);

        // Each file item is built with the same shared remove listener and is filled from the
        // record if one is already stored.
        idCardItem = new FileListItem(getActivity(),"身份证原件",false);
        // Only the ID card section shows its tag marker, which matches the ID card check done on
        // submit.
        idCardItem.setTagVisible(true);
        idCardItem.setRemark("请上传身份证正反面");
        idCardItem.setDeletable(true);
        idCardItem.setRemoveListener(removeListener);
        fillFileItems(idCardItem,1);

        // The tag strings become uploadFileName values in addFileAttachments, so renaming one
        // changes what is sent for that section.
        idCardItem.setTag("idCardFile");
        items.add(idCardItem);

        items.add(new DividerItem(getActivity(), 13));

        personPhotoItem = new FileListItem(getActivity(),"个人证件照",false);
        personPhotoItem.setRemark("请上传最近一寸免冠照片");
        personPhotoItem.setDeletable(true);
        personPhotoItem.setRemoveListener(removeListener);
        fillFileItems(personPhotoItem,8);

        personPhotoItem.setTag("personFile");

        items.add(personPhotoItem);

        items.add(new DividerItem(getActivity(), 13));

        bankCardItem = new FileListItem(getActivity(),"银行工资卡",false);
        bankCardItem.setDeletable(true);
        bankCardItem.setRemark("请上传用于发放工资的银行卡");
        bankCardItem.setRemoveListener(removeListener);
        fillFileItems(bankCardItem,3);

        bankCardItem.setTag("bankCardFile");
        items.add(bankCardItem);

        items.add(new DividerItem(getActivity(), 13));

        educationItem = new FileListItem(getActivity(),"学历证明",false);
        educationItem.setDeletable(true);
        educationItem.setRemark("请上传个人获得的学历学位证件");
        educationItem.setRemoveListener(removeListener);
        fillFileItems(educationItem,10);

        educationItem.setTag("educationFile");
        items.add(educationItem);

        items.add(new DividerItem(getActivity(), 13));

        //户口本原件
        residenceItem = new FileListItem(getActivity(),"户口本原件",false);
        residenceItem.setRemark("请上传户口本首页、户别页和本人页");
        residenceItem.setDeletable(true);
        residenceItem.setRemoveListener(removeListener);
        fillFileItems(residenceItem,2);

        residenceItem.setTag("residenceFile");
        items.add(residenceItem);

        items.add(new DividerItem(getActivity(), 13));

        leaveJobItem = new FileListItem(getActivity(),"上家公司离职证明",false);
        leaveJobItem.setRemark("请上传离职证明，确保您与上家公司已解除劳动关系");
        leaveJobItem.setDeletable(true);
        leaveJobItem.setRemoveListener(removeListener);
        leaveJobItem.setTag("leaveJobFile");
        fillFileItems(leaveJobItem,9);

        items.add(leaveJobItem);

        items.add(new DividerItem(getActivity(), 13));

        //其它文档
        otherItem = new FileListItem(getActivity(),"其他",false);
        otherItem.setDeletable(true);
        otherItem.setRemark("请上传公司要求的其他入职材料");
        otherItem.setRemoveListener(removeListener);
        fillFileItems(otherItem,5);

        otherItem.setTag("otherFile");
        items.add(otherItem);

        items.add(new DividerItem(getActivity(), 13));
        signatureItem = new SignatureItem(getActivity());

        // The signature starts hidden, and the submit check rejects it until SignatureActivity has
        // returned successfully.
        signatureItem.setShowSignature(false);

        items.add(signatureItem);

        // The adapter is created last, so any later refresh through adapter sees the full item
        // list.
        adapter = new ListModuleAdapter<>(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();

    }

    //附件类型：1=身份证原件，2=户口本原件，3=银行卡，5=其他，6=签名文件，8=个人证件照，9=离职证明，10=学历证明

    public void fillFileItems(FileListItem item,int fileType){
        // Without a record this does nothing, so items built before the event stay empty until the
        // replay in onCreateViewLazy.
        if(shareHrStaff ==null )
            return;
        List<Attachment> list = shareHrStaff.getAttachmentList();
        // A null attachment list leaves the item's files as they were, while a list with no
        // matching type clears the item.
        if(list != null) {
            List<ExtraFileBean> filesList = new ArrayList<>();
            for(int i = 0; i<list.size(); i++){
                if(list.get(i).fileType == fileType){
                    ExtraFileBean extraFileBean = new ExtraFileBean();
                    extraFileBean.setId(list.get(i).id);
                    // Server files get the resource URL prefix on their original path and keep
                    // their attachment id, which the remove listener relies on.
                    extraFileBean.setOriginalPath(UserInfoBean.getInstance().getResUrl()+list.get(i).file);
                    filesList.add(extraFileBean);
                }
            }
            // The item's previous files are replaced, not merged, so calling this again for the
            // same record does not duplicate entries.
            item.setFiles(filesList);

            List<ExtraFileBean> files = item.getFiles();
            for(int i = 0; i < files.size(); i++) {
                ExtraFileBean bean = files.get(i);
                // Each bean's own path is captured here, and a click selects the file whose
                // original path equals it, or index 0 if none does.
                String url = bean.getPath();
                bean.setOnClickListener(view -> {
                    ArrayList<String> imageFilePathList = new ArrayList<>();
                    int position = 0;
                    if(files != null) {
                        for (int j = 0; j < files.size(); j++) {
                            imageFilePathList.add(files.get(j).getPath());
                            if (!TextUtils.isEmpty(files.get(j).getOriginalPath())) {
                                if (files.get(j).getOriginalPath().equals(url))
                                    position = j;
                            }
                        }
                        Intent in = new Intent(getActivity(), ImageDetailActivity.class);
                        in.putExtra("flag", 1000);
                        in.putExtra("current_item", position);
                        in.putStringArrayListExtra("images", imageFilePathList);
                        startActivity(in);
                    }
                });
            }
        }
    }

    public void setSubmitter(ItemCallback submitter) {
        this.submitter = submitter;
    }


    private void addFileAttachments(FileListItem item){
        List<ExtraFileBean> files = item.getFiles();
        if(files != null){
            for(int i = 0; i < files.size(); i++){
                String path = files.get(i).getPath();
                // Paths starting with "http" are skipped. Every other path is appended as a new
                // attachment each time this runs, including on each stop.
                if(path.startsWith("http") || path.startsWith("https"))
                    continue;
                Attachment attachment = new Attachment();
                attachment.file = path;
                // The section tag tells which document category this local file belongs to.
                attachment.uploadFileName = item.getTag();
                shareHrStaff.getAttachmentList().add(attachment);
            }
        }
    }

    private void addSignatureAttachment(SignatureItem item){
        String signatureFilePath = item.getSignatureUrl();
        // An empty path, or one that starts with "http", adds nothing; only a locally drawn
        // signature file becomes an attachment.
        if(TextUtils.isEmpty(signatureFilePath) || signatureFilePath.startsWith("http"))
            return;

        Attachment attachment = new Attachment();
        attachment.file = signatureFilePath;

        String uploadFileName = "signatureFile";

        attachment.uploadFileName = "signatureFile";

        List<Attachment> list = shareHrStaff.getAttachmentList();
        if(list == null){
            list = new ArrayList<>();
            shareHrStaff.setAttachmentList(list);
        }
        // Only the first entry named "signatureFile" is searched for; it is removed and the new
        // one is appended, so repeated calls keep a single such entry.
        boolean isContained = false;
        int position = -1;
        for(int i = 0; i < list.size(); i++){
            Attachment origin = list.get(i);
            if(uploadFileName.equals(origin.uploadFileName)) {
                position = i;
                isContained = true;
                break;
            }
        }
        if(!isContained)
            list.add(attachment);
        else {
            list.remove(position);
            list.add(attachment);
        }

        // When the signature item holds a server attachment, that attachment's id is queued for
        // deletion so the newly drawn file replaces it.
        if(item.getData() != null){
            Attachment attachmentData = (Attachment) item.getData();
            List<String> deleteList = shareHrStaff.getDeleteFileIdList();
            if(deleteList == null){
                deleteList = new ArrayList<>();
                deleteList.add(attachmentData.id);
                shareHrStaff.setDeleteFileIdList(deleteList);
            }else{
                // The contains check stops repeated stop and submit calls from adding the same id
                // twice.
                if (!deleteList.contains(attachmentData.id))
                    deleteList.add(attachmentData.id);
                shareHrStaff.setDeleteFileIdList(deleteList);
            }
        }

    }
}
