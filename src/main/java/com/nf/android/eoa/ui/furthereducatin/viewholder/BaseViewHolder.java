/*
 * RecyclerView row holder base that caches child views by resource id, so each subclass looks up a
 * view only once per holder.
 */
package com.nf.android.eoa.ui.furthereducatin.viewholder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views  = new SparseArray<>();

    public BaseViewHolder(@NonNull Context context, @NonNull View itemView, int viewType, int layoutResId) {
        super(itemView);
    }

    /**
     * The first call searches itemView and stores the result. An id that is not found stores null,
     * so later calls search again. The cast is unchecked, so the caller's variable type must match
     * the real view.
     */
    public <T extends View> T findView(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        return (T)view;
    }
}
