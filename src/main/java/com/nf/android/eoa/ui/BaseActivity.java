/*
 * Base screen that wraps every layout a subclass sets in a shared title bar and runs RoboGuice
 * injection in two stages. onCreate fills the non-view members. setContentView inflates the title
 * bar, places the subclass layout in its content area and installs the whole tree; the framework
 * then calls onContentChanged, where the view members are injected now that the views exist. The
 * title text follows the activity title, the left action goes back, and the right action appears
 * on request with a word, an icon or both. Toast and leave-confirmation helpers are shared by the
 * subclasses.
 */
package com.nf.android.eoa.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.ToastUtils;

import roboguice.RoboGuice;

/**
 * Base of the older screens: a title bar (back, title, an optional right action) above the
 * content, and RoboGuice injection of @Inject members and, once the content is set, of
 * @InjectView views.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    static {
        // no annotation databases are generated for this app
        RoboGuice.setUseAnnotationDatabases(false);
    }

    /**
     * Null until setContentView has run, which is why onTitleChanged checks it: a title can change
     * before the layout is set.
     */
    private TextView titleView;
    private TextView rightAction;
    private boolean consumed;
    private View ignoredView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are left out here because none exist yet; they are injected in onContentChanged.
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent; setContentView(View) then gives the root a match-parent size.
        View root = LayoutInflater.from(this).inflate(R.layout.layout_base_title, null);
        titleView = (TextView) root.findViewById(R.id.title_text);
        rightAction = (TextView) root.findViewById(R.id.right_action);
        // The title set before the layout, by default the activity label, is copied in once; later
        // changes arrive through onTitleChanged.
        titleView.setText(getTitle());
        root.findViewById(R.id.left_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Attaching the subclass layout to base_content puts it under the title bar. Subclass
        // findViewById calls still work because the whole tree becomes the content.
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
        // Calling the View overload of the superclass avoids re-entering this override, and it
        // triggers onContentChanged.
        super.setContentView(root);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after every content change, so @InjectView fields are resolved against the tree
        // installed by setContentView.
        RoboGuice.getInjector(this).injectViewMembers(this);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    /** The title bar's right action; hidden until showActionBarRightView. */
    public TextView getRightAction() {
        return rightAction;
    }

    public void showActionBarRightView(View.OnClickListener listener) {
        // The right action becomes visible with whatever text or background it already has.
        rightAction.setVisibility(View.VISIBLE);
        rightAction.setOnClickListener(listener);
    }

    public void showActionBarRightView(int textId, View.OnClickListener listener) {
        // The resource id is resolved to a string and routed through the text overload.
        showActionBarRightView(getString(textId), listener);
    }

    public void showActionBarRightView(String text, View.OnClickListener listener) {
        rightAction.setText(text);
        showActionBarRightView(listener);
    }

    /** Shows the right action as an icon instead of a word. */
    public void setBarRightViewBackground(int resId) {
        // Clearing the text keeps a word set earlier from drawing over the icon. The action stays
        // hidden until a listener is given.
        rightAction.setText(null);
        rightAction.setBackgroundResource(resId);
    }

    /** Shows the right action as the given icon, clicking to the listener. */
    public void setBarRightViewBackground(int resId, View.OnClickListener listener) {
        setBarRightViewBackground(resId);
        showActionBarRightView(listener);
    }

    /**
     * Marks the touch being dispatched as taken by the screen, and a view whose own swipes the
     * screen leaves alone: this base has no swipe gesture of its own, so both are only kept.
     */
    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setIgnoreViewPage(View view) {
        ignoredView = view;
    }

    /**
     * Does nothing here; subclasses that pass this activity as a click listener override it to
     * react.
     */
    @Override
    public void onClick(View v) {
    }

    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }

    public void showToastLong(String message) {
        ToastUtils.showLongToast(message);
    }

    /** Asks before leaving a form that holds input. */
    public void showBackDialog() {
        // Cancel only closes the dialog because its listener is null; confirm just finishes the
        // activity.
        new AlertDialog.Builder(this).setMessage(R.string.l1_rest_leave_unsaved)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
