/*
 * Paged request filtered by eventUserId, which is set in an entry created with the request.
 */
package com.nf.android.eoa.protocol.request;

/**
 * 最近学生B类请求参数
 */
public class RecentlyAdvisotyRequest extends PageNumSizeBaseRequest{

	public Entry entry;
	
	public RecentlyAdvisotyRequest(){
		this.entry = new Entry();
	}
	
	public class Entry{
		public String eventUserId;
	}
}
