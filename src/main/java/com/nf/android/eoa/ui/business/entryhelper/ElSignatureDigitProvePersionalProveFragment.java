/*
 * Displays the newest uploaded personal documents as a fixed list of labeled attachment rows
 * separated by dividers. loadFiles calls EoaApi.getSignNewestFileList. On a successful response,
 * while the fragment still has an activity, buildAttachmentItems turns the returned attachments
 * into rows and appends them to items. Each row is filled by bindFileItems. It picks the
 * attachments whose fileType matches that row's code, turns them into ExtraFileBean entries with
 * full URLs, and makes the row open ImageDetailActivity over those images. Rows with no matching
 * attachments are still shown, without files or a click action.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nf.android.common.base.BaseAbsListItemLazyFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.R;
import com.nf.android.eoa.funmodule.listmodules.listitems.AttachmentListItem2;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.shareHRNewestFileListRespone;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ElSignatureDigitProvePersionalProveFragment extends BaseAbsListItemLazyFragment {
    /**
     * Takes no arguments, and the file request takes no id, so this tab does not use the
     * activity's dataId.
     */
    public static ElSignatureDigitProvePersionalProveFragment newInstance() {
        return new ElSignatureDigitProvePersionalProveFragment();
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Starts empty; rows are added only after loadFiles receives a response.
        return new ArrayList<>();
    }


    /**
     * List taps do nothing here; clicks come from the listeners that bindFileItems sets on each
     * attachment row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.listBgColor));
        loadFiles(getActivity(), true);
    }


    /**
     * Builds the rows in a fixed order whatever the server returned: a divider before each of the
     * seven attachment rows, plus a closing divider, for 15 rows in total. A null entry list still
     * yields all 15 rows, with every attachment row empty.
     */
    public List<? extends AbsListItem> buildAttachmentItems(List<Attachment> entry) {
        List<AbsListItem> temp = new ArrayList<>();
        temp.add(new DividerItem(getActivity(), 13));


        AttachmentListItem2 cardFrontItem = new AttachmentListItem2(getActivity(), "身份证原件", false, true);
        // Each row is given its own fileType code; a code with no match in entry leaves that row
        // without files.
        bindFileItems(entry, cardFrontItem, 1);
        temp.add(cardFrontItem);



        temp.add(new DividerItem(getActivity(), 13));



        AttachmentListItem2 healthItem = new AttachmentListItem2(getActivity(), "个人证件照", false, true);
        bindFileItems(entry, healthItem, 8);
        temp.add(healthItem);




        temp.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 bankCardFrontItem = new AttachmentListItem2(getActivity(), "银行工资卡", false, true);

        bindFileItems(entry, bankCardFrontItem, 3);
        temp.add(bankCardFrontItem);


        temp.add(new DividerItem(getActivity(), 13));

        AttachmentListItem2 diplomaItem = new AttachmentListItem2(getActivity(), "学历证明", false, true);
        bindFileItems(entry, diplomaItem, 10);
        temp.add(diplomaItem);


        temp.add(new DividerItem(getActivity(), 13));


        AttachmentListItem2 cardHuIItem = new AttachmentListItem2(getActivity(), "户口本原件", false, true);
        bindFileItems(entry, cardHuIItem, 2);

        temp.add(cardHuIItem);


        temp.add(new DividerItem(getActivity(), 13));


        AttachmentListItem2 promissoryLetterItem = new AttachmentListItem2(getActivity(), "上家公司离职证明", false, true);
        bindFileItems(entry, promissoryLetterItem, 9);
        temp.add(promissoryLetterItem);


        temp.add(new DividerItem(getActivity(), 13));


        AttachmentListItem2 farewellItem2 = new AttachmentListItem2(getActivity(), "其他", false, true);
        bindFileItems(entry, farewellItem2, 5);
        temp.add(farewellItem2);




        temp.add(new DividerItem(getActivity(), 13, false));
        return temp;

    }


    /**
     * Returns true only when entry is non-null and at least one attachment has the given fileType.
     * For example, entry types [1, 3, 1] with fileType 1 produce two ExtraFileBean objects for the
     * row.
     */
    public boolean bindFileItems(List<Attachment> entry, AttachmentListItem2 listItem, int fileType) {
        if (entry != null) {
            final List<ExtraFileBean> files = new ArrayList<>();
            for (int i = 0; i < entry.size(); i++) {
                if (entry.get(i).fileType == fileType) {
                    ExtraFileBean attachmentImage = new ExtraFileBean();
                    attachmentImage.setId(entry.get(i).id);
                    // Each stored file path is prefixed with the resource base URL read from
                    // UserInfoBean at binding time.
                    attachmentImage.setUrl(UserInfoBean.getInstance().getResUrl() + entry.get(i).file);
                    files.add(attachmentImage);
                }
            }
            if (files.size() > 0) {
                listItem.setFiles(files);
                // The listener captures this row's own files list, so tapping a row shows only
                // that row's images.
                listItem.setClickListener((View.OnClickListener) v -> {

					ArrayList<String> images = new ArrayList<>();
					for (int i = 0; i < files.size(); i++){
						// URLs keep the order in which the matching attachments appeared in entry.
						images.add(files.get(i).getUrl());
					}
					Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
					intent.putExtra("flag", 1001);
					// The viewer always opens at index 0, the first matching image.
					intent.putExtra("current_item", 0);
					intent.putStringArrayListExtra("images", images);
					startActivity(intent);



                });
                return true;
            }
        }
        return false;
    }



    /**
     * 获取个人证件照请求及显示
     */
    private void loadFiles(final Activity activity, boolean isShowDialog) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowDialog);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class).getSignNewestFileList()
                .enqueue(new BaseCallback<shareHRNewestFileListRespone>(activity, requestManager) {
                    @Override
                    public void onResponse(Call<shareHRNewestFileListRespone> call,
                                           final Response<shareHRNewestFileListRespone> response) {
                        super.onResponse(call, response);
                        // The getActivity check covers a response that arrives after the fragment
                        // has lost its activity; in that case no rows are added.
                        if (response != null && response.body() != null && response.body().success
                                && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<Attachment> entry = response.body().entry;
                                    // Rows are appended rather than replaced; this fragment calls
                                    // loadFiles only from onCreateViewLazy.
                                    items.addAll(buildAttachmentItems(entry));
                                    adapter.notifyDataSetChanged();

                                }
                            });
                        }

                    }
                });

    }
}
