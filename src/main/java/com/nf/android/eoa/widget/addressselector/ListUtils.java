/*
 * Null-safe emptiness check: true only for a non-null list holding at least one element.
 */
package com.nf.android.eoa.widget.addressselector;

import java.util.List;

public class ListUtils {
    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }
}
