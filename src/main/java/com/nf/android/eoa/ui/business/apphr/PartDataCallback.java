/*
 * Interface that turns item-change events into part confirms: implementers supply onPartConfirmed,
 * and the default onItemChanged passes the position on as the part index.
 */
package com.nf.android.eoa.ui.business.apphr;

/**
 * Host of a paged form: each page reports its part of the data. A page's confirm arrives as
 * onItemChanged from the page and is handed on to onPartConfirmed with the page's index.
 */
public interface PartDataCallback<T> extends ItemCallback<T> {
    void onPartConfirmed(int part, T result);

    @Override
    default void onItemChanged(int position, T item) {
        onPartConfirmed(position, item);
    }
}
