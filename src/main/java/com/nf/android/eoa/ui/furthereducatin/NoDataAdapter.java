/*
 * Gives a RecyclerView a single placeholder row, type 1005, that shows an empty-data layout and
 * needs no binding. CourseSuggestionFragment swaps it in when comments fail to load or come back
 * empty.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nf.android.eoa.ui.furthereducatin.viewholder.BaseViewHolder;
import com.nf.android.eoa.ui.furthereducatin.viewholder.NoDataViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NoDataAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The row count always equals this list's size, which starts with one entry.
     */
    public  List<Integer> itemTypes = null;
    Context context;

    public NoDataAdapter(Context context){
        this.context = context;
        itemTypes = new ArrayList<>();
        itemTypes.add(1005);

    }


    @Override
    public int getItemCount() {
        return itemTypes.size();
    }



    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every view type gets the same layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493276, parent, false);
        return new NoDataViewHolder(context,view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }
}
