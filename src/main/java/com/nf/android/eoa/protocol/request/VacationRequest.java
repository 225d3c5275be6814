/*
 * Adds a nested entry holding one int, dataType, to inherited request fields.
 */
package com.nf.android.eoa.protocol.request;

public class VacationRequest extends PageNumSizeBaseRequest {

	public Entry entry = new Entry();

	public static class Entry {
		public int dataType;

	}

}
