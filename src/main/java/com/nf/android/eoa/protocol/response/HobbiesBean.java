/*
 * Serializable bean for a person's interests, foreign language, computer skill level and remarks,
 * read and written only through plain getters and setters with no checks or conversions. Language
 * ability and computer ability each come as a pair of fields, one holding the stored value and one
 * holding a display name. The two fields of a pair are set independently, so nothing keeps them in
 * step.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * 兴趣爱好
 */
public class HobbiesBean implements Serializable {
    /**
     * Fixed version id, so serialized copies still deserialize after compatible field changes;
     * changing it makes earlier serialized objects unreadable.
     */
    private static final long serialVersionUID = 338204972421349147L;
    /**
     * 主键
     */
    private String id;
    /**
     * 兴趣爱好
     */
    private String interests;
    /**
     * 外语
     */
    private String foreignLanguage;

    /**
     * Stored value for foreign language ability; its readable label is kept in the next field.
     */
    private String foreignLanguageAbility;
    private String foreignLanguageAbilityName;
    /**
     * 计算机程度 字典
     */
    private String computerAbility;
    /**
     * Display name paired with computerAbility, set separately from it.
     */
    private String computerAbilityName;

    /**
     * 备注
     */
    private String remarks;
    /*-------------------------   get	|   set    ------------------------------------*/

    public String getComputerAbility() {
        return computerAbility;
    }

    public String getComputerAbilityName() {
        return computerAbilityName;
    }

    public String getForeignLanguage() {
        return foreignLanguage;
    }

    public String getForeignLanguageAbility() {
        return foreignLanguageAbility;
    }

    public String getForeignLanguageAbilityName() {
        return foreignLanguageAbilityName;
    }

    public String getId() {
        return id;
    }

    public String getInterests() {
        return interests;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setComputerAbility(String computerAbility) {
        this.computerAbility = computerAbility;
    }

    public void setComputerAbilityName(String computerAbilityName) {
        this.computerAbilityName = computerAbilityName;
    }

    public void setForeignLanguage(String foreignLanguage) {
        this.foreignLanguage = foreignLanguage;
    }

    public void setForeignLanguageAbility(String foreignLanguageAbility) {
        this.foreignLanguageAbility = foreignLanguageAbility;
    }

    public void setForeignLanguageAbilityName(String foreignLanguageAbilityName) {
        this.foreignLanguageAbilityName = foreignLanguageAbilityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
