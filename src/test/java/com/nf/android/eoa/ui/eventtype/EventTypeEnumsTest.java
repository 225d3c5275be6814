/*
 * Checks the static lookups that turn numeric or string codes into labels and back, including what
 * each returns for a code or name it doesn't know.
 */
package com.nf.android.eoa.ui.eventtype;

import com.nf.android.eoa.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The lookups that turn the server's type and state codes into labels, and labels back into codes. */
public class EventTypeEnumsTest extends AppTestCase {

    @Test
    public void leaveAndExpenseTypesMapBothWays() {
        // An unknown value maps to null, but an unknown or empty name maps to 0, so 0 serves as
        // the not-found code. getNames begins with the label for value 1.
        assertEquals("病假", LeaveTypeEnums.getNameByValue(3));
        assertNull(LeaveTypeEnums.getNameByValue(0));
        assertEquals(3, LeaveTypeEnums.getValueByName("病假"));
        assertEquals(0, LeaveTypeEnums.getValueByName(""));
        assertEquals(LeaveTypeEnums.getNameByValue(1), LeaveTypeEnums.getNames()[0]);
        // The round trip through the first name holds whatever that label is, so this check
        // doesn't depend on the table's contents.
        String first = ReimburseTypeEnums.getNames()[0];
        assertEquals(first, ReimburseTypeEnums.getNameByValue(ReimburseTypeEnums.getValueByName(first)));
        assertEquals(0, ReimburseTypeEnums.getValueByName("no such type"));
    }

    @Test
    public void approvalStatesReportsAndCurricula() {
        // ReportTypeEnums is keyed by a string code. CurriculumTypeEnums returns its unkown
        // constant, not null, for an unmatched value such as 42.
        assertEquals("已驳回", ApprovalStateEnums.getNameByValue(2));
        assertEquals("周报", ReportTypeEnums.getNameByCode("1"));
        assertEquals(CurriculumTypeEnums.kindergarten, CurriculumTypeEnums.fromValue(3));
        assertEquals(CurriculumTypeEnums.unkown, CurriculumTypeEnums.fromValue(42));
        assertEquals(CurriculumTypeEnums.all, CurriculumTypeEnums.fromName("全区"));
    }
}
