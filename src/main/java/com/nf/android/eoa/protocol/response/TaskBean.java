/*
 * Holds a work task as read-only strings filled from outside, and gives a compact debug string.
 * Dates and the target figure are text, so any date comparison or arithmetic needs parsing first.
 * No setters exist, so a task cannot be edited through this class.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * A work task ("/task/list"). indicators is the target figure, counted in unit.
 */
public class TaskBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String taskname;
    private String tasktype;
    private String taskdesc;
    private String taskstartdate;
    private String taskenddate;
    private String userid;
    private String username;
    private String taskaccptername;
    private String indicators;
    private String unit;

    public String getId() {
        return id;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getTasktype() {
        return tasktype;
    }

    public String getTaskdesc() {
        return taskdesc;
    }

    public String getTaskstartdate() {
        return taskstartdate;
    }

    public String getTaskenddate() {
        return taskenddate;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getTaskaccptername() {
        return taskaccptername;
    }

    public String getIndicators() {
        return indicators;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        // Prints id, name, type, dates, username, indicators and unit, and leaves out taskdesc,
        // userid and taskaccptername. Null fields appear as the text null inside quotes.
        return "TaskBean{" +
                "id='" + id + '\'' +
                ", taskname='" + taskname + '\'' +
                ", tasktype='" + tasktype + '\'' +
                ", taskstartdate='" + taskstartdate + '\'' +
                ", taskenddate='" + taskenddate + '\'' +
                ", username='" + username + '\'' +
                ", indicators='" + indicators + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
