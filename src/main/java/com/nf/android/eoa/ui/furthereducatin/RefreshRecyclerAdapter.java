/*
 * Fills a RecyclerView with 20 fixed text rows, item1 to item20, built in code. While loadingMore
 * is true it adds one more row at the end that holds a ProgressBar.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RefreshRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Callers switch this on and off and must notify the adapter afterwards, because the row count
     * and last row type depend on it.
     */
    public boolean loadingMore = false;
    private List<String> items = null;
    private Context context;

    public RefreshRecyclerAdapter(Context context){
        this.context = context;
        LayoutInflater.from(context);
        this.items = new ArrayList<>();
        for(int i = 0 ; i < 20 ; i++){ items.add("item"+(i+1));}
    }

    @Override
    public int getItemCount() {
        // With 20 items and loadingMore true there are 21 rows, and only position 20 has type 1.
        return  loadingMore?items.size()+1:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position+1 == getItemCount() && loadingMore){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        if(viewHolder instanceof ViewHolder){
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.textView.setText(items.get(postion));
            // Each text view is tagged with its adapter position.
            holder.textView.setTag(Integer.valueOf(postion));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type 0 gets a centred full-width TextView, and any other type gets a full-width
        // ProgressBar.
        if(type == 0){
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            holder = new ViewHolder(tv);
        }else{
            ProgressBar pb = new ProgressBar(context);
            pb.setLayoutParams(lp);
            holder = new ProgressViewHoler(pb);
        }
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;

        public ViewHolder(View view){
            super(view);
            this.textView = (TextView) view;
        }
    }

    public static class ProgressViewHoler extends RecyclerView.ViewHolder{

        public ProgressViewHoler(View view){
            super(view);
            ProgressBar  progressBar = (ProgressBar) view;
        }
    }
}
