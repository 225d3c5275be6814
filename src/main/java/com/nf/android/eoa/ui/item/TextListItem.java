/*
 * Builds a TextView row in code: createView makes the view with equal padding on every side and
 * then binds it, and bindView applies text, color, gravity and size each time, so a recycled view
 * gets all of them again. The setters only change fields, so they must be called before the row is
 * bound to show. isEnabled and matches let a list decide taps and filter rows by text.
 */
package com.nf.android.eoa.ui.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row of plain text.
 */
public class TextListItem implements ListItem {

    private final Context context;
    private final String text;
    private final int textColor;
    /**
     * Left at 0 unless setGravity is called; TextView.setGravity then adds start and top on its
     * own.
     */
    private int gravity;
    /**
     * In sp, the unit TextView.setTextSize(float) takes.
     */
    private float textSize = 14;
    private boolean selectable = true;

    public TextListItem(Context context, String text, int textColor) {
        this.context = context;
        this.text = text;
        this.textColor = textColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        TextView view = new TextView(context);
        // 12 dp turned into pixels for this screen's density, for example 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView textView = (TextView) view;
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setGravity(gravity);
        textView.setTextSize(textSize);
    }

    @Override
    public boolean isEnabled() {
        return selectable;
    }

    @Override
    public boolean matches(String query) {
        // A null text never matches; otherwise a case-sensitive substring test.
        return text != null && text.contains(query);
    }
}
