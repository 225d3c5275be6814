// Small replacement of the GridPasswordView library (com.jungly.gridpasswordview): a row of six boxes over a hidden digit field; each typed digit shows as a dot, the listener hears every change and the completed password.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /** The number of digits: the layout's gpvPasswordLength, 6 by default. */
    private final int PASSWORD_LENGTH;

    private final EditText input;
    private final TextView[] boxes;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lengthAttr = context.getResources().getIdentifier("gpvPasswordLength", "attr", context.getPackageName());
        // Only gpvPasswordLength is read from the layout. The library also takes its colors, text
        // size, line width and password type from attributes, so setting those in XML has no
        // effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{lengthAttr});
        PASSWORD_LENGTH = a.getInt(0, 6);
        a.recycle();
        boxes = new TextView[PASSWORD_LENGTH];
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;

        // The field that takes the keys: one pixel wide, its text drawn by the boxes.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        input.setTextColor(Color.TRANSPARENT);
        input.setBackground(null);
        input.setCursorVisible(false);
        addView(input, new LayoutParams(1, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke((int) Math.max(1, density), Color.GRAY);
            box.setBackground(border);
            LayoutParams params = new LayoutParams(0, (int) (48 * density), 1);
            boxes[i] = box;
            addView(box, params);
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    boxes[i].setText(i < psw.length() ? "●" : "");
                }
                if (listener != null) {
                    listener.onTextChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        input.setText("");
    }
}
