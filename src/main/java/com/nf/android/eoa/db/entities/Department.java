/*
 * Active-record entity holding a department's company, parent, id, name and type strings.
 */
package com.nf.android.eoa.db.entities;

import org.torvebex.activerecord.ActiveRecordBase;

public class Department extends ActiveRecordBase
{
    public String company_id,parent_id, dept_id, dept_name,type;
}
