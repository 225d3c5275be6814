/*
 * Defers building a fragment's real views until it is visible to the user, keeping a FrameLayout
 * root that first holds a loading view and later the subclass content. Visibility comes from
 * getUserVisibleHint and setUserVisibleHint. isInit records whether content exists and isStart
 * whether the start hook has fired, so start and stop alternate and never repeat. onDestroyView
 * fires any pending stop, then the destroy hook, and clears both flags, so a rebuilt view runs
 * lazy creation again.
 */
package com.nf.android.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.resources.ids.LayoutResources;
import butterknife.ButterKnife;

/**
 * Fragment that builds its views only when it is first shown to the user: in a pager that is when
 * its page becomes the current one, elsewhere at once. Until then it shows a loading view.
 * Subclasses build their views in onCreateViewLazy with setContentView and findViewById; the other
 * *Lazy hooks run only after that, while the fragment is shown.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout rootView;
    /**
     * The state is kept so a later visibility change can still pass the creation-time state to
     * onCreateViewLazy.
     */
    private Bundle savedInstanceState;
    private boolean isInit;
    private boolean isStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        // Outside a pager the hint stays at its default of true, so such fragments build at once.
        if (getUserVisibleHint()) {
            initLazy();
        } else {
            inflater.inflate(LayoutResources.base_layout_lazy_loading, rootView, true);
        }
        return rootView;
    }

    private void initLazy() {
        isInit = true;
        // This removes the loading view before the subclass adds its content.
        rootView.removeAllViews();
        onCreateViewLazy(savedInstanceState);
        // The fragment is not resumed during onCreateView, so onResume delivers onResumeLazy in
        // that case. A fragment made visible after it was resumed would otherwise miss the hook.
        if (isResumed()) {
            onResumeLazy();
        }
        isStart = true;
        onFragmentStartLazy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null before onCreateView and after onDestroyView. A pager can set the hint
        // then, and building waits until onCreateView sees the hint.
        if (isVisibleToUser && !isInit && rootView != null) {
            initLazy();
        } else if (isInit) {
            if (isVisibleToUser && !isStart) {
                isStart = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser && isStart) {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public void setContentView(int layoutResId) {
        // The view is inflated against rootView but not attached, so it keeps FrameLayout
        // parameters. This needs onCreateView to have run first, because inflater is null before
        // that.
        setContentView(inflater.inflate(layoutResId, rootView, false));
    }

    /**
     * Shows the view and binds the fragment's ButterKnife fields to it.
     */
    public void setContentView(View view) {
        rootView.removeAllViews();
        rootView.addView(view);
        ButterKnife.bind(this, view);
    }

    public View findViewById(int id) {
        // This returns null before onCreateView and after onDestroyView; before the lazy build it
        // searches the loading view.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a built fragment that is currently visible gets the lazy resume; hidden pager pages
        // are skipped.
        if (isInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            // Stop runs before destroy, so subclasses see the same order as when the fragment is
            // hidden.
            if (isStart) {
                isStart = false;
                onFragmentStopLazy();
            }
            onDestroyViewLazy();
        }
        isInit = false;
        // Clearing the root makes a later visibility change wait for the next onCreateView instead
        // of building into a view that is gone.
        rootView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Called by the hosting screen when this fragment's page is shown again.
     */
    public void onPageResume() {
    }

    /**
     * Called by the hosting screen on back; true lets the screen close.
     */
    public boolean onBackPressed() {
        return true;
    }
}
