/*
 * Toolbar for main screens. It inflates its layout into itself and fills the inherited title,
 * cancel and back fields, plus a private action text view. Chainable setters then control the
 * action view's visibility, click listener and right-side icon. Only setActionVisible allows for a
 * missing action view; the other setters expect initViews to have found it.
 */
package com.nf.android.eoa.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.R;

public class MainTitlebar extends SimpleToolbar {


    private TextView actionText;

    public MainTitlebar(Context context) {
        this(context, null);
    }

    public MainTitlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.titlebar_main_layout, this);

        titleText = (TextView) findViewById(R.id.title_tv);
        cancelText = (TextView) findViewById(R.id.cancel_tv);
        actionText = (TextView) findViewById(R.id.action_text);
        backText = (TextView) findViewById(R.id.back_tv);
    }


    /**
     * GONE rather than INVISIBLE, so a hidden action also gives up its space in the layout.
     */
    public MainTitlebar setActionVisible(boolean visible) {
        if (actionText != null){
            actionText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public MainTitlebar setActionClickListener(View.OnClickListener listener) {
        actionText.setOnClickListener(listener);
        return this;
    }

    public MainTitlebar setActionIcon(int iconRes){
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first. For example, a 24x24 icon gets the rect 0,0,24,24 and sits to
        // the right of the text.
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        actionText.setCompoundDrawables(null, null, drawable, null);
        return this;
    }
}
