/*
 * Splits a list or an array into consecutive chunks of at most limit elements. The last chunk
 * takes whatever remains.
 */
package com.nf.android.eoa.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPartitioner<T> {

    public List<List<T>> splitList(List<T> list, int limit) {
        if (list == null) {
            return null;
        }

        int listSize = list.size();

        List<List<T>> lists = new ArrayList<List<T>>();

        // A list shorter than limit comes back as the only element of the result. It is the
        // caller's own list and is not copied.
        if (listSize < limit) {
            lists.add(list);
            return lists;
        }

        // The batch count is the division rounded up. Example: 10 items with limit 3 gives 4
        // batches: [0,3), [3,6), [6,9) and [9,10).
        int batch = listSize / limit;

        if (listSize % limit != 0) {
            batch++;
        }

        int end = batch -1;

        for (int i = 0; i < batch; i++) {
            int from = i * limit;
            int to = (i < end) ? (from + limit) : listSize;
            // subList returns views backed by the source list, so structural changes to the source
            // invalidate the chunks.
            lists.add(list.subList(from, to));
        }

        return lists;
    }

    public List<T[]> splitArray(T[] array, int limit) {
        if (array == null) {
            return null;
        }

        int listSize = array.length;

        List<T[]> lists = new ArrayList<T[]>();

        if (listSize < limit) {
            lists.add(array);
            return lists;
        }

        int batch = listSize / limit;

        if (listSize % limit != 0) {
            batch++;
        }

        int end = batch -1;

        for (int i = 0; i < batch; i++) {
            int from = i * limit;
            int to = (i < end) ? (from + limit) : listSize;
            // Unlike splitList, each chunk here is a separate copy of its slice.
            lists.add(Arrays.copyOfRange(array, from, to));
        }

        return lists;
    }
}
