/*
 * One punch record for a user and a day. It records whether this is a start or end punch, its
 * status (normal, late, early or missing), where and how the punch was made, and any card
 * supplement applied to it.
 */
package com.nf.android.eoa.protocol.request;

import java.io.Serializable;

/**
 * 考勤记录
 */
public class AttendanceInfo implements Serializable
{
    public String id;

    public String attendanceDay;

    public String attendanceTime;

    /**
     * 考勤类型 0-上班考勤 1-下班考勤
     */
    public int attendanceType;

    /**
     * 工作状态 0-正常 1-迟到 2-早退 3-缺卡
     */
    public int workType;

    /**
     * 具体时间 单位分钟
     */
    public int workTime;

    public String depId;

    public String userId;

    public String wifiName;

    public String workTableId;

    public String userName;

    public String userImg;

    public String address;

    public String content;

    /**
     * 图片支持多张 多张以逗号隔开
     */
    public String imgList;

    /**
     * 工作类型： 0-已签到 1-需签到 2-排班 3-休假
     */
    public int type;

    /**
     * 纬度
     */
    public double lat;

    /**
     * 经度
     */
    public double lng;

    public String patchCardId;

    /**
     * 补卡状态 0-未补卡 1-已补卡
     */
    public int supplementStatus;

    /**
     * 补卡时间
     */
    public String supplementTime;

    /**
     * 规定打卡时间
     */
    public String rulePunchTime;

    /**
     * 是否自动打卡
     */
    public int autoPunchCard;
    
    public String companyId;
    /**
     * A fixed value keeps serialized records readable across compatible field changes.
     */
    public static final long serialVersionUID = 624241124004011667L;
}
