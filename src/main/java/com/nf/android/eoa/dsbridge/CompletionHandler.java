/*
 * Callback that receives a final result, with or without data, or interim progress data.
 */
package com.nf.android.eoa.dsbridge;

public interface CompletionHandler<T> {

    void complete();

    void complete(T data);

    void setProgressData(T data);
}
