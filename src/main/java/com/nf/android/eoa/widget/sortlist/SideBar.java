/*
 * Draws a vertical index strip of the letters A to Z plus "#", and reports which letter the finger
 * is over while the user touches or drags along it. Touch handling maps the touch height to an
 * index, stores it in lastIndex, notifies the listener, updates the optional hint TextView and
 * invalidates the view. onDraw then paints the letter at lastIndex in blue bold. Touch-up clears
 * the highlight and hides the hint.
 */
package com.nf.android.eoa.widget.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nf.android.eoa.R;

public class SideBar extends View {
	public interface OnTouchingLetterChangedListener {
		void onLetterChanged(String letter);
	}

	/**
	 * Drawing and touch mapping both divide the view height by this array's length, so adding or
	 * removing entries changes every slot height.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Index of the highlighted letter, or -1 when nothing is touched; it is shared between
	 * dispatchTouchEvent and onDraw.
	 */
	private int lastIndex = -1;
	private Paint paint = new Paint();
	private float textSize = getResources().getDimension(R.dimen.button_text_size_large);
	private OnTouchingLetterChangedListener listener;
	private TextView hintView;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 相应滑动的事件
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
        int lastIndexCopy = lastIndex;
        OnTouchingLetterChangedListener listenerCopy = listener;
        // Scales the touch position to a slot: with height 540 and 27 letters, y = 100 gives 100 /
        // 540 * 27 = 5, which is "F". A touch above the view gives a negative y, and one below
        // gives an index of 27 or more; the bounds check below drops both.
        final int index = (int) (y / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            lastIndex = -1;
			invalidate();
			if (null != hintView) {
				hintView.setVisibility(View.INVISIBLE);
			}
        }
        else {
            // The listener and hint fire only when the slot changes, so a drag within one letter
            // does not repeat the callback.
            if (lastIndexCopy != index) {
                if (index >= 0 && index < letters.length) {
                    if (listenerCopy != null) {
                        listenerCopy.onLetterChanged(letters[index]);
                    }
                    if (null != hintView) {
                        hintView.setText(letters[index]);
                        hintView.setVisibility(View.VISIBLE);
                    }
					lastIndex = index;
                    invalidate();
                }
            }
        }
        // Every event is consumed, so parents never see touches on the strip.
        return true;
    }

	/**
	 * 绘制字母列表
	 * */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division leaves any remainder unused at the bottom; 540 / 27 gives slots of 20px
		// each.
		int singleHeight = height / letters.length;// 获取每一个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(R.color.text_hint));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			// 选中的状态
			if (i == lastIndex) {
				paint.setColor(Color.parseColor("#3399ff"));

				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i, so letter 0 is drawn from 0 to 20 when
			// slots are 20px tall.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// The reset clears the fake-bold flag so it does not carry over to the next letter.
			paint.reset();// 重置画笔
		}

	}

	private int measureSize(int measureSpec, boolean isWidth) {
		int size = 0;
		int paddingPro = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int mode = MeasureSpec.getMode(measureSpec);
		int i = MeasureSpec.getSize(measureSpec);
		switch (mode) {
			case MeasureSpec.EXACTLY:
				size = i;
				break;
			case MeasureSpec.UNSPECIFIED:
				// getWidth() and getHeight() are 0 before the first layout, so on that first pass
				// the size is just the padding.
				size = (isWidth ? getWidth() : getHeight()) + paddingPro;
				size = Math.min(size, i);
				break;
			case MeasureSpec.AT_MOST:
				size = (isWidth ? getWidth() : getHeight()) + paddingPro;
				break;
		}

		return size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
	}

	/**
	 * 设置字母变化的监听
	 * */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}

	/**
	 * 为SideBar设置显示字母的TextView
	 */
	public void setTextView(TextView textView) {
		this.hintView = textView;
	}

}
