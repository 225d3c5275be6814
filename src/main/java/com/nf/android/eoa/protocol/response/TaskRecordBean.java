/*
 * Serializable task record adding author image, work text, date, progress and attachment images to
 * the TaskBean fields.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;
import java.util.List;

public class TaskRecordBean extends TaskBean implements Serializable{
    public String userImg;//用户头像
    public String taskCommitDesc;//记录工作内容
    public String taskCommitDate;//记录日期
    public String progress;//工作进度
    public List<ImageBean> attachmentList;
    @Override
    public String toString() {
        return "TaskRecordBean{" +
                "userimg='" + userImg + '\'' +
                ", taskcommitdesc='" + taskCommitDesc + '\'' +
                ", taskcommitdate='" + taskCommitDate + '\'' +
                ", progress='" + progress + '\'' +
                ", attachmentList=" + attachmentList +
                "} " + super.toString();
    }
}
