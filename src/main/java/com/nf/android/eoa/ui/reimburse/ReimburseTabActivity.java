/*
 * Hosts a three-tab pager of reimbursement lists. Each tab is a ReimburseAllFragment built from
 * one status value, and a tab indicator is bound to the pager. The action-bar add button appears
 * only when the user holds the add-reimburse authority, and it opens AddReimburseActivity with
 * request code 6. A successful result for that code moves the pager back to the first tab and
 * forwards the result to that tab's fragment.
 */
package com.nf.android.eoa.ui.reimburse;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.TabPagerAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectResource;

public class ReimburseTabActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    /**
     * Filled by loadTabs in status order; onActivityResult indexes into it, so it must be built
     * before any result arrives.
     */
    List<BaseFragment> fragments;
    int selectedIndex;

    private TabPageIndicator tabIndicator;
    @InjectResource(R.array.vacate_tab_title)
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_pager);

        loadTabs();
    }

    private void loadTabs() {
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.ADD_REIMBURSE)) {
            showActionBarRightView(this);
        }
        setTitle(getString(R.string.reimburse));

        fragments = new ArrayList<BaseFragment>();
        // Tab i shows the fragment for statusValues[i], so the order of this array decides the tab
        // order.
        int[] statusValues = {1, 3, 2};

        for (int i = 0; i < statusValues.length; i++) {
            ReimburseAllFragment f = ReimburseAllFragment
                    .newInstance(statusValues[i]);
            fragments.add(f);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(
                new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The limit equals the page count (here 3), so the pager keeps every tab alive and does
        // not destroy offscreen fragment views when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setBackgroundColor(getResources().getColor(R.color.login_bg));
        setIgnoreViewPage(viewPager);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 6 is handled, which is the code onClick uses. Selecting tab 0 before
        // forwarding keeps the visible tab and the fragment that receives the result the same.
        if (resultCode == RESULT_OK && requestCode == 6) {
            selectedIndex = 0;
            tabIndicator.setCurrentItem(selectedIndex);
            fragments.get(selectedIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.right_action:
                Intent intent = new Intent(this, AddReimburseActivity.class);
                startActivityForResult(intent, 6);
                break;
        }
    }
}
