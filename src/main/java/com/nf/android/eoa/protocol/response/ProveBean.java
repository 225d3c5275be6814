/*
 * Holds a certificate application as plain string properties and builds the read-only summary
 * shown to the user. getAbsEditItem pairs nine fixed titles with nine field values by position and
 * drops every empty value. It returns one SimpleShowItem for each remaining pair, in title order.
 * The summary shows certifyTypeName and addressName, never the certifyType or address codes, so
 * both members of a pair must be set for the screen and the request to agree.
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
 * A certificate application (SAVE_CERTIFY). needMail is "1" when the certificate is mailed.
 * getAbsEditItem turns its filled fields into display rows.
 */
public class ProveBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String certifyType;
    private String certifyTypeName;
    private String companyName;
    private String quitTime;
    private String needMail;
    private String addressee;
    private String addresseePhone;
    private String address;
    private String addressName;
    private String detailAddress;
    private String remarks;

    public List<? extends AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> items = new ArrayList<>();
        // Titles and values are matched by index, so both arrays must keep the same order and
        // length. A new field has to be inserted at the same position in each.
        String[] titles = {"证明开具类型", "工作单位", "离职时间", "是否需要邮寄", "收件人", "电话号码", "邮寄地址",
                "详细地址", "备注"};
        // needMail becomes a label: "1" gives 是, "0" gives 否, and any other value, null included,
        // gives null, so that row is skipped. For example, needMail "0" with every other field
        // empty yields exactly one row.
        String[] values = {certifyTypeName, companyName, quitTime,
                "1".equals(needMail) ? "是" : ("0".equals(needMail) ? "否" : null), addressee, addresseePhone,
                addressName, detailAddress, remarks};
        // values.length bounds the loop, so titles must have at least as many entries as values.
        for (int i = 0; i < values.length; i++) {
            // TextUtils.isEmpty treats both null and "" as empty, so an unset field produces no
            // row rather than a blank one.
            if (!TextUtils.isEmpty(values[i])) {
                SimpleShowItem item = new SimpleShowItem(context, titles[i], false, "");
                // Every row resolves the same CP2_Gray color resource, so all titles share one
                // color.
                item.setTitleColor(context.getResources().getColor(R.color.CP2_Gray));
                item.setValue(values[i]);
                items.add(item);
            }
        }
        // The list may be empty when no field is filled, but it is never null.
        return items;
    }

    public String getCertifyType() {
        return certifyType;
    }

    public void setCertifyType(String certifyType) {
        this.certifyType = certifyType;
    }

    public String getCertifyTypeName() {
        return certifyTypeName;
    }

    public void setCertifyTypeName(String certifyTypeName) {
        this.certifyTypeName = certifyTypeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(String quitTime) {
        this.quitTime = quitTime;
    }

    public String getNeedMail() {
        return needMail;
    }

    /**
     * Stores the raw flag. Only "1" and "0" become a visible label in getAbsEditItem; any other
     * value hides the mail row.
     */
    public void setNeedMail(String needMail) {
        this.needMail = needMail;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getAddresseePhone() {
        return addresseePhone;
    }

    public void setAddresseePhone(String addresseePhone) {
        this.addresseePhone = addresseePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
