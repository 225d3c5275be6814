/*
 * Shows one user's work list. The title is built from the "userName" extra, and a WorkFlowFragment
 * is placed into the content container with the "userId" extra as its argument.
 */
package com.nf.android.eoa.ui.contact;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;

public class WorkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_pager);
        setTitle(getIntent().getStringExtra("userName") + "的工作");
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addWorkFragment();
        }
    }

    private void addWorkFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment workFlowFragment = new WorkFlowFragment();
        Bundle args = new Bundle();
        args.putString("userId", getIntent().getStringExtra("userId"));
        workFlowFragment.setArguments(args);
        ft.add(R.id.content, workFlowFragment);
        ft.commit();
    }

}
