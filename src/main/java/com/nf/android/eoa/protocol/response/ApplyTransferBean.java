/*
 * Holds one transfer application as plain strings and turns its readable values into display-only
 * list rows. getAbsEditItem pairs each name-style field with a fixed title and builds one
 * SimpleShowItem for each non-empty value. The code fields (companyType, sendType, applyAddress)
 * and the ids are never shown in those rows; they are reachable only through the getters and
 * setters.
 */
package com.nf.android.eoa.protocol.response;

import android.content.Context;
import android.text.TextUtils;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApplyTransferBean implements Serializable {
    /**
     * Fixed serialization id, so stored instances stay readable by Java serialization for as long
     * as this value is unchanged.
     */
    private static final long serialVersionUID = 7015446287446647822L;
    private String applyAddress;// 联系人地址
    private String applyAddressName;// 联系人地址名称
    private String applyAddressPostcode;// 单位邮编
    private String companyType;// 单位性质
    private String companyTypeName;// 单位性质名称
    private String detailAddress;// 详细地址
    private String id;
    private String oldCompanyName;// 原工作单位
    private String remarks;// 备注
    private String sendType;// 联系函发往
    private String sendTypeName;// 联系函发往详细名称
    private String userId;

    /**
     * Builds the rows in title order and skips values that are null or empty. For example, with
     * only oldCompanyName and remarks set it returns two rows, titled 原工作单位 and then 备注. The
     * returned list is never null, but it can be empty.
     */
    public List<? extends AbsListItem> getAbsEditItem(Context context){
        List<SimpleShowItem> editItemList = new ArrayList<SimpleShowItem>();
        // titles and values are parallel arrays: entry i of one labels entry i of the other, so a
        // new field has to be inserted into both at the same position.
        String[] titles={"原工作单位","单位性质","邮政编码","单位地区","详细地址","联系函发往","备注"};
        String[] values={oldCompanyName,companyTypeName,applyAddressPostcode,applyAddressName,detailAddress,sendTypeName,remarks};
        // values.length bounds the loop, so a titles array shorter than values would throw
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<values.length;i++){
            if(!TextUtils.isEmpty(values[i])){
                // Every row gets the same value colour, read from one fixed colour resource
                // through the context's resources.
                SimpleShowItem item = new SimpleShowItem(context, titles[i], false, "");
                item.setValueColor(context.getResources().getColor(2131099723));
                item.setValue(values[i]);
                editItemList.add(item);
            }
        }
        return editItemList;
    }

    public String getApplyAddress() {
        return applyAddress;
    }

    public String getApplyAddressName() {
        return applyAddressName;
    }

    public String getApplyAddressPostcode() {
        return applyAddressPostcode;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getId() {
        return id;
    }

    public String getOldCompanyName() {
        return oldCompanyName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSendType() {
        return sendType;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplyAddress(String applyAddress) {
        this.applyAddress = applyAddress;
    }

    public void setApplyAddressName(String applyAddressName) {
        this.applyAddressName = applyAddressName;
    }

    public void setApplyAddressPostcode(String applyAddressPostcode) {
        this.applyAddressPostcode = applyAddressPostcode;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOldCompanyName(String oldCompanyName) {
        this.oldCompanyName = oldCompanyName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
