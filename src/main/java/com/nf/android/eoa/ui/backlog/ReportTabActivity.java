/*
 * Shows two AllReportFragment tabs, created with 188 and 189, in a ViewPager with a tab indicator.
 * The title bar's right button opens AddReportActivity through ActivityResultHelper, and
 * ReportResultListener handles the result. fragments, currentPage and tabIndicator are
 * package-private so that listener can change them.
 */
package com.nf.android.eoa.ui.backlog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.MyLazyFragmentAdapter;
import com.nf.android.eoa.ui.appear.AddReportActivity;
import com.nf.android.eoa.ui.appear.AllReportFragment;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ReportTabActivity extends ImmersiveBaseActivity{
    /**
     * Tab order matches tabTitles; ReportResultListener forwards results to indices 0 and 1.
     */
    List<LazyFragment> fragments;
    private String[] tabTitles = {
            "向我汇报",
            "我的汇报"
    };
    /**
     * Index of the selected tab, read by the page listener and set by ReportResultListener.
     */
    int currentPage = 0;

    TabPageIndicator tabIndicator;


    @Override
    public void initView(Bundle savedInstanceState) {

        fragments = new ArrayList<>();
        fragments.add(AllReportFragment.newInstance(188));
        fragments.add(AllReportFragment.newInstance(189));

        ViewPager viewPager = findViewById(R.id.pager);
        MyLazyFragmentAdapter pagerAdapter = new MyLazyFragmentAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the number of fragments keeps both pages attached.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setBackgroundColor(getResources().getColor(2131099814));
        tabIndicator = (TabPageIndicator) findViewById(R.id.circleIndicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pauses the tab being left and resumes the new one if it is added, then records
                // the new index.
                fragments.get(currentPage).onPause();
                Fragment fragment = fragments.get(position);
                if(fragment.isAdded()){
                    fragment.onResume();
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("汇报")
                .setTitleColor(Color.WHITE)
                .setRightVisible(true)
                .setRightImage(2131230812).setRightClickListener(v->{
                    Intent intent = new Intent(this, AddReportActivity.class);
                    // The result goes to ReportResultListener rather than to this activity's
                    // onActivityResult.
                    new ActivityResultHelper(getActivity()).startForResult(intent, new ReportResultListener(ReportTabActivity.this));
        });
    }

    @Override
    protected int getLayout() {
        return 2131493257;
    }
}
