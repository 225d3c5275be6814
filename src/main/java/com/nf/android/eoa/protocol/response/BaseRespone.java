/*
 * Common fields inherited by the response classes here: code, version, a success flag and several
 * message strings.
 */
package com.nf.android.eoa.protocol.response;

public class BaseRespone {
	public String code;
	public String version;
	public boolean success;
	public String common_return;
	public String return_info;
    public String message;
}
