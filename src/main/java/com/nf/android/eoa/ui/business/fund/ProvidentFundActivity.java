/*
 * Collects a provident-fund withdrawal application in a list-based form, keeps an unfinished form
 * as a draft in preferences, and posts it to the server. initView builds the rows with initItems
 * and then overlays any saved draft with restoreDraft. Picking a withdrawal reason opens a
 * selection screen whose result comes back through onActivityResult, and picking a withdrawal way
 * opens a dialog; both store the shown name in the row and the code in a field. The submit button
 * runs validate and then submit; a successful response sets saved, so the onDestroy that follows
 * finish clears the draft instead of storing the filled form.
 */
package com.nf.android.eoa.ui.business.fund;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.TipsItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.ProvidentFundBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.ui.business.BusinessResultActivity;
import com.nf.android.eoa.ui.business.entrytable.SelectBasicListActivity;
import com.nf.android.eoa.ui.setting.HelpActivity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvidentFundActivity extends ImmersiveBaseActivity implements
        AdapterView.OnItemClickListener {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.bottom_submit)
    Button bottomSubmit;

    /**
     * Rows shown by adapter in display order; index 4 holds otherReason only while the chosen
     * reason is "其他", otherwise it holds transferAccount.
     */
    private List<AbsListItem> items;
    private ListModuleAdapter adapter;

    private InputItem companyName; // 工作单位
    private PickItem extractionReason; // 提取原因
    private InputItem otherReason; // 其他提取原因
    private InputItem transferAccount; // 转入银行卡号
    private InputItem accountOpenBank; // 开户银行
    private InputItem extractionAmount; // 提取金额
    private PickItem extractionWay; // 提取方式
    private EditTextItem remarks; // 备注
    private TipsItem clauseItem; // 公积金提取要求
    private String businessId; // 业务id
    private String businessState; // 业务状态
    /**
     * The reason and way rows display names only, so the matching codes are kept here for the
     * request and the draft.
     */
    private String extractionReleaseCode; // 提取原因Code值
    private String extractionWayCode; // 提取方式Code值

    /**
     * Set only by the success callback in submit and read in onDestroy to choose between clearing
     * and saving the draft.
     */
    private boolean saved; // 是否已提交成功
    /**
     * Starts true because the checkbox is taken as ticked; the clause row's checkbox listener
     * flips it and validate rejects the form while it is false.
     */
    private boolean agreed = true; // 是否同意公积金提取要求
    @Override
    protected int getLayout() {
        return R.layout.comon_with_listview_activity;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);

        businessId = intent.getStringExtra("businessId");
        businessState = intent.getStringExtra("state");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Lets the scroll view take focus ahead of its children, so a touch on an empty area can
        // pull focus off an input row.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the touch unconsumed, so scrolling and taps on rows still
                // work.
                return false;
            }
        });

        // initItems must run first because restoreDraft writes into the rows it creates and may
        // insert otherReason into items.
        initItems();
        restoreDraft();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the previous reason and code stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("code_name");
            String value = data.getStringExtra("code_value");
            // 876 is the request code passed by onItemClick when the reason row is tapped.
            if (requestCode == 876) {
                extractionReason.setValue(name);
                extractionReleaseCode = value;

                // With an empty name the reason and code are still overwritten, but the
                // otherReason row is left as it is.
                if (!TextUtils.isEmpty(name)) {
                    if (name.equals("其他")) {
                        // Index 4 is the slot just after the reason row (divider, company, way,
                        // reason), so with the base list of ten rows choosing "其他" gives eleven
                        // rows, and the identity check stops a second pick of "其他" from adding the
                        // row twice.
                        if (items.get(4) != otherReason) {
                            items.add(4, otherReason);
                        }
                    } else {
                        if (items.get(4) == otherReason) {
                            items.remove(4);
                        }
                    }
                }

                // The list was changed directly, so the adapter must be told to redraw both the
                // new value and any inserted or removed row.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The draft is written on every destroy; after a successful submit it is replaced with an
        // empty one.
        if (saved) {
            PrefsUtil.saveObject("provident_fund", new ProvidentFundBean());
        } else {
            saveDraft();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);

        // Rows are matched by identity against the stored row objects, not by position, so this
        // still works after otherReason shifts the rows below it.
        if (item == extractionWay) {
            showExtractionWayDialog(extractionWay);
        } else if (item == extractionReason) {
            Intent intent = new Intent(mContext, SelectBasicListActivity.class);
            intent.putExtra("type", "EXTRACTION_REASON");
            startActivityForResult(intent, 876);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(getString(R.string.business_gongjijin)).setTitleTextColor(Color.WHITE);
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Only non-empty values are copied, and both display names and codes are stored so that
        // restoreDraft can refill the rows and the request fields without looking anything up
        // again.
        ProvidentFundBean bean = new ProvidentFundBean();
        if (!TextUtils.isEmpty(companyName.getValue())) {
            bean.setCompanyName(companyName.getValue());
        }
        if (!TextUtils.isEmpty(extractionReleaseCode)) {
            bean.setExtractionRelease(extractionReleaseCode);
        }
        if (!TextUtils.isEmpty(transferAccount.getValue())) {
            bean.setTransferAccount(transferAccount.getValue());
        }
        if (!TextUtils.isEmpty(accountOpenBank.getValue())) {
            bean.setAccountOpenMsg(accountOpenBank.getValue());
        }
        if (!TextUtils.isEmpty(extractionAmount.getValue())) {
            bean.setExtractionAmount(extractionAmount.getValue());
        }
        if (!TextUtils.isEmpty(remarks.getValue())) {
            bean.setRemarks(remarks.getValue());
        }
        if (!TextUtils.isEmpty(extractionWayCode)) {
            bean.setExtractionWay(extractionWayCode);
        }
        if (!TextUtils.isEmpty(otherReason.getValue())) {
            bean.setOtherReason(otherReason.getValue());
        }
        if (!TextUtils.isEmpty(extractionReason.getValue())) {
            bean.setExtractionReleaseName(extractionReason.getValue());
        }
        if (!TextUtils.isEmpty(extractionWay.getValue())) {
            bean.setExtractionWayName(extractionWay.getValue());
        }
        // Same key read by restoreDraft and overwritten with an empty bean in onDestroy after a
        // successful submit.
        PrefsUtil.saveObject("provident_fund", bean);
    }

    /**
     * 提交公积金提取申请
     */
    private void submit() {
        if (validate()) {
            final AsyncHttpClientUtil httpUtil = new AsyncHttpClientUtil(mContext);
            RequestParams params = new RequestParams();
            // id and state are sent only when both came in the launching intent; if either is
            // missing, neither is sent.
            if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(businessState)) {
                params.put("id", businessId);
                params.put("state", businessState);
            }

            // The request sends the codes held in fields for reason and way, not the names shown
            // in the rows.
            params.put("userId", UserInfoBean.getInstance().getId());
            params.put("companyName", companyName.getValue());
            params.put("extractionRelease", extractionReleaseCode);
            params.put("transferAccount", transferAccount.getValue());
            params.put("accountOpenMsg", accountOpenBank.getValue());
            params.put("extractionAmount", extractionAmount.getValue());
            params.put("remarks", remarks.getValue());
            params.put("extractionWay", extractionWayCode);

            // The other-reason text is sent whenever it is non-empty, whichever reason is chosen.
            if (!TextUtils.isEmpty(otherReason.getValue())) {
                params.put("otherReason", otherReason.getValue());
            }

            httpUtil.request(URLConstant.SAVE_PROVIDENT_FUND, params);
            httpUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {

                @Override
                public void onResult(boolean isSuccess, Vesion2ResponeEnity response) {
                    // On success the flag is set before finish, so the following onDestroy
                    // replaces the draft with an empty bean.
                    if (isSuccess) {
                        saved = true;
                        Intent intent = new Intent(mContext, BusinessResultActivity.class);
                        intent.putExtra("business_result_type", getString(R.string.business_gongjijin));
                        startActivity(intent);
                        finish();
                    } else if (response != null) {
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.showShortToast(response.message);
                        }
                    }
                }
            });
        }
    }

    private boolean validate() {
        // Checks run in a fixed order and only the first failing one is reported; for example,
        // with the company filled and no way picked, the toast asks for the way even if every
        // later field is also empty.
        boolean passed = false;
        String msg = null;
        if (TextUtils.isEmpty(companyName.getValue())) {
            msg = "请填写工作单位";
        } else if (TextUtils.isEmpty(extractionWay.getValue())) {
            msg = "请选择提取方式";
        } else if (TextUtils.isEmpty(extractionReason.getValue())) {
            msg = "请选择提取原因";
        } else if (extractionReason.getValue().equals("其他") && TextUtils.isEmpty(otherReason.getValue())) {
            msg = "请填写注明原因";
        } else if (TextUtils.isEmpty(transferAccount.getValue())) {
            msg = "请填写银行卡号";
        } else if (TextUtils.isEmpty(accountOpenBank.getValue())) {
            msg = "请填写开户行信息";
        } else if (TextUtils.isEmpty(extractionAmount.getValue())) {
            msg = "请填写提取金额";
        } else if (!agreed) {
            msg = "请阅读公积金提取要求并同意";
        } else {
            passed = true;
        }

        if (!passed) {
            // msg is never null here, because each path that leaves passed false has set a
            // message.
            ToastUtils.showShortToast(msg);
        }

        return passed;
    }

    /**
     * 初始化视图条目
     */
    private void initItems() {
        companyName = new InputItem(this, "现工作单位", true, "请输入");
        extractionWay = new PickItem(this, "提取方式", true, "请选择");
        extractionReason = new PickItem(this, "提取原因", true, "请选择");
        otherReason = new InputItem(this, "其他提取原因", true, "请输入");
        transferAccount = new InputItem(this, "转入银行卡号", true, "请输入");
        // A number-only keyboard for the card number; the amount below also allows a decimal
        // point.
        transferAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        accountOpenBank = new InputItem(this, "开户银行", true, "请输入");
        extractionAmount = new InputItem(this, "提取金额", true, "请输入");
        extractionAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        remarks = new EditTextItem(this, "备注", false, "请输入");

        items = new ArrayList<>();
        // The positions added here fix the indices used for otherReason: 0 divider, 1 company, 2
        // way, 3 reason, 4 card number.
        items.add(new DividerItem(this, 13));
        items.add(companyName);
        items.add(extractionWay);
        items.add(extractionReason);
        items.add(transferAccount);
        items.add(accountOpenBank);
        items.add(extractionAmount);
        items.add(new DividerItem(this, 13));
        items.add(remarks);

        // The clause row is added after the list is filled, so it stays last even when otherReason
        // is inserted at index 4.
        clauseItem = new TipsItem(mContext, "《公积金提取要求》");
        clauseItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is toggled by hand and agreed is kept equal to its new checked
                // state.
                if (v.getId() == R.id.checkbox) {
                    CheckedTextView checkbox = (CheckedTextView) v;
                    if (checkbox.isChecked()) {
                        checkbox.setChecked(false);
                        ProvidentFundActivity.this.agreed = false;
                    } else {
                        checkbox.setChecked(true);
                        ProvidentFundActivity.this.agreed = true;
                    }
                } else {
                    Intent intent = new Intent(mContext, HelpActivity.class);
                    intent.putExtra("type", "GONGJIJIN");
                    startActivity(intent);
                }
            }
        }, R.id.clause_text, R.id.checkbox);
        items.add(clauseItem);
        adapter = new ListModuleAdapter(this, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.gray_bg));

        // 默认填入用户所在单位
        String company_name = UserInfoBean.getInstance().getCompany_name();
        // This default can be replaced, because restoreDraft runs afterwards and sets the company
        // from the draft when one was saved.
        if (!TextUtils.isEmpty(company_name)) {
            companyName.setValue(company_name);
        }

        bottomSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validate runs here and again inside submit, so a failing form shows its toast
                // from this call and never reaches the request.
                if (validate()) {
                    submit();
                }
            }
        });
    }

    /**
     * 选择提取方式
     */
    private void showExtractionWayDialog(final PickItem item) {
        // "EXTRACTION_TYPE" selects which list the dialog offers; the chosen name goes into the
        // row and its code into extractionWayCode.
        DialogUtils.showItemListDialog(this, "请选择提取方式", "EXTRACTION_TYPE",
                new DialogUtils.ItemClickListener() {

            @Override
            public void onSelect(Dialog dialog, String name, String code, int position) {
                item.setValue(name);
                extractionWayCode = code;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * 恢复草稿
     */
    private void restoreDraft() {
        // When nothing is read back, bean is null and every row keeps the values initItems set.
        ProvidentFundBean bean = (ProvidentFundBean) PrefsUtil
                .readObject("provident_fund");

        if (bean != null) {
            // A draft without a company falls back to the user's company, matching the default set
            // in initItems.
            if (!TextUtils.isEmpty(bean.getCompanyName())) {
                companyName.setValue(bean.getCompanyName());
            } else {
                String company_name = UserInfoBean.getInstance().getCompany_name();
                if (!TextUtils.isEmpty(company_name)) {
                    companyName.setValue(company_name);
                }
            }

            // The otherReason row is added or removed with the same index-4 rule as
            // onActivityResult, so a restored "其他" shows its extra row.
            if (!TextUtils.isEmpty(bean.getExtractionReleaseName())) {
                extractionReason.setValue(bean.getExtractionReleaseName());
                if (bean.getExtractionReleaseName().equals("其他")) {
                    if (items.get(4) != otherReason) {
                        items.add(4, otherReason);
                    }
                } else {
                    if (items.get(4) == otherReason) {
                        items.remove(4);
                    }
                }
            }

            if (!TextUtils.isEmpty(bean.getTransferAccount())) {
                transferAccount.setValue(bean.getTransferAccount());
            }
            if (!TextUtils.isEmpty(bean.getAccountOpenMsg())) {
                accountOpenBank.setValue(bean.getAccountOpenMsg());
            }
            if (!TextUtils.isEmpty(bean.getExtractionAmount())) {
                extractionAmount.setValue(bean.getExtractionAmount());
            }
            if (!TextUtils.isEmpty(bean.getRemarks())) {
                remarks.setValue(bean.getRemarks());
            }

            if (!TextUtils.isEmpty(bean.getExtractionWayName())) {
                extractionWay.setValue(bean.getExtractionWayName());
            }
            // The other-reason text is restored even when the row is not in the list, so it is
            // still there if "其他" is picked later.
            if (!TextUtils.isEmpty(bean.getOtherReason())) {
                otherReason.setValue(bean.getOtherReason());
            }

            // Codes are restored apart from names, so a draft keeps submitting the codes that were
            // picked even though only the names are shown.
            if (!TextUtils.isEmpty(bean.getExtractionRelease())) {
                extractionReleaseCode = bean.getExtractionRelease();
            }

            if (!TextUtils.isEmpty(bean.getExtractionWay())) {
                extractionWayCode = bean.getExtractionWay();
            }
        }
    }
}
