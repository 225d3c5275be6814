/*
 * Wraps each screen's layout in a shared frame and drives a fixed series of setup hooks. onCreate
 * inflates the frame and the subclass layout, chooses which becomes the content view, binds views,
 * and then calls the title, view and onViewReady hooks. onPostCreate then triggers loadData.
 * Subclasses must supply getLayout, setTitleBar and initView.
 */
package com.nf.android.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;
import butterknife.ButterKnife;

import com.nf.android.common.R;
import com.nf.android.common.titlebar.SimpleToolbar;

/**
 * Base screen with a title bar above the subclass's layout. Creation runs in this order:
 * initIntent, beforeSetView, the layout from getLayout (bound with ButterKnife), initTitle (which
 * calls setTitleBar), initView, then loadData (from onPostCreate). A layout that holds its own title bar (any
 * SimpleToolbar with the id titleBar) is used as it is; any other layout is placed under a
 * standard title bar.
 */
public abstract class ImmersiveBaseActivity extends AppCompatActivity {

    /**
     * The tag is taken from the concrete subclass, so log lines name the actual screen.
     */
    public String TAG = getClass().getSimpleName();
    public SimpleToolbar titleBar;
    /**
     * This screen.
     */
    public Activity mContext;
    /**
     * The view inflated from getLayout.
     */
    protected View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initIntent(getIntent());
        beforeSetView();
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutResources.base_layout_immersive, null);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.base_content);
        // The layout is inflated against content without being attached, so its layout parameters
        // fit that container whichever way it is used below.
        mContentView = inflater.inflate(getLayout(), content, false);
        // Only a SimpleToolbar counts: a view of another class with the id titleBar still gets the
        // standard frame.
        if (mContentView.findViewById(ViewIds.titleBar) instanceof SimpleToolbar) {
            setContentView(mContentView);
        } else {
            content.addView(mContentView);
            setContentView(root);
        }
        // The lookup comes after setContentView, so it finds whichever bar is actually shown, the
        // layout's own or the frame's.
        titleBar = (SimpleToolbar) findViewById(ViewIds.titleBar);
        // Binding must follow setContentView, because ButterKnife looks views up in the activity's
        // window.
        ButterKnife.bind(this);
        initTitle();
        initView(savedInstanceState);
        // This hook is package-private, so only classes in this package, such as the list bases,
        // can override it.
        onViewReady();
    }

    /**
     * After every subclass's onCreate has run, so their lists exist when the first request starts.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    protected abstract int getLayout();

    protected void initIntent(Intent intent) {
    }

    /**
     * Runs before the layout is set.
     */
    protected void beforeSetView() {
    }

    protected void initTitle() {
        // This is null when the shown layout has no such view; then only setTitleBar runs.
        View line = findViewById(R.id.base_title_line);
        if (line != null) {
            line.setVisibility(isShowLine() ? View.VISIBLE : View.GONE);
        }
        setTitleBar();
    }

    /**
     * Whether the line under the standard title bar shows.
     */
    protected boolean isShowLine() {
        return true;
    }

    protected abstract void setTitleBar();

    public abstract void initView(Bundle savedInstanceState);

    /**
     * Runs after initView, before loadData; list screens set up their lists here.
     */
    void onViewReady() {
    }

    /**
     * Runs last in creation; screens start their first request here.
     */
    protected void loadData() {
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public TextView getTitleView() {
        // This throws NullPointerException when no titleBar was found in onCreate.
        return titleBar.getTitleView();
    }
}
