/*
 * Serializable comment record whose fields are private and reached through getters and setters,
 * except commentType, which is a public field with no accessors. timestamp is stored as a
 * primitive long but exposed and accepted as Long. inDb starts at 0 and changes only through
 * setInDb.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class Comments implements Serializable {
    /**
     * 事件id
     */
    private String eventId;
    private String id;
    /**
     * 用户id
     */
    private String userId;
    private String companyId;
    /**
     * 名称
     */
    private String userName;
    /**
     * 头像
     */
    private String userImg;
    /**
     * 回复内容
     */
    private String replyContent;
    private String eventUserId;
    private String eventType;
    /**
     * 创建日期
     */
    private String infoDate;
    private String eventUserName;
    /**
     * 回复时间
     */
    private long createTime;
    /**
     * 是否已读状态
     */
    private int readStatus;
    /**
     * 未读消息数
     */
    private int unReadNum;
    /**
     * 操作类型
     */
    private int operation;
    /**
     * 评论类型
     */
    public int commentType;
    /**
     * Primitive, so it reads 0 until it is set and can never hold null.
     */
    private long timestamp;
    /**
     * Starts at 0 for every new instance; setInDb is the only code that assigns it.
     */
    private int inDb = 0;

    public String getCompanyId() {
        return this.companyId;
    }

    /**
     * Returns the stored long exactly as it was set, with no unit conversion.
     */
    public long getCreateTime() {
        return this.createTime;
    }


    public String getEventId() {
        return this.eventId;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getEventUserId() {
        return this.eventUserId;
    }

    public String getEventUserName() {
        return this.eventUserName;
    }

    public String getId() {
        return this.id;
    }

    public int getInDb() {
        return this.inDb;
    }

    public String getInfoDate() {
        return this.infoDate;
    }

    public int getOperation() {
        return this.operation;
    }

    public int getReadStatus() {
        return this.readStatus;
    }

    public String getReplyContent() {
        return this.replyContent;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Long getTimestamp() {
        return this.timestamp;
    }

    public int getUnReadNum() {
        return this.unReadNum;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserImg() {
        return this.userImg;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setCompanyId(String CompanyId) {
        this.companyId = CompanyId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventUserId(String eventUserId) {
        this.eventUserId = eventUserId;
    }

    public void setEventUserName(String eventUserName) {
        this.eventUserName = eventUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInDb(int inDb) {
        this.inDb = inDb;
    }

    public void setInfoDate(String infoDate) {
        this.infoDate = infoDate;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    /**
     * Unboxes the argument into the long field, so passing null throws NullPointerException.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Fixed serialization id, so serialized comments stay readable after compatible changes, such
     * as added fields, for as long as this value is unchanged.
     */
    private static final long serialVersionUID = 7209575955561168218L;

}
