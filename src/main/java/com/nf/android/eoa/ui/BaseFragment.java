/*
 * Fragment base that runs RoboGuice injection in two stages with the host activity's injector:
 * plain members in onCreate, and view members in onViewCreated once the view from onCreateView
 * exists. getActivity must return the host at both points.
 */
package com.nf.android.eoa.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import roboguice.RoboGuice;

/**
 * Base of the older RoboGuice fragments: fills their @Inject / @InjectResource members when the
 * fragment is created and their @InjectView members once its view exists.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectViewMembers(this);
    }
}
