/*
 * Adapts LazyFragment's deferred creation to a single onCreateView(Bundle) hook. The hook runs
 * when the fragment is first shown and gets the state saved at view creation.
 */
package com.nf.android.common.base;

import android.os.Bundle;

/**
 * Lazy fragment whose views are built in onCreateView(Bundle) when it is first shown.
 */
public class LazyBaseFragment extends LazyFragment {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        onCreateView(savedInstanceState);
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }
}
