/*
 * Builds each tab in code inside a horizontal LinearLayout and keeps its views in an Item list
 * whose order is the tab index. checkedIndex drives the icons and title colours, while
 * indicatorPosition drives only the drawn line, so a pager can move the line with
 * setIndicatorOffset and then settle it with setCheckedIndex. The listener hears only taps, never
 * calls to setCheckedIndex, and gets no index, so it must read getCheckedIndex.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar: one item per tab (icon, title and an unread badge), the
 * checked one with its selected icon and coloured title, and a thin indicator line that follows
 * the pager while it is dragged. A tap on an item checks it and tells the listener.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    private static final int CHECKED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int NORMAL_COLOR = Color.GRAY;

    private static class Item {
        int icon;
        int checkedIcon;
        View view;
        ImageView iconView;
        TextView titleView;
        TextView badgeView;
    }

    /**
     * Index in this list equals the child index in the layout, because addItem appends to both in
     * the same call.
     */
    private final List<Item> items = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    /**
     * -1 until the first addItem, which then checks item 0.
     */
    private int checkedIndex = -1;
    private OnItemChangedListener onItemChangedListener;
    /** Left edge of the indicator as a fraction of item positions (e.g. 2.3). */
    private float indicatorPosition;

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The line shares the checked title colour.
        indicatorPaint.setColor(CHECKED_COLOR);
    }

    /**
     * Converts dp to pixels and truncates: 26 dp at density 1.5 gives 39 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void addItem(int iconResId, int checkedIconResId, String title) {
        final Item item = new Item();
        item.icon = iconResId;
        item.checkedIcon = checkedIconResId;

        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(4), 0, dp(4));

        FrameLayout iconFrame = new FrameLayout(getContext());
        item.iconView = new ImageView(getContext());
        item.iconView.setImageResource(iconResId);
        // The badge shares this frame, anchored top-end over the icon, so showing or hiding it
        // never moves the icon or the title.
        iconFrame.addView(item.iconView, new FrameLayout.LayoutParams(dp(26), dp(26), Gravity.CENTER));
        item.badgeView = new TextView(getContext());
        item.badgeView.setTextColor(Color.WHITE);
        item.badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        item.badgeView.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(dp(8));
        item.badgeView.setBackground(badge);
        item.badgeView.setPadding(dp(4), 0, dp(4), 0);
        item.badgeView.setVisibility(GONE);
        iconFrame.addView(item.badgeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.END));
        view.addView(iconFrame, new LayoutParams(dp(40), dp(28)));

        item.titleView = new TextView(getContext());
        item.titleView.setText(title);
        item.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.titleView.setTextColor(NORMAL_COLOR);
        view.addView(item.titleView);

        item.view = view;
        // Captured before the add, so it is this item's position; this class has no way to remove
        // items, so the index stays valid.
        final int index = items.size();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the item that is already checked still notifies the listener.
                setCheckedIndex(index);
                if (onItemChangedListener != null) {
                    onItemChangedListener.onItemChanged();
                }
            }
        });
        items.add(item);
        // Width 0 with weight 1 gives every item an equal share, which dispatchDraw relies on when
        // it divides the width by the item count.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (checkedIndex < 0) {
            setCheckedIndex(0);
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /** Checks the item at index (ignored when there is none) and moves the indicator to it. */
    public void setCheckedIndex(int index) {
        // Out-of-range indexes, including any index before the first addItem, leave everything
        // unchanged.
        if (index < 0 || index >= items.size()) {
            return;
        }
        checkedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            boolean checked = i == index;
            item.iconView.setImageResource(checked ? item.checkedIcon : item.icon);
            item.titleView.setTextColor(checked ? CHECKED_COLOR : NORMAL_COLOR);
        }
        // Snaps the line onto the item, dropping any partial drag offset.
        indicatorPosition = index;
        invalidate();
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.onItemChangedListener = listener;
    }

    /** Places the indicator offset (0..1) of the way from item from to item to. */
    public void setIndicatorOffset(int from, int to, float offset) {
        // E.g. from 2 to 3 at offset 0.3 gives 2.3; with 120 px items the line starts at 276 px.
        // to may be below from for a drag to the left.
        indicatorPosition = from + (to - from) * offset;
        invalidate();
    }

    /** Shows count on the item's badge ("99+" above 99), hides it for 0 or less. */
    public void setItemNewsCount(int index, int count) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        TextView badge = items.get(index).badgeView;
        if (count > 0) {
            // E.g. 5 shows "5" and 150 shows "99+".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the line sits on top of them along the top 2 dp of the bar.
        super.dispatchDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        // Width of one item; multiplied by the fractional position it places the line between
        // items while dragging.
        float itemWidth = getWidth() / (float) items.size();
        float left = indicatorPosition * itemWidth;
        canvas.drawRect(left, 0, left + itemWidth, dp(2), indicatorPaint);
    }
}
