/*
 * Carries a list of approval entries. Each Entry is identified by its id, while copying and
 * dependency comparison look only at status.
 */
package com.nf.android.eoa.protocol.response;

import android.text.TextUtils;

import java.util.List;

public class ApprovalForMeRespone extends BaseRespone{

	public List<Entry> entry;

	public class Entry {
		public String id;
		public String userName;
		public String userId;
		public String eventId;
		public String cause;
		public int type;
		public float day;
		public String startTime;
		public String endTime;
		public int status;
		public int approvalType;
		public int applyType;
		public long createTime;
		public long updateTime;
		public String receiveUserId;
		public double amount;
		public int statusAll;
		public String statusName;
		public String selectCondition;
		public String title;
		public String exceptionStatus;
		
		
		/**
		 * Copies only status from the other entry and leaves every other field untouched.
		 */
		public void clonePorperty(Entry entry) {
			status = entry.status;			
		}

		/**
		 * Compares status alone, so two entries with different ids can still match here.
		 */
		public boolean depEquals(Entry entry) {
			return status == entry.status;
		}

		@Override
		public boolean equals(Object o) {
			// Two entries are equal only when both ids are non-empty and match, so an entry with
			// an empty id is not equal even to itself. A non-Entry argument falls back to the
			// identity check.
			if (o instanceof Entry) {
				if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(((Entry) o).id))
					return id.equals(((Entry) o).id);
			} else {
				return super.equals(o);
			}
			return false;
		}
	}
	
	

}
