/*
 * Custom toolbar for attendance screens. initViews inflates its own layout into the view and fills
 * the inherited title and cancel fields. It also finds two extra text buttons by the camera and
 * fixed sign-up ids. Callers then set up those two buttons with chainable setters that enable them
 * or attach click listeners. Every setter uses its field directly, so initViews must have run
 * before any setter is called. Each setter returns this, so calls can be chained.
 */
package com.nf.android.eoa.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.R;

public class AttendanceToolbar extends SimpleToolbar {


    private TextView primaryText;
    private TextView secondaryText;

    public AttendanceToolbar(Context context) {
        this(context, null);
    }

    public AttendanceToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendanceToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.attendance_toolbar_layout, this);

        titleText = findViewById(R.id.title_tv);
        primaryText = findViewById(R.id.camera_signup_tv);
        secondaryText = findViewById(R.id.fixed_signup_tv);
        cancelText = findViewById(R.id.cancel_tv);
    }


    /**
     * A disabled view ignores clicks, so turning this off also stops the listener set through
     * setPrimaryClickListener from firing.
     */
    public AttendanceToolbar setPrimaryEnabled(boolean enabled) {
        primaryText.setEnabled(enabled);
        return this;
    }

    public AttendanceToolbar setPrimaryClickListener(View.OnClickListener listener) {
        primaryText.setOnClickListener(listener);
        return this;
    }

    public AttendanceToolbar setSecondaryClickListener(View.OnClickListener listener) {
        secondaryText.setOnClickListener(listener);
        return this;
    }

    public AttendanceToolbar setSecondaryEnabled(boolean enabled) {
        secondaryText.setEnabled(enabled);
        return this;
    }
}
