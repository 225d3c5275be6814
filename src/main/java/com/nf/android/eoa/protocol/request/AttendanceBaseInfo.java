/*
 * Describes an attendance rule: its kind, table type, work days, start and end times, allowed
 * locations and Wi-Fi networks, the users it covers, whitelisted users and switches for reminders,
 * punching outside attendance hours, holiday sync and card supplements. Changes to members and to
 * the whitelist travel as separate add and delete lists of user ids. A new rule starts with
 * visible, remind and noInAttendance set to 1, and syncHoliday and supplementCard set to 0.
 */
package com.nf.android.eoa.protocol.request;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤规则
 */
public class AttendanceBaseInfo implements Serializable {
	/**
	 * 规则类型 1.打卡规则 2.外出规则 3:定位打卡
	 */
	public int type;
	/**
	 * 表类型：1.打卡表 2.外出表
	 */
	public int tableType;
	public String id;
	public String tableName;
	public String workDays;
	public List<LocationInfo> positionSettingList;
	public List<WifiInfo> wifiSettings;
	//可见范围
	public int visible = 1;
	public List<UserSimpleVo> inList;
	public List<UserSimpleVo> inListDelete;
	/**
	 * 打卡提醒
	 */
	public int remind = 1;
	/**
	 * 非考勤时间内打卡
	 */
	public int noInAttendance = 1;
	/**
	 * 自动同步节假日设置
	 */
	public int syncHoliday = 0;
	/**
	 * 开启补卡
	 */
	public int supplementCard = 0;
	/**
	 * 白名单
	 */
	public List<UserSimpleVo> whiteList;
	public List<UserSimpleVo> whiteListDelete;
	public String workBeginTime;//早上开始时间
	public String workEndTime;//晚上结束时间

	public static class LocationInfo implements Serializable
	{
		public double lat;

		public double lng;

		public String address;

		/**
		 * 地点名称
		 */
		public String name;

		public int distance;

		/**
		 * Location entries default to type 1, while Wi-Fi entries default to type 2.
		 */
		public int type=1;
	}
	
	public static class WifiInfo implements Serializable{
		public int type = 2;
		public String macAddress;
		public String wifiName;
		public boolean isChecked;
		
		/**
		 * Wi-Fi entries compare by MAC address alone, so the same network with a different name or
		 * checked state counts as equal. Objects that are not WifiInfo fall back to an identity
		 * check.
		 */
		@Override
		public boolean equals(Object o) {
			if(o instanceof WifiInfo){
				return this.macAddress.equals(((WifiInfo) o).macAddress);
			}
			return super.equals(o);
		}
	}
	
	/**
	 * Carries only a user id, which is the form used for members and whitelisted users in the add
	 * and delete lists.
	 */
	public static class UserSimpleVo implements Serializable{
		public String id;
		public UserSimpleVo(String id) {
			this.id = id;
		}
	}
}
