/*
 * Hosts the registration flow in a single container that always starts with
 * VerificationMobileFragment. An int "flag" extra picks the title: 1002 and 1001 set their own
 * titles in initView. Any other value, including the default 0, sets no title there and keeps the
 * company-registration title from setTitleBar. Fragments can swap the visible step by calling
 * showFragment.
 */
package com.nf.android.eoa.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;

public class RegisterActivity extends ImmersiveBaseActivity {
    private int flag;


    /**
     * Replaces whatever fragment sits in content_main and tags the new one with its simple class
     * name. With change set to true it slides in from the right while the old one leaves to the
     * left.
     */
    public void showFragment(Fragment f, boolean change) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (change) {
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
        }

        transaction.replace(R.id.content_main, f, f.getClass().getSimpleName()).commit();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra reads as 0, which matches neither branch below.
        flag = intent.getIntExtra("flag", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showFragment(new VerificationMobileFragment(), false);

        if (flag == 1002){
            titleBar.setTitle(getString(R.string.custom_register)).setTitleColor(Color.WHITE);
        }else if (flag == 1001){
            titleBar.setTitle(getString(R.string.reset_pwd)).setTitleColor(Color.WHITE);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(getString(R.string.register_by_company)).setTitleColor(Color.WHITE);
    }
}
