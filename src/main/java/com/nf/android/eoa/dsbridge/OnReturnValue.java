/*
 * Callback that hands one value of type T back to its caller.
 */
package com.nf.android.eoa.dsbridge;

public interface OnReturnValue<T> {
    /**
     * 返回一个值
     */
    void onValue(T retValue);
}
