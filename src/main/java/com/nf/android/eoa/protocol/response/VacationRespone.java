/*
 * Response holding a list of leave entries whose equality rests on id alone, with helpers to
 * compare and copy the leaveState field.
 */
package com.nf.android.eoa.protocol.response;

import android.text.TextUtils;

import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.protocol.request.Attachment;

import java.io.Serializable;
import java.util.List;

public class VacationRespone extends BaseRespone {
	public static class Entry implements Serializable{
		public String id;
		public int leaveType;
		public String startTime;
		public String endTime;
		public long createTime;
		public int leaveState;
		public float day;
		public String leaveInfo;
		public String userId;
		public String companyId;
		public String departmentId;
		public List<Approval> approvalList;
		public List<Attachment> attachmentList;

		@Override
		public boolean equals(Object obj) {
			if(obj instanceof  Entry){
				if(TextUtils.isEmpty(id)||TextUtils.isEmpty(((Entry) obj).id)){
					return false;
				}
				return id.equals(((Entry) obj).id);
			}else {
				return super.equals(obj);
			}
		}
		//更改数据时进行判断
		public boolean depEquals(Entry obj){
			return leaveState == obj.leaveState;
		}
		//更改数据时进行赋值
		public void clonePorperty(Entry entry){
			leaveState = entry.leaveState;
		}
	}
	public List<Entry> entry;
}
