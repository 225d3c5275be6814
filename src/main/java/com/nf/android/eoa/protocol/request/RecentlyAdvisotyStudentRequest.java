/*
 * Paged request whose entry, created with it, carries a userName search condition.
 */
package com.nf.android.eoa.protocol.request;

/**
 * 最近学生B类请求参数
 */
public class RecentlyAdvisotyStudentRequest extends PageNumSizeBaseRequest{

	public Entry entry;
	
	public RecentlyAdvisotyStudentRequest(){
		this.entry = new Entry();
	}
	
	public class Entry{
		public String userName;//搜索条件
	}
}
