/*
 * Response whose entry is one leave record with requester ids and name, state and type codes,
 * times, day count, approvals and attachments.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.List;

public class VacationDetailRespone extends BaseRespone {
	public static class Entry implements Serializable{
		public String id;
		public String userId;
		public String companyId;
		public String departmentId;
		public String userName;
		public int leaveState;
		public int leaveType;
		public String startTime;
		public String endTime;
		public long createTime;
		/**
		 * A float, so fractional day counts such as 0.5 fit.
		 */
		public float day;
		public String leaveInfo;
		public String picture;
		public List<Approval> approvalList;
		public List<Attachment> attachmentList;
	}
	public Entry entry;
}
