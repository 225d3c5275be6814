/*
 * Supplies an expandable list with section headers from groupTitles and key/value rows from
 * childItems, matched by index so that childItems.get(i) holds the rows shown under
 * groupTitles.get(i). Both lists are kept by reference exactly as the caller passed them.
 * childItems must have an entry for every title, or getChildrenCount throws for the missing group.
 * Header and row views are recycled through the two holder classes stored as view tags. A row
 * whose key is "divider" is drawn as a separator instead of a key/value pair.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.ChildItemBean;

import java.util.ArrayList;
import java.util.List;

public class GroupedListAdapter extends BaseExpandableListAdapter {

    private List<String> groupTitles = new ArrayList<>();
    /*二级条目*/
    private ArrayList<List<ChildItemBean>> childItems = new ArrayList<>();

    private LayoutInflater inflater;

    public GroupedListAdapter(Context context, List<String> groupTitles,
                              ArrayList<List<ChildItemBean>> childItems) {
        this.inflater = LayoutInflater.from(context);// 创建视图容器并设置上下文
        this.groupTitles = groupTitles;
        this.childItems = childItems;
    }

    public Object getChild(int groupPosition, int childPosition) {

        // Two-level lookup that throws IndexOutOfBoundsException for a position outside either
        // list.
        return this.childItems.get(groupPosition).get(childPosition);// 获取二级标签
    }

    public long getChildId(int groupPosition, int childPosition) {

        // Ids are plain child positions, so they are unique only within one group.
        return childPosition;// 获取二级标签id
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean hasStableIds() {

        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 获取二级标签的视图
        GroupedChildViewHolder holder;
        // On the first use of a row view, inflate it once and cache its five subviews in a holder
        // on the tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new GroupedChildViewHolder();
            convertView = inflater.inflate(R.layout.item_detail, null);
            holder.root = convertView.findViewById(R.id.detailItem);
            holder.keyView = convertView.findViewById(R.id.key);
            holder.valueView = convertView.findViewById(R.id.value);
            holder.contentLine = convertView.findViewById(R.id.contentLine);
            holder.dividerLine = convertView.findViewById(R.id.divide);
            convertView.setTag(holder);
        } else {
            holder = (GroupedChildViewHolder) convertView.getTag();
        }

        ChildItemBean item = (ChildItemBean) getChild(groupPosition, childPosition);
        // The literal key "divider" marks a separator row; getKey must be non-null, since equals
        // is called on it.
        if (item.getKey().equals("divider")) {
            // Each branch sets all three visibilities because a recycled view may still carry the
            // state of the other kind of row.
            holder.root.setVisibility(View.GONE);
            holder.contentLine.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.keyView.setText(item.getKey());
            holder.valueView.setText(item.getValue());
            holder.root.setVisibility(View.VISIBLE);
            holder.contentLine.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // 返回当前对应组的二级标签长度
        return childItems.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {

        return groupTitles.get(groupPosition);// 获取一级标签
    }

    public int getGroupCount() {

        return groupTitles.size();// 获取一级标签内容长度
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;// 获取一级标签id
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // 获取一级标签的视图
        try {
            GroupViewHolder holder;
            if (convertView == null) {

                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.item_group_header, null);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.titleView = convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // getGroup returns the title string itself, so toString yields the header text.
            String title = getGroup(groupPosition).toString();// 获取每一个一级标签的内容
            // An empty or null title skips both the text and the divider update, so a recycled
            // header keeps what it showed before.
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setText(title);// 为一级标签设置文本内容
                // Only the first header shows its divider line.
                if (groupPosition == 0) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A failure while binding is only printed, and the view is still returned in whatever
            // state it reached.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's subviews: root and contentLine belong to a key/value row, and dividerLine is
     * shown alone for separator rows.
     */
    class GroupedChildViewHolder {
        LinearLayout root;
        TextView keyView;
        TextView valueView;
        View contentLine;
        View dividerLine;
    }

    class GroupViewHolder {
        View divider;
        TextView titleView;
    }
}
