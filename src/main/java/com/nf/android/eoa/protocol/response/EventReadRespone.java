/*
 * Carries a list of readers, each with an id, login and user names, a picture string and a long
 * time.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

public class EventReadRespone extends BaseRespone {
	public List<Entry> entry;

	public class Entry {
		public String id;
		public String loginName;
		public String userName;
		public String picture;
		public long time;
	}

}
