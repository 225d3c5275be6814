/*
 * Plain data holder pairing a question with its answer.
 */
package com.nf.android.eoa.protocol.response;

public class MessageBean {
	public String problem;// 问题
	public String answer;// 答案
}
