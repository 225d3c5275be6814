package com.nf.android.eoa.protocol.response;

/**
 * 所有成员的轨迹
 */

public class AllMemberLocusBean {
	/**
	 * Positions and times arrive as strings, not as numbers.
	 */
	public String user_id;//用户ID
	public String user_name;//用户姓名
	public String user_image;//用户头像
	public String info_content;//轨迹描述
	public String info_lng;//经度
	public String info_lat;//纬度
	public String info_date;//时间
}
