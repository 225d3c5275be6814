package com.nf.android.eoa.db.entities;

import org.torvebex.activerecord.ActiveRecordBase;

/**
 * 离线数据本地缓存
 */
public class AppearOfflineData extends ActiveRecordBase {

	// 离线类型
	public String type;

	// 用户id
	public String userId;

	// 时间
	public String date;

	// 地址
	public String locStr;

	// 纬度 经度
	public String locLat;
	/**
	 * Coordinates are kept as strings, so any numeric use needs parsing first.
	 */
	public String locLng;

	// 关联客户id
	public String cus_id;

	// 客户名称
	public String cus_name;

	// 发布 发布内容
	public String content;

	// 发布 发布上传的图片
	public String images;

	// 发布 选人
	public String userList;
}
