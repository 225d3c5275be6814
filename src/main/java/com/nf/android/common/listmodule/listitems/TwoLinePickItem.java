/*
 * Shows a labelled picker row with two lines of text: left and right text fields above an
 * input-style value view. Setters store text, colors, sizes, line limits and an arrow flag.
 * bindViews applies them to the inherited view, and bindView calls it after the superclass
 * binding. Most setters return this for chaining, and changes appear only on the next bind or an
 * explicit bindViews call. A suffix can be added to the right text in a separate gray color.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.ColorResources;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class TwoLinePickItem extends AbsEditItem {

    /**
     * Opaque black by default for the left text.
     */
    private int textColor = 0xFF000000;
    /**
     * Color for the right text; it starts as color_999 and can be replaced with setHintColor.
     */
    private int hintColor;

    /**
     * 0 leaves the layout's size; otherwise passed to setTextSize, which takes scaled pixels.
     */
    private float leftTextSize, rightTextSize;

    private boolean leftSingleLine;
    private boolean rightSingleLine;
    private int maxEms;

    private String leftText;
    private String rightText;
    private String suffixText;

    private boolean rightAligned;

    private int gravity;

    private int maxLines;
    private boolean arrowVisible;


    public TwoLinePickItem(Context context, String key, boolean must, String inputHint) {
        super(context, key, must, inputHint);
        hintColor = context.getResources().getColor(ColorResources.color_999);
    }

    @Override
    public View createView(int position, ViewGroup root) {
        View returnView = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_pick_two_line, null);

        TextView rightInputText = (TextView) returnView.findViewById(ViewIds.item_right);
        TextView leftText = (TextView) returnView.findViewById(ViewIds.text1);
        TextView rightText = (TextView) returnView.findViewById(ViewIds.text2);

        leftText.setTextColor(textColor);
        rightText.setTextColor(hintColor);

        if(gravity != 0) {
            leftText.setGravity(gravity);
            rightText.setGravity(gravity);
        }

        // This runs after the optional custom gravity, so the rightAligned choice is what the
        // views end up with.
        leftText.setGravity(rightAligned ? Gravity.RIGHT : Gravity.LEFT);
        rightText.setGravity(rightAligned ? Gravity.RIGHT : Gravity.LEFT);
        rightInputText.setGravity(!rightAligned ? Gravity.LEFT : Gravity.RIGHT);

        bindView(returnView, position, root);
        return returnView;
    }


    @Override
    public void bindView(View convertView, int position, ViewGroup root) {
        super.bindView(convertView, position, root);
        bindViews();
    }

    /**
     * Works on the inherited view field rather than a parameter, so it needs a view to have been
     * bound first.
     */
    public void bindViews() {
        TextView inputName = (TextView) view.findViewById(ViewIds.item_name);
        TextView leftText = (TextView) view.findViewById(ViewIds.text1);
        TextView rightText = (TextView) view.findViewById(ViewIds.text2);
        TextView rightInputText = (TextView) view.findViewById(ViewIds.item_right);

        inputName.setText(must ? labelSpannable : key);

        // Setting both min and max ems to one value fixes the label width, so labels in a column
        // line up.
        if(maxEms != 0) {
            inputName.setMaxEms(maxEms);
            inputName.setMinEms(maxEms);
        }
        leftText.setTextColor(textColor);
        rightText.setTextColor(hintColor);
        rightInputText.setHint(inputHint);

        leftText.setText(this.leftText);
        // A non-empty left or right text clears the input hint, so the hint shows only when both
        // are empty.
        if(!TextUtils.isEmpty(this.leftText)) {
            rightInputText.setHint("");
        }

        rightText.setText(this.rightText);
        if(!TextUtils.isEmpty(this.rightText)) {
            rightInputText.setHint("");
        }

        if(leftTextSize != 0) {
            leftText.setTextSize(leftTextSize);
        }

        if(rightTextSize != 0) {
            rightText.setTextSize(rightTextSize);
        }

        // Rewrites the right text with the suffix appended; this must come after setText above, or
        // the plain text would replace it.
        if(!TextUtils.isEmpty(suffixText)) {
            applyColoredText(rightText, this.rightText, suffixText);
        }

        if(leftSingleLine) {
            leftText.setSingleLine(true);
            leftText.setEllipsize(TextUtils.TruncateAt.END);
        }
        if(rightSingleLine) {
            rightText.setSingleLine(true);
            rightText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Also ellipsizes at the end, so text longer than maxLines ends in "…".
        if(maxLines != 0) {
            rightText.setMaxLines(maxLines);
            rightText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The arrow goes at the right end of the value view. 0 removes any drawable.
        rightInputText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                arrowVisible ? com.nf.android.common.R.drawable.common_right_arrow : 0, 0);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    /**
     * Selectable just maps to the inherited enabled flag.
     */
    public void setSelectable(boolean selectable) {
        setEnabled(selectable);
    }

    /**
     * Content keeps the view's current text color and the suffix gets color_777. For "12" plus
     * "km", the text is "12km", and the gray span covers characters 2 to 4. With either part
     * empty, the other is set as plain text.
     */
    private void applyColoredText(TextView textView, String content, String suffixText) {
        if(TextUtils.isEmpty(content)) {
            textView.setText(suffixText);
        } else if(TextUtils.isEmpty(suffixText)) {
            textView.setText(content);
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content + suffixText);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(textView.getCurrentTextColor());

            ForegroundColorSpan lightSpan = new ForegroundColorSpan(context.getResources().getColor(ColorResources.color_777));

            stringBuilder.setSpan(whiteSpan, 0, content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(lightSpan, content.length(), content.length() + suffixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(stringBuilder);
        }
    }

    public TwoLinePickItem ignoreValue(int valueStringResId) {
        return this;
    }

    public TwoLinePickItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TwoLinePickItem setHintColor(int hintColor) {
        this.hintColor = hintColor;
        return this;
    }

    public TwoLinePickItem setLeftTextSize(float leftTextSize) {
        this.leftTextSize = leftTextSize;
        return this;
    }

    public TwoLinePickItem setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
        return this;
    }

    public void setLeftSingleLine(boolean leftSingleLine) {
        this.leftSingleLine = leftSingleLine;
    }

    public void setRightSingleLine(boolean rightSingleLine) {
        this.rightSingleLine = rightSingleLine;
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }

    public TwoLinePickItem setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public TwoLinePickItem setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TwoLinePickItem setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        return this;
    }

    public TwoLinePickItem setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
