/*
 * Carries one record with ids and a versionTime kept as a plain string.
 */
package com.nf.android.eoa.protocol.response;

public class CustomerDBVersionRespone extends BaseRespone {
	public Entry entry;

	public class Entry {
		public String id;
		public String userId;
		public String companyId;
		public String versionTime;
	}
}
