/*
 * Builds a PIN-style input that draws a row of rounded boxes and shows one entered digit in each.
 * A hidden child EditText holds the real number input, and its TextWatcher copies each character
 * into a DigitCell, redraws, and reports the full string once maxLength characters are present.
 * onLayout computes each cell's rectangle, and onDraw paints the cells from those rectangles.
 * maxLength must be fixed before initView runs, because initView sizes both the cell list and the
 * input filter from it. Touches are consumed by the view itself, and a finished tap opens the soft
 * keyboard on the hidden EditText.
 */
package com.nf.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nf.android.common.R;

import java.util.ArrayList;
import java.util.List;

public class PEditTextView extends ViewGroup {
    /**
     * Used as is only by the one-argument constructor; the attribute constructor replaces it with
     * the attribute value or 4.
     */
    private int maxLength = 6;
    private List<DigitCell> cells = new ArrayList<DigitCell>();
    private Paint paint;
    /**
     * cellWidth is recomputed on every layout. density is the display scale, used to turn dp-like
     * offsets into pixels.
     */
    private float cellWidth,boxPadding,density,cornerRadius;
    private RectF boundsRect = new RectF();
    private Rect textBounds = new Rect();
    private int normalColor,textColor;
    private EditText editText;
    private InputMethodManager inputMethodManager;
    private OnInputCompleteListener listener;
    private boolean passwordMode ;

    public interface OnInputCompleteListener{
        void onInputComplete(String digit);
    }

    /**
     * Holds one cell's rectangle, filled in onLayout, and its character, filled by the TextWatcher
     * or empty.
     */
    private class DigitCell {
        float left = 0, top = 0, right = 0, bottom = 0;
        String text = "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes every event, so the child EditText never sees touches. Only
        // ACTION_UP opens the keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showKeyboard();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Focus is cleared and the soft input hidden. The fields stay, because the view may be
        // attached again, as from a fragment back stack.
        editText.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(2);
        // Digits are drawn at half the cell size.
        paint.setTextSize(cellWidth / 2);
        editText.getText().toString().length();

        // Relies on cells holding exactly maxLength entries, created in initView.
        for (int index = 0; index < maxLength; index++) {
            DigitCell cell = cells.get(index);
            boundsRect.left = cell.left;
            boundsRect.top = cell.top;
            boundsRect.right = cell.right;
            boundsRect.bottom = cell.bottom;

            paint.setColor(normalColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);

            // In password mode a filled cell shows an asterisk. An empty cell falls through to the
            // else branch and draws an empty string.
            if (passwordMode && !cell.text.isEmpty()) {
                float[] widths = new float[1];
                String staticDigitChar = "*";
                paint.getTextWidths(staticDigitChar, widths);
                canvas.drawText(staticDigitChar,
                        boundsRect.centerX() - widths[0] / 2,
                        boundsRect.centerY() + widths[0],
                        paint);
            }else {
                paint.clearShadowLayer();
                paint.getTextBounds(cell.text, 0, cell.text.length(), textBounds);
                // The glyph is centred, then nudged left by one density unit. A "1" moves three
                // more units left.
                float textX = boundsRect.centerX() - textBounds.width() / 2 - density;
                if (cell.text.equals("1"))
                    textX -= density * 3;
                // This centres the glyph vertically. For example, a cellWidth of 100, a text
                // height of 40 and a density of 2 give bottom minus 30 minus 2.
                float textY = cell.bottom - (cellWidth - textBounds.height()) / 2F - density;
                canvas.drawText(cell.text, textX, textY, paint);
            }

        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int layoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int layoutHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // This is the row width if every cell were a square as tall as the content. For example, 4
        // cells, a height of 100 and a padding of 10 give 430.
        float initialCardWidth = maxLength * layoutHeight + (maxLength - 1) * boxPadding;
        float offsetX = getPaddingLeft();
        float offsetY = getPaddingTop();
        // With the example above and a width of 400, this gives (400 - 30) / 4 = 92.5. Those cells
        // are shorter than the height, so the else branch adds (100 - 92.5) / 2 = 3.75 to offsetY
        // to centre them vertically.
        cellWidth = (layoutWidth - (boxPadding * (maxLength - 1))) / maxLength;
        if (layoutWidth > initialCardWidth) {
            offsetX += (layoutWidth - initialCardWidth) / 2;
            // The row is as wide as squares of the content height, centred in the spare width.
            cellWidth = layoutHeight;
        } else {
            offsetY += (layoutHeight - cellWidth) / 2;
        }
        float boxBottom = offsetY + cellWidth;
        for (int index = 0; index < maxLength; index++) {
            float boxLeft = offsetX + index * (boxPadding + cellWidth);
            cells.get(index).left = boxLeft;
            cells.get(index).top = offsetY;
            cells.get(index).right = boxLeft + cellWidth;
            cells.get(index).bottom = boxBottom;
        }
        // The EditText gets a 1 by 0 box, so it is never visible but can still hold focus and
        // receive input.
        editText.layout(0,0,1,0);
    }

    public void setListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }

    public void showKeyboard(){
        editText.setFocusable(true);
        editText.requestFocus();
        // SHOW_FORCED asks for the keyboard even though the request does not come from a user tap
        // on the EditText.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    private void initView(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at maxLength, so chars never has more entries than there are
        // cells.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(editText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                char[] chars = s.toString().toCharArray();
                int index = 0;
                // Every cell is rewritten, so cells past the end of shorter text are cleared after
                // a deletion.
                while (index < maxLength) {
                    if (chars.length <= index)
                        cells.get(index).text = "";
                    else
                        cells.get(index).text = String.valueOf(chars[index]);
                    invalidate();
                    index++;
                }
                String digits = s.toString();
                // Fires after each change that leaves exactly maxLength characters, not only on
                // the first one.
                if (chars.length == maxLength && listener != null)
                    listener.onInputComplete(digits);
            }
        });

        density = context.getResources().getDisplayMetrics().density;
        int index = 0;
        // Creates one cell per position. onLayout and onDraw index into this list.
        while (index < maxLength) {
            DigitCell cell = new DigitCell();
            cells.add(cell);
            index++;
        }
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // ViewGroup skips onDraw by default. Without this line no boxes would be drawn.
        setWillNotDraw(false);
    }


    /**
     * Colours, padding and corner radius keep their Java defaults of 0, and passwordMode stays
     * false.
     */
    public PEditTextView(Context context) {
        super(context);
        initView(context);
    }

    public PEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PEditTextView);
        // Read before initView, which builds the cell list and LengthFilter for maxLength.
        maxLength = typedArray.getInt(R.styleable.PEditTextView_length, 4);
        initView(context);
        typedArray.getColor(R.styleable.PEditTextView_focus_color, Color.RED);
        normalColor = typedArray.getColor(R.styleable.PEditTextView_normal_color, Color.BLACK);
        textColor = typedArray.getColor(R.styleable.PEditTextView_text_color, Color.BLACK);
        // Both default to 5 times density, so density must already be set by initView when this
        // line runs.
        boxPadding = typedArray.getDimension(R.styleable.PEditTextView_box_padding, density * 5);
        cornerRadius = typedArray.getDimension(R.styleable.PEditTextView_round, density * 5);
        passwordMode = typedArray.getBoolean(R.styleable.PEditTextView_is_password,false);
        typedArray.recycle();
    }
}
