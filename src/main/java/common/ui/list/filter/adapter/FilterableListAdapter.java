/*
 * Keeps two lists: allItems, the full set as last given, and the inherited items, which the
 * adapter shows. The filter builds a matching subset from a snapshot of allItems, and
 * publishResults swaps it in as items, so filtering never changes allItems. One filter is made
 * lazily and then reused.
 */
package common.ui.list.filter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.nf.android.common.listmodule.ListModuleAdapter;

import common.list.module.core.item.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List item adapter whose filter keeps the items that match the typed text. An empty text shows
 * every item again.
 */
public class FilterableListAdapter<T extends ListItem> extends ListModuleAdapter<T> implements Filterable {

    private List<T> allItems;
    private Filter filter;

    public FilterableListAdapter(Context context, List<T> items) {
        super(context, items);
        // allItems is the caller's list itself, not a copy, so clearItems empties that list as
        // well.
        this.allItems = items;
    }

    @Override
    public void setItems(List<T> items, boolean notify) {
        this.allItems = items;
        super.setItems(items, notify);
    }

    /**
     * Empties the shown list and the list it filters.
     */
    public void clearItems() {
        allItems.clear();
        items = allItems;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> matched = new ArrayList<>();
            // performFiltering runs on the Filter's worker thread, so it works on a copy taken
            // when it starts.
            List<T> source = new ArrayList<>(allItems);
            if (TextUtils.isEmpty(constraint)) {
                matched.addAll(source);
            } else {
                String text = constraint.toString();
                for (T item : source) {
                    if (item.matches(text)) {
                        matched.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty text restores allItems itself instead of the copy, so the shown list is
            // again the very list that setItems and clearItems work on.
            items = TextUtils.isEmpty(constraint) ? allItems : (List<T>) results.values;
            notifyDataSetChanged();
        }
    }
}
