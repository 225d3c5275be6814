/*
 * Tests that the approval, expense and leave comparators order entries by createTime newest first,
 * that the date-string comparator orders by parsed date and treats unparsable text as equal, and
 * that the partitioner cuts a list or array into fixed-size chunks with the remainder last.
 */
package com.nf.android.eoa.utils;

import com.nf.android.eoa.protocol.response.ApprovalForMeRespone;
import com.nf.android.eoa.protocol.response.ReimburseRespone;
import com.nf.android.eoa.protocol.response.VacationRespone;

import com.nf.android.eoa.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The comparators that order the approval, expense and leave lists, and the list partitioner. */
public class ListOrderingTest extends AppTestCase {

    @Test
    public void entriesAreSortedNewestFirst() {
        ApprovalForMeRespone outer = new ApprovalForMeRespone();
        List<ApprovalForMeRespone.Entry> approvals = new ArrayList<>();
        for (long t : new long[]{2000L, 3000L, 1000L}) {
            // ApprovalForMeRespone.Entry is an inner class and needs an enclosing instance; the
            // other two Entry types are nested static classes.
            ApprovalForMeRespone.Entry e = outer.new Entry();
            e.createTime = t;
            approvals.add(e);
        }
        // 2000, 3000, 1000 sorts to 3000, 2000, 1000.
        Collections.sort(approvals, new ApprovalForMeDateComparator());
        assertEquals(3000L, approvals.get(0).createTime);
        assertEquals(1000L, approvals.get(2).createTime);

        List<ReimburseRespone.Entry> claims = new ArrayList<>();
        List<VacationRespone.Entry> leaves = new ArrayList<>();
        for (long t : new long[]{5L, 9L, 7L}) {
            ReimburseRespone.Entry r = new ReimburseRespone.Entry();
            r.createTime = t;
            claims.add(r);
            VacationRespone.Entry v = new VacationRespone.Entry();
            v.createTime = t;
            leaves.add(v);
        }
        Collections.sort(claims, new ReimburseDateComparator());
        Collections.sort(leaves, new VacationEntryComparator());
        assertEquals(9L, claims.get(0).createTime);
        assertEquals(5L, claims.get(2).createTime);
        assertEquals(9L, leaves.get(0).createTime);
        // An entry compared with itself gives 0, so equal times do not change order.
        assertEquals(0, new VacationEntryComparator().compare(leaves.get(1), leaves.get(1)));
    }

    @Test
    public void dateStringsSortNewestFirstAndUnparsableCountEqual() {
        List<String> dates = new ArrayList<>(Arrays.asList("2020-01-05", "2021-03-01", "2019-12-31"));
        DateStringComparator comparator = new DateStringComparator("yyyy-MM-dd");
        Collections.sort(dates, comparator);
        assertEquals(Arrays.asList("2021-03-01", "2020-01-05", "2019-12-31"), dates);
        // Unparsable text compares as 0 rather than throwing.
        assertEquals(0, comparator.compare("not a date", "2020-01-05"));
    }

    @Test
    public void partitionerSplitsIntoChunksWithTheRestLast() {
        ListPartitioner<Integer> partitioner = new ListPartitioner<>();
        List<Integer> ten = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        // Ten items in chunks of 4 give 1-4, 5-8 and the remainder 9, 10.
        List<List<Integer>> chunks = partitioner.splitList(ten, 4);
        assertEquals(3, chunks.size());
        assertEquals(Arrays.asList(9, 10), chunks.get(2));
        // A list shorter than the chunk size stays in one chunk.
        assertEquals(1, partitioner.splitList(Arrays.asList(1, 2), 4).size());

        List<Integer[]> arrays = partitioner.splitArray(ten.toArray(new Integer[0]), 5);
        assertEquals(2, arrays.size());
        // Ten items in arrays of 5: the second array starts at 6.
        assertEquals(Integer.valueOf(6), arrays.get(1)[0]);
    }
}
