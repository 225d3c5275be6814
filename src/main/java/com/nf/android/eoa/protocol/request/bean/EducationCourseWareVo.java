/*
 * Courseware record with read-only descriptive fields plus a few mutable ones. setHaveStudyTime
 * and setStudyStatus record study progress locally, and videoPlaying flags playback.
 */
package com.nf.android.eoa.protocol.request.bean;

import java.io.Serializable;

/**
 * One courseware of a chapter. type 1/3 play in the player; time is the duration in seconds,
 * haveStudyTime the seconds studied; studyStatus 0/1 not started, 2 studying, 3 finished.
 */
public class EducationCourseWareVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String wareName;
    private String fileUrl;
    private int type;
    /**
     * time is text while haveStudyTime is a long, so comparing progress with the total duration
     * requires parsing time first.
     */
    private String time;
    private long haveStudyTime;
    private int studyStatus;
    private int isHistoryWare;
    /**
     * Java serialization and, by default, Gson skip transient fields, so any deserialized copy
     * starts with videoPlaying false.
     */
    private transient boolean videoPlaying;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWareName() {
        return wareName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public long getHaveStudyTime() {
        return haveStudyTime;
    }

    public void setHaveStudyTime(long haveStudyTime) {
        this.haveStudyTime = haveStudyTime;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public int getIsHistoryWare() {
        return isHistoryWare;
    }

    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
    }
}
