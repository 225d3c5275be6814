package com.nf.android.eoa.db.entities;

import org.torvebex.activerecord.a_2;

public class Department extends a_2
{
    /**
     * All ids, parent_id included, are strings, so compare them with equals.
     */
    public String company_id,parent_id, dept_id, dept_name,type;
}
