/*
 * Builds a form for household-registration requests as list-module rows in a ListView, with all
 * rows kept in one list named items. The first row picks the business type. Picking it, or
 * toggling the entrust checkbox, rebuilds items with that type's rows, the remarks row, the
 * checkbox and its entrust rows if checked, and the submit button. Pickers show a name in their
 * row and store a code in formValues. On submit, the shown required rows are checked, input text
 * is copied into formValues, entrust ID numbers are validated, and submitRegistration posts
 * everything and toasts the reply.
 */
package com.nf.android.eoa.ui.business.household;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.CheckboxItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.EditTextItem;
import com.nf.android.common.listmodule.listitems.InputItem;
import com.nf.android.common.listmodule.listitems.PickItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.common.listmodule.listitems.SubmitButtonItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.IdCardValidator;
import com.nf.android.eoa.utils.ToastUtils;
import com.nf.android.eoa.widget.addressselector.AddressSelectListener;
import com.nf.android.eoa.widget.addressselector.AddressUtil;
import com.nf.android.eoa.widget.addressselector.CodeItem;
import com.nf.android.eoa.widget.addressselector.RegionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the row click listener and as the business-type dialog listener. The checkbox handler
 * also calls onItemSelect directly to rebuild the rows.
 */
public class HouseHoldActivity extends ImmersiveBaseActivity implements AdapterView.OnItemClickListener , DialogUtils.ItemSelectListener {

    @BindView(R.id.listView)
    ListView listView;

    /**
     * The adapter is built over items in initView. Every change to items is followed by
     * notifyDataSetChanged so the ListView redraws.
     */
    private ListModuleAdapter adapter;
    private List<AbsListItem> items;

    /**
     *  户籍业务类型
     */
    private PickItem businessTypeItem;
    /**
     * 迁出目的
     */
    private PickItem moveToPurposeItem;
    /**
     * 迁入地
     */
    private PickItem moveToItem;

    /**
     * Has an empty label, so only its hint shows. Its text is put into the request as
     * "detailAddress" in submitRegistration.
     */
    private EditTextItem detailAddressItem;
    /**
     *  迁入地登记机关
     */
    private PickItem moveInOfficeItem;

    /**
     * 归还日期
     */
    private StyledTextItem returnDateItem;
    /**
     * 当前单位名
     */
    private InputItem nowCompanyNameItem;
    /**
     * 联系电话
     */
    private InputItem companyPhoneItem;
    /**
     * 事由
     */
    private PickItem borrowReasonItem;

    /**
     * 备注
     */
    private EditTextItem remarksItem;

    /**
     * 委托他人办理
     */
    private CheckboxItem entrustOtherPersonItem;
    /**
     * 委托他人办理须知
     */
    private StyledTextItem entrustNoticeItem;
    /**
     * 受托人
     */
    private InputItem coverEntrustPersonItem;
    /**
     * 受托人身份证号码
     */
    private InputItem coverEntrustIdCardItem;
    /**
     * 委托人
     */
    private InputItem entrustPersonItem;
    /**
     * 委托人身份证号码
     */
    private InputItem entrustIdCardItem;
    /**
     * 委托备注
     */
    private EditTextItem entrustReleaseItem;


    /**
     * Always the last row added by onItemSelect. Its button runs validation and then
     * submitRegistration.
     */
    private SubmitButtonItem submitItem;

    /**
     * The business-type select dialog. It is created on the first tap and shown again on later
     * taps. onItemSelect dismisses it if it is showing.
     */
    private Dialog dialog;
    /**
     * onItemSelect compares the chosen text with these entries. The first adds the move-out rows
     * and the second adds the borrow rows.
     */
    private String[] businessTypes = {"户籍迁出办理", "借用户口卡申请"};

    /**
     * Holds request fields by key: picked codes, InputItem text and the entrust flag as "1" or
     * "0". Later puts in submitRegistration with the same key replace these entries in the
     * request.
     */
    private Map<String, String> formValues = new HashMap<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_household;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Both preference files are emptied on every initView, so this screen starts with nothing
        // stored under them.
        String[] xmls = new String[]{"com.nf.android.elsetrans.extra.code", "com.nf.android.elsetrans.extra.input"};
        for (int i = 0; i < xmls.length; i++) {
            getSharedPreferences(xmls[i], MODE_PRIVATE).edit().clear().commit();
        }

        // The adapter is made over the empty list. Rows added to items later are shown after the
        // next notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new ListModuleAdapter(this, items);

        businessTypeItem = new PickItem(this, "户籍业务类型", true, "请选择");
        businessTypeItem.setKey("businessType");
        // Only a divider and the business-type row are shown at first. The rows built below are
        // reused, and onItemSelect decides which of them go into items.
        items.add(new DividerItem(this, 13));
        items.add(businessTypeItem);

        moveToPurposeItem = new PickItem(this, "迁出目的", false, "请选择");
        moveToPurposeItem.setKey("moveToPurpose");

        moveToItem = new PickItem(this, "迁入地址", true, "请选择省市区");
        moveToItem.setKey("moveTo");

        detailAddressItem = new EditTextItem(this, "", false, "详细地址");
        detailAddressItem.setKey("detailAddress");

        moveInOfficeItem = new PickItem(this, "迁入地登记机关", false, "请选择");
        moveInOfficeItem.setKey("moveInOffice");

        // Plain text with no key. It shows the loan rule and sends nothing.
        returnDateItem = new StyledTextItem(this, "归还日期：当次借用期限为10个工作日", getResources().getColor(R.color.black));

        nowCompanyNameItem = new InputItem(this, "现工作单位", false, "请输入");
        nowCompanyNameItem.setKey("nowCompanyName");

        companyPhoneItem = new InputItem(this, "联系电话", false, "请输入");
        companyPhoneItem.setKey("companyPhone");

        borrowReasonItem = new PickItem(this, "借用事由", false, "请选择");
        borrowReasonItem.setKey("borrowRelease");

        // No key is set. Its text goes into the request as "remarks" in submitRegistration.
        remarksItem = new EditTextItem(this, "备注", false, "备注信息");

        entrustOtherPersonItem = new CheckboxItem(this, "委托他人办理");
        entrustOtherPersonItem.setKey("entrustOtherPerson");
        // Seeds the flag so formValues holds it even if the box is never tapped.
        formValues.put("entrustOtherPerson", entrustOtherPersonItem.isChecked() ? "1" : "0");
        entrustOtherPersonItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is toggled by hand, and the new state is mirrored into formValues.
                boolean isChecked = entrustOtherPersonItem.isChecked();
                entrustOtherPersonItem.setChecked2(!isChecked);
                formValues.put("entrustOtherPerson", entrustOtherPersonItem.isChecked() ? "1" : "0");
                // Rebuilds the rows for the current business type so the entrust rows appear or
                // vanish. A null dialog is fine because onItemSelect dismisses only the field
                // dialog. If no type was picked, the value matches neither entry, so only the
                // common rows are listed.
                onItemSelect(null, businessTypeItem.getValue(), 0);
            }
        }, new int[]{R.id.checkbox});

        entrustNoticeItem = new StyledTextItem(this, "取档时须提供委托方和受托方身份证原件、复印件、委托书", getResources().getColor(R.color.black));

        entrustPersonItem = new InputItem(this, "委托人", false, "请输入");
        entrustPersonItem.setKey("entrustPerson");

        entrustIdCardItem = new InputItem(this, "身份证号码", false, "请输入");
        // Limits typed characters to digits and X, the characters used in ID card numbers.
        entrustIdCardItem.setAllowedChars("0123456789X");
        entrustIdCardItem.setKey("entrustIdCard");

        coverEntrustPersonItem = new InputItem(this, "受托人", false, "请输入");
        coverEntrustPersonItem.setKey("coverEntrustPerson");

        coverEntrustIdCardItem = new InputItem(this, "身份证号码", false, "请输入");
        coverEntrustIdCardItem.setAllowedChars("0123456789X");

        entrustReleaseItem = new EditTextItem(this, "备注", false, "备注信息");
        entrustReleaseItem.setKey("entrustRelease");

        submitItem = new SubmitButtonItem(this, "提交申请");
        submitItem.setClickListenerForIds(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isCanSubmit = true;
                // Only rows now in items are checked, so rows hidden by the current type or
                // checkbox state are neither required nor copied.
                for (int i = 0; i < items.size(); i++) {
                    AbsListItem listItem = items.get(i);
                    if (listItem instanceof AbsEditItem) {
                        AbsEditItem item = (AbsEditItem) listItem;
                        // Stops at the first empty required row and toasts its key. Later rows are
                        // not copied for this tap.
                        if (TextUtils.isEmpty(item.getValue()) && item.isMust()) {
                            isCanSubmit = false;
                            ToastUtils.showShortToast(item.getKey() + "不能为空！");
                            break;
                        }
                        // Only InputItem text is copied here. Picker rows already wrote their
                        // codes into formValues when chosen.
                        if (listItem instanceof InputItem) {
                            formValues.put(item.getKey(), item.getValue());
                        }
                    }
                }

                // The ID numbers are checked only when entrusting. The entrusting person's number
                // is checked first, and only the first failure is reported.
                if (isCanSubmit && entrustOtherPersonItem.isChecked()) {
                    if (!IdCardValidator.isValidIdCard(entrustIdCardItem.getValue())) {
                        isCanSubmit = false;
                        ToastUtils.showShortToast("您所输入委托人的身份证号不合法");
                    } else if (!IdCardValidator.isValidIdCard(coverEntrustIdCardItem.getValue())) {
                        isCanSubmit = false;
                        ToastUtils.showShortToast("您所输入受托人的身份证号不合法");
                    }
                }

                if (isCanSubmit) {
                    submitRegistration();
                }
            }
        }, new int[]{R.id.button});

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.background_color));
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("户籍业务").setTitleColor(Color.WHITE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows are matched by object identity against the held row fields. Dividers, text rows and
        // input rows fall through and do nothing here.
        Object item = adapter.getItem(i);
        if (item == businessTypeItem) {
            if (dialog == null) {
                dialog = DialogUtils.showSelectDialog(this, "请选择户籍业务类型", businessTypes, this);
            } else {
                dialog.show();
            }
        } else if (item == borrowReasonItem) {
            // Borrow reasons come from the "BORROW_REASON" code list and use a plain select
            // dialog.
            showAddressPicker(borrowReasonItem, "BORROW_REASON");
        } else if (item == moveToItem || item == moveInOfficeItem) {
            // Regions are picked level by level. The row shows the chosen names, and formValues
            // gets the last level's code.
            final PickItem pickItem = (PickItem) item;
            DialogUtils.showAddressDialog(this, new AddressSelectListener() {
                @Override
                public void onSelected(Dialog dialog, CodeItem... selected) {
                    // Null entries in the selection are skipped. For example, selected =
                    // (province, city, null) gives the names "province city " and sets last to
                    // city, so the city's code is stored.
                    StringBuilder names = new StringBuilder();
                    CodeItem last = null;
                    for (CodeItem codeItem : selected) {
                        if (codeItem != null) {
                            names.append(codeItem.name).append(" ");
                            last = codeItem;
                        }
                    }
                    pickItem.setValue(names.toString());
                    // The key is "moveTo" or "moveInOffice", depending on the tapped row.
                    formValues.put(pickItem.getKey(), last.value);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }

    }


    @Override
    public void onItemSelect(Dialog dialog, String value, int position) {
        // The list is rebuilt from scratch each time. The same row objects are reused, so values
        // already entered stay when rows return.
        items.clear();
        items.add(new DividerItem(this, 13));
        businessTypeItem.setValue(value);
        items.add(businessTypeItem);
        // For example, choosing the second entry skips this branch and adds the return-date,
        // company, phone and reason rows.
        if (businessTypes[0].equals(value)) {
            items.add(new DividerItem(this, 13));
            items.add(moveToPurposeItem);
            items.add(new DividerItem(this, 13));
            items.add(moveToItem);
            items.add(detailAddressItem);
            items.add(new DividerItem(this, 13));
            items.add(moveInOfficeItem);
        } else if (businessTypes[1].equals(value)) {
            items.add(returnDateItem);
            items.add(nowCompanyNameItem);
            items.add(companyPhoneItem);
            items.add(borrowReasonItem);
        }
        items.add(new DividerItem(this, 13));
        items.add(remarksItem);

        items.add(new DividerItem(this, 13));
        items.add(entrustOtherPersonItem);
        // The entrust notice, both persons with their ID numbers, and the entrust remark are
        // listed only while the box is checked.
        boolean isChecked = entrustOtherPersonItem.isChecked();
        if (isChecked) {
            items.add(entrustNoticeItem);
            items.add(entrustPersonItem);
            items.add(entrustIdCardItem);

            items.add(new DividerItem(this, 13));
            items.add(coverEntrustPersonItem);
            items.add(coverEntrustIdCardItem);

            items.add(new DividerItem(this, 13));
            items.add(entrustReleaseItem);
        }

        // The submit button always comes last, after the common remarks and checkbox rows.
        items.add(submitItem);

        // Uses the cached field, not the parameter, because the checkbox handler passes null.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 提交户籍业务申请
     */
    public void submitRegistration() {
        // formValues entries go first. The puts below overwrite any entry with the same key.
        AsyncHttpClientUtil asyncHttpClientUtil = new AsyncHttpClientUtil(this);
        RequestParams params = new RequestParams();
        // The form's own values go first: the picked codes and the typed inputs.
        for (Map.Entry<String, String> value : formValues.entrySet()) {
            params.put(value.getKey(), value.getValue());
        }
        params.put("userId", UserInfoBean.getInstance().getId());
        // Sends the displayed business-type text, not a code.
        params.put("businessType", businessTypeItem.getValue());
        params.put("detailAddress", detailAddressItem.getValue());

        params.put("entrustOtherPerson", entrustOtherPersonItem.isChecked() ? "1": "0");

        params.put("remarks", remarksItem.getValue());
        // Entrust fields are sent only while the box is checked. Each is read straight from its
        // row.
        if (entrustOtherPersonItem.isChecked()) {
            params.put("entrustPerson", entrustPersonItem.getValue());
            params.put("entrustIdCard", entrustIdCardItem.getValue());
            params.put("coverEntrustPerson", coverEntrustPersonItem.getValue());
            params.put("coverEntrustIdCard", coverEntrustIdCardItem.getValue());
            params.put("entrustRelease", entrustReleaseItem.getValue());
        }

        asyncHttpClientUtil.request(URLConstant.RIGISTER_BUSINESS, params);
        asyncHttpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback<Vesion2ResponeEnity>() {
            @Override
            public void onResult(boolean isOk, Vesion2ResponeEnity responeEnity) {
                // Shows a fixed success text on success. Otherwise it shows the message from the
                // response entity.
                if (isOk) {
                    Toast.makeText(HouseHoldActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HouseHoldActivity.this, responeEnity.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示代码项选择对话框，选中后写入条目和表单值
     */
    private void showAddressPicker(final AbsEditItem item, String type) {
        // names is built from data, so a dialog position indexes the same entry in data.
        final List<CodeItem> data = RegionDao.getInstance().listCodeItems(type);
        String[] names = AddressUtil.toNames(data);
        // A new dialog is made on each call and titled with the row's key.
        DialogUtils.showSelectDialog(this, "请选择" + item.getKey(), names,
                new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemSelect(Dialog dialog, String value, int position) {
                        // The row shows the chosen name, while formValues stores the code at the
                        // same position.
                        item.setValue(value);
                        formValues.put(item.getKey(), data.get(position).value);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
    }

}
