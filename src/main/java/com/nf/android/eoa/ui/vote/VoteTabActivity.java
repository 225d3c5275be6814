/*
 * Hosts the vote list as two tabs, in-progress votes first and ended votes second, titled from the
 * vote_tab_title array. The fragments go to a ViewPager through TabPagerAdapter and a
 * TabPageIndicator follows the pager. The action bar's right view opens AddVoteActivity.
 */
package com.nf.android.eoa.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.TabPagerAdapter;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.ui.BaseFragment;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectResource;

/**
 * 投票列表
 */
public class VoteTabActivity extends BaseActivity implements View.OnClickListener
{
  private static final String TAG = "VoteTabActivity";
  private Context context;
  @InjectResource(R.array.vote_tab_title)
  private String[] titles;
  /**
   * Order matters: it must match the order of titles for each tab to get the right label.
   */
  List<BaseFragment> fragments;
  int currentIndex;
  private TabPageIndicator tabIndicator;

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.two_pager);
    context = this;
    initViews();
  }

  private void initViews()
  {
    showActionBarRightView(this);
    setTitle(getString(R.string.vote));
    fragments = new ArrayList<>();
    fragments.add(new VoteProcessFragment());
    fragments.add(new VoteOverFragment());
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
    // A limit equal to the fragment count keeps both tab pages alive instead of rebuilding them on
    // each swipe.
    pager.setOffscreenPageLimit(fragments.size());
    pager.setBackgroundColor(getResources().getColor(R.color.login_bg));

    setIgnoreViewPage(pager);
    tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
    tabIndicator.setViewPager(pager);
    // The page change listener receives this activity.
    tabIndicator.setOnPageChangeListener(
        new TabPageChangeListener(this));
  }

  @Override public void onClick(View view)
  {
    switch (view.getId()){
      case R.id.right_action:
        Intent intent = new Intent(this, AddVoteActivity.class);
        // Started for a result under request code 0.
        startActivityForResult(intent, 0);
        break;
      default:break;
    }
  }


}
