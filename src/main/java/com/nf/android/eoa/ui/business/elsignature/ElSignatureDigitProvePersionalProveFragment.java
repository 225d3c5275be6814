/*
 * Lists the newest personal proof files returned by the server, grouped into seven fixed
 * categories. createItems starts the list empty. When the lazy fragment creates its view,
 * loadAttachments fetches the file list. On success, buildItems turns it into divider-separated
 * attachment rows, and bindAttachments fills each row with the entries whose fileType matches that
 * row's code. The rows are then appended to the inherited listItems and the adapter is notified.
 * Tapping a row that has files opens ImageDetailActivity over all of that row's image URLs.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.base.BaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.shareHRNewestFileListRespone;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ElSignatureDigitProvePersionalProveFragment extends BaseAbsListItemLazyFragment {

    public static ElSignatureDigitProvePersionalProveFragment newInstance() {
        return new ElSignatureDigitProvePersionalProveFragment();
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Empty on purpose: rows exist only after the network response adds them.
        List<AbsListItem> absListItems = new ArrayList<>();
        return absListItems;
    }

    /**
     * Row taps are not handled here; each filled row gets its own listener in bindAttachments.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.c_f3f6f9));

        // Each successful response appends to listItems instead of replacing it, so every call
        // adds a full new set of rows.
        loadAttachments(getActivity(), true);
    }

    /**
     * Row order and fileType codes: ID card original 1, personal ID photo 8, bank salary card 3,
     * education proof 10, household register original 2, previous employer resignation proof 9,
     * other 5. Every row is added even when bindAttachments finds nothing, because its return
     * value is ignored. An entry with any other code appears in no row.
     */
    public List<? extends AbsListItem> buildItems(List<Attachment> entry) {
        List<AbsListItem> absListItems = new ArrayList<>();

        absListItems.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 attachmentListItem2 = new AttachmentListItem2(getActivity(), "身份证原件",false,true);
        bindAttachments(entry,attachmentListItem2,1);
        absListItems.add(attachmentListItem2);

        absListItems.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 attachmentListItem3 = new AttachmentListItem2(getActivity(), "个人证件照",false,true);
        bindAttachments(entry,attachmentListItem3,8);
        absListItems.add(attachmentListItem3);

        absListItems.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 attachmentListItem4 = new AttachmentListItem2(getActivity(), "银行工资卡",false,true);
        bindAttachments(entry,attachmentListItem4,3);
        absListItems.add(attachmentListItem4);

        absListItems.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 attachmentListItem5 = new AttachmentListItem2(getActivity(), "学历证明",false,true);
        bindAttachments(entry,attachmentListItem5,10);
        absListItems.add(attachmentListItem5);

        absListItems.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 attachmentListItem6 = new AttachmentListItem2(getActivity(), "户口本原件",false,true);
        bindAttachments(entry,attachmentListItem6,2);
        absListItems.add(attachmentListItem6);

        absListItems.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 attachmentListItem7 = new AttachmentListItem2(getActivity(), "上家公司离职证明",false,true);
        bindAttachments(entry,attachmentListItem7,9);
        absListItems.add(attachmentListItem7);

        absListItems.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 attachmentListItem8 = new AttachmentListItem2(getActivity(), "其他",false,true);
        bindAttachments(entry,attachmentListItem8,5);
        absListItems.add(attachmentListItem8);
        absListItems.add(new DividerItem(getActivity(), 13,false));
        return absListItems;
    }

    ///////////////// 附件相关 ///////////////////////

    public boolean bindAttachments(List<Attachment> lst,final AttachmentListItem2 itemView,int fileType) {
        // A null list, or one with no entry of this fileType, returns false and leaves the row
        // with no files and no click listener.
        if(lst != null) {
            List<ExtraFileBean> files = new ArrayList<>();
            for (int i = 0; i < lst.size(); i++) {
                // Each matching entry is added, so several entries can share a row. For example,
                // fileTypes [1, 1, 8] give the ID card row two files and the photo row one.
                if(lst.get(i).fileType==fileType) {
                    ExtraFileBean extraFileBean = new ExtraFileBean();
                    extraFileBean.setId(lst.get(i).id);
                    // As in the detail screen, the base URL and the file path are joined with no
                    // separator.
                    extraFileBean.setUrl(UserInfoBean.getInstance().getResUrl() + lst.get(i).file);
                    files.add(extraFileBean);
                }
            }
            if(files.size()>0){
                itemView.setFiles(files);
                // The listener captures this row's files and collects their URLs when the row is
                // tapped, in list order.
                itemView.setClickListener(v -> {
                    ArrayList<String> list = new ArrayList<>();
                    for (int index = 0; index < files.size(); index++) {
                        list.add(files.get(index).getUrl());
                    }
                    Intent intent = new Intent(ElSignatureDigitProvePersionalProveFragment.this.getActivity(), ImageDetailActivity.class);
                    intent.putExtra("flag", 1001);
                    // The viewer opens on the first image of the row.
                    intent.putExtra("current_item", 0);
                    intent.putStringArrayListExtra("images", list);
                    ElSignatureDigitProvePersionalProveFragment.this.startActivity(intent);
                });
                return true;
            }else return false;
        }else return false;
    }

    /**
     * The result is delivered only on success. Other outcomes are left to BaseCallback, and the
     * list stays empty.
     */
    private void loadAttachments(Activity activity, boolean isShowProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowProgress);
        RequestManager requestManager = builder.build(activity);
        Call<shareHRNewestFileListRespone> call = requestManager.createService(EoaApi.class).getSignNewestFileList();
        call.enqueue(new BaseCallback<shareHRNewestFileListRespone>(activity, requestManager) {
            @Override
            public void onResponse(Call<shareHRNewestFileListRespone> call, final Response<shareHRNewestFileListRespone> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null && response.body().success) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached by the time the response arrives.
                            // buildItems calls getActivity for every item, so the update is
                            // skipped when it is null.
                            if (getActivity() == null) return;
                            List<Attachment> entry = response.body().entry;
                            listItems.addAll(buildItems(entry));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

}
