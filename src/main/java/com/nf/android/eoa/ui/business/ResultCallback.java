/*
 * Generic callback that hands back an integer error code together with a typed result.
 */
package com.nf.android.eoa.ui.business;

public interface ResultCallback<T> {
    void onResult2(int errorCode,T result);
}
