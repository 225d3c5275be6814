/*
 * The constructor runs initViews first, so every view field is set before the default back click
 * is wired. A subclass that overrides initViews decides which of the three fields stay null.
 * Left-side setters reach their view through backView, while right-side setters always use
 * cancelText. setImmersive keeps its own flag, so the status bar padding is added or removed only
 * once.
 */
package com.nf.android.common.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

/**
 * Title bar of a screen: a back view on the left, the title in the middle and one text/icon view
 * on the right. Setters return the bar so calls can be chained. Subclasses inflate their own
 * layout in initViews and fill in the views they have; setters skip views a bar lacks, and a bar
 * without a back view uses its cancel view for back.
 */
public class SimpleToolbar extends FrameLayout {

    protected TextView titleText;
    protected TextView backText;
    protected TextView cancelText;

    /**
     * Whether the status bar height is currently in the top padding; it starts false, so the bar
     * gets no extra padding until setImmersive(true).
     */
    private boolean immersive;

    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs from the superclass constructor chain before a subclass's field
        // initializers, so an override must not rely on its own fields being set yet.
        initViews(context);
        // The default back action needs an Activity context; with any other context the back view
        // has no listener until setLeftClickListener.
        if (backText != null && context instanceof Activity) {
            final Activity activity = (Activity) context;
            backText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * The layout must use ViewIds.txt_left_title, txt_main_title and txt_right_title, or the
     * matching field stays null and its setters do nothing.
     */
    public void initViews(Context context) {
        // Inflated with the bar as root, so the layout's views become children of the bar.
        LayoutInflater.from(context).inflate(LayoutResources.simple_toolbar, this);
        backText = (TextView) findViewById(ViewIds.txt_left_title);
        titleText = (TextView) findViewById(ViewIds.txt_main_title);
        cancelText = (TextView) findViewById(ViewIds.txt_right_title);
    }

    /**
     * Used only by left-side methods, so with no back view a left icon, listener or visibility
     * change lands on the right view.
     */
    private TextView backView() {
        return backText != null ? backText : cancelText;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Puts the drawable left of the view's text; 0 or -1 removes it.
     */
    private void setIcon(TextView view, int iconRes) {
        if (view == null) {
            return;
        }
        Drawable drawable = null;
        // Resource id 0 means no resource, and -1 is treated the same way, so both clear the icon.
        if (iconRes != 0 && iconRes != -1) {
            drawable = ContextCompat.getDrawable(getContext(), iconRes);
            // setCompoundDrawables draws a drawable only within bounds already set, so the bounds
            // come from its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Only the left slot is written, so any top, right or bottom drawable already on the view
        // is removed.
        view.setCompoundDrawables(drawable, null, null, null);
    }

    // ---- title ----

    public SimpleToolbar setTitle(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        }
        return this;
    }

    public SimpleToolbar setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public SimpleToolbar setMainTitle(CharSequence title) {
        return setTitle(title);
    }

    public SimpleToolbar setTitleColor(int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
        return this;
    }

    public SimpleToolbar setTitleTextColor(int color) {
        return setTitleColor(color);
    }

    public SimpleToolbar setMainTitleColor(int color) {
        return setTitleColor(color);
    }

    public SimpleToolbar setTitleClickListener(OnClickListener listener) {
        if (titleText != null) {
            titleText.setOnClickListener(listener);
        }
        return this;
    }

    public SimpleToolbar setMainTitleClickListener(OnClickListener listener) {
        return setTitleClickListener(listener);
    }

    public TextView getTitleView() {
        return titleText;
    }

    public TextView getMainTitleView() {
        return titleText;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    /**
     * The view pop-ups of the bar are shown against.
     */
    public View getAnchorView() {
        return this;
    }

    /**
     * Hint of the title field; search bars show it in their input.
     */
    public SimpleToolbar setHint(String hint) {
        if (titleText != null) {
            titleText.setHint(hint);
        }
        return this;
    }

    // ---- left (back) ----

    public SimpleToolbar setLeftVisible(boolean visible) {
        show(backView(), visible);
        return this;
    }

    public SimpleToolbar setBackVisible(boolean visible) {
        return setLeftVisible(visible);
    }

    public SimpleToolbar setLeftButtonVisible(boolean visible) {
        return setLeftVisible(visible);
    }

    public SimpleToolbar setBackEnabled(boolean enabled) {
        return setLeftVisible(enabled);
    }

    public SimpleToolbar setLeftIcon(int iconRes) {
        setIcon(backView(), iconRes);
        return this;
    }

    public SimpleToolbar setLeftImage(int iconRes) {
        return setLeftIcon(iconRes);
    }

    public SimpleToolbar setBackIcon(int iconRes) {
        return setLeftIcon(iconRes);
    }

    public SimpleToolbar setLeftClickListener(OnClickListener listener) {
        TextView view = backView();
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public SimpleToolbar setBackClickListener(OnClickListener listener) {
        return setLeftClickListener(listener);
    }

    // ---- right ----

    public TextView getRightTextView() {
        return cancelText;
    }

    public SimpleToolbar setRightVisible(boolean visible) {
        show(cancelText, visible);
        return this;
    }

    public SimpleToolbar setRightTextVisible(boolean visible) {
        return setRightVisible(visible);
    }

    public SimpleToolbar setRightTitleVisible(boolean visible) {
        return setRightVisible(visible);
    }

    public SimpleToolbar setRightButtonVisible(boolean visible) {
        return setRightVisible(visible);
    }

    public SimpleToolbar showRightText(boolean visible) {
        return setRightVisible(visible);
    }

    public SimpleToolbar showRightView(boolean visible) {
        return setRightVisible(visible);
    }

    public SimpleToolbar setMenuVisible(boolean visible) {
        return setRightVisible(visible);
    }

    public SimpleToolbar setCancelVisible(boolean visible) {
        return setRightVisible(visible);
    }

    /**
     * Sets the right text and shows the right view.
     */
    public SimpleToolbar setRightText(CharSequence text) {
        if (cancelText != null) {
            // Unlike setRightVisible, setting text always shows the right view, even when the text
            // is empty.
            cancelText.setText(text);
            cancelText.setVisibility(VISIBLE);
        }
        return this;
    }

    public SimpleToolbar setMenuText(CharSequence text) {
        return setRightText(text);
    }

    public SimpleToolbar setRightTextColor(int color) {
        if (cancelText != null) {
            cancelText.setTextColor(color);
        }
        return this;
    }

    public SimpleToolbar setRightTitleColor(int color) {
        return setRightTextColor(color);
    }

    public SimpleToolbar setMenuTextColor(int color) {
        return setRightTextColor(color);
    }

    /**
     * Sets the right icon and shows the right view; 0 or -1 removes the icon.
     */
    public SimpleToolbar setRightIcon(int iconRes) {
        setIcon(cancelText, iconRes);
        // Removing the icon leaves visibility as it was; only a real icon makes the view visible.
        if (iconRes != 0 && iconRes != -1) {
            show(cancelText, true);
        }
        return this;
    }

    public SimpleToolbar setRightImage(int iconRes) {
        return setRightIcon(iconRes);
    }

    public SimpleToolbar setRightTitleDrawable(int iconRes) {
        return setRightIcon(iconRes);
    }

    public SimpleToolbar setMenuIcon(int iconRes) {
        return setRightIcon(iconRes);
    }

    public SimpleToolbar addRightIcon(int iconRes) {
        return setRightIcon(iconRes);
    }

    public SimpleToolbar setRightClickListener(OnClickListener listener) {
        if (cancelText != null) {
            cancelText.setOnClickListener(listener);
        }
        return this;
    }

    public SimpleToolbar setRightTitleClickListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    public SimpleToolbar setMenuClickListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    public SimpleToolbar setOnCancelClickListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    public SimpleToolbar setClickListener(OnClickListener listener) {
        return setRightClickListener(listener);
    }

    // ---- bar ----

    public SimpleToolbar setBarColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public SimpleToolbar setTitleBarColor(int color) {
        return setBarColor(color);
    }

    public SimpleToolbar setBackgroundRes(int drawableRes) {
        setBackgroundResource(drawableRes);
        return this;
    }

    /**
     * An immersive bar reaches under the status bar, so its content is pushed down by the status
     * bar height.
     */
    public SimpleToolbar setImmersive(boolean immersive) {
        // The padding changes only when the state changes, so calling setImmersive(true) twice
        // adds the height once.
        if (this.immersive != immersive) {
            int statusBarHeight = 0;
            // Looks up the platform's status_bar_height dimension by name; if it is not found the
            // id is 0, the height stays 0 and the padding does not change.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(id);
            }
            // The height is added to or taken from the current padding, so other top padding is
            // kept; for example, padding 8 with a 72 px status bar becomes 80, and turning it off
            // gives 8 again.
            int top = getPaddingTop() + (immersive ? statusBarHeight : -statusBarHeight);
            setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
            this.immersive = immersive;
        }
        return this;
    }
}
