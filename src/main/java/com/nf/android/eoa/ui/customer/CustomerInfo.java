/*
 * Serializable data holder for one customer record, filled either field by field or through the
 * all-fields constructor and passed between screens and fragments. Equality compares only the id
 * string. The detail screen reads name, remark and type for its header and splits visibleId on
 * commas to rebuild the list of members the customer is shared with.
 */
package com.nf.android.eoa.ui.customer;

import java.io.Serializable;
import java.util.List;

public class CustomerInfo implements Serializable {

    /**
     * Numeric key kept apart from the string id; equals ignores it.
     */
    public Long _id;
    public String id;
    public String companyId;
    public String address;
    public String area;
    public String email;
    public String fax;
    public String name;
    public String remark;
    public String tel;
    public String type;
    public String website;
    public String userId;
    public String userImg;
    public String userName;
    /**
     * Defaults to 1 when built with the no-argument constructor; the full constructor overwrites
     * it with its argument.
     */
    public int visible = 1;
    /**
     * Comma-separated user ids of the members this customer is shared with; visibleName holds
     * their names.
     */
    public String visibleId;
    public String visibleName;
    /**
     * Also defaults to 1 unless the full constructor sets it.
     */
    public int display = 1;
    public String updateRemark;

    /**
     * Not set by the full constructor, so it stays null until setContacts is called.
     */
    public List<CustomerContact> contacts;


    public CustomerInfo(Long _id, String id, String companyId, String address, String area, String email, String fax, String name, String remark,
            String tel, String type, String website, String userId, String userImg, String userName, int visible, String visibleId,
            String visibleName, int display, String updateRemark) {
        this._id = _id;
        this.id = id;
        this.companyId = companyId;
        this.address = address;
        this.area = area;
        this.email = email;
        this.fax = fax;
        this.name = name;
        this.remark = remark;
        this.tel = tel;
        this.type = type;
        this.website = website;
        this.userId = userId;
        this.userImg = userImg;
        this.userName = userName;
        this.visible = visible;
        this.visibleId = visibleId;
        this.visibleName = visibleName;
        this.display = display;
        this.updateRemark = updateRemark;
    }

    public CustomerInfo() {
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getArea() {
        return area;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Two CustomerInfo objects are equal when their id strings match; the receiver's id must then
     * be non-null or this throws. Any other object falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomerInfo) {
            return id.equals(((CustomerInfo) obj).id);
        }

        return super.equals(obj);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getTel() {
        return tel;
    }

    public String getType() {
        return type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public int getVisible() {
        return visible;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getVisibleName() {
        return visibleName;
    }

    public String getWebsite() {
        return website;
    }

    public Long get_id() {
        return _id;
    }

    public String getAddress() {
        return address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getDisplay() {
        return display;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getFax() {
        return fax;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateRemark(String updateRemark) {
        this.updateRemark = updateRemark;
    }

    public String getUpdateRemark() {
        return updateRemark;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVisibleId(String id) {
        this.visibleId = id;
    }

    public void setVisibleName(String name) {
        this.visibleName = name;
    }

    public String getVisibleId() {
        return visibleId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setContacts(List<CustomerContact> contacts) {
        this.contacts = contacts;
    }

    /**
     * A fixed serial version keeps the serialized form readable across compatible class changes.
     */
    public static final long serialVersionUID = 1L;
}
