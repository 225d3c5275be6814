/*
 * Serializable record for one post: text fields, counters, int status codes, two long times and an
 * attachment list. Every field is private and reached only through a getter and setter that read
 * or write it directly, with no checks, defaults or conversions, so null strings and null lists
 * pass through unchanged. Counters and codes stay 0 until set.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.List;

public class TeacherCertificationPost  implements Serializable {
    /**
     * Fixed stream id for Java serialization; changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8713575987752462437L;

    
    private String areaPath;

    private int commentNum;

    private String content;

    /**
     * createTime and updateTime are plain longs; nothing in this class fills, orders or compares
     * them.
     */
    private long createTime;

    private int curriculumType;

    private String id;

    /**
     * Serializing a post also serializes this list and each Attachment in it, so the list's class
     * and its elements must be serializable too.
     */
    private List<Attachment> imageList;

    private String keyword;

    private String name;

    private int readNum;

    /**
     * stickStatus and visible are int codes; this class defines no constants for them, so their
     * values are set and read by callers.
     */
    private int stickStatus;

    private String title;

    private long updateTime;

    private String userId;

    private int visible;

    public String getAreaPath() {
        return this.areaPath;
    }

    public int getCommentNum() {
        return this.commentNum;
    }

    public String getContent() {
        return this.content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getCurriculumType() {
        return this.curriculumType;
    }

    public String getId() {
        return this.id;
    }

    public List<Attachment> getImageList() {
        return this.imageList;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getName() {
        return this.name;
    }

    public int getReadNum() {
        return this.readNum;
    }

    public int getStickStatus() {
        return this.stickStatus;
    }

    public String getTitle() {
        return this.title;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getVisible() {
        return this.visible;
    }

    public void setAreaPath(final String areaPath) {
        this.areaPath = areaPath;
    }

    public void setCommentNum(final int commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public void setCurriculumType(final int curriculumType) {
        this.curriculumType = curriculumType;
    }

    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getImageList.
     */
    public void setImageList(final List<Attachment> imageList) {
        this.imageList = imageList;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setReadNum(final int readNum) {
        this.readNum = readNum;
    }

    public void setStickStatus(final int stickStatus) {
        this.stickStatus = stickStatus;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setVisible(final int visible) {
        this.visible = visible;
    }


}
