/*
 * An edit text that lets its own content scroll inside an enclosing ScrollView: once setScrollView
 * has been called, each touch sequence stops the ScrollView from intercepting while the finger is
 * down or moving, and hands control back on release or cancel. It also adds extra line spacing and
 * ends pasting early when the clipboard is missing or empty.
 */
package com.nf.android.eoa.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;

public class FitEditText extends AppCompatEditText {
    private ScrollView scrollView;
    public void setScrollView(ScrollView view){
        scrollView=view;
    }
    /**
     * 设置父视图是否禁止截断事件
     */
    private void setParentDisallowIntercept(boolean disallowIntercept) {

        // The flag is inverted: callers pass false to block interception and true to allow it, and
        // without a ScrollView nothing happens.
        if (scrollView != null) {
            scrollView.requestDisallowInterceptTouchEvent(!disallowIntercept);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_UP:
                setParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //不截断滑动事件
                setParentDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setParentDisallowIntercept(true);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public FitEditText(Context context) {
        this(context, null);
    }

    public FitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds 5 pixels between lines while keeping the normal line height multiplier.
        this.setLineSpacing(5, 1f);//第一个值为额外行距，第2个单倍设置
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste returns false when the clipboard service or its text is null; otherwise the
        // default paste runs.
        if (id == android.R.id.paste) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null)
                return false;
            CharSequence text = cmb.getText();
            if (cmb.getText() == null)
                return false;
            String str = text.toString();

        }
        return super.onTextContextMenuItem(id);
    }

}
