/*
 * Request body that carries only an id, with no entry wrapper.
 */
package com.nf.android.eoa.protocol.request;

/**
 * 只含id的请求
 */
public class IDRequest extends BaseRequestBean {

	public String id;
 
}
