/*
 * Serializable record of a housing fund withdrawal request. Besides plain getters and setters, it
 * turns its filled-in fields into read-only list rows for display. Coded fields (withdrawal way
 * and reason) sit beside their display-name fields. Only the name fields and the free-text fields
 * reach the display rows; id, userId, state and the coded values are not shown.
 */
package com.nf.android.eoa.protocol.response;

import android.content.Context;
import android.text.TextUtils;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提取公积金实体
 */
public class ProvidentFundBean implements Serializable {

    private static final long serialVersionUID = -2294691226549270795L;

    private String id;

    /**
     * 用户id(搜索用，页面不需要显示)
     */

    private String userId;

    /**
     * 提取方式  1:部分提取 2:全部提取
     */
    private String extractionWay;

    /**
     * 提取方式  字典
     */
    private String extractionWayName;

    /**
     * 提取原因 1:购房  2.租赁住房  3.偿还贷款 4其他
     */
    private String extractionRelease;

    /**
     * 提取原因 字典
     */
    private String extractionReleaseName;

    /**
     * 其他提取原因
     */
    private String otherReason;

    /**
     * 转入银行卡号
     */
    private String transferAccount;

    /**
     * 开户行
     */
    private String accountOpenMsg;

    /**
     * 提取金额
     */
    private String extractionAmount;

    /**
     * 备注
     */
    private String remarks;

    /**
     * 现工作单位名称
     */
    private String companyName;


    /**
     * 状态
     */

    private String state;


    /**
     * Builds one SimpleShowItem for each non-empty field, in the fixed order of the two parallel
     * arrays, where TITLTS[i] labels CONTENTS[i]; adding a field means adding to both arrays at
     * the same index. Null and empty strings are skipped, so the list can be empty. Example: with
     * only companyName and extractionAmount set, it returns two rows, company first and amount
     * second.
     */
    public List<? extends AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> items = new ArrayList<>();
        // Titles must stay index-aligned with CONTENTS; a shorter TITLTS would throw on the
        // unmatched index.
        String[] TITLTS = {"现工作单位", "提取方式", "提取原因", "其他提取原因", "转入银行卡号", "开户银行", "提取金额", "备注"};
        // Values are read at call time, so setters called afterwards do not change items already
        // built.
        String[] CONTENTS = {companyName, extractionWayName, extractionReleaseName, otherReason, transferAccount, accountOpenMsg, extractionAmount, remarks};
        AbsListItem item = null;
        for (int i = 0; i < CONTENTS.length; i++) {
            if (!TextUtils.isEmpty(CONTENTS[i])) {
                // Each row gets a gray title color from the app's resources and the field text as
                // its value; the last two constructor arguments are the same for every row.
                item = new SimpleShowItem(context, TITLTS[i], false, "");
                ((SimpleShowItem) item).setTitleColor(context.getResources().getColor(R.color.CP2_Gray));
                ((SimpleShowItem) item).setValue(CONTENTS[i]);
                items.add(item);
            }
        }
        return items;
    }

    public String getAccountOpenMsg() {
        return accountOpenMsg;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getExtractionAmount() {
        return extractionAmount;
    }

    /**
     * Returns the coded reason; getExtractionReleaseName gives the text used in the display rows.
     */
    public String getExtractionRelease() {
        return extractionRelease;
    }

    public String getExtractionReleaseName() {
        return extractionReleaseName;
    }

    public String getExtractionWay() {
        return extractionWay;
    }

    public String getExtractionWayName() {
        return extractionWayName;
    }

    public String getId() {
        return id;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getState() {
        return state;
    }

    public String getTransferAccount() {
        return transferAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountOpenMsg(String accountOpenMsg) {
        this.accountOpenMsg = accountOpenMsg;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setExtractionAmount(String extractionAmount) {
        this.extractionAmount = extractionAmount;
    }

    public void setExtractionRelease(String extractionRelease) {
        this.extractionRelease = extractionRelease;
    }

    public void setExtractionReleaseName(String extractionReleaseName) {
        this.extractionReleaseName = extractionReleaseName;
    }

    public void setExtractionWay(String extractionWay) {
        this.extractionWay = extractionWay;
    }

    public void setExtractionWayName(String extractionWayName) {
        this.extractionWayName = extractionWayName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTransferAccount(String transferAccount) {
        this.transferAccount = transferAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



}
