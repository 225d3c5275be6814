/*
 * Flattens a list of groups into RecyclerView rows. Each group is one row, followed by one row per
 * item while its flag in expandFlags is set. locate walks the groups to map a row back to its
 * group and item, and groupRow gives a group's own row; both assume groups and expandFlags have
 * the same size. Subclasses create and bind both kinds of row. The click listeners set in
 * onBindViewHolder toggle a group's flag and notify the inserted or removed rows. updateGroups
 * resets every group to collapsed.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: groups (sections) whose items show below them while the group is expanded. A tap
 * on a group toggles it; a tap on an item is reported with its group and item position.
 */
public abstract class SecondaryListAdapter<GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types. A locate item index of -1 means a group row; anything else is a child row.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * One group: its key (e.g. a chapter name) and its items.
     */
    public static class Section<K, V> {
        private K key;
        private List<V> items;

        public Section(K key, List<V> items) {
            this.key = key;
            this.items = items;
        }

        public K getKey() {
            return key;
        }

        public List<V> getItems() {
            return items;
        }
    }

    /**
     * updateGroups keeps the caller's list itself, not a copy, so later changes to that list show
     * through.
     */
    private List<? extends Section<?, ?>> groups = new ArrayList<>();
    /**
     * One flag per group, in the same order. updateGroups rebuilds it so the two sizes match.
     */
    private List<Boolean> expandFlags = new ArrayList<>();
    /** RecyclerView position less this adapter's own position. */
    private int positionOffset;

    /**
     * Shows these groups, all collapsed.
     */
    public void updateGroups(List<? extends Section<?, ?>> groups) {
        this.groups = groups;
        expandFlags = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            expandFlags.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag; the caller tells the list which rows appeared or went.
     */
    public void setExpanded(int groupPosition, boolean expanded) {
        // Without a notify, getItemCount no longer matches what the RecyclerView holds. For
        // example, expanding group 0 with 3 items means the caller must report rows 1 to 3 as
        // inserted.
        expandFlags.set(groupPosition, expanded);
    }

    public boolean isExpanded(int groupPosition) {
        return expandFlags.get(groupPosition);
    }

    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);

    public abstract void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    public abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

    public abstract void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    /**
     * Called when a group is tapped, with its state before the tap.
     */
    public abstract void onGroupExpandChanged(Boolean previousItemState, GVH holder, int groupPosition);

    public abstract void onChildClick(SVH holder, int groupPosition, int itemPosition);

    private int childCount(int groupPosition) {
        // A collapsed group, or one with null items, has no rows beyond its own.
        List<?> items = groups.get(groupPosition).getItems();
        return expandFlags.get(groupPosition) && items != null ? items.size() : 0;
    }

    /**
     * Group and item index of a list position; the item index is -1 for a group row.
     */
    private int[] locate(int position) {
        // Example: group A is expanded with 2 items and group B is collapsed, so the rows are A,
        // A0, A1, B. Position 0 gives {0,-1}, 2 gives {0,1}, 3 gives {1,-1}, and 4 gives {-1,-1}.
        int row = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (row == position) {
                return new int[]{g, -1};
            }
            row++;
            int count = childCount(g);
            if (position < row + count) {
                return new int[]{g, position - row};
            }
            row += count;
        }
        return new int[]{-1, -1};
    }

    /**
     * Adds one row plus the shown items for each earlier group. In the example above, group 1's
     * row is 1 + 2 = 3.
     */
    private int groupRow(int groupPosition) {
        int row = 0;
        for (int g = 0; g < groupPosition; g++) {
            row += 1 + childCount(g);
        }
        return row;
    }

    @Override
    public int getItemCount() {
        // Recomputed from the flags on every call, so the count always follows the current expand
        // state.
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + childCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? createGroupViewHolder(parent) : createChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // A wrapping adapter (XRecyclerView's header row) shifts the positions the RecyclerView reports.
        positionOffset = holder.getAdapterPosition() - position;
        // place is fixed at bind time. The listeners look the row up again when clicked, because
        // expanding another group moves this row without rebinding it.
        int[] place = locate(position);
        if (place[1] < 0) {
            bindGroupViewHolder(holder, place[0]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    // positionOffset holds the offset from the most recent bind, shared by all
                    // holders. Subtracting it turns the outer position back into this adapter's
                    // row.
                    int[] at = locate(holder.getAdapterPosition() - positionOffset);
                    // Only a row that is still a group row toggles; anything else is ignored.
                    if (at[0] < 0 || at[1] >= 0) {
                        return;
                    }
                    int group = at[0];
                    // The flag flips before onGroupExpandChanged is called, and the callback is
                    // given the state from before the tap.
                    boolean previous = expandFlags.get(group);
                    List<?> items = groups.get(group).getItems();
                    int size = items == null ? 0 : items.size();
                    expandFlags.set(group, !previous);
                    onGroupExpandChanged(previous, (GVH) holder, group);
                    // A group with no items only flips its flag and notifies no rows, since it
                    // still takes just its own row.
                    if (size > 0) {
                        if (previous) {
                            // The range starts right after the group's own row. groupRow counts
                            // only earlier groups, so this group's new flag does not shift it.
                            // Example: collapsing group 1 with 4 items after an expanded group 0
                            // with 2 items removes rows 4 to 7.
                            notifyItemRangeRemoved(groupRow(group) + 1, size);
                        } else {
                            notifyItemRangeInserted(groupRow(group) + 1, size);
                        }
                    }
                }
            });
        } else {
            bindChildViewHolder(holder, place[0], place[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    // Looked up at click time for the same reason as the group row. A row that now
                    // maps to a group row is ignored.
                    int[] at = locate(holder.getAdapterPosition() - positionOffset);
                    if (at[0] >= 0 && at[1] >= 0) {
                        onChildClick((SVH) holder, at[0], at[1]);
                    }
                }
            });
        }
    }
}
