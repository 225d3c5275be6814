/*
 * Serializable record of a personnel file transfer request: current and target employer, reason,
 * postal details, pickup method, remarks and the details of a person acting on the applicant's
 * behalf. getAbsEditItem turns the filled-in fields into titled display rows, while the getters
 * and setters read and write single fields with no checks.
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

public class TransferBean implements Serializable {


    private static final long serialVersionUID = 6966754119739033054L;

    private String coverEntrustIdCard;

    private String coverEntrustPerson;

    private String detailAddress;

    private String entrustIdCard;

    private String entrustOtherPerson;

    private String entrustPerson;

    private String entrustRelease;

    private String filingCompanyName;

    private String filingRelease;

    private String getLetterType;

    private String getLetterTypeName;

    private String id;

    private String letterAddress;

    private String letterAddressName;

    private String letterAddressPostcode;

    private String nowCompanyName;

    private String remarks;

    private String userId;

    /**
     * Builds one SimpleShowItem per non-empty value, in the fixed order of the two arrays below;
     * the list is empty if every value is null or empty.
     */
    public List<? extends AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> items = new ArrayList<>();
        // Titles and values are paired by index, so both arrays must keep the same length (14) and
        // order; a new field goes at the same position in each. Titles repeat: 身份证号码 labels both
        // entrustIdCard and coverEntrustIdCard, and 备注 labels both remarks and entrustRelease.
        String[] itemNames = new String[]{"现工作单位", "调档原因", "调档单位", "邮政编码", "单位地址",
                "详细地址", "取档方式", "备注",
                "委托他人办理", "委托人", "身份证号码", "受托人",
                "身份证号码", "备注"};
        // id, userId, getLetterType and letterAddress never appear in the rows; only
        // getLetterTypeName and letterAddressName are displayed.
        String[] itemValues = new String[]{nowCompanyName, filingRelease, filingCompanyName,
                letterAddressPostcode, letterAddressName, detailAddress,
                getLetterTypeName, remarks,
                entrustOtherPerson, entrustPerson, entrustIdCard,
                coverEntrustPerson, coverEntrustIdCard, entrustRelease};
        // The loop bound comes from itemValues and the same i indexes itemNames, so a shorter
        // itemNames array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < itemValues.length; i++) {
            String s = itemValues[i];
            // TextUtils.isEmpty treats null and "" alike, so both skip the row entirely rather
            // than showing a blank value.
            if (!TextUtils.isEmpty(s)) {
                // The item starts with an empty value and is filled by setValue below, after the
                // 0/1 mapping.
                SimpleShowItem item = new SimpleShowItem(context, itemNames[i],
                        false, "");
                // Only the 委托他人办理 row maps "1" to 是; in any other row "1" is shown as is. Example:
                // entrustOtherPerson = "1" shows 是, while remarks = "1" shows 1.
                if ("1".equals(s)&& itemNames[i].equals("委托他人办理")) {
                    s = "是";
                }else if("0".equals(s)){
                    s = "否";
                }
                // Every row gets the same title color, read from app resources through
                // Resources.getColor(int).
                item.setTitleColor(context.getResources().getColor(R.color.cr_color_darkblue));
                item.setValue(s);
                items.add(item);
            }

        }
        return items;
    }

    public String getCoverEntrustIdCard() {
        return coverEntrustIdCard;
    }

    public void setCoverEntrustIdCard(String coverEntrustIdCard) {
        this.coverEntrustIdCard = coverEntrustIdCard;
    }

    public String getCoverEntrustPerson() {
        return coverEntrustPerson;
    }

    public void setCoverEntrustPerson(String coverEntrustPerson) {
        this.coverEntrustPerson = coverEntrustPerson;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getEntrustIdCard() {
        return entrustIdCard;
    }

    public void setEntrustIdCard(String entrustIdCard) {
        this.entrustIdCard = entrustIdCard;
    }

    public String getEntrustOtherPerson() {
        return entrustOtherPerson;
    }

    public void setEntrustOtherPerson(String entrustOtherPerson) {
        this.entrustOtherPerson = entrustOtherPerson;
    }

    public String getEntrustPerson() {
        return entrustPerson;
    }

    public void setEntrustPerson(String entrustPerson) {
        this.entrustPerson = entrustPerson;
    }

    public String getEntrustRelease() {
        return entrustRelease;
    }

    public void setEntrustRelease(String entrustRelease) {
        this.entrustRelease = entrustRelease;
    }

    public String getFilingCompanyName() {
        return filingCompanyName;
    }

    public void setFilingCompanyName(String filingCompanyName) {
        this.filingCompanyName = filingCompanyName;
    }

    public String getFilingRelease() {
        return filingRelease;
    }

    public void setFilingRelease(String filingRelease) {
        this.filingRelease = filingRelease;
    }

    public String getGetLetterType() {
        return getLetterType;
    }

    public void setGetLetterType(String getLetterType) {
        this.getLetterType = getLetterType;
    }

    public String getGetLetterTypeName() {
        return getLetterTypeName;
    }

    public void setGetLetterTypeName(String getLetterTypeName) {
        this.getLetterTypeName = getLetterTypeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLetterAddress() {
        return letterAddress;
    }

    public void setLetterAddress(String letterAddress) {
        this.letterAddress = letterAddress;
    }

    public String getLetterAddressName() {
        return letterAddressName;
    }

    public void setLetterAddressName(String letterAddressName) {
        this.letterAddressName = letterAddressName;
    }

    public String getLetterAddressPostcode() {
        return letterAddressPostcode;
    }

    public void setLetterAddressPostcode(String letterAddressPostcode) {
        this.letterAddressPostcode = letterAddressPostcode;
    }

    public String getNowCompanyName() {
        return nowCompanyName;
    }

    public void setNowCompanyName(String nowCompanyName) {
        this.nowCompanyName = nowCompanyName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
