/*
 * Opens a customer list limited to one sharer. It passes the "user_id" intent extra as the
 * fragment's "sharerId" argument and titles the screen with the "user_name" extra.
 */
package com.nf.android.eoa.ui.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;

public class SharedCustomerListActivity extends ImmersiveBaseActivity {

    private String userName;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        userName = intent.getStringExtra("user_name");
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // After a restore, the fragment manager brings back the fragment already added, so adding
        // another here would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new MyCustomerFragment();
        Bundle args = new Bundle();
        args.putString("sharerId", getIntent().getStringExtra("user_id"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    protected void setTitleBar() {
        // The title is the user name followed by the brackets string resource.
        titleBar.setBarColor(Color.WHITE).setTitle(userName + getString(R.string.brackets_string));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_share_customer_list;
    }
}
