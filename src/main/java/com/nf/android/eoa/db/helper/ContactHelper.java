/*
 * Keeps the local contact directory (departments and their members) in the ActiveRecord database,
 * scoped to the company id held by UserInfoBean. The insert methods replace a company's rows
 * inside one transaction, and the find methods build DepContact views from Department and
 * DepMember queries. Every method opens the shared db on entry and closes it in a finally block,
 * so calls need no particular order. An ActiveRecordException is printed and turned into a default
 * result (-1, 0, null or an empty list) rather than thrown.
 */
package com.nf.android.eoa.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.nf.android.eoa.db.entities.DepMember;
import com.nf.android.eoa.db.entities.Department;
import com.nf.android.eoa.protocol.response.DepContact;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.widget.sortlist.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.torvebex.activerecord.ActiveRecordException;
import org.torvebex.activerecord.ActiveRecordBase;

@Singleton
public class ContactHelper {
	/**
	 * Injected handle used by every method; each one opens it first and closes it in finally, so
	 * no call leaves it open for the next.
	 */
	@Inject
	private ActiveRecordBase db;
	/**
	 * 
	 * @param isUpdate 是否全量更新
	 * @return 插入后部门返回id
	 */
	public long insertDepartment(boolean isUpdate,Department... departments){
		// Holds the id returned by the most recent insert, so the result is -1 when no departments
		// are passed or the first insert throws.
		long insertedRowId = -1;
		try {
			db.open();
			db.getDatabase().beginTransaction();
			try {
				// With isUpdate, the company's existing departments are deleted first, inside the
				// same transaction as the inserts, so the delete and the inserts are marked
				// successful together.
				if(isUpdate){
					db.getDatabase().execute("delete from DEPARTMENT where COMPANY__ID ='"+UserInfoBean.getInstance().getCompany_id()+"'");
				}
				for(Department dep : departments){
					// Each department is stamped with the current company id, overriding whatever
					// the caller set, so later company-scoped queries find it.
					dep.company_id =UserInfoBean.getInstance().getCompany_id();
					// Binds the entity to the open database so that its insert runs inside this
					// transaction.
					dep.setDatabase(db.getDatabase());
					insertedRowId = dep.insert();
				}
				// Reached only if every insert returned without throwing; an exception skips it,
				// so endTransaction runs on a transaction never marked successful.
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
	
	public long insertDepMembers(DepMember... user){
		long insertedRowId = -1;
		try {
			db.open();
			db.getDatabase().beginTransaction();
			try {
				// Unlike insertDepartment, members of the current company are always cleared
				// first, so each call is a full replacement of the member list.
				db.getDatabase().execute("delete from DEP_MEMBER where COMPANY__ID='"+
						UserInfoBean.getInstance().getCompany_id()+"'");
				CharacterParser characterParser = CharacterParser.getInstance();
				for(DepMember member : user){
					// The index letter is the uppercased first character of the parsed name: if
					// parse yields "zhang", letter becomes "Z", and an empty result gives "#".
					// LETTER is the sort key used by the member queries below.
					String pinyin = characterParser.parse(member.user_name);
					if(!TextUtils.isEmpty(pinyin)){
						member.letter = pinyin.substring(0, 1).toUpperCase();
					}else {
						member.letter = "#";
					}
					member.company_id=UserInfoBean.getInstance().getCompany_id();
					member.setDatabase(db.getDatabase());
					insertedRowId = member.insert();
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
	
	public List<DepContact> findDepContact(){
		List<DepContact> deps = new ArrayList<DepContact>();
		try {
			db.open();
			// Selects the company's departments whose PARENT__ID equals the first bound value,
			// ordered by TYPE descending; each becomes one DepContact.
			List<Department> queryDeprent = db.find(Department.class, true, "PARENT__ID = ? and " + 
					"COMPANY__ID = ?", new String[]{"",UserInfoBean.getInstance().getCompany_id()}, null, null, "TYPE desc", null);
			for(final Department department : queryDeprent){
				DepContact depContact = new DepContact();
				depContact.setDep_id(department.dept_id);
				depContact.setDep_name(department.dept_name);
				depContact.setType(department.type);
				// Members are listed managers first (USER__MANAGE descending), then alphabetically
				// by LETTER.
				List<DepMember> users = db.find(DepMember.class, true, "DEP__ID = ?", new String[]{department.dept_id}, null, null, "USER__MANAGE DESC,LETTER ASC", null);
				depContact.setUsers(users);
				// Direct child departments, matched on PARENT__ID only.
				List<Department> deps2 = db.findByColumn(Department.class, "PARENT__ID", department.dept_id);
				depContact.setDeps(deps2);
				deps.add(depContact);
			}
	
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return deps;
	}
	
	/**
	 * Builds a DepContact for every company department that has at least one member; the
	 * departments come in query order, and child departments are not attached.
	 */
	public List<DepContact> findDepContactUnEmpty(boolean isAddSelf){
		List<DepContact> deps = new ArrayList<DepContact>();
		try {
			db.open();
			List<Department> queryDeprent = db.findByColumn(Department.class, "COMPANY__ID", UserInfoBean.getInstance().getCompany_id());
			for(final Department department : queryDeprent){
				// One count query per department decides whether it is kept, so departments with
				// zero members are skipped entirely.
				long count = db.count(DepMember.class, "DEP__ID", department.dept_id);
				if(count>0){
					DepContact depContact = new DepContact();
					depContact.setDep_id(department.dept_id);
					depContact.setDep_name(department.dept_name);
					depContact.setType(department.type);
					List<DepMember> users ;
					// When isAddSelf is true, the current user's own row is left out by USER__ID
					// <> getId(); when false, every member is listed.
					if(isAddSelf){
						users = db.find(DepMember.class, true, "DEP__ID = ? and USER__ID <> ?", new String[]{department.dept_id,UserInfoBean.getInstance().getId()}, null, null, "USER__MANAGE DESC,LETTER ASC", null);
					}else{
						users = db.find(DepMember.class, true, "DEP__ID = ?", new String[]{department.dept_id}, null, null, "USER__MANAGE DESC,LETTER ASC", null);
					}
					depContact.setUsers(users);
					deps.add(depContact);
				}
			}

		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return deps;
	}
	
	/**
	 * Returns the department with this DEPT__ID together with its parent's name, its members and
	 * its direct children. It returns null when no row matches or any query throws.
	 */
	public DepContact findDepContact(String dep_id){
		DepContact depContact = null;
		try {
			db.open();
			List<Department> deps = db.findByColumn(Department.class, "DEPT__ID", dep_id);
			// Returning here still runs the finally block, so the database is closed.
			if(deps==null||deps.isEmpty())return null;
			Department department = deps.get(0);
			depContact = new DepContact();
			depContact.setDep_id(department.dept_id);
			depContact.setDep_name(department.dept_name);
			depContact.setType(department.type);
			depContact.setParentId(department.parent_id);
			// Reads only the DEPT__NAME column of the parent; parentName stays unset when no
			// department has that id.
			List<Department> queryColumnByWhere = db.findColumnByWhere(true, Department.class, new String[]{"DEPT__NAME"}, "DEPT__ID = ?", new String[]{department.parent_id}, null, null, null);
			if(queryColumnByWhere!=null&&!queryColumnByWhere.isEmpty()){
				depContact.setParentName(queryColumnByWhere.get(0).dept_name);
			}
			// Members here come in query order, not sorted by manager or letter.
			List<DepMember> users = db.findByColumn(DepMember.class, "DEP__ID", department.dept_id);
			depContact.setUsers(users);
			List<Department> deps2 = db.findByColumn(Department.class, "PARENT__ID", department.dept_id);
			depContact.setDeps(deps2);
		} catch (ActiveRecordException e) {
			e.printStackTrace();
			depContact=null;
		}finally{
			db.close();
		}
		return depContact;
	}
	
	/**
	 * Looks a member up by the second hyphen-separated part of chatId, matched against
	 * USER__MOBILE: for "ab-123" it searches for mobile "123" within the current company. A chatId
	 * without a hyphen returns null without opening the database.
	 */
	public DepMember getUserByChatId(String chatId){
		DepMember member =null;
		if(!chatId.isEmpty()&&chatId.contains("-")){
			try {
				db.open();
				String[] split = chatId.split("-");
				List<DepMember> queryColumnByWhere = db.findColumnByWhere(true, DepMember.class, null, "COMPANY__ID = ? AND USER__MOBILE = ?", new String[]{UserInfoBean.getInstance().getCompany_id(),split[1]}, null, null, null);
				if(!queryColumnByWhere.isEmpty())
					member = queryColumnByWhere.get(0);
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}finally{
				db.close();
			}
		}
		return member;
	}
	
	/**
	 * Reverse of getUserByChatId: returns im_login_name of the first company member with this
	 * USER__ID, or null when none matches.
	 */
	public String getChatId(String userId){
		String chatId=null;
			try {
				db.open();
				List<DepMember> queryColumnByWhere = db.findColumnByWhere(true, DepMember.class, null, "COMPANY__ID = ? AND USER__ID = ?", new String[]{UserInfoBean.getInstance().getCompany_id(),userId}, null, null, null);
				if(!queryColumnByWhere.isEmpty())
					chatId = queryColumnByWhere.get(0).im_login_name;
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}finally{
				db.close();
			}
		return chatId;
	}
	
	/**
	 * Returns the number of DEP_MEMBER rows updated, matched on USER__ID alone; the result is 0
	 * when none match or an exception occurs.
	 */
	public int updateUserAvatar(String userId,String purl){
		int affectRow = 0; 
		try {
			db.open();
			ContentValues values = new ContentValues();
			values.put("USER__PICTURE", purl);
			affectRow = db.getDatabase().update("DEP_MEMBER", values, "USER__ID = ?", new String[]{userId});
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		
		return affectRow;
	}
	
	public List<DepMember> findMembersByDepID(String dept_id){
		try {
			db.open();
			// An empty dept_id lists the whole company, managers first. A given dept_id lists that
			// department's members sorted by LETTER only.
			if(TextUtils.isEmpty(dept_id)){
				return db.find(DepMember.class, true, "COMPANY__ID = ? ", new String[]{UserInfoBean.getInstance().getCompany_id()}, null, null, "USER__MANAGE DESC,LETTER ASC", null);
			}
			return db.find(DepMember.class, true, "DEP__ID = ? and COMPANY__ID = ? ", new String[]{dept_id,UserInfoBean.getInstance().getCompany_id()}, null, null, "LETTER ASC", null);
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		// Reached only after an exception; the returned list is immutable.
		return Collections.emptyList();
	}
	
	public List<DepMember> findMembers(){
		try {
			db.open();
			return db.find(DepMember.class, true, "COMPANY__ID = ? ", new String[]{UserInfoBean.getInstance().getCompany_id()}, null, null, "LETTER ASC", null);
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return Collections.emptyList();
	}
	
	public List<DepMember> findMembersByWhere(String key){
		try {
			db.open();
			if (TextUtils.isEmpty(key)) return Collections.emptyList();
			// Doubling single quotes keeps the key inside the SQL literal: O'Neil becomes O''Neil.
			key = key.replaceAll("'","''");
			StringBuilder sb =new StringBuilder();
			// Builds (USER__NAME like '%k%' or USER__MOBILE like '%k%' or LETTER like '%k%') and
			// COMPANY__ID = '<company>', so the company filter applies to all three alternatives.
			sb.append(" (").append("USER__NAME").append(" like '%")
					.append(key).append("%' or ").append("USER__MOBILE").append(" like '%").append(key).append("%' or ")
					.append("LETTER").append(" like '%").append(key).append("%')").append("and ").append("COMPANY__ID").append(" = '")
					.append(UserInfoBean.getInstance().getCompany_id()).append("'");
			return db.find(DepMember.class, true, sb.toString(), null, null, null, "USER__MANAGE DESC,LETTER ASC", null);
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return Collections.emptyList();
	}
	
	public String getDepmentTypeByDepId(String deptId){
		// There are three outcomes: the stored type of the first matching department, "" when none
		// matches, and "0" only when the query throws.
		String type = "0";
		try {
			db.open();
			List<Department> queryColumnByWhere = db.findColumnByWhere(true, Department.class, new String[]{"TYPE"}, "DEPT__ID = ?", new String[]{deptId}, null, null, null);
			if (queryColumnByWhere.isEmpty()) return "";
			return queryColumnByWhere.get(0).type;
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return type;
	}
	
	public List<Department> findAllDepartment(){
		try {
			db.open();
			return db.findByColumn(Department.class, "COMPANY__ID", UserInfoBean.getInstance().getCompany_id());
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return Collections.emptyList();
	}
	
	public List<Department> findAllDepartmentExceptType0(){
		try {
			db.open();
			// Returns every column of the company's departments whose TYPE is not 0.
			return db.findColumnByWhere(true, Department.class, null, "TYPE != 0 AND COMPANY__ID = ?", new String[]{UserInfoBean.getInstance().getCompany_id()}, null, null, null);
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
			}
		return Collections.emptyList();
	}
	
	public int countDepartmentExceptType0(){
		int count =0;
		try {
			db.open();
			// The finished query is select count(*) cnt from DEPARTMENT where TYPE != 0 and
			// COMPANY__ID = '<company>'. count stays 0 when no row comes back or the query throws.
			StringBuilder sb= new StringBuilder();
			sb.append("select count(*) cnt from ");
			sb.append("DEPARTMENT");
			sb.append(" where ");
			sb.append("TYPE");
			sb.append(" != 0 and ");
			sb.append("COMPANY__ID");
			sb.append(" = ");
			sb.append("'"+ UserInfoBean.getInstance().getCompany_id()+"'");
			Cursor rawQuery = db.getDatabase().rawQuery(sb.toString());
			if(rawQuery.moveToNext()){
				count = rawQuery.getInt(0);
			}
			rawQuery.close();
		} catch (ActiveRecordException e) {
			e.printStackTrace();
			}finally{
				db.close();
			}
		return count;
	}
	
	public void deleteDepMemberByUserId(String id){
		try {
			db.open();
			// Removes the user's rows whatever their company or department.
			db.delete(DepMember.class, "USER__ID = ?", new String[]{id});
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	public void updateDepMemberManager(String id,String manage){
		try {
			db.open();
			ContentValues values = new ContentValues();
			values.put("USER__MANAGE", manage);
			db.getDatabase().update("DEP_MEMBER", values, "USER__ID = ?", new String[]{id});
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	public void updateDepMember(String id,String name,String mobile){
		try {
			db.open();
			// 使用参数绑定，避免名称中的引号破坏SQL
			ContentValues values = new ContentValues();
			values.put("USER__NAME", name);
			values.put("USER__MOBILE", mobile);
			db.getDatabase().update("DEP_MEMBER", values, "USER__ID = ?", new String[]{id});
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	/**
	 * Moves a user to another department and returns the number of rows updated; the result is 0
	 * when nothing matched or an exception occurred.
	 */
	public int updateDepMemberAtDep(String id,String depid){
		int row = 0;
		try {
			db.open();
			ContentValues values = new ContentValues();
			List<Department> deps = null;
			// An empty depid means the first department whose TYPE is "0". With no such
			// department, the method returns 0 without updating anything.
			if("".equals(depid)){
				deps = db.find(Department.class,true,  "TYPE = ?", new String[]{"0"},null, null,null,null);
				if(deps==null||deps.isEmpty()) return 0;
				depid = deps.get(0).dept_id;
			}
			values.put("DEP__ID", depid);
			row = db.getDatabase().update("DEP_MEMBER", values, "USER__ID = ?", new String[]{id});
		} catch (ActiveRecordException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
		return row;
	}
	
	
}
