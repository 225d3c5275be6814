/*
 * Hosts two share tabs in a ViewPager with a TabPageIndicator, titled from the share_tab_title
 * array. Users with SHARE_ADD authority get an action-bar button that opens AddShareActivity. When
 * that activity returns RESULT_OK, the result is forwarded to the first tab so it reloads page 1.
 */
package com.nf.android.eoa.ui.share;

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
import com.nf.android.eoa.utils.AnimationHelper;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectResource;

public class ShareTabActivity extends BaseActivity implements View.OnClickListener {

    int tabIndex;
    @InjectResource(R.array.share_tab_title)
    private String[] tabTitles;
    /**
     * Order matters: index 0 must be MyShareFragment, because onActivityResult forwards to
     * fragments.get(0).
     */
    List<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_pager);
        setupTabs();
    }

    private void setupTabs() {
        if (UserInfoBean.getInstance().isAuthority(ApiUrls.SHARE_ADD)) {
            // The right action view, with this activity as its click listener, appears only with
            // SHARE_ADD authority, so onClick cannot open AddShareActivity otherwise.
            showActionBarRightView(this);
        }
        setTitle(getString(R.string.share));
        fragments = new ArrayList<>();
        fragments.add(new MyShareFragment());
        fragments.add(new ColleagueShareFragment());
        ViewPager viewPage = (ViewPager) findViewById(R.id.pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPage.setAdapter(adapter);
        setIgnoreViewPage(viewPage);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) this.findViewById(R.id.indicator);
        tabPageIndicator.setViewPager(viewPage);
        tabPageIndicator.setOnPageChangeListener(new TabChangeListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped; AddShareActivity's background-upload path sets
        // no result before finishing, so it triggers no reload here.
        if (resultCode == RESULT_OK) {
            // A new share was added: refresh the "my shares" tab
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationHelper.clickAnimation(100L));
        switch (v.getId()) {
            case R.id.right_action:
                Intent intent = new Intent(this, AddShareActivity.class);
                // Request code 0 is not checked on return; any OK result reaches the first tab.
                startActivityForResult(intent, 0);
                break;
        }
    }

}
