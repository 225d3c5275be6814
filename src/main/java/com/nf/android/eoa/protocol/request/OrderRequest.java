/*
 * Order body: a course id, the price to charge and the chosen coupon ids.
 */
package com.nf.android.eoa.protocol.request;

public class OrderRequest extends BaseRequestBean{

	public double newPrice;
	
	public String courseId;
	
	public String[] couponList;
	
}
