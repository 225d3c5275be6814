/*
 * Builds the head row of a report page from one AppearBean: createView inflates the layout and
 * binds it at once, and bindView fills the user and date, the content and the read count, then
 * attaches the one shared click listener to every id given through setChildClickListener. The ids
 * and listener must be set before the view is bound, since bindView reads them only then. The row
 * reports itself disabled, so taps are meant for those child views rather than the row.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.AppearBean;

/**
 * The head of a report's page: who reported, when, what, and how many have read it; the read
 * count can be tapped.
 */
public class AppearDetailItem implements ListItem {

    private final Context context;
    private final AppearBean appear;
    private View.OnClickListener childListener;
    /**
     * Starts empty, so bindView attaches nothing until ids are set.
     */
    private int[] childIds = new int[0];

    public AppearDetailItem(Context context, AppearBean appear) {
        this.context = context;
        this.appear = appear;
    }

    /** Listens to taps on the views with these ids. */
    public void setChildClickListener(View.OnClickListener listener, int[] ids) {
        childListener = listener;
        childIds = ids;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appear_detail, parent, false);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        ((TextView) view.findViewById(R.id.appear_detail_user)).setText(appear.user_name + "  " + appear.date);
        ((TextView) view.findViewById(R.id.appear_detail_content)).setText(appear.content);
        ((TextView) view.findViewById(R.id.read_num)).setText(appear.reading_num);
        for (int id : childIds) {
            view.findViewById(id).setOnClickListener(childListener);
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean matches(String text) {
        // Search matches on the content only, case-sensitively; a report without content never
        // matches.
        return appear.content != null && appear.content.contains(text);
    }
}
