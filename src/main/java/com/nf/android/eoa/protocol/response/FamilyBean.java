/*
 * Exposes a family-member record through getters only, so every field stays null until the object
 * is filled from outside. Age and phone are kept as text. An id travels with the name, the coded
 * relation and gender with their labels, and the employer.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * One family member of the entry form; relation and gender are codes, each with a ...Name label.
 */
public class FamilyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String relation;
    private String relationName;
    private String gender;
    private String genderName;
    private String age;
    private String phone;
    private String employer;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getGender() {
        return gender;
    }

    public String getGenderName() {
        return genderName;
    }

    public String getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmployer() {
        return employer;
    }
}
