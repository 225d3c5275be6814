/*
 * Hosts three AllApproveFragment tabs in a ViewPager, created with approval types 1, 2 and 3, and
 * shows the shared approval count from UserInfoBean in the first tab's title. The activity is
 * subscribed to EventBus from onCreate to onDestroy. A FilterEntry with id 9, which
 * AllApproveFragment posts after a detail screen returns RESULT_OK, lowers the count, redraws the
 * titles and tells each tab to reload. Switching tabs pauses the old fragment and resumes the new
 * one by direct calls.
 */
package com.nf.android.eoa.ui.backlog;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.MyLazyFragmentAdapter;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApproveActivity extends ImmersiveBaseActivity {

    /**
     * The order matches tabTitles; refleshDate casts indices 0 to 2 to AllApproveFragment.
     */
    private List<LazyFragment> fragments;
    private MyLazyFragmentAdapter pagerAdapter;
    /**
     * Passed to the adapter and rewritten in place by updateTabTitles, which replaces only the
     * first title.
     */
    private String[] tabTitles = new String[]{
            "待处理",
            "已处理",
            "抄送我"
    };
    /**
     * Index of the last selected page, starting at 0; the page listener uses it to pause the page
     * being left.
     */
    private int currentPage;

    private ViewPager viewPager;

    private TabPageIndicator tabIndicator;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The pager must exist first, because updateTabTitles only pushes titles once the adapter
        // and indicator are set.
        setupPager();
        updateTabTitles();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed from creation until destroy, so events are received while the activity is in
        // the background too.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets the titles and lists be updated whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refleshDate(final FilterEntry entry){
        if (entry.getId() == 9){
            // Each event 9 lowers the shared count, when loaded, by one before the titles are
            // redrawn. All three tabs then reload from page one.
            if (UserInfoBean.getInstance().getNewsCountResponeEntry() != null) {
                UserInfoBean.getInstance().getNewsCountResponeEntry().approvalCount--;
            }
            updateTabTitles();
            ((AllApproveFragment)fragments.get(0)).onApprovalChanged(entry);
            ((AllApproveFragment)fragments.get(1)).onApprovalChanged(entry);
            ((AllApproveFragment)fragments.get(2)).onApprovalChanged(entry);
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setImmersive(true);
        titleBar.setBackgroundRes(2131230832);
        titleBar.setTitle(getString(2131820592));
        titleBar.setTitleColor(Color.WHITE);
    }

    private void setupPager(){
        fragments = new ArrayList<>();
        fragments.add(AllApproveFragment.newInstance(getActivity(),1));
        fragments.add(AllApproveFragment.newInstance(getActivity(),2));
        fragments.add(AllApproveFragment.newInstance(getActivity(),3));
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new MyLazyFragmentAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is above the 3 pages, so every tab stays attached and can reload on events.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setBackgroundColor(getResources().getColor(2131099814));
        tabIndicator = (TabPageIndicator) findViewById(R.id.circleIndicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The lazy fragments get pause and resume calls on each tab switch; resume is
                // called only for a fragment that is added.
                fragments.get(currentPage).onPause();
                if(fragments.get(position).isAdded()){
                    fragments.get(position).onResume();
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayout() {
        return 2131493257;
    }

    public void updateTabTitles(){
        // A missing count counts as 0; with a count of 5 the first title becomes its first three
        // characters plus " • 5", and a count of 0 or less gives a fixed title without a number.
        int i = UserInfoBean.getInstance().getNewsCountResponeEntry() == null ? 0 : UserInfoBean.getInstance().getNewsCountResponeEntry().approvalCount;

        if(i > 0){
            tabTitles[0] = tabTitles[0].substring(0,3) + " • " + i;
        }else{ tabTitles[0] = "待审批";
        }
        // On calls before setupPager, only the array is changed.
        if(pagerAdapter != null && tabIndicator != null){
            pagerAdapter.setTitles(tabTitles);
            tabIndicator.notifyDataSetChanged();
        }
    }
}
