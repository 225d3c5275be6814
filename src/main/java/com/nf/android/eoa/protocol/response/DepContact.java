/*
 * Holds one contact-book department. Its id and name are public fields, while type, parent id and
 * name, and the raw member and sub-department lists sit behind accessors. Departments nest through
 * the deps list.
 */
package com.nf.android.eoa.protocol.response;

import java.util.List;

/**
 * A department of the local contact book with its members and sub-departments.
 */
public class DepContact {

	public String dept_id;
	public String dept_name;
	private String type;
	private String parentId;
	private String parentName;
	private List users;
	private List deps;

	/**
	 * Named setDep_id but writes the dept_id field; setDep_name pairs with dept_name in the same
	 * way.
	 */
	public void setDep_id(String dep_id) {
		this.dept_id = dep_id;
	}

	public void setDep_name(String dep_name) {
		this.dept_name = dep_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List getUsers() {
		return users;
	}

	public void setUsers(List users) {
		this.users = users;
	}

	public List getDeps() {
		return deps;
	}

	public void setDeps(List deps) {
		this.deps = deps;
	}
}
