/*
 * Holds a forum area tree in which each area has a name, a path and a list of child areas of the
 * same type, so trees can nest to any depth. equals and hashCode look at id alone. Areas therefore
 * match in lists and hash sets by id, whatever their names, paths or children.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.List;

/**
 * An area of the teacher-training forum, with its sub-areas. Two areas are equal when their ids
 * are.
 */
public class TeacherCertificationArea implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String areaName;
    private String areaPath;
    private List<TeacherCertificationArea> childAreaList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaPath() {
        return areaPath;
    }

    public void setAreaPath(String areaPath) {
        this.areaPath = areaPath;
    }

    public List<TeacherCertificationArea> getChildAreaList() {
        return childAreaList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and also lets subclass instances compare by id.
        if (!(o instanceof TeacherCertificationArea)) {
            return false;
        }
        String other = ((TeacherCertificationArea) o).id;
        // Two areas that both have a null id count as equal.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which fits equals treating null ids as equal. Changing an id with
        // setId while the area sits in a hash set leaves it under the old hash.
        return id == null ? 0 : id.hashCode();
    }
}
