/*
 * Notified with index and item when a list entry is removed or changed.
 */
package com.nf.android.eoa.ui.business.apphr;

public interface ItemCallback<T> {
    public void onItemRemoved(int position, T item);

    public void onItemChanged(int position, T item);
}
