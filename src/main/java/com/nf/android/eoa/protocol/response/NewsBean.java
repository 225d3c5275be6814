/*
 * Plain data holder for a news item's id and title.
 */
package com.nf.android.eoa.protocol.response;

public class NewsBean {
	public String news_id;// 新闻编号
	public String title;// 新闻标题
}
