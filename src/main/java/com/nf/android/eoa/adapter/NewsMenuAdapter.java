/*
 * Renders menu entries, each with an icon resource and a title taken from a SelectOption, plus a
 * count badge. The badge is driven by a NewsCountRespone.Entry that setCountEntry pushes in later
 * and that triggers a redraw. Until then every badge stays hidden.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.nf.android.eoa.protocol.response.NewsCountRespone;
import com.nf.android.eoa.ui.option.SelectOption;
import com.nf.android.eoa.utils.ModuleIdResolver;

import java.util.List;

public class NewsMenuAdapter extends BaseAdapter {

    private Context context;

    private NewsCountRespone.Entry countEntry;

    private List<SelectOption> menuItems;

    public NewsMenuAdapter(Context context, List<SelectOption> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Null is ignored, so once an entry is set it can be replaced but never cleared.
     */
    public void setCountEntry(NewsCountRespone.Entry entry) {
        if (entry != null) {
            this.countEntry = entry;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectOption item = menuItems.get(position);
        NewsMenuViewHolder holder;
        if (convertView == null) {
            holder = new NewsMenuViewHolder();
            // The row layout and the badge view are looked up by numeric resource id.
            convertView = View.inflate(context, 2131493283, null);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.badgeView = convertView.findViewById(2131296833);
            holder.titleView = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (NewsMenuViewHolder) convertView.getTag();
        }

        // The badge is hidden first on every bind so that a recycled view never carries it into a
        // row that should not show one.
        holder.badgeView.setVisibility(View.GONE);
        if (countEntry != null) {
            // Only the entry whose description resolves, with argument 3, to this one fixed id
            // shows the approval count. A count of 0 or less keeps the badge hidden, though its
            // text is still set.
            if (ModuleIdResolver.resolveId(item.description, 3)
                    == 2131296377) {
                holder.badgeView.setVisibility(countEntry.approvalCount > 0
                        ? View.VISIBLE : View.GONE);
                holder.badgeView.setText(String.valueOf(countEntry.approvalCount));
            }
        }
        // value holds a drawable resource id and name holds the label.
        holder.iconView.setBackgroundResource(item.value);
        holder.titleView.setText(item.name);
        return convertView;
    }

    public class NewsMenuViewHolder {
        ImageView iconView;
        public TextView badgeView;
        TextView titleView;
    }
}
