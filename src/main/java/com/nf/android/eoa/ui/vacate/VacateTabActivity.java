/*
 * Hosts the leave screens as three swipeable tabs, each a VacateAllFragment built from the targets
 * 1, 3 and 2 in that order, with titles injected from a string array. A right-hand add button is
 * shown only to users with LEAVE_ADD permission. It opens AddVacateActivity with request code 5,
 * and an OK result switches to the first tab and forwards the result to that tab's fragment.
 */
package com.nf.android.eoa.ui.vacate;

import android.app.Activity;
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

/**
 * 请假页面
 * 
 * 
 */
public class VacateTabActivity extends BaseActivity implements View.OnClickListener {

    private TabPageIndicator tabIndicator;
    /**
     * RoboGuice fills this from R.array.vacate_tab_title, and TabPagerAdapter pairs the titles
     * with fragments.
     */
    @InjectResource(R.array.vacate_tab_title)
    private String[] tabTitles;

    /**
     * Page order follows the targets array, so index 0 holds the fragment built with target 1.
     */
    List<BaseFragment> fragments;

    int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_pager);
        setupTabs();
    }

    private void setupTabs() {
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.LEAVE_ADD)) {
            setBarRightViewBackground(R.drawable.icon_add_notice, this);
        }
        setTitle(getString(R.string.leave));
        
        fragments = new ArrayList<BaseFragment>();
        // Each value goes to VacateAllFragment.newInstance, and its position sets the tab order.
        int[] targets = new int[] { 1, 3, 2 };
        for (int i = 0; i < targets.length; i++) {
            VacateAllFragment vacateFragment = VacateAllFragment.newInstance(targets[i]);
            fragments.add(vacateFragment);
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // The off-screen limit equals the page count, so every page stays alive while the user
        // swipes.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setBackgroundColor(getResources().getColor(R.color.login_bg));
        setIgnoreViewPage(pager);
        
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Existing comment: leave request.
            if (requestCode == 5) {// 请假申请
                selectedTab = 0;
                tabIndicator.setCurrentItem(selectedTab);
                // Results from startActivityForResult on the activity arrive here and not in the
                // fragment, so the first page's fragment is handed the result directly.
                fragments.get(selectedTab).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right_action bar view starts the add screen, with request code 5 matched above.
        if (v.getId() == R.id.right_action) {
            Intent intent = new Intent(this, AddVacateActivity.class);
            startActivityForResult(intent, 5);
        }
    }

}
