/*
 * Stores and reads customer records in the CUSTOMER_RECORD_BEAN table through the injected
 * ActiveRecordBase. insertCustomer fills the table from CustomerRecordBean objects. The two query
 * methods read the current user's rows from UserInfoBean back into CustomerBean objects through a
 * cursor. Each method opens the database itself and closes the cursor and the database in finally;
 * exceptions are printed and replaced by -1, 0 or an empty list.
 */
package com.nf.android.eoa.db.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.nf.android.eoa.db.entities.CustomerRecordBean;
import com.nf.android.eoa.protocol.response.CustomerBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torvebex.activerecord.ActiveRecordException;
import org.torvebex.activerecord.ActiveRecordBase;

public class CustomerDBHelper {
	private static String TAG = CustomerDBHelper.class.getSimpleName();
	@Inject
	private ActiveRecordBase db;
	/**
	 * With isUpdate, the whole table is emptied first, for every user, in the same transaction as
	 * the inserts. Returns the id from the last insert, or -1 when none ran.
	 */
	public long insertCustomer(boolean isUpdate, CustomerRecordBean... c){
		long insertedRowId = -1;
		try {
			db.open();
			db.getDatabase().beginTransaction();
			try {
			if(isUpdate){
				db.getDatabase().execute("delete from CUSTOMER_RECORD_BEAN");
			}
			for(CustomerRecordBean customer : c){
				// Each input is copied field by field into a fresh bean bound to this database, so
				// the caller's objects are never bound or inserted themselves.
				CustomerRecordBean customerRecordBean = new CustomerRecordBean();
				customerRecordBean.setCus_address(customer.getCus_address());
				customerRecordBean.setCus_area(customer.getCus_area());
				customerRecordBean.setCus_email(customer.getCus_email());
				customerRecordBean.setCus_fax(customer.getCus_fax());
				customerRecordBean.setCus_id(customer.getCus_id());
				customerRecordBean.setCus_name(customer.getCus_name());
				customerRecordBean.setCus_remark(customer.getCus_remark());
				customerRecordBean.setCus_tel(customer.getCus_tel());
				customerRecordBean.setCus_type(customer.getCus_type());
				customerRecordBean.setUser_id(customer.getUser_id());
				customerRecordBean.setVisiable_id(customer.getVisiable_id());
				customerRecordBean.setVisiable_name(customer.getVisiable_name());
				customerRecordBean.setDatabase(db.getDatabase());
				insertedRowId = customerRecordBean.insert();
			}
			db.getDatabase().setTransactionSuccessful();
			} finally {
				db.getDatabase().endTransaction();
			}
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return insertedRowId;
	}
	
	public List<CustomerBean> queryMyCustomer(String orderBy){
		Cursor cursor = null;
		try {
			db.open();
			List<CustomerBean> crb = new ArrayList<CustomerBean>();
			 // orderBy is passed straight through as the ordering clause; rows are limited to
			 // USERID equal to the current user's id.
			 cursor = db.getDatabase().query(true, "CUSTOMER_RECORD_BEAN", null,"USERID = ?", new String[]{UserInfoBean.getInstance().getId()} , null,null, null, orderBy);
			while (cursor.moveToNext()) {
				CustomerBean customer = new CustomerBean();
				// The first column is read as a long into setID; the ID column is stored
				// separately as text in customer.id below.
				customer.setID(cursor.getLong(0));
				customer.cus_address = cursor.getString(cursor.getColumnIndex("CUS__ADDRESS"));
				customer.cus_area = cursor.getString(cursor.getColumnIndex("CUS__AREA"));
				customer.cus_email = cursor.getString(cursor.getColumnIndex("CUS__EMAIL"));
				customer.cus_fax = cursor.getString(cursor.getColumnIndex("CUS__FAX"));
				customer.cus_name = cursor.getString(cursor.getColumnIndex("CUS__NAME"));
				customer.cus_remark = cursor.getString(cursor.getColumnIndex("CUS__REMARK"));
				customer.cus_tel = cursor.getString(cursor.getColumnIndex("CUS__TEL"));
				customer.cus_type = cursor.getString(cursor.getColumnIndex("CUS__TYPE"));
				customer.id = cursor.getString(cursor.getColumnIndex("ID"));
				customer.userid = cursor.getString(cursor.getColumnIndex("USERID"));
				customer.visiable_id = cursor.getString(cursor.getColumnIndex("VISIABLE__ID"));
				crb.add(customer);
			}
			// Returning from inside try still closes the cursor and the database in finally.
			return crb;
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return Collections.emptyList();
	}
	
	/**
	 * Deletes the row with this _id and returns the count of deleted rows, or 0 on failure.
	 */
	public int deleteCustomer(long _id){
		int line=0;
		try {
			db.open();
			line = db.delete(CustomerRecordBean.class, "_id = ?", new String[]{String.valueOf(_id)});
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return line;
	}
	
	public List<CustomerBean> findCustomerByWhere(String key){
		Cursor rawQuery = null;
		try {
			db.open();

			// An empty key yields an empty, immutable list without querying.
			if(TextUtils.isEmpty(key)) return Collections.emptyList();
			// Single quotes are doubled so the key stays inside the LIKE literal: it's becomes
			// it''s.
			key = key.replaceAll("'","''");
			StringBuilder sb =  new StringBuilder();
			// Builds USERID = '<user>' and (CUS__NAME like '%k%' or CUS__TEL like '%k%' or
			// CUS__TYPE like '%k%' or CUS__ADDRESS like '%k%'), so only the current user's
			// customers can match on any of the four fields.
			sb.append("USERID").append(" = '")
			.append(UserInfoBean.getInstance().getId()).append("' and (")
			.append("CUS__NAME").append(" like '%").append(key)
			.append("%' or ").append("CUS__TEL").append(" like '%")
			.append(key).append("%' or ").append("CUS__TYPE").append(" like '%").append(key)
			.append("%' or ").append("CUS__ADDRESS").append(" like '%").append(key).append("%')");
			List<CustomerBean> crb = new ArrayList<CustomerBean>();
			rawQuery = db.getDatabase().query("CUSTOMER_RECORD_BEAN",(String[]) null,sb.toString(),(String[]) null);
			while (rawQuery.moveToNext()) {
				CustomerBean customer = new CustomerBean();
				// Same column mapping as queryMyCustomer, so both methods return beans with the
				// same fields set.
				customer.setID(rawQuery.getLong(0));
				customer.cus_address = rawQuery.getString(rawQuery.getColumnIndex("CUS__ADDRESS"));
				customer.cus_area = rawQuery.getString(rawQuery.getColumnIndex("CUS__AREA"));
				customer.cus_email = rawQuery.getString(rawQuery.getColumnIndex("CUS__EMAIL"));
				customer.cus_fax = rawQuery.getString(rawQuery.getColumnIndex("CUS__FAX"));
				customer.cus_name = rawQuery.getString(rawQuery.getColumnIndex("CUS__NAME"));
				customer.cus_remark = rawQuery.getString(rawQuery.getColumnIndex("CUS__REMARK"));
				customer.cus_tel = rawQuery.getString(rawQuery.getColumnIndex("CUS__TEL"));
				customer.cus_type = rawQuery.getString(rawQuery.getColumnIndex("CUS__TYPE"));
				customer.id = rawQuery.getString(rawQuery.getColumnIndex("ID"));
				customer.userid = rawQuery.getString(rawQuery.getColumnIndex("USERID"));
				customer.visiable_id = rawQuery.getString(rawQuery.getColumnIndex("VISIABLE__ID"));
				crb.add(customer);
			}
			return crb;
		}catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			if (rawQuery != null) {
				rawQuery.close();
			}
			db.close();
		}
		return Collections.emptyList();								
	}
}
