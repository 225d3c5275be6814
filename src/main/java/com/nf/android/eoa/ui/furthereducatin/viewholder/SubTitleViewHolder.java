/*
 * Section heading row. Callers set the title, the text color and the margins, then bind copies
 * them onto the title view and the top divider's layout params. The constructor hides both
 * dividers and sets a default 12dp left margin. Colors are applied only when nonzero, so zero
 * means keep the layout's color.
 */
package com.nf.android.eoa.ui.furthereducatin.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.donkingliang.imageselector.utils.DensityUtils;

public class SubTitleViewHolder extends BaseViewHolder {

    private String title;

    private int textColor;

    private int backgroundColor;

    private TextView titleView;

    private View topLine;

    private View bottomLine;

    private int leftMargin;

    private int rightMargin;

    /**
     * Both divider lines start hidden. The title defaults to a left margin of 12dp and no
     * right margin.
     */
    public SubTitleViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(context, itemView, 1004, 2131493105);
        titleView = itemView.findViewById(2131297265);
        topLine = itemView.findViewById(2131297339);
        bottomLine = itemView.findViewById(2131297335);
        topLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        setMargins(0, DensityUtils.dp2px(12.0F), 0);
    }

    /**
     * This only stores the value; it reaches the view on the next bind.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }


    public void setMargins(int top, int left, int right) {
        this.leftMargin = left;
        this.rightMargin = right;
    }


    /**
     * Layout params are written back with setLayoutParams so the new margins cause a relayout. The
     * casts require the title and the top line to be direct children of a ConstraintLayout, or a
     * ClassCastException is thrown.
     */
    public void bind() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)titleView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        titleView.setLayoutParams(layoutParams);
        titleView.setText(title);
        ConstraintLayout.LayoutParams topLineParams = (ConstraintLayout.LayoutParams)topLine.getLayoutParams();
        // The top divider takes only the right margin, and its left margin stays as the layout set
        // it.
        topLineParams.rightMargin = rightMargin;
        topLine.setLayoutParams(topLineParams);
        if (backgroundColor != 0)
            bottomLine.setBackgroundColor(backgroundColor);
        // A color of 0 counts as unset, so fully transparent black cannot be applied through
        // setTextColor.
        if (textColor != 0)
            titleView.setTextColor(textColor);
    }
}
