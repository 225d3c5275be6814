package com.nf.android.eoa.ui.business;

/**
 * Receiver of a multi-page form: each page hands its values over through onResult2 with its page
 * index. Being a ResultCallback, the receiver can be given to the pages directly.
 */
public interface FormCallback<T> extends ResultCallback<T> {
}
