/*
 * Delegates view creation to onCreateContentView and binds ButterKnife fields to the returned
 * view. The default returns null, which gives a fragment without a view and skips binding.
 */
package com.nf.android.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment whose view comes from onCreateContentView and gets its ButterKnife fields bound.
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container);
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Called by the hosting screen on back; true lets the screen close.
     */
    public boolean onBackPressed() {
        // The default never blocks closing.
        return true;
    }
}
