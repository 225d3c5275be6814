/*
 * Runs a two-tab staff entry application. It reads its parameters from the launching intent and
 * fetches the company's field configuration. Only after that succeeds does it fetch either the
 * company's entry template or an existing entry by business id, and it posts both results to the
 * tab fragments through EventBus. The fragments report back through ItemCallback: a change on the
 * first tab moves to the second, and a change on the second validates the first page, merges data
 * into the shared staff object and shows a declaration dialog whose confirm button unlocks after a
 * countdown. Confirming creates or updates the entry, uploads any attachments that still lack an
 * id, and opens the done screen with the record the server returned.
 */
package com.nf.android.eoa.ui.business.apphr;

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
import com.nf.android.eoa.protocol.request.bean.ShareFieldConfigVersion;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaff;
import com.nf.android.eoa.protocol.request.bean.ShareHrStaffFieldConfig;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.BusinessEndBean;
import com.nf.android.eoa.protocol.response.ShareHRCompanyDetailRespone;
import com.nf.android.eoa.protocol.response.ShareHRConfigDataListRespone;
import com.nf.android.eoa.protocol.response.ShareHRUpdateRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EntryApplyTabActivity extends TopIndicaterBaseActivity implements View.OnClickListener, ItemCallback<ShareHrStaff> {


    /**
     * Company whose field configuration and entry template are requested; it is sent as-is to both
     * calls.
     */
    private String companyId;

    private int fieldConfigType;

    /**
     * Selects how server data is merged in applyCompanyDetail: 1 may start from a locally cached
     * staff, 2 always uses server data, and any other value (including the default 0 when the
     * extra is missing) leaves the staff object unchanged.
     */
    private int applyType;

    private String fragmentTitle;

    /**
     * When empty, a new entry is loaded from the company template; otherwise the existing entry
     * with this id is fetched instead.
     */
    private String businessId;

    /**
     * Set from a successful create or update response, then reused for the upload's ids and passed
     * to the done screen, so it must be assigned before uploadAttachments runs.
     */
    private BusinessEndBean businessEndBean;

    private EntryApplyFirstPageFragment firstPageFragment;

    private EntryApplySecondPageFragment secondPageFragment;

    private List<ShareHrStaffFieldConfig> fieldConfigList;

    /**
     * Keyed by each config's field name, so a later config with the same name replaces an earlier
     * one; it is posted to the fragments as the event tag.
     */
    private Map<String, ShareHrStaffFieldConfig> fieldConfigMap = new HashMap<>();

    /**
     * Holds only configs whose attribute equals 1, sorted by the configs' own natural ordering
     * before being posted.
     */
    private List<ShareHrStaffFieldConfig> requiredFieldConfigs = new ArrayList<>();

    /**
     * Single staff record shared by both tabs; fragment callbacks merge their parts into it and
     * the create or update request sends it whole.
     */
    private ShareHrStaff staff;

    /**
     * Declaration dialog shown before submission; dismissing it cancels the countdown so the timer
     * no longer touches its button.
     */
    private Dialog declarationDialog;

    private ConfirmCountdownTimer countdownTimer;

    /**
     * Tracked from both tab clicks and swipes so onBackPressed knows which page is showing.
     */
    private int currentTabIndex = 0;
    private TextView confirmButton;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        companyId = intent.getStringExtra("companyId");
        fieldConfigType = intent.getIntExtra("fieldConfigType", 0);
        applyType = intent.getIntExtra("type", 0);
        fragmentTitle = intent.getStringExtra("fragmentTitle");
        businessId = intent.getStringExtra("businessId");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleBar.setTitle(fragmentTitle);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Guarantees a non-null staff before any callback can merge into it, since fragments may
        // report changes before the server detail arrives.
        if (staff == null) {
            staff = new ShareHrStaff();
        }
        indicatorView.setOnIndicatorItemClickListener(new IndicatorView.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int index) {
                currentTabIndex = index;
                return false;
            }
        });
        indicatorHelper.setOnPageChangeListener(new IndicatorPagerBinder.OnPageChangeListener() {
            @Override
            public void onPageChanged(int preItem, int currentItem) {
                currentTabIndex = currentItem;
            }
        });
        // Starts the load chain: field config first, then company or entry detail from its success
        // callback.
        loadFieldConfig(getActivity(), true);
    }

    /**
     * Keeps the declaration's confirm button disabled while counting down and re-enables it when
     * the countdown ends.
     */
    private class ConfirmCountdownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ConfirmCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the plain label and lets the user confirm once the full interval has
            // passed.
            confirmButton.setEnabled(true);
            confirmButton.setText("确定");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            confirmButton.setEnabled(false);
            // Whole seconds come from integer division, so 3999 ms remaining shows 3 in the
            // parentheses.
            confirmButton.setText("确定(" + millisUntilFinished / 1000 + ")");
        }
    }


    @Override
    public void onBackPressed() {
        // If the fragments are not built yet, the back press is consumed and nothing happens.
        if (fragments != null) {
            // On the second tab, back always returns to the first tab; the fragment's
            // onBackPressed result is ignored there.
            if (currentTabIndex > 0) {
                LazyFragment fragment = fragments[currentTabIndex];
                fragment.onBackPressed();
                currentTabIndex = currentTabIndex - 1;
                indicatorHelper.setCurrentItem(currentTabIndex, true);
            } else {
                // On the first tab, the activity closes only when the fragment agrees by returning
                // true.
                if (fragments[currentTabIndex].onBackPressed()) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBarColor(Color.WHITE).setBackVisible(true).setTitleColor(Color.WHITE);
    }

    /**
     * Sends the whole staff record as an update to an existing entry; used when the user's company
     * type is not 2.
     */
    private void submitEntryUpdate(Context context, boolean showProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgress);
        RequestManager requestManager = builder.build(context);
        requestManager.createService(EoaApi.class).updateEntryInJobStaff(staff).enqueue(new BaseCallback<ShareHRUpdateRespone>(context, requestManager) {

            @Override
            public void onResponse(Call<ShareHRUpdateRespone> call, Response<ShareHRUpdateRespone> response) {
                super.onResponse(call, response);
                // Only a non-null, successful body records the result and continues to the
                // attachment upload; otherwise nothing further happens here.
                if (response.body() != null && response.body().success) {

                    businessEndBean = response.body().entry;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Runs on the UI thread because the upload may show a loading dialog
                            // and start the done activity.
                            uploadAttachments(getActivity(), true, businessEndBean.getBusinessId(), businessEndBean.getDataHistoryId());
                        }
                    });
                }

            }

        });
    }


    /**
     * Sends the staff record as a new entry; used when the user's company type is 2. Its success
     * path matches submitEntryUpdate.
     */
    private void submitEntryCreate(Context context, boolean showProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgress);
        RequestManager requestManager = builder.build(context);
        requestManager.createService(EoaApi.class).saveEntryStaff(staff).enqueue(new BaseCallback<ShareHRUpdateRespone>(context, requestManager) {

            @Override
            public void onResponse(Call<ShareHRUpdateRespone> call, Response<ShareHRUpdateRespone> response) {
                super.onResponse(call, response);
                if (response.body() != null && response.body().success) {
                    businessEndBean = response.body().entry;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            uploadAttachments(getActivity(), true, businessEndBean.getBusinessId(), businessEndBean.getDataHistoryId());
                        }
                    });
                }

            }

        });
    }

    private void loadFieldConfig(Activity activity, boolean showProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgress);
        RequestManager requestManager = builder.build(activity);
        // The request is keyed by company id and field config type from the intent.
        requestManager.createService(EoaApi.class).getShareHrFieldConfig(companyId, fieldConfigType).enqueue(new BaseCallback<ShareHRConfigDataListRespone>(activity, requestManager) {

            @Override
            public void onResponse(Call<ShareHRConfigDataListRespone> call, Response<ShareHRConfigDataListRespone> response) {
                super.onResponse(call, response);
                ShareHRConfigDataListRespone respone = response.body();
                if (respone != null && respone.success) {
                    ShareFieldConfigVersion entry = respone.entry;
                    if (entry != null) {
                        fieldConfigList = entry.getFieldConfigList();
                        // The config event is posted only when at least one config exists; an
                        // empty or missing list skips it but still continues to the detail request
                        // below.
                        if (fieldConfigList != null && fieldConfigList.size() > 0) {
                            for (int i = 0; i < fieldConfigList.size(); i++) {
                                ShareHrStaffFieldConfig fieldConfig = fieldConfigList.get(i);
                                // An attribute of 1 marks a required field; every config, required
                                // or not, goes into the map.
                                if (fieldConfig.getAttribute() == 1) {
                                    requiredFieldConfigs.add(fieldConfig);
                                }
                                fieldConfigMap.put(fieldConfig.getField(), fieldConfig);
                            }
                            Collections.sort(requiredFieldConfigs);
                            // Event type 23 carries the config version as its count, the field map
                            // as its tag and the sorted required list as its data.
                            FilterEntry filterEntry = new FilterEntry(23);
                            filterEntry.setCount(respone.entry.getVersion());
                            filterEntry.setTag(fieldConfigMap);
                            filterEntry.setData(requiredFieldConfigs);
                            EventBus.getDefault().post(filterEntry);
                        }
                    }

                    // Called only after a successful config response, so the detail request never
                    // starts if the config load fails.
                    loadCompanyDetail(getActivity(), true);
                }

            }

        });
    }

    @Override
    public void onItemChanged(int index, final ShareHrStaff newItem) {
        switch (index) {
            // The first tab's callback only advances to the second tab; its item is not merged
            // here.
            case 0:
                indicatorHelper.setCurrentItem(1, true);
                break;
            case 1:
                // The first page's form is checked before anything is merged or shown; if it
                // fails, the user stays on the second tab with nothing submitted.
                if (!firstPageFragment.validateForm()) {
                    return;
                }
                staff.flushPart2(newItem);
                declarationDialog = DialogUtils.showTwoButtonDialog(mContext, "声明",
                        "1\u3001\u672c\u4eba\u786e\u4fdd\u6240\u63d0\u4f9b\u4fe1\u606f\u7684\u771f\u5b9e\u6027\uff0c\u51e1\u63d0\u4f9b\u865a\u5047\u60c5\u51b5\u6216\u9690\u7792\u771f\u5b9e\u60c5\u51b5\u7684\uff0c\u672c\u4eba\u613f\u627f\u62c5\u56e0\u6b64\u9020\u6210\u7684\u4e00\u5207\u4e0d\u5229\u540e\u679c\uff0c\u5305\u62ec\u4f46\u4e0d\u9650\u4e8e\u89e3\u9664\u52b3\u52a8\u5408\u540c\u7b49\uff1b\n2\u3001\u82e5\u4e0a\u8ff0\u8d44\u6599\u6709\u53d8\u66f4\uff08\u5982\u5730\u5740\u7b49\uff09\uff0c\u672c\u4eba\u627f\u8bfa\u5728\u53d8\u66f4\u540e\u4e00\u5468\u5185\u4e66\u9762\u544a\u77e5\u516c\u53f8\uff1b\n3\u3001\u672c\u4eba\u540c\u610f\u516c\u53f8\u7684\u4efb\u4f55\u901a\u77e5\u6216\u8981\u6c42\uff0c\u82e5\u4ee5\u4fe1\u51fd\u5f62\u5f0f\u5bc4\u81f3\u4e0a\u8ff0\u5730\u5740\u5373\u89c6\u4e3a\u9001\u8fbe\u672c\u4eba\uff0c\u65e0\u8bba\u672c\u4eba\u662f\u5426\u7b7e\u6536\u3002",
                        "我再看下", "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Company type 2 creates a new entry; every other type updates the
                                // existing one.
                                if (UserInfoBean.getInstance().getCompanyType() == 2){
                                submitEntryCreate(getActivity(), true);
                                }else {
                                    submitEntryUpdate(getActivity(), true);
                                }
                            }

                        });
                declarationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        countdownTimer.cancel();
                    }
                });
                // Five seconds in one-second ticks, so the label counts down before the button
                // enables.
                countdownTimer = new ConfirmCountdownTimer(5000, 1000);
                countdownTimer.start();
                // Looks up the dialog's positive button, which the timer callbacks disable,
                // relabel and finally enable.
                confirmButton = declarationDialog.findViewById(R.id.btn_positive);
                declarationDialog.show();
                break;
        }

    }


    @Override
    public void onItemRemoved(int index, ShareHrStaff newItem) {
        try {
            if (index == 0) {
                staff.flushPart1(newItem);
            } else if (index == 1) {
                staff.flushPart2(newItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        Resources res = getResources();
        IndicatorConfig config = new IndicatorConfig();
        // Exactly two tabs, matching the two fragments built in getFragments and the two titles in
        // tabTitles.
        IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[2];
        tabItems[0] = new IndicatorConfig.TabItem();
        tabItems[0].setText(tabTitles[0]);
        tabItems[1] = new IndicatorConfig.TabItem();
        tabItems[1].setText(tabTitles[1]);
        config.setTabItems(tabItems);
        config.setGravity(Gravity.BOTTOM);
        // The selected tab uses the primary color and unselected tabs use gray.
        int pressClr = res.getColor(R.color.colorPrimary);
        int normalClr = res.getColor(R.color.gray);
        IndicatorColorStyle colorStyle = new IndicatorColorStyle();
        colorStyle.setColor(pressClr, normalClr);
        colorStyle.setSize(17f, 16f);
        config.setColorStyle(colorStyle);
        config.setScrollBar(new ColorBlockScrollBar(getActivity(), getResources().getColor(R.color.colorPrimary), 5, ScrollBar.Gravity.BOTTOM));
        return config;
    }


    /**
     * Builds multipart parts only for attachments with an empty id, each sent as image/jpeg from
     * its local path.
     */
    private HashMap<String, RequestBody> buildUploadParts(String businessId, String dataHistoryId) {
        HashMap<String, RequestBody> multipartMap = new HashMap<>();
        List<Attachment> attachments = staff.getAttachmentList();
        if (attachments != null && attachments.size() > 0) {
            for (Attachment attachment : attachments) {
                // only files not yet uploaded have no id
                if (TextUtils.isEmpty(attachment.id)) {
                    File file = new File(attachment.file);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    // The key joins the field name and the file name with a quoted filename
                    // clause; for example uploadFileName idCard and file a.jpg give the key
                    // idCard"; filename="a.jpg.
                    multipartMap.put(attachment.uploadFileName + "\"; filename=\"" + file.getName(), requestBody);
                }
            }
        }
        // The record ids are added only when at least one file is pending, so an empty map tells
        // the caller there is nothing to upload.
        if (multipartMap.size() > 0) {
            multipartMap.put("dataId", RequestBody.create(MediaType.parse("application/json"), businessId));
            multipartMap.put("dataHistoryId", RequestBody.create(MediaType.parse("application/json"), dataHistoryId));
        }
        return multipartMap;
    }

    private void loadCompanyDetail(final Activity activity, boolean showProgress) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgress);
        RequestManager requestManager = builder.build(activity);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        // With no business id, the company template for this apply type is loaded; otherwise the
        // saved entry is fetched. Both responses go through applyCompanyDetail.
        if (TextUtils.isEmpty(businessId)) {
            eoaApi.getEntryCompanyDetail(companyId, applyType)
                    .enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, requestManager) {

                        @Override
                        public void onFailure(Call<ShareHRCompanyDetailRespone> call, Throwable t) {
                            super.onFailure(call, t);
                        }

                        @Override
                        public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
                            super.onResponse(call, response);
                            applyCompanyDetail(response);
                        }
                    });
        } else {
            eoaApi.getEntryDetailById(businessId)
                    .enqueue(new BaseCallback<ShareHRCompanyDetailRespone>(activity, requestManager) {

                        @Override
                        public void onFailure(Call<ShareHRCompanyDetailRespone> call, Throwable t) {
                            super.onFailure(call, t);
                        }

                        @Override
                        public void onResponse(Call<ShareHRCompanyDetailRespone> call, Response<ShareHRCompanyDetailRespone> response) {
                            super.onResponse(call, response);
                            applyCompanyDetail(response);
                        }
                    });
        }
    }

    /**
     * Merges the fetched staff into this.staff and posts it to the fragments. The merge only
     * happens for a non-null body with a non-null entry; the success flag is not checked.
     */
    private void applyCompanyDetail(Response<ShareHRCompanyDetailRespone> response) {
        if (response.body() != null) {
            // This local variable shadows the field; this.staff is the shared record and staff is
            // the server copy.
            ShareHrStaff staff = response.body().entry;
            if (staff != null) {
                if (this.staff == null) {
                    this.staff = new ShareHrStaff();
                }
                if (applyType == 1) {
                    // With apply type 1, a staff object cached in preferences under share_hr_staff
                    // is used as the base when present.
                    Object cache = PrefsUtil.readObject("share_hr_staff");
                    if (cache != null && cache instanceof ShareHrStaff) {
                        ShareHrStaff cacheStaff = (ShareHrStaff) cache;
                        this.staff.cloneProperty(cacheStaff);
                        // Identity, position, entry day and status fields always come from the
                        // server copy, overriding the cached values.
                        this.staff.setCompanyName(staff.getCompanyName());
                        this.staff.setPositionName(staff.getPositionName());
                        this.staff.setEntryDay(staff.getEntryDay());
                        this.staff.setName(staff.getName());
                        this.staff.setTelPhone(staff.getTelPhone());
                        this.staff.setPapersNum(staff.getPapersNum());
                        this.staff.setId(staff.getId());
                        this.staff.setFlowStatus(staff.getFlowStatus());
                        this.staff.setAuditState(staff.getAuditState());
                        this.staff.setStatus(staff.getStatus());
                        this.staff.setCpRelationId(staff.getCpRelationId());
                    } else {
                        // With no usable cache, both parts are taken from the server copy.
                        this.staff.flushPart1(staff);
                        this.staff.flushPart2(staff);
                    }
                } else if (applyType == 2) {
                    this.staff.flushPart1(staff);
                    this.staff.flushPart2(staff);
                }
                // Event type 19 carries the merged staff so the fragments can fill their forms.
                FilterEntry filterEntry = new FilterEntry(19);
                filterEntry.setTag(this.staff);
                EventBus.getDefault().post(filterEntry);
            }
        }
    }

    /**
     * Uploads pending attachments for the record identified by businessId and
     * businessDataHistoryId, then opens the done screen.
     */
    private void uploadAttachments(final Context context, boolean showProgress, String businessId, String businessDataHistoryId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showProgress);
        RequestManager requestManager = builder.build(context);
        HashMap<String, RequestBody> uploadParts = buildUploadParts(businessId, businessDataHistoryId);
        // When no files are pending, the success toast and done screen follow immediately without
        // a request.
        if (uploadParts != null && uploadParts.size() > 0) {
            requestManager.createService(EoaApi.class).uploadEntryFile(uploadParts)
                    .enqueue(new BaseCallback<BaseRespone>(context, requestManager) {

                        @Override
                        public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                            super.onResponse(call, response);
                            // The done screen opens only after a successful upload response; a
                            // failed upload leaves the user on this page.
                            if (response.body() != null && response.body().success) {
                                ToastUtils.showShortToast("资料上传成功");
                                Intent intent = new Intent(getActivity(), ShareHRDoneActivity.class);
                                intent.putExtra("businessEndBean", businessEndBean);
                                startActivity(intent);
                            }
                        }
                    });
        } else {
            ToastUtils.showShortToast("资料上传成功");
            Intent intent = new Intent(getActivity(), ShareHRDoneActivity.class);
            intent.putExtra("businessEndBean", businessEndBean);
            startActivity(intent);
        }
        // These user flags are set right after the upload is queued or the done screen starts,
        // without waiting for the upload result, and only when the company type is not 2.
        if (UserInfoBean.getInstance().getCompanyType() != 2) {
            UserInfoBean.getInstance().setIsSubmitEntry(1);
            UserInfoBean.getInstance().setIsInvite(0);
        }
    }

    /**
     * 标题
     */
    private String tabTitles[] = new String[]{"①基本资料", "②相关证件"};

    /**
     * fragment
     */
    @Override
    public LazyFragment[] getFragments() {
        // Builds new fragments on each call and stores them in fields, which onItemChanged needs
        // for firstPageFragment. This activity is set as the first fragment's listener and as the
        // second fragment's submitter, so both report back through onItemChanged and
        // onItemRemoved.
        LazyFragment[] lazyFragments = new LazyFragment[2];
        firstPageFragment = EntryApplyFirstPageFragment.newInstance(applyType);
        firstPageFragment.setListener(EntryApplyTabActivity.this);
        lazyFragments[0] = firstPageFragment;
        secondPageFragment = EntryApplySecondPageFragment.newInstance(applyType);
        secondPageFragment.setSubmitter(EntryApplyTabActivity.this);
        lazyFragments[1] = secondPageFragment;
        return lazyFragments;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_entry_tab;
    }

}
