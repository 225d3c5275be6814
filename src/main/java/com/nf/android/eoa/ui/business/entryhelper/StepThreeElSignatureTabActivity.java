/*
 * Hosts a two-tab entry form that builds one ShareHrStaff from server data, a locally cached draft
 * and what the two page fragments hand back. On start it fetches the detail record, merges it into
 * staff and posts staff on the EventBus. The pages report each finished part through
 * onPartConfirmed and onItemRemoved. Confirming the second part opens a declaration dialog whose
 * confirm button stays locked for five seconds, after which a submit chain runs by entryType. Type
 * 1 uploads new attachments and then saves the staff; type 2 updates the staff and then uploads
 * attachments tied to the returned business. Each request starts the next only from its success
 * callback.
 */
package com.nf.android.eoa.ui.business.entryhelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.baseindicater.TopIndicaterBaseActivity;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.IndicatorView;
import com.nf.android.common.indicater.style.IndicatorColorStyle;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.protocol.response.ShareHRCompanyDetailRespone;
import com.nf.android.eoa.protocol.response.ShareHRUpdateRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.business.apphr.PartDataCallback;
import com.nf.android.eoa.ui.main.MainActivity;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StepThreeElSignatureTabActivity extends TopIndicaterBaseActivity implements View.OnClickListener, PartDataCallback<ShareHrStaff> {

    /**
     * Tab titles for the two pages; getIndicatorConfig reads indices 0 and 1, so the array must
     * keep at least two entries.
     */
    private String[] stepTitles = new String[]{"①基本资料", "②相关证件"};
    /**
     * Replaced each time part 1 is confirmed, together with the countdown that guards its confirm
     * button.
     */
    private Dialog declarationDialog;
    private ConfirmCountDownTimer countdownTimer;
    /**
     * Confirm button inside the current declaration dialog; the countdown enables and relabels it.
     */
    private TextView countdownButton;
    /**
     * When the intent supplies this id, the detail record is looked up by it instead of by
     * entryType.
     */
    private String businessId;
    private int currentPage = 0;//当前显示的页数

    /**
     * Title shown in the title bar, taken from the fragmentTitle extra.
     */
    private String fragmentTitle;

    /**
     * Selects the flow: 1 restores the cached draft and saves a new entry, 2 updates an existing
     * one. Other values still load data, but confirming submits nothing.
     */
    private int entryType;
    /**
     * When true, setTitleBar leaves out the right-hand counter.
     */
    private boolean hideRightText;


    /**
     * Keeps the declaration's confirm button disabled for the whole countdown and shows the whole
     * seconds left.
     */
    private class ConfirmCountDownTimer extends CountDownTimer {
        public ConfirmCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The button is enabled only here, so the user cannot confirm before the full period
            // has passed.
            countdownButton.setEnabled(true);
            countdownButton.setText("确定");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownButton.setEnabled(false);
            // Integer division truncates, so 3400 ms left shows 确定(3).
            countdownButton.setText("确定(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * Builds a two-tab indicator placed at the bottom. The selected tab uses the primary color at
     * text size 17 and the normal tab uses size 16. A primary-colored block scroll bar of size 5
     * runs along the bottom.
     */
    @Override
    public IndicatorConfig getIndicatorConfig() {
        Resources res = getResources();
        IndicatorConfig config = new IndicatorConfig();
        IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[2];
        tabItems[0] = new IndicatorConfig.TabItem();
        tabItems[0].setTitle(stepTitles[0]);
        tabItems[1] = new IndicatorConfig.TabItem();
        tabItems[1].setTitle(stepTitles[1]);
        config.setTabs(tabItems);
        config.setGravity(Gravity.BOTTOM);
        int selectColor = res.getColor(R.color.colorPrimary);
        int normalColor = res.getColor(2131099689);

        // 选中与未选中时的字体颜色和字体大小
        IndicatorColorStyle colorStyle = new IndicatorColorStyle();
        colorStyle.setColors(selectColor, normalColor);
        colorStyle.setTextSizes(17f, 16f);

        config.setColorStyle(colorStyle);

        // 设置ScrollBar样式，颜色大小位置。
        ColorBlockScrollBar scrollBar = new ColorBlockScrollBar(getActivity(),
                getResources().getColor(R.color.colorPrimary), 5,
                ScrollBar.Gravity.BOTTOM);
        config.setScrollBar(scrollBar);
        return config;
    }


    /**
     * Reads the launch extras before the views are built. A missing type defaults to 0, which
     * matches neither submit flow, and a missing businessId makes the load go by entryType.
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        entryType = intent.getIntExtra("type", 0);
        fragmentTitle = intent.getStringExtra("fragmentTitle");
        businessId = intent.getStringExtra("businessId");
        hideRightText = intent.getBooleanExtra("hideRightText", false);
    }

    /**
     * Creates both pages for entryType and registers this activity as the callback of each. The
     * fragments are also kept in fields so onPartConfirmed can reach page 0 later.
     */
    @Override
    public LazyFragment[] getFragments() {
        LazyFragment[] fragments = new LazyFragment[2];
        firstPageFragment = ElSignatureFirstPageFragment.newInstance(entryType);
        firstPageFragment.setResultListener(this);
        fragments[0] = firstPageFragment;
        secondPageFragment = ElSignatureSecondPageFragment.newInstance(entryType);
        secondPageFragment.setSubmitHelper(this);
        fragments[1] = secondPageFragment;

        return fragments;
    }

    @Override
    protected int getLayout() {
        return 2131492918;
    }


    /**
     * staff is assigned before super.initView, so anything the base setup triggers already finds a
     * non-null staff to merge into.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        staff = new ShareHrStaff();
        super.initView(savedInstanceState);
        // The tab-click and page-change listeners both keep currentPage in step with the pager,
        // because onBackPressed uses it to choose the page to step back from.
        indicatorView.setOnIndicatorItemClickListener(new IndicatorView.OnItemClickListener() {
            @Override
            public boolean onItemClick(View cliclItem, int position) {
                currentPage = position;
                return false;
            }
        });

        indicatorHelper.setOnPageChangeListener(new IndicatorPagerBinder.OnPageChangeListener() {
            @Override
            public void onPageChanged(int lastPage, int currentPage) {
                StepThreeElSignatureTabActivity.this.currentPage = currentPage;
            }
        });

        // The detail load runs after the indicator and pages exist. Its result reaches them
        // through the EventBus post in onCompanyDetailLoaded.
        loadCompanyDetail(getActivity(), true);
    }


    /**
     * Steps backward through the tabs. From page 1 it notifies that page, ignores its return value
     * and moves to page 0. On page 0 the page decides, and a true return opens MainActivity with
     * CLEAR_TOP. The default back handling never runs.
     */
    @Override
    public void onBackPressed() {
        // Nothing happens if the pages were never created.
        if (fragments == null) {
            return;
        }
        if (currentPage > 0) {
            fragments[currentPage].onBackPressed();
            currentPage--;
            indicatorHelper.setCurrentItem(currentPage, true);
        } else {
            if (fragments[currentPage].onBackPressed()) {
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }

        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Shows the intent title in white. Unless hideRightText is set, a fixed 1/1 counter appears on
     * the right.
     */
    @Override
    protected void setTitleBar() {
        titleBar.setTitle(fragmentTitle).setTitleColor(Color.WHITE);
        if (!hideRightText) {
            titleBar.setRightText("1/1").setRightVisible(true).setRightTextColor(Color.WHITE);
        }
    }


    /**
     * Type 1 path. Uploads every attachment without a server id, tagged with dataId, and saves the
     * staff only after a successful upload. The caller passes an empty dataHistoryId, so only
     * dataId goes with the files. An unsuccessful upload stops the chain and leaves the staff
     * unsaved.
     */
    private void submitWithAttachments(Context context, boolean showLoading, String dataId, String dataHistoryId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        HashMap<String, RequestBody> map = buildAttachmentParts(dataId, dataHistoryId);
        if (map != null && map.size() > 0) {
            requestManager.createService(EoaApi.class).uploadSignFile(map).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
                @Override
                public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                    super.onResponse(call, response);
                    if (response.body() != null && response.body().success) {
                        // The save is started through runOnUiThread, so it runs on the main thread
                        // whatever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitEntryAndOpenDone(getActivity(), true);
                            }
                        });

                    }
                }
            });
        } else {
            // The map is empty, so there are no new files and the save starts at once.
            submitEntryAndOpenDone(getActivity(), true);
        }
    }

    /**
     * Second half of the type 2 path. Uploads new attachments against the business id and history
     * id returned by the update, then clears the cached draft and opens the done screen that
     * matches entryType. With no new attachments it reports success at once, and in that branch
     * only type 2 opens a screen.
     */
    private void uploadAttachmentsAndOpenDone(Context context, boolean showLoading, BusinessEndBean businessEndBean) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        HashMap<String, RequestBody> map = buildAttachmentParts(businessEndBean.getBusinessId(), businessEndBean.getDataHistoryId());
        if (map != null && map.size() > 0) {
            requestManager.createService(EoaApi.class).uploadSignFile(map).enqueue(new BaseCallback<BaseRespone>(context, requestManager) {
                @Override
                public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                    super.onResponse(call, response);
                    if (response.body() != null && response.body().success) {
                        ToastUtils.showShortToast("资料上传成功");
                        // Removing the cached draft keeps onCompanyDetailLoaded from restoring
                        // this input on the next load.
                        PrefsUtil.remove("entry_helper_hr_staff");
                        if (entryType == 1) {
                            UserInfoBean.getInstance().setIsSignSubmitEntry(3);
                            Intent intent1 = new Intent(getActivity(), ShareHRDoneActivity.class);
                            intent1.putExtra("businessEndBean", businessEndBean);
                            startActivity(intent1);
                        } else if (entryType == 2) {
                            Intent intent1 = new Intent(getActivity(), ElsignatureUpdateDoneActivity.class);
                            intent1.putExtra("businessEndBean", businessEndBean);
                            startActivity(intent1);
                        }
                    }
                }
            });
        } else {
            ToastUtils.showShortToast("资料上传成功");
            PrefsUtil.remove("entry_helper_hr_staff");
            if (entryType == 2) {
                Intent intent1 = new Intent(getActivity(), ElsignatureUpdateDoneActivity.class);
                intent1.putExtra("businessEndBean", businessEndBean);
                startActivity(intent1);
            }
        }
    }

    /**
     * Saves staff as a new entry flagged with setIsEntryAssistant(1). On success it clears the
     * draft, sets the user's sign-submit state to 3 and passes the returned BusinessEndBean to
     * ShareHRDoneActivity.
     */
    private void submitEntryAndOpenDone(Context context, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        staff.setIsEntryAssistant(1);
        requestManager.createService(EoaApi.class).saveShareHrStaff(staff).enqueue(new BaseCallback<ShareHRUpdateRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<ShareHRUpdateRespone> call, Response<ShareHRUpdateRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    ToastUtils.showShortToast("资料上传成功");
                    PrefsUtil.remove("entry_helper_hr_staff");
                    BusinessEndBean businessEndBean = response.body().entry;
                    UserInfoBean.getInstance().setIsSignSubmitEntry(3);
                    Intent intent1 = new Intent(getActivity(), ShareHRDoneActivity.class);
                    intent1.putExtra("businessEndBean", businessEndBean);
                    startActivity(intent1);
                }
            }
        });
    }

    /**
     * Type 2 path. The existing staff record is updated first because the attachment upload needs
     * the business id and history id that come back in the response's entry.
     */
    private void submitAndShowDone(Context context, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(context);
        staff.setIsEntryAssistant(1);
        requestManager.createService(EoaApi.class).updateSignInJobStaff(staff).enqueue(new BaseCallback<ShareHRUpdateRespone>(context, requestManager) {
            @Override
            public void onResponse(Call<ShareHRUpdateRespone> call, Response<ShareHRUpdateRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    BusinessEndBean businessEndBean = response.body().entry;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadAttachmentsAndOpenDone(getActivity(), true, businessEndBean);
                        }
                    });

                }
            }
        });
    }


    /**
     * Kept so that confirming part 1 can run page 0's required-field check.
     */
    private ElSignatureFirstPageFragment firstPageFragment;
    private ElSignatureSecondPageFragment secondPageFragment;


    /**
     * Single record shared by both pages, the detail merge and every submit call; each page's data
     * is copied in with flushPart1 or flushPart2.
     */
    private ShareHrStaff staff;


    /**
     * Part 0 only advances to the second tab. Part 1 first re-checks page 0's required fields,
     * then merges the second part into staff and opens the declaration dialog. Its confirm button
     * starts the flow for entryType. If the check fails, no dialog appears and staff is left as it
     * was.
     */
    @Override
    public void onPartConfirmed(int part, ShareHrStaff result) {
        switch (part) {
            case 0:
                indicatorHelper.setCurrentItem(1, true);

                break;
            case 1:
                if (firstPageFragment.validateRequiredFields()) {
                    staff.flushPart2(result);
                    declarationDialog = DialogUtils.showTwoButtonDialog(mContext, "声明",
                            "1\u3001\u672c\u4eba\u786e\u4fdd\u6240\u63d0\u4f9b\u4fe1\u606f\u7684\u771f\u5b9e\u6027\uff0c\u51e1\u63d0\u4f9b\u865a\u5047\u60c5\u51b5\u6216\u9690\u7792\u771f\u5b9e\u60c5\u51b5\u7684\uff0c\u672c\u4eba\u613f\u627f\u62c5\u56e0\u6b64\u9020\u6210\u7684\u4e00\u5207\u4e0d\u5229\u540e\u679c\uff0c\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u89e3\u9664\u52b3\u52a8\u5408\u540c\u7b49\uff1b\n2\u3001\u82e5\u4e0a\u8ff0\u8d44\u6599\u6709\u53d8\u66f4\uff08\u5982\u5730\u5740\u7b49\uff09\uff0c\u672c\u4eba\u627f\u8bfa\u5728\u53d8\u66f4\u540e\u4e00\u5468\u5185\u4e66\u9762\u544a\u77e5\u516c\u53f8\uff1b\n3\u3001\u672c\u4eba\u540c\u610f\u516c\u53f8\u7684\u4efb\u4f55\u901a\u77e5\u6216\u8981\u6c42\uff0c\u82e5\u4ee5\u4fe1\u51fd\u5f62\u5f0f\u5bc4\u81f3\u4e0a\u8ff0\u5730\u5740\u5373\u89c6\u4e3a\u9001\u8fbe\u672c\u4eba\uff0c\u65e0\u8bba\u672c\u4eba\u662f\u5426\u7b7e\u6536\u3002",
                            "我再看下", "确定", view -> {
                        if (entryType == 1) {
                            // A null staff would yield an empty dataId, which buildAttachmentParts
                            // leaves out of the request.
                            submitWithAttachments(getActivity(), true, staff != null ? staff.getId() : "", "");
                        } else if (entryType == 2) {
                            submitAndShowDone(getActivity(), true);
                        }
                    });
                    // Cancelling on dismiss stops the countdown from writing to the button of a
                    // closed dialog.
                    declarationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            countdownTimer.cancel();
                        }
                    });
                    // Counts down five seconds, ticking once per second.
                    countdownTimer = new ConfirmCountDownTimer(5000L, 1000L);
                    countdownTimer.start();
                    countdownButton = declarationDialog.findViewById(2131296401);
                    declarationDialog.show();
                }
                break;
        }
    }

    /**
     * Copies a page's latest data into the matching half of staff, part 0 through flushPart1 and
     * part 1 through flushPart2. Other part numbers are ignored.
     */
    @Override
    public void onItemRemoved(int part, ShareHrStaff data) {
        if (part == 0) {
            staff.flushPart1(data);
        } else if (part == 1) {
            staff.flushPart2(data);
        }
    }


    /**
     * Builds the multipart map from every attachment with an empty id, each sent as image/jpeg
     * from its local path. It never returns null. An empty map tells both callers to skip the
     * upload request.
     */
    private HashMap<String, RequestBody> buildAttachmentParts(String dataId, String dataHistoryId) {
        HashMap<String, RequestBody> map = new HashMap<>();
        List<Attachment> attachments = staff.getAttachmentList();
        File file;
        RequestBody ok;
        if (attachments != null && attachments.size() > 0) {
            for (Attachment attachment : attachments) {
                if (TextUtils.isEmpty(attachment.id)) {
                    file = new File(attachment.file);
                    ok = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    // The key splices a filename clause after the field name. Field photo with
                    // file /x/a.jpg gives the key photo"; filename="a.jpg, so the file name
                    // travels inside the part name.
                    map.put(attachment.uploadFileName + "\"; filename=\"" + file.getName(), ok);
                }
            }
        }
        // The ids are added only next to at least one file. A map holding just ids is never
        // returned, and an empty map still means there is nothing to upload.
        if (map.size() > 0) {
            if (!TextUtils.isEmpty(dataId)) {
                map.put("dataId", RequestBody.create(MediaType.parse("application/json"), dataId));
            }
            if (!TextUtils.isEmpty(dataHistoryId)) {
                map.put("dataHistoryId", RequestBody.create(MediaType.parse("application/json"), dataHistoryId));
            }
        }
        return map;
    }


    /**
     * Fetches the detail by businessId when one was passed, otherwise by entryType. Both responses
     * go through onCompanyDetailLoaded.
     */
    private void loadCompanyDetail(Activity activity, boolean showLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        if (TextUtils.isEmpty(businessId)) {
            eoaApi.getShareHrCompanyDetail(entryType).
                    enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, requestManager) {
                        @Override
                        public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
                            super.onResponse(call, response);
                            onCompanyDetailLoaded(response);
                        }
                    });
        } else {
            eoaApi.getSignCompanyDetailById(businessId).
                    enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, requestManager) {
                        @Override
                        public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
                            super.onResponse(call, response);
                            onCompanyDetailLoaded(response);
                        }
                    });
        }

    }

    /**
     * Merges the fetched entry into staff and broadcasts it. For type 1, a cached ShareHrStaff
     * draft under entry_helper_hr_staff is restored first; company, position, entry day, identity,
     * id, relation id and the status fields are then overwritten from the server. Without a draft,
     * and always for type 2, both parts come from the server. A null body or entry leaves staff
     * untouched and posts nothing.
     */
    private void onCompanyDetailLoaded(Response<ShareHRCompanyDetailRespone> response) {
        if (response.body() != null) {
            ShareHrStaff entry = response.body().entry;
            if (entry != null) {
                if (staff == null) {
                    staff = new ShareHrStaff();
                }
                if (entryType == 1) {
                    Object savaData = PrefsUtil.get("entry_helper_hr_staff");
                    // The instanceof check also rejects a missing value, so a missing or wrongly
                    // typed draft falls back to the server data.
                    if (savaData != null && savaData instanceof ShareHrStaff) {
                        ShareHrStaff shareHrStaff = (ShareHrStaff) savaData;
                        //使用本地缓存优先
                        staff.cloneProperty(shareHrStaff);
                        //以下信息使用远程数据
                        staff.setCompanyName(entry.getCompanyName());
                        staff.setPositionName(entry.getPositionName());
                        staff.setEntryDay(entry.getEntryDay());
                        staff.setName(entry.getName());
                        staff.setTelPhone(entry.getTelPhone());
                        staff.setPapersNum(entry.getPapersNum());
                        staff.setId(entry.getId());
                        staff.setFlowStatus(entry.getFlowStatus());
                        staff.setAuditState(entry.getAuditState());
                        staff.setStatus(entry.getStatus());
                        staff.setCpRelationId(entry.getCpRelationId());
                    } else {
                        staff.flushPart1(entry);
                        staff.flushPart2(entry);
                    }
                } else if (entryType == 2) {
                    staff.flushPart1(entry);
                    staff.flushPart2(entry);
                }
                // Subscribers to FilterEntry receive the merged staff as the tag of an event built
                // with 19; this post happens for every entryType once an entry arrives.
                FilterEntry filterEntry = new FilterEntry(19);
                filterEntry.setTag(staff);
                EventBus.getDefault().post(filterEntry);
            }
        }
    }


}
