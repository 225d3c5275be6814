/*
 * Contact response whose entry holds department records and member records as two separate lists,
 * using the contact screen's own Department and DepMember types.
 */
package com.nf.android.eoa.protocol.response;

import com.nf.android.eoa.ui.contactnew.DepMember;
import com.nf.android.eoa.ui.contactnew.Department;

import java.util.List;

public class NewContactRespone extends BaseRespone {
    public Entry entry;
    public class Entry{
        public List<Department> departments;
        public List<DepMember> userList;
    }
}
